// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): one device answering a LAN search.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID;
    public byte[] IP;
}
