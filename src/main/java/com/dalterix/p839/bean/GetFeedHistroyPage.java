/*
 * Paging parameters for history requests, with first-page defaults.
 */
package com.dalterix.p839.bean;

import java.util.ArrayList;

public class GetFeedHistroyPage{
    public int page = 0;
    public int size = 30;
    public ArrayList<GetFeedHistroyOrder> orders;

    public GetFeedHistroyPage(){
        // Each new page carries a single default order, so callers that add their own rules keep
        // openTime descending as the first one.
        GetFeedHistroyOrder order = new GetFeedHistroyOrder();
        orders = new ArrayList<GetFeedHistroyOrder>();
        orders.add(order);

    }

}
