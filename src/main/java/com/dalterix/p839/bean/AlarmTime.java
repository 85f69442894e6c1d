/*
 * Plain holder for one alarm period's start and end time strings.
 */
package com.dalterix.p839.bean;

public class AlarmTime {
    public String startTime;
    public String endTime;
    public AlarmTime(){


    }

}
