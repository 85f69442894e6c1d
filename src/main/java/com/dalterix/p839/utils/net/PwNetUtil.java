package com.dalterix.p839.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wi-Fi state of the phone: radio on, connected, the network's SSID and its security.
 */
public class PwNetUtil {

    /** Security types given by getintCurWifiCapability. */
    private static final int CAPABILITY_UNKNOWN = -1;
    private static final int CAPABILITY_NONE = 0;
    private static final int CAPABILITY_WEP = 1;
    private static final int CAPABILITY_WPA = 2;

    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;

    public PwNetUtil(Context context) {
        Context app = context.getApplicationContext();
        mWifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isWifiEnabled() {
        return mWifiManager != null && mWifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        if (mConnectivityManager == null) {
            return false;
        }
        NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * The SSID of the connected Wi-Fi without its quotes, or null when none is connected or
     * Android hides it.
     */
    public String getWifiSSID() {
        if (!isWifiConnected() || mWifiManager == null) {
            return null;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if ("<unknown ssid>".equals(ssid)) {
            return null;
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The security of the connected Wi-Fi, read from the scan result of its SSID: 0 open, 1 WEP,
     * 2 WPA/WPA2/WPA3, -1 when the network is not among the scan results.
     */
    public int getintCurWifiCapability() {
        String ssid = getWifiSSID();
        if (ssid == null) {
            return CAPABILITY_UNKNOWN;
        }
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results == null) {
            return CAPABILITY_UNKNOWN;
        }
        for (ScanResult result : results) {
            if (!ssid.equals(result.SSID)) {
                continue;
            }
            String caps = result.capabilities == null ? "" : result.capabilities;
            if (caps.contains("WPA") || caps.contains("RSN") || caps.contains("PSK")
                    || caps.contains("SAE") || caps.contains("EAP")) {
                return CAPABILITY_WPA;
            }
            if (caps.contains("WEP")) {
                return CAPABILITY_WEP;
            }
            return CAPABILITY_NONE;
        }
        return CAPABILITY_UNKNOWN;
    }
}
