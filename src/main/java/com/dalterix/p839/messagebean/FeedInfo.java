package com.dalterix.p839.messagebean;

import com.tutk.IOTC.AVIOCTRLDEFs;

import java.util.Locale;

/**
 * One feeding: its day "yyyy-MM-dd", time "HH:mm:ss", time in ms, type (3 and 5 are timed
 * feedings, others by hand) and number of portions.
 */
public class FeedInfo {
    private String sdate;
    private String stime;
    private long time;
    private int type;
    private int num;

    public FeedInfo() {
    }

    /**
     * A 12-byte feed event record: the time as an 8-byte STimeDay (the feeder's local time) at
     * 0-7, the type at byte 8, the portions at byte 9, bytes 10-11 unused.
     */
    public FeedInfo(byte[] buf) {
        byte[] bytesTime = new byte[8];
        System.arraycopy(buf, 0, bytesTime, 0, 8);
        AVIOCTRLDEFs.STimeDay day = new AVIOCTRLDEFs.STimeDay(bytesTime);
        sdate = String.format(Locale.US, "%04d-%02d-%02d", day.year, day.month, day.day);
        stime = String.format(Locale.US, "%02d:%02d:%02d", day.hour, day.minute, day.second);
        time = day.getTimeInMillis3();
        type = buf[8] & 0xff;
        num = buf[9] & 0xff;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
