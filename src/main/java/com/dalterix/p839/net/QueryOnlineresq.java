package com.dalterix.p839.net;

public class QueryOnlineresq {
    //返回

    public boolean isOnline;// 在线标识，false:离线，true：在线，
    public String serialNumber;// 设备id
    /**
     * The value is a percentage, so it should lie between 0 and 100.
     */
    public int remainElectricity;// 剩余电量，范围：0~100
}
