/*
 * Relative-authorization body with relative id, open id and serial number, sent by relativeBund.
 */
package com.dalterix.p839.net;

public class BundDevice2 {
  public int relativeId;
  public String openId;
  public String serialNumber;

  public BundDevice2(){}

  public BundDevice2(int relativeId, String openId, String serialNumber) {
    this.relativeId = relativeId;
    this.openId = openId;
    this.serialNumber = serialNumber;
  }
}
