package com.dalterix.p839.bean;

/**
 * Carries the Wi-Fi settings that are sent to a device.
 */
public class Configwifi {
    // 字段名即序列化后的键名
    private String s;
    private String p;
    private int e;
    private String t;

    /**
     * Stores ssid, password, encryption and type in s, p, e and t.
     */
    public Configwifi(String ssid, String password, int encryption,String type) {
        this.s = ssid;
        this.p = password;
        this.e = encryption;
        this.t = type;
    }
}
