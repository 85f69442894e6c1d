/*
 * Represents one feeding timer, decoded from a device reply or built from values, and can be
 * sorted by time of day and passed between components as a Parcelable.
 */
package com.dalterix.p839.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.djr.baselib.Utils.Utils;
import com.tutk.IOTC.Packet;

public class FeedTimer implements Parcelable,Comparable {
    public int index; //定时器序号
    public int audioNo; //语音编号
    public int enable; //定时器使用状态
    public int week; //星期
    public int hour; //执行喂食的时间（时）
    public int minute; //执行喂食的时间（分）
    public String time;
    public int num;

    public FeedTimer(byte[] result) {
        // The buffer must hold at least 28 bytes: seven little-endian ints at offsets 0, 4, 8, 12,
        // 16, 20 and 24 give index, audioNo, enable, week, hour, minute and num.
        index = Packet.byteArrayToInt_Little(result, 0);
        audioNo = Packet.byteArrayToInt_Little(result, 4);
        enable = Packet.byteArrayToInt_Little(result, 8);
        week = Packet.byteArrayToInt_Little(result, 12);
        hour = Packet.byteArrayToInt_Little(result, 16);
        minute = Packet.byteArrayToInt_Little(result, 20);
        num = Packet.byteArrayToInt_Little(result, 24);
        // The display string is built from hour and minute joined by a colon, so later changes to
        // hour or minute do not update it.
        time = Utils.int2String(hour) + ":" + Utils.int2String(minute);
    }

    public FeedTimer(int index, int audioNo, int enable, int week, int hour, int minute, int num, String time) {
        this.index = index;
        this.audioNo = audioNo;
        this.enable = enable;
        this.hour = hour;
        this.minute = minute;
        this.num = num;
        this.time = time;
        this.week = week;
    }

    /**
     * The parcel order is index, audioNo, enable, hour, minute, num, week, then time, which
     * differs from the field order; it must stay in step with writeToParcel.
     */
    protected FeedTimer(Parcel in) {
        index = in.readInt();
        audioNo = in.readInt();
        enable = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        num = in.readInt();
        week = in.readInt();
        time = in.readString();
    }

    public static final Creator<FeedTimer> CREATOR = new Creator<FeedTimer>() {
        @Override
        public FeedTimer createFromParcel(Parcel in) {
            return new FeedTimer(in);
        }

        @Override
        public FeedTimer[] newArray(int size) {
            return new FeedTimer[size];
        }
    };


    /**
     * Orders by hour, then minute; equal times return 0.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // Throws ClassCastException when the argument is not a FeedTimer; week, index and enable
        // play no part in the ordering.
        FeedTimer second = (FeedTimer)o;
        if (this.hour>second.hour){
            return 1;
        }else if (this.hour==second.hour){
            if (this.minute>second.minute){
                return 1;
            }
            if (this.minute==second.minute){
                return 0;
            }
        }
        // Reached when this hour is earlier, or the hour is equal and this minute is earlier: 7:50
        // against 8:10 returns -1.
        return -1;
    }

    @Override
    public boolean equals(Object object) {
        if(object == null)
            return false;

        if(this == object)
            return true;

        if(this.getClass() != object.getClass())
            return false;

        FeedTimer timer = (FeedTimer)object;

        // Equality uses only the time string, so two timers with different index or week but the
        // same time string, such as 08:30, are equal; a null time here throws
        // NullPointerException.
        if(timer.time.equals(this.time)){
            return true;
        }else{
            return false;
        }

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(audioNo);
        dest.writeInt(enable);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(num);
        dest.writeInt(week);
        dest.writeString(time);
    }
}
