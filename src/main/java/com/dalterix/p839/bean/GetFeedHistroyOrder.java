/*
 * One sort rule for history paging, by default on openTime, newest first.
 */
package com.dalterix.p839.bean;

public class GetFeedHistroyOrder{
    public String property="openTime";
    public String direction = "DESC";

    public GetFeedHistroyOrder(){

    }
}
