/*
 * One history entry: open time, user type and food portions.
 */
package com.dalterix.p839.bean;

public class HistroyItemBean {
    public Long openTime;
    public String userType;
    public int foodCopies;

    public HistroyItemBean(){

    }
}
