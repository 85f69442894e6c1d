/*
 * Splits a byte buffer into fixed 28-byte records and parses each one into a FeedTimer, in buffer
 * order.
 */
package com.dalterix.p839.messagebean;

import com.dalterix.p839.bean.FeedTimer;

import java.util.ArrayList;

public class GetFeedTimerRESQ {

    public ArrayList<FeedTimer> feedTimer;
    int length;

    public GetFeedTimerRESQ(byte[] buf) {// 每条定时28个字节
        feedTimer = new ArrayList<>();
        // Integer division drops any partial tail: 60 bytes give 2 records and the last 4 bytes
        // are ignored, while an empty buffer gives an empty list.
        length = buf.length / 28;
        for (int i = 0; i < length; i++) {
            byte[] data = new byte[28];
            System.arraycopy(buf, i * 28, data, 0, 28);
            feedTimer.add(new FeedTimer(data));
        }
    }
}
