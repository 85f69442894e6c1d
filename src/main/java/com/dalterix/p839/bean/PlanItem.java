/*
 * Feeding plan row for display, ordered by its time string.
 */
package com.dalterix.p839.bean;

import android.support.annotation.NonNull;

public class PlanItem implements Comparable {
    public boolean isopen;
    public boolean flag;
    public String planname;
    public String plantips;
    public int num;
    public int week;
    public int indext;
    public String time;

    public PlanItem() {

    }


    @Override
    public int compareTo(@NonNull Object o) {
       PlanItem pl =  (PlanItem)o;
       // The comparison is lexicographic, so it follows clock order only for a fixed format:
       // "09:30" sorts before "10:00", but "9:30" sorts after it.
       return time.compareTo(pl.time);
    }
}
