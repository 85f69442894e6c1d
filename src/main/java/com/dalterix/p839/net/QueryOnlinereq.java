/*
 * Names one device by serial number for the QueryOnline request.
 */
package com.dalterix.p839.net;

public class QueryOnlinereq {

    public String serialNumber;// 设备id

}
