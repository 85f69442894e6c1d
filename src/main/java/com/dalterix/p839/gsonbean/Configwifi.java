/*
 * Wi-Fi setup payload whose SSID, password, encryption type and tag are set once; with no getters,
 * only field-based serialization can read them.
 */
package com.dalterix.p839.gsonbean;

public class Configwifi {
    private String s; //路由器ssid
    private String p; //密码
    private int e; //加密类型
    private String t; //标签

    public Configwifi(String ssid, String password, int encryptType, String tag) {
        this.s = ssid;
        this.p = password;
        this.e = encryptType;
        this.t = tag;
    }
}
