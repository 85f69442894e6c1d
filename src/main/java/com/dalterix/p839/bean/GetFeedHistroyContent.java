/*
 * Request body for a paged feeding-history query.
 */
package com.dalterix.p839.bean;

import java.util.ArrayList;

public class GetFeedHistroyContent{
    public String lockUserType;
    public ArrayList<String> serialNumbers;
    public long openTimeStart;
    public long openTimeStop;
    public int userId;
    /**
     * Starts with the default first page of 30 entries, sorted by openTime descending.
     */
    public GetFeedHistroyPage page = new GetFeedHistroyPage();


    public GetFeedHistroyContent(){

    }
}
