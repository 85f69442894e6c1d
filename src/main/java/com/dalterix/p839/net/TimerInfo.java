package com.dalterix.p839.net;

public class TimerInfo {

    public boolean isOpen;// 是否开启
    public String feedTime;//(string, optional): 喂食时刻 -06：00 ,
    public int copies;//(integer, optional): 食量1：1份，2：2份，3：3份 ,
    /**
     * Numbers 0 to 9 allow at most ten timers.
     */
    public int id;//(integer, optional): 定时编号0~9 ,
    public int week;//(integer, optional): 喂食事件模式 -7bit : 0:周日   1：周一  2：周二 ~ 6：周六；8：仅一次
}
