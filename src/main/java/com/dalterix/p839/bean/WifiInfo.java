package com.dalterix.p839.bean;

/**
 * A Wi-Fi network for the camera to join: ssid, password, mode and encryption type.
 */
public class WifiInfo {
    private String ssid;
    private String password;
    private int mode;
    private int enctype;

    public WifiInfo(String ssid, String password, int mode, int enctype) {
        this.ssid = ssid;
        this.password = password;
        this.mode = mode;
        this.enctype = enctype;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public int getMode() {
        return mode;
    }

    public int getEnctype() {
        return enctype;
    }
}
