// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): the callbacks a Camera makes to the
// listeners registered on it (session/channel states, IOCtrl replies, video frames).
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    /** A decoded frame of the channel's video. */
    void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean isIFrame);

    /** Stream statistics, about once a second while showing. */
    void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount);

    /** Session state: 2 connected, 4 unknown device. */
    void receiveSessionInfo(Camera camera, int resultCode);

    /** Channel state: 2 connected, 5 wrong password. */
    void receiveChannelInfo(Camera camera, int channel, int resultCode);

    void receiveIOCtrlData(Camera camera, int channel, int avIOCtrlMsgType, byte[] data);

    void retStartChannel(Camera camera, int channel, int result);

    void retStartListen(Camera camera, int channel, Boolean result);

    /** An encoded frame for a hardware-decoding monitor (see NewMediaCodecMonitor). */
    void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frame, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId);

    /** The id of the session just opened. */
    void debugSessionInfo(Camera camera, int sessionId);

    void debugChannelInfo(Camera camera, int channel, int state);

    void debugIOCtrlData(Camera camera, int channel, int avIOCtrlMsgType, int dataSize, byte[] data);
}
