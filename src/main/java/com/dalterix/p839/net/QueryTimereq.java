/*
 * Timer query body with device serial, user id and owner type, sent by QueryTime.
 */
package com.dalterix.p839.net;

public class QueryTimereq {
           public String serialNumber;// 设备id
           public int userId;
           public String owerType;
}
