// Stand-in for the Espressif BluFi library (blufi.espressif), which no registry serves: a device's
// Wi-Fi state as BlufiCallback.onDeviceStatusResponse names it.
package blufi.espressif.response;

import java.util.Locale;

public class BlufiStatusResponse {

    private final int mOpMode;
    private final boolean mStaConnected;
    private final int mSoftAPConnectionCount;

    public BlufiStatusResponse(int opMode, boolean staConnected, int softAPConnectionCount) {
        mOpMode = opMode;
        mStaConnected = staConnected;
        mSoftAPConnectionCount = softAPConnectionCount;
    }

    /** One line per value: op mode, station connection, and stations joined to the SoftAP. */
    public String generateValidInfo() {
        return String.format(Locale.ENGLISH, "OpMode: %d\nStation connected: %b\nSoftAP current connection: %d",
                mOpMode, mStaConnected, mSoftAPConnectionCount);
    }
}
