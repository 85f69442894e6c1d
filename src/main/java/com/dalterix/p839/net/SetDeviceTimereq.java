/*
 * Clock sync body; date holds milliseconds in a long, because an int would overflow.
 */
package com.dalterix.p839.net;

public class SetDeviceTimereq {
          public int timingType;// 对时类型0：模糊对时，1：精准对时
          public long date;// 系统时间，单位为毫秒
           public int userId;
           public String serialNumber;// 设备id
}
