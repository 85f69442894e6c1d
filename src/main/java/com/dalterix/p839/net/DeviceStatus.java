package com.dalterix.p839.net;

public class DeviceStatus {
    //返回
    public String serialNumber;// 设备编码
    /**
     * gate and food are integer codes. Only the values listed in the field notes have a meaning.
     */
    public int gate;// 是否开盖，0：关盖，1：开盖
    public int food;// 余食，余食：0，微食：1，足食：2，饱食：3

}
