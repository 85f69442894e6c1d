package com.dalterix.p839.net;

/**
 * Answer of the app version query; data describes the newest app release.
 */
public class AppUpdataResp {
    public AppData data;
}
