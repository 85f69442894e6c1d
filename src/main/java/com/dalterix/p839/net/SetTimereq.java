/*
 * Timer edit body shared by SetTime and DelTime, carrying a list of TimerInfo.
 */
package com.dalterix.p839.net;

import java.util.ArrayList;

public class SetTimereq {
           public String serialNumber;// 设备id
           public int userId;
           public String owerType;
           public ArrayList<TimerInfo> timerInfos;
}
