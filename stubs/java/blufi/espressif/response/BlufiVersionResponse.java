// Stand-in for the Espressif BluFi library (blufi.espressif), which no registry serves: the
// protocol version a device reports.
package blufi.espressif.response;

public class BlufiVersionResponse {

    private final int mMajor;
    private final int mMinor;

    public BlufiVersionResponse(int major, int minor) {
        mMajor = major;
        mMinor = minor;
    }

    public String getVersionString() {
        return mMajor + "." + mMinor;
    }
}
