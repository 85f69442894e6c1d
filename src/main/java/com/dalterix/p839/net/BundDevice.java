/*
 * Request body for binding a device: user id, device name, serial number, version and a default
 * flag. It has an empty constructor and one that sets every field in declaration order.
 */
package com.dalterix.p839.net;

public class BundDevice {
  public int userId;
  public String smartlockName;
  public String smartlockSerialNumber;
  public String lockVersion;
  public boolean isDefault;

  public BundDevice(){}
  public BundDevice(int userId, String smartlockName, String smartlockSerialNumber, String lockVersion,
      boolean isDefault) {
    this.userId = userId;
    this.smartlockName = smartlockName;
    this.smartlockSerialNumber = smartlockSerialNumber;
    this.lockVersion = lockVersion;
    this.isDefault = isDefault;
  }
}
