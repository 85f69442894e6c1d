// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): told when Camera.setSnapshot has
// written its picture.
package com.tutk.IOTC;

public interface CameraListener {
    void OnSnapshotComplete();
}
