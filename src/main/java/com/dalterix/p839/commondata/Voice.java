package com.dalterix.p839.commondata;

/**
 * A recorded voice message for the feeder: the day and time it was made ("yyyy-MM-dd",
 * "HH:mm:ss"), its time in milliseconds, its size, and the feeder's voice slot (index).
 */
public class Voice {
    private String sdate;
    private String stime;
    private long time;
    private int timesize;
    public boolean isselected;
    public int index;

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTimesize() {
        return timesize;
    }

    public void setTimesize(int timesize) {
        this.timesize = timesize;
    }
}
