// Stand-in for the Espressif BluFi library (blufi.espressif), which no registry serves: one access
// point a device's Wi-Fi scan saw.
package blufi.espressif.response;

import java.util.Locale;

public class BlufiScanResult {

    private final String mSsid;
    private final int mRssi;

    public BlufiScanResult(String ssid, int rssi) {
        mSsid = ssid;
        mRssi = rssi;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "ssid: %s, rssi: %d", mSsid, mRssi);
    }
}
