/*
 * Holds a time range as begin and end epoch milliseconds, plus an integer type tag.
 */
package com.miterio.core.timeline;

/**
 * 
 * 定时标记(标记区域开始和结束的绝对时间)
 * 
 */
public class XmTimeRect {
    // 绝对时间 ms
    public long BeginTime;
    public long EndTime;
    // 区域类型
    public int type;

    public XmTimeRect(long beginTime, long endTime, int type) {
        super();
        BeginTime = beginTime;
        EndTime = endTime;
        this.type = type;
    }

}
