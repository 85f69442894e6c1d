// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): the session-level calls the app makes.
// Sessions are the in-process ones opened by Camera.connect with a stand-in feeder.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_NO_FREE_CHANNEL = -15;

    /** No network link to keep alive in-process: accepted and nothing else. */
    public static int IOTC_Setup_Session_Alive_Timeout(int seconds) {
        return IOTC_ER_NoERROR;
    }

    /** The stand-in feeders never sleep: accepted and nothing else. */
    public static int IOTC_WakeUp_Setup_Auto_WakeUp(int enable) {
        return IOTC_ER_NoERROR;
    }

    /** The lowest channel (1..31) of the session used neither by video nor by an RDT link. */
    public static int IOTC_Session_Get_Free_Channel(int sessionId) {
        Camera c = Camera.SESSIONS.get(sessionId);
        if (c == null) {
            return IOTC_ER_INVALID_SID;
        }
        for (int ch = 1; ch < 32; ch++) {
            if (!c.isChannelConnected(ch) && !RDTAPIs.uses(sessionId, ch)) {
                return ch;
            }
        }
        return IOTC_ER_NO_FREE_CHANNEL;
    }
}
