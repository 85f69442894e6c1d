package com.dalterix.p839.net;

public class ModifyTimer {
	
	
	/**
	 * timerInfos : //定时信息
	 * isOpen:bool, //是否开启
	 * feedTime:"19:00:00",//时:分
	 * copies:3,//1:1份，2：2份，3：3份
	 * id:1,//定时序号
	 * week:8,//7bit : 0:周日 1：周一 2：周二~6：周六；8：仅一次
	 */

    public int userId;
    public String serialNumber;
    public String owerType;
    /**
     * Here the timer fields above travel as a single string, unlike the TimerInfo list in
     * SetTimereq.
     */
    public String timerInfos;

	public ModifyTimer(){}

	public ModifyTimer(int userId, String serialNumber, String owerType, String timerInfos) {
		this.userId = userId;
		this.serialNumber = serialNumber;
		this.owerType = owerType;
		this.timerInfos = timerInfos;
	}
}
