/*
 * Reset request with user id, serial number and reset type. It has an empty constructor and one
 * that sets all three fields.
 */
package com.dalterix.p839.net;

public class UnBundDevice {

  public int userId;
  public String serialNumber;
  public String resetType;

  public UnBundDevice(){}
  public UnBundDevice(int userId, String serialNumber, String resetType) {
    this.userId = userId;
    this.serialNumber = serialNumber;
    this.resetType = resetType;
  }
}
