/*
 * Manual feed body; foodCopies is 1 to 3 portions, per its comment.
 */
package com.dalterix.p839.net;

public class Handfeedreq {
    public String owerType;// 设备宠主，friend
    public String serialNumber;// 设备编号，智能主板上的数字
    public int userId;// 宠主id
    public int foodCopies;// 份数，1：1份，2：2份，3：3份
}
