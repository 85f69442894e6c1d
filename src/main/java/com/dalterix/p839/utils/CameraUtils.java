/*
 * Wraps a camera connection library for the app. init sets up the library layers, and connect
 * reuses or creates one Camera and one IOTCListener per UID through the App registry. Nearly every
 * other method only encodes a request and sends it with sendIOCtrl on channel 0. Replies and
 * connection events come back through the IOTCListener registered for that UID, which posts them
 * on the static handler to the ConnectListener and to each registered IOCtrlListener; frame data
 * goes directly to the FrameDataListener. init runs before connect, and requests are sent to the
 * Camera that connect returned. onDestroy detaches the listeners from each cached camera and marks
 * its Device as failed.
 */
package com.dalterix.p839.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.WifiInfo;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.utils.tools.TimeZoneUtils;
import com.djr.baselib.Utils.Utils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.RDTAPIs;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * 摄像头相关操作工具类
 */
public class CameraUtils {

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Sets the session-alive timeout before Camera.init, then turns on automatic wake-up and
        // initialises the RDT layer once the camera library is up.
        IOTCAPIs.IOTC_Setup_Session_Alive_Timeout(20);
        Camera.init(context);
        IOTCAPIs.IOTC_WakeUp_Setup_Auto_WakeUp(1);
        RDTAPIs.RDT_Initialize();
    }

    /**
     * Only releases what Camera.init set up; the cameras and listeners cached in App are left as
     * they are, and onDestroy is what detaches those.
     */
    public static void uninit() {
        Camera.uninit();
    }
    /**
     * 搜索本地网络中的摄像机
     *
     * @return
     */
    public static List<Device> SearchLAN() {
        // When the scan finds nothing this returns null, not an empty list, so callers check for
        // null.
        st_LanSearchInfo[] lanSearchInfos = Camera.SearchLAN();
        if (lanSearchInfos != null && lanSearchInfos.length > 0) {
            List<Device> devices = new ArrayList<>();
            for (st_LanSearchInfo lan : lanSearchInfos) {
                Device device = new Device();
                boolean flag = false;
                // Both strings are decoded from raw byte arrays with the platform charset, and
                // every byte of each array is kept, including any zero bytes at the end.
                String uid = new String(lan.UID);
                String ip = new String(lan.IP);
                // Linear search that drops repeat answers from the same UID and keeps the first
                // one; for example, two replies with one UID and different IPs yield a single
                // Device holding the first IP.
                for (int j = 0; j < devices.size(); j++) {
                    if (uid.equals(devices.get(j).getUid())) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    device.setUid(uid);
                    device.setIp(ip);
                    devices.add(device);
                }
            }
            return devices;
        }
        return null;
    }

    /**
     * Connects to a device by UID and reuses the Camera and IOTCListener cached in App, so
     * repeated calls for one UID share a single session object. It returns as soon as the start
     * has been issued, and success or failure arrives later through the ConnectListener. Any
     * exception is logged and null is returned.
     */
    public static Camera connect(String uid, String password, ConnectListener listener, IOCtrlListener ioCtrlListener) {
        try {
            Camera camera = App.getInstance().getCamera(uid);
            IOTCListener iotcListener = App.getInstance().getIOTCListener(uid);
            if (camera == null) {
                camera = new Camera();
                App.getInstance().putCamera(uid, camera);
            }
            if (iotcListener == null) {
                iotcListener = new IOTCListener(uid);
                App.getInstance().putIOTCLister(uid, iotcListener);
            }
            // Drops any earlier session on a reused camera before it connects again with the new
            // password.
            camera.disconnect();
            if (listener != null && iotcListener != null) {
                // The ConnectListener is replaced on each call, while IOCtrl listeners accumulate
                // across calls; passing null keeps whichever listener was set before.
                iotcListener.setConnectListener(listener);
            }
            if (ioCtrlListener != null && iotcListener != null) {
                iotcListener.registerIOCtrlListener(ioCtrlListener);
            }
            camera.registerIOTCListener(iotcListener);
            camera.connect(uid);
            // Starts channel 0 with the fixed account name and the caller's password. The two
            // requests that follow ask for the audio output format and the version, and their
            // replies arrive in receiveIOCtrlData.
            camera.start(0, "admin", password);
            camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
            camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_VERSION_REQ, new byte[4]);
            return camera;
        } catch (Exception e) {
            Log.e("连接出错：", e + "");
        }
        return null;
    }
    public static void modifyQuality(Camera camera,int qualityLevel){
        // Sends only while channel 0 is connected. qualityLevel is narrowed to a byte, so values
        // above 127 wrap around; for example, 200 becomes -56.
        if(camera!=null&&camera.isChannelConnected(0)){
            camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0,(byte)qualityLevel));
        }
    }
    /**
     * Like most of the senders below, this does not check camera for null, so callers pass the
     * Camera returned by connect.
     */
    public static void setVoice(Camera camera, int type, int quality, int time, long date) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_AUDIO_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq3.parseContent(type, quality, time, date));
    }

    public static void playVoice(Camera camera, int date) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_PLAY_AUDIOINFO_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(date));
    }

    public static void deletVoice(Camera camera, int date) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_DELETE_AUDIO_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(date));
    }
    /**
     * One of the few senders that does nothing when camera is null instead of throwing.
     */
    public static void searchFeedEvent(Camera camera, long startTime, long endTime) {
        if (camera != null)
            camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_EVENT_REQ, BYAVIOCTRLDEFs.SmsgAVIoctrlGetFeedEvent.parseContent(startTime, endTime));
    }
    public static void queryVoice(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_AUDIOINFO_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(0));
    }
    public static void handlerFeed(Camera camera, int cmd) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_FEED_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlHandleFeed.parseContent(0, cmd));
    }
    public static void getTimeSetting(Camera camera) {
        if (camera != null)
            camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMER_EX_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(0));
    }
    public static void getDeviceState(Camera camera) {
        if (camera != null)
            camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_FEED_STATUS_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(0));
    }
    /**
     * Sends three hour/minute pairs plus timelot in one request. The values go through unchanged,
     * so any range checks are up to the caller.
     */
    public static void setTimeSetting(Camera camera, int hour1, int minute1, int hour2, int minute2, int hour3, int minute3, int timelot) {
        if (camera != null)
            camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMER_EX_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlSetFeedTime.parseContent(hour1, minute1, hour2, minute2, hour3, minute3, timelot));
    }
    public static void deletTimetSetting(Camera camera, int date) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_DELETE_FEEDGROUP_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(date));
    }
    /**
     * 获取摄像机分辨率
     *
     * @param camera
     */
    public static void getVideoQuality(Camera camera) {
        // The reply carries the current stream setting for channel 0 and comes back through
        // receiveIOCtrlData.
        camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(0));
    }
    /**
     * 设置布防与撤防
     *
     * @param camera
     */
    public static void setInstallMode(Camera camera, int model) {
        // Builds its payload with the same Defense builder that setDefence uses, but sends it
        // under the pan-info request type.
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPANINFO_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlDefense.parseContent(0, model));
    }

    /**
     * 获取当前布防信息
     *
     * @param camera
     */
    public static void getInstallMode(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETPANINFO_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    /**
     * 获取移动侦测状态
     *
     * @param camera
     */
    public static void getMotionDetectMode(Camera camera) {
        camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(0));
    }

    public static void switchMotionDetect(Camera camera, boolean sw) {
        // Sends the value 100 when sw is true and 0 when it is false; no other value can be sent
        // through this method.
        camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(0, sw ? 100 : 0));
    }

    public static void setDefence(Camera camera, int type) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETARMING_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlDefense.parseContent(0, type));
    }

    public static void modifyWifiInfo(Camera camera, WifiInfo wifi) {
        // getBytes uses the platform default charset, and a null ssid or password throws
        // NullPointerException before anything is sent.
        camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_WIFI_REQ,
                AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(wifi.getSsid().getBytes(),
                        wifi.getPassword().getBytes(), wifi.getMode(), wifi.getEnctype()));
    }

    public static void getWifiList(Camera camera) {
        camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }

    public static void getWifiinfo(Camera camera) {
        // Sends an empty payload, whereas getApMoudle sends four zero bytes.
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETNETWORKSTATUS_REQ, new byte[0]);
    }
    public static void setAPDetail(Camera camera, String ssid, String password, int encrypt, int strength) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETAP_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlAP.parseConent(ssid, password, encrypt, strength));
    }
    public static void getApMoudle(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAP_REQ, new byte[4]);
    }
    public static void getVideotape(Camera camera, AVIOCTRLDEFs.STimeDay startTime, AVIOCTRLDEFs.STimeDay endTime) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_QUERY_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlListVideotapeReq.parseConent(0, startTime, endTime));
    }

    public static void getVideotape2(Camera camera, AVIOCTRLDEFs.STimeDay startTime, AVIOCTRLDEFs.STimeDay endTime, int count) {
        // Uses the same request type as getVideotape and adds count to the payload.
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_QUERY_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlListVideotapeReq2.parseConent(0, startTime, endTime, count));
    }

    public static void slideyuntai(Camera camera, int conmend) {
        // Only the command byte varies: conmend is narrowed to a byte and the other five fields
        // are sent as zero.
        camera.sendIOCtrl(0, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) conmend, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    public static void getRecordSet(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETRECORD_EX_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    public static void slideyuntai3d(Camera camera, int Xposition1, int Yposition1, int Xposition2, int Yposition2) {
        // The two X/Y pairs are passed unchanged to the payload builder.
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_3D_LOCATION, BYAVIOCTRLDEFs.SMsgAVIoctrl3DLOCATIONREQ.parseConent(Xposition1, Yposition1, Xposition2, Yposition2));

    }

    public static void getVMD(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETMOTIONDETECT_2_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    public static void setIFrame(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORCEIFRAME_REQ, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq.parseContent(0));
    }

    /**
     * Fields are sent exactly as given, and nothing here converts the month numbering.
     */
    public static void setTime(Camera camera, int year, int month, int day, int hour, int min, int sec) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIME_REQ_2, BYAVIOCTRLDEFs.SMsgAVIoctrlSetTimeReq.parseContent(year, month, day, hour, min, sec));
    }
    public static void getTimeZone(Camera camera) {
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ_2, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(0));
    }

    public static void setTimeZone(Camera camera, int zoneType) {
        // zoneType is passed through as the single int in the payload.
        camera.sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ_2, BYAVIOCTRLDEFs.SMsgAVIoctrlNormaReq2.parseContent(zoneType));
    }
    /**
     * For every UID in the camera map, removes that camera's IOTCListener and sets the Device to
     * CONNECT_FAILED. The cameras stay in the map and are not disconnected. An exception at any
     * step ends the loop silently, so later UIDs are left untouched.
     */
    public static void onDestroy() {
            try {
                Map<String, Camera> cameraMap = App.getInstance().getCameraMap();
                if (cameraMap != null) {
                    Set<String> uids = cameraMap.keySet();
                    if (uids != null) {
                        for (String us : uids) {
                            cameraMap.get(us).unregisterIOTCListener(App.getInstance().getIOTCListener(us));
                            App.getInstance().getDevice(us).setStatus(Device.Status.CONNECT_FAILED);
                        }
                    }
                }
            } catch (Exception e) {
            }
    }
    private static byte[] getTimeBytes(Date date) {
        // Packs a date, read in the default time zone, into 8 bytes: the year as a little-endian
        // short, then month, day, day of week (Calendar's 1 to 7, starting at Sunday), hour,
        // minute and second. For example, year 0x07D0 is stored as D0 followed by 07.
        byte[] result = new byte[8];
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added and January is sent as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int dayofWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        byte[] bYear = Packet.shortToByteArray_Little((short) year);
        System.arraycopy(bYear, 0, result, 0, 2);
        result[2] = (byte) month;
        result[3] = (byte) day;
        result[4] = (byte) dayofWeek;
        result[5] = (byte) hour;
        result[6] = (byte) minute;
        result[7] = (byte) second;
        return result;
    }
    public static boolean isZh() {
        // getLanguage returns a lower-case code such as zh, so any language code ending in zh
        // makes this true.
        Locale locale = App.getInstance().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) return true;
        else  return false;
    }
    /**
     * Turns the zone string from TimeZoneUtils, expected in a form like GMT+05:30, into an offset
     * in minutes. The text after + gives h*60+m; otherwise the text after the first - gives the
     * negated value. For example, +05:30 gives 330 and -03:00 gives -180. A string with no colon,
     * or with no sign before a number, throws NumberFormatException.
     */
    private static int getMinute() {
        int minute = 0;
        String timeZone = TimeZoneUtils.getCurrentTimeZone();
        if (timeZone.indexOf("+") != -1) {
            String mideTimeZone = timeZone.substring(timeZone.indexOf("+") + 1);
            int h = Integer.parseInt(mideTimeZone.substring(0, mideTimeZone.indexOf(":")));
            int m = Integer.parseInt(mideTimeZone.substring(mideTimeZone.indexOf(":") + 1));
            minute = h * 60 + m;
        } else {
            String mideTimeZone = timeZone.substring(timeZone.indexOf("-") + 1);
            int h = Integer.parseInt(mideTimeZone.substring(0, mideTimeZone.indexOf(":")));
            int m = Integer.parseInt(mideTimeZone.substring(mideTimeZone.indexOf(":") + 1));
            minute = -h * 60 - m;
        }
        return minute;
    }
    /**
     * Passes stopShow to ThreadUtils.exec instead of running it on the caller's thread; a null
     * camera is ignored.
     */
    public static void stopShow(final Camera camera, final int channel) {
        if (camera != null) {
            ThreadUtils.exec(new Runnable() {
                @Override
                public void run() {
                    camera.stopShow(channel);
                }
            });
        }
    }
    /**
     * Passes true as the second argument of startListening. camera is not checked here, so a null
     * camera fails inside the task rather than at the call.
     */
    public static void startListenning(final Camera camera, final int channel) {
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                camera.startListening(channel, true);
            }
        });
    }
    public static void stopListenning(final Camera camera, final int channel) {
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                camera.stopListening(channel);
            }
        });
    }
    /**
     * Shared by playSound and every IOTCListener. new Handler() binds to the Looper of the thread
     * that initialises CameraUtils, so that thread must have a Looper, and every posted callback
     * runs on it.
     */
    public static Handler handler = new Handler();
    /**
     * Plays a raw resource once, then stops and releases the player one second later, so longer
     * sounds are cut off. Calls that Utils.isFastDoublePlaySound reports as too close together are
     * dropped.
     */
    public static void playSound(final Activity activity, int rawId) {
        if (Utils.isFastDoublePlaySound())
            return;
        final MediaPlayer mediaPlayer;
        mediaPlayer = MediaPlayer.create(activity, rawId);
        try {
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            }, 1000);
        } catch (Exception e) {
            Log.e("appdev", "" + e);
        }
    }
    /**
     * 链接回调接口
     */
    public interface ConnectListener {
        /**
         * Both callbacks are posted to the static handler, so they run on its thread, not on the
         * thread of the library callback.
         */
        void onSuccess(String uid, Camera camera);

        /**
         * error is the text of a localized string resource, not a code.
         */
        void onFailed(String uid, String error);
    }

    /**
     * One instance per UID, cached in App by connect. It turns session and channel result codes
     * into ConnectListener calls: only channel code 2 reports success, and codes that are not
     * listed are ignored.
     */
    public static class IOTCListener implements IRegisterIOTCListener {
        private String uid;
        private FrameDataListener mFrameDataListener;
        /**
         * Only the dispatch loop in receiveIOCtrlData reads this plain ArrayList. A listener that
         * registers or unregisters itself during that loop makes the iterator throw
         * ConcurrentModificationException outside the per-listener catch.
         */
        private List<IOCtrlListener> ioCtrlListenerList = new ArrayList<>();

        public IOTCListener(String uid) {
            this.uid = uid;
        }

        /**
         * connect uses the single-argument constructor and sets the listener afterwards.
         */
        public IOTCListener(String uid, ConnectListener mConnectListener) {
            this(uid);
            this.mConnectListener = mConnectListener;
        }

        public ConnectListener getConnectListener() {
            return mConnectListener;
        }

        public void setConnectListener(ConnectListener mConnectListener) {
            this.mConnectListener = mConnectListener;
        }

        private ConnectListener mConnectListener;

        public void registerIOCtrlListener(IOCtrlListener listener) {
            // contains compares with equals, so registering the same listener twice keeps a single
            // entry.
            if (!ioCtrlListenerList.contains(listener)) {
                ioCtrlListenerList.add(listener);
            }
        }

        public void unregisterIOCtrlListener(IOCtrlListener listener) {
            if (ioCtrlListenerList.contains(listener)) {
                ioCtrlListenerList.remove(listener);
            }
        }

        public FrameDataListener getFrameDataListener() {
            return mFrameDataListener;
        }

        public void setFrameDataListener(FrameDataListener mFrameDataListener) {
            this.mFrameDataListener = mFrameDataListener;
        }

        @Override
        public void receiveFrameData(final Camera camera, int channel, Bitmap bitmap, boolean flag) {
            if (mFrameDataListener != null) {
                mFrameDataListener.receiveFrameData(camera, channel, bitmap, flag);
            }
        }

        @Override
        public void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount) {
            if (mFrameDataListener != null) {
                mFrameDataListener.receiveFrameInfo(camera, channel, bitRate, frameRate, onlineNumber, frameCount, incompleteFrameCount);
            }
        }

        @Override
        public void receiveSessionInfo(final Camera camera, int resultCode) {
            // Session codes 3 and 6 both report the disconnect text, 4 reports unknown device, 5
            // wrong password and 8 connection failed.
            switch (resultCode) {
                case 3:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_disconnect));
                            }
                        });
                    }
                    break;
                case 4:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_unknown_device));
                            }
                        });
                    }
                    break;
                case 5:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_wrong_password));
                                // After the wrong-password callback, the posted task also
                                // disconnects the camera.
                                camera.disconnect();
                            }
                        });
                    }
                    break;
                case 6:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_disconnect));
                            }
                        });
                    }
                    break;
                case 8:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_connection_failed));
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void receiveChannelInfo(final Camera camera, int channel, int resultCode) {
            // Channel codes match the session codes, except that 2 reports success and 6 uses the
            // timeout text.
            switch (resultCode) {
                case 2:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onSuccess(uid, camera);
                            }
                        });
                    }
                    break;
                case 3:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_disconnect));
                            }
                        });
                    }
                    break;
                case 4:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_unknown_device));
                            }
                        });
                    }
                    break;
                case 5:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_wrong_password));
                                camera.disconnect();
                            }
                        });
                    }
                    break;
                case 6:
                    // Here the null check sits inside the task, so a listener set after the event
                    // but before the task runs still receives the timeout.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mConnectListener != null)
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connection_timeout));
                        }
                    });

                    break;
                case 8:
                    if (mConnectListener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mConnectListener.onFailed(uid, App.getInstance().getString(R.string.connstus_connection_failed));
                            }
                        });
                    }
                    break;
            }
        }

        @Override
        public void receiveIOCtrlData(final Camera camera, final int sessionChannel, final int avIOCtrlMsgType, final byte[] data) {
            // Each reply is posted once and handed to every registered listener in order. An
            // exception from one listener is logged so the rest still get the data, and all of
            // them share the same data array.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (IOCtrlListener listener : ioCtrlListenerList) {
                        if (listener != null) {
                            try {
                                listener.receiveIOCtrlData(uid, camera, sessionChannel, avIOCtrlMsgType, data);
                            } catch (Exception e) {
                                Log.e("出错", "" + e);
                            }
                        }
                    }
                }
            });
        }

        /**
         * Results of channel start and listen are ignored; connection state comes only from
         * receiveSessionInfo and receiveChannelInfo.
         */
        @Override
        public void retStartChannel(Camera camera, int channel, int result) {

        }

        @Override
        public void retStartListen(Camera camera, int channel, Boolean result) {

        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frame, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {

        }

        @Override
        public void debugSessionInfo(Camera camera, int sessionId) {
            // Stores the session id in App under this listener's UID.
            App.getInstance().putSessionId(uid, sessionId);
        }

        @Override
        public void debugChannelInfo(Camera camera, int channel, int state) {

        }

        @Override
        public void debugIOCtrlData(Camera camera, int channel, int avIOCtrlMsgType, int dataSize, byte[] data) {

        }
    }

    /**
     * At most one is set per IOTCListener, through setFrameDataListener.
     */
    public interface FrameDataListener {
        void receiveFrameData(Camera camera, int channel, Bitmap bitmap, boolean flag);

        void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNumber, int frameCount, int incompleteFrameCount);
    }

    /**
     * avIOCtrlMsgType identifies the message. Each listener receives every type for its UID and
     * picks out the ones it handles.
     */
    public interface IOCtrlListener {
        void receiveIOCtrlData(String uid, Camera camera, int sessionChannel, int avIOCtrlMsgType, byte[] data);
    }
}
