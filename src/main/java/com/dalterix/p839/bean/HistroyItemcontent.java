/*
 * Wraps the list of history entries returned for a query.
 */
package com.dalterix.p839.bean;

import java.util.ArrayList;

public class HistroyItemcontent {
    public ArrayList<HistroyItemBean> content ;

    public HistroyItemcontent(){

    }
}
