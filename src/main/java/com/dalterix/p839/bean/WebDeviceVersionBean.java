/*
 * Holds a device version string.
 */
package com.dalterix.p839.bean;

public class WebDeviceVersionBean {
    public String version;
}
