/*
 * Body with serial number and user id, which Api also reuses for the upgrade call.
 */
package com.dalterix.p839.net;

public class GetFeedStatureq {

    public String serialNumber;// 设备编号，智能主板上的数字
    public int userId;// 宠主id
}
