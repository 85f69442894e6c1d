/*
 * Holds a latest-version string and a serial number for an upgrade check.
 */
package com.dalterix.p839.bean;

public class CheckUpgradeResultBean {
    public String lockLatestVersion;
    public String serialNumber;

    public CheckUpgradeResultBean(){

    }
}
