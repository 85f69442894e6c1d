package com.dalterix.p839.commondata;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Plan implements Parcelable {
    public enum PETTYPE {
        BATHE, PHYSICAL, TIMEI, TIWAI, ZHUSHEYIMIAO, MEIRONGHULI, SHOP, LIUCHONG
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    @Id
    private long id;
    private int state = 0;
    private int type = PETTYPE.BATHE.ordinal();
    private int repeat;
    private long date;
    private String sdate;
    private String tips;

    public Plan() {
    }

    @Generated(hash = 1239201775)
    public Plan(long id, int state, int type, int repeat, long date, String sdate,
            String tips) {
        this.id = id;
        this.state = state;
        this.type = type;
        this.repeat = repeat;
        this.date = date;
        this.sdate = sdate;
        this.tips = tips;
    }

    protected Plan(Parcel in) {
        id = in.readLong();
        state = in.readInt();
        type = in.readInt();
        repeat = in.readInt();
        date = in.readLong();
        sdate = in.readString();
        tips = in.readString();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getSdate() {
        return sdate;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(state);
        dest.writeInt(type);
        dest.writeInt(repeat);
        dest.writeLong(date);
        dest.writeString(sdate);
        dest.writeString(tips);
    }

    @Override
    public String toString() {
        return "id=" + id +
                " state=" + state +
                " type=" + type +
                " repeat=" + repeat +
                " date=" + date +
                " sdate=" + sdate +
                " tips=" + tips;
    }

}
