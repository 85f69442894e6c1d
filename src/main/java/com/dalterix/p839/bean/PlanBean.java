package com.dalterix.p839.bean;

import android.support.annotation.NonNull;

/**
 * One row of the care-reminder list: a day header (type 0: date, istoday) or a plan entry (type
 * 1: id, time "HH:mm", tip, plan type, state, select). ldate is the entry's time today in ms.
 */
public class PlanBean implements Comparable<PlanBean>, Cloneable {
    private int id;
    private int type;
    private String date;
    private String time;
    private long ldate;
    private String petTip;
    private int planType;
    private int state;
    private boolean select;
    public boolean istoday;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLdate() {
        return ldate;
    }

    public void setLdate(long ldate) {
        this.ldate = ldate;
    }

    public String getPetTip() {
        return petTip;
    }

    public void setPetTip(String petTip) {
        this.petTip = petTip;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Earlier time of day first; the zero-padded "HH:mm" texts order as the times do.
     */
    @Override
    public int compareTo(@NonNull PlanBean o) {
        return time.compareTo(o.time);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
