// Stand-in for the Espressif BluFi library (blufi.espressif), which no registry serves: the Wi-Fi
// settings BlufiClient.configure sends to the device.
package blufi.espressif.params;

public class BlufiConfigureParams {

    private int mOpMode;
    private String mStaSSID;
    private String mStaPassword;

    public int getOpMode() {
        return mOpMode;
    }

    /** 1 = station: the device joins the access point named by the SSID and password. */
    public void setOpMode(int opMode) {
        mOpMode = opMode;
    }

    public String getStaSSID() {
        return mStaSSID;
    }

    public void setStaSSID(String staSSID) {
        mStaSSID = staSSID;
    }

    public String getStaPassword() {
        return mStaPassword;
    }

    public void setStaPassword(String staPassword) {
        mStaPassword = staPassword;
    }
}
