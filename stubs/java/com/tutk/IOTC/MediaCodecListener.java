// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): events of a NewMediaCodecMonitor's
// decoder (first picture shown, frames it cannot decode, zoom).
package com.tutk.IOTC;

public interface MediaCodecListener {
    void Unavailable();

    void monitorIsReady();

    void zoomSurface(float ratio);
}
