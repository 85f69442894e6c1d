/*
 * Timer query reply; timerInfos reads null, not empty, until it is set.
 */
package com.dalterix.p839.net;

import java.util.ArrayList;

public class QueryTimeresq {
            // 返回
           public String serialNumber;// 设备id
           public int userId;
           public ArrayList<TimerInfo> timerInfos;
}
