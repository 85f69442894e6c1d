/*
 * Maps a span of absolute time onto a horizontal strip of pixels and draws it: six-minute and hour
 * ticks with hour labels, filled bars for marked and unmarked time ranges, a live region near the
 * current time, and a center line. Everything hinges on mCenterTimeMs, the time at mCenterX, and
 * mLenPerMSec, pixels per millisecond. setDrawRect, pxScaleZoom and pxOffset change one of these
 * and then rebuild the tick lists and range x coordinates, which onDraw only reads. ctrlFinish,
 * run after a gesture, finds what lies under the center line and notifies listeners; when the
 * center is past now it starts a background loop that posts two-pixel left shifts to the handler
 * until the center returns to now. initCenterTime must precede setDrawRect if a fixed center is
 * wanted, and mLenPerMSec stays 0 until setDrawRect sets the bounds.
 */
package com.miterio.core.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;

import com.miterio.core.def.XmHandler;
import com.miterio.core.net.NetAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class XmScale implements XmShape {
    
    /**
     * Receives the Runnables the restore loop posts; each one shifts the center and requests a
     * redraw.
     */
    private XmHandler<XmScale> mRestoreHandler;

    // 显示区域对应的时间跨度，单位小时
    public float WholeHours = 2f;
    /**
     * Bounds that pxScaleZoom clamps WholeHours to; StandardWholeHours is the span at which tick
     * lines keep StandardVerLineWid.
     */
    public static final int MaxWholeHours = 6;
    public static final int MinWholeHours = 1;
    public static final int StandardWholeHours = 2;
    public static final int StandardVerLineWid = 2;
    /**
     * How far, in pixels, the center may run past the current time before pxOffsetAndCalculate
     * clamps it; at 2 h over 1000 px, 20 px is 144000 ms.
     */
    public static final int MaxOutCurTimePx = 20;
    /**
     * Tick lengths in pixels, drawn inward from both the top and the bottom edge.
     */
    public static final int HourVerLineLen = 27;
    public static final int SixMinuteVerLineLen = 15;

    // minute 代表每6分钟的刻度点 hour 代表每一小时的时间点 day代表每24小时的时间点。
    // 刻度点的x坐标按屏幕坐标系，向右为正
    
    // 最小级时间轴（每6分钟刻度，可见）
    private List<XmTimePoint> mMinutes = new ArrayList<>();
    // 一级时间轴(短，可见)
    private List<XmTimePoint> mHours = new ArrayList<>();
    // 二级时间轴(短，不可见，用于父布局绘制日期)
    private List<XmTimePoint> mDays = new ArrayList<>();
    // 定时签名集合
    private List<XmSignRect> mTimeSignRects = new ArrayList<>();
    // 非定时签名集合
    private List<XmSignRect> mTimeUnSignRects = new ArrayList<>();
    // 实时区域
    private XmSignRect mTimeRealRect = new XmSignRect();

    private Paint mHorLinePaint;
    private Paint mVerLinePaint;
    private TextPaint mHourPaint;
    private Paint mSignedPaint;
    private Paint mSignedPaint2;
    private Paint mUnSignedPaint;
    private Paint mRealPaint;
    // 时间原点,关注点，始终画在屏幕中间
    private Paint mCenterLinePaint;
    private Context mContext;

    // 显示区域的长度，单位px
    private int mWid;
    // 显示区域的宽度，单位px
    private int mHei;

    // 显示区域的左、上、右、下坐标，按屏幕坐标系
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    // 显示区域的中点x坐标,按屏幕坐标系
    private float mCenterX;

    // 显示区域中点的绝对long毫秒值 时间原点
    private long mCenterTimeMs;
    // 当前时间点
    private long mCurTimeMs;
    
    // 每1毫秒的时间对应的长度，单位px
    private float mLenPerMSec;

    /**
     * Set by initCenterTime; while false, the first setDrawRect takes the device clock as center
     * and adds the initial unmarked range.
     */
    private boolean isInited = false;
    
    // 进入录像回调
    private OnEnterPlaybackListener mEnterPlaybackLis;
    // 进入实时回调
    public OnEnterRealTimeListener mEnterRealLis;
    // 进入非定时回调
    private OnEnterNoSignZoneListener mEnterNoSignListener;
    
    // 进入无文件的点回调
    private OnEnterNoFilePointListener mEnterNoFilePointLis;
    
    /**
     * View invalidated after each restore step.
     */
    private View mParent;
    
    // 恢复到当前时间的子线程任务
    volatile NetAsyncTask.NetFutureTask mRestoreTask;
    
    /**
     * One runnable reused by every restore task; its exit flag is how pxOffset stops a running
     * loop.
     */
    private XmRestoreRunable mRestoreRunnable = new XmRestoreRunable();
    
    /**
     * 中心时间超过当前时间时，逐步左移回当前时间的子线程任务
     * 
     */
    private class XmRestoreRunable implements Runnable {
        /**
         * Volatile so a flag set by pxOffset is seen by the worker loop.
         */
        private volatile boolean isExit;
        
        void setExit(boolean isExit) {
            this.isExit = isExit;
        }
        
        @Override
        public void run() {
            // mCurTimeMs is re-read on every step inside pxOffsetAndCalculate, so the loop chases
            // a moving now.
            while (mCenterTimeMs > mCurTimeMs && !isExit) {
                mRestoreHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // 左移两个像素
                        pxOffsetAndCalculate(-2);
                        // 刷新区
                        mParent.postInvalidate();
                    }
                });
                try {
                    // Steps are 20 ms apart, 2 px each, about 100 px per second.
                    Thread.sleep(20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } // end while
            // Cleared so ctrlFinish may submit a new task.
            mRestoreTask = null;
        }

    }

    /**
     * One tick: screen x, epoch milliseconds and the same moment as a Time, kept so labels need no
     * further conversion.
     */
    public static class XmTimePoint {
        // 屏幕坐标系下的x
        float x;
        // 绝对毫秒时间点
        long ms;
        // 绝对时间点
        Time time;

        XmTimePoint(float x, long ms, Time time) {
            super();
            this.x = x;
            this.ms = ms;
            this.time = time;
        }
    }

    /**
     * 
     * 一个签名区域的数据
     * 
     */
    public static class XmSignRect {
        /**
         * Pairs a time range with its pixel bounds, which calculateSignRects or
         * calculateUnSignRects refresh after every center or scale change.
         */
        XmTimeRect timeRect;
        
        // 屏幕坐标系下的开始和结束x坐标
        float beginX;
        float endX;

        public XmSignRect() {
            super();
            // Default range 0 to 0 with type 1; setDrawRect fills it as the initial unmarked
            // range, and mTimeRealRect uses only its x bounds.
            timeRect = new XmTimeRect(0, 0, 1);
        }

        public XmSignRect(XmTimeRect timeRect) {
            super();
            this.timeRect = timeRect;
        }

    }

    /**
     * Builds every paint once; stroke widths are in pixels and the 16 sp text size is converted
     * through the display metrics.
     */
    public XmScale(Context context, View parent) {
        super();
        this.mParent = parent;
        this.mContext = context;
        mRestoreHandler = new XmHandler<>(this);

        mHorLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHorLinePaint.setColor(Color.WHITE);
        mHorLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHorLinePaint.setStrokeWidth(4);
        mVerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mVerLinePaint.setColor(Color.argb(0xff, 0xbc, 0xbc, 0xbc));
        mVerLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mVerLinePaint.setStrokeWidth(StandardVerLineWid);
        mHourPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mHourPaint.setColor(Color.WHITE);
        mHourPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mHourPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, mContext.getResources()
                .getDisplayMetrics()));
        // 时间签名区域画笔
        mSignedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSignedPaint.setColor(0xFF37D4A7);
        mSignedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 时间签名区域画笔
        mSignedPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSignedPaint2.setColor(0xFFFF0000);
        mSignedPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        // 非时间签名区域画笔
        mUnSignedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnSignedPaint.setColor(0xFF000000);
        mUnSignedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 实时画笔
        mRealPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRealPaint.setColor(0xFF09AC7F);
        mRealPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // 中心线
        mCenterLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterLinePaint.setColor(Color.argb(0xff, 0xbc, 0x00, 0x00));
        mCenterLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCenterLinePaint.setStrokeWidth(3);
    }

    /**
     * 
     * 增加定时签名区域，要求按时间升序排列
     * 
     * @param tags
     */
    public void addSignRect(List<XmTimeRect> tags) {
        // Appends to the stored ranges rather than replacing them; ranges sharing a begin or end
        // with a stored one are merged by filterSigned instead of added.
        if (tags != null) {
            for (XmTimeRect rect : tags) {
                XmSignRect r = new XmSignRect(rect);
                if (!filterSigned(r))
                    mTimeSignRects.add(r);
            }
        }
        // 重新计算所有签名区域的坐标
        calculateSignRects();
    }

    /**
     * 
     * 设置非定时签名区域，要求按时间升序排列
     * 
     * @param tags
     */
    public void setUnSignRect(List<XmTimeRect> tags) {
        if (tags != null) {
            // Clears only when a list is given, so null keeps the previous unmarked ranges and
            // just recomputes their x.
            mTimeUnSignRects.clear();
            for (XmTimeRect rect : tags) {
                XmSignRect r = new XmSignRect(rect);
                mTimeUnSignRects.add(r);
            }
        }
        // 重新计算所有非签名区域的坐标
        calculateUnSignRects();
    }

    // 与已有同类型区域开始或结束时间相同时合并为较长的区域，返回true表示已合并
    private boolean filterSigned(XmSignRect r) {
        // Type 2 ranges are added as they are, never merged.
        if (r.timeRect.type == 2) {
            return false;
        }
        // Scans in stored order and returns false at the first stored range of another type, so
        // the new range is then added.
        for (XmSignRect ro : mTimeSignRects) {
            if (ro.timeRect.type != r.timeRect.type) {
                return false;
            }
            // Same begin: keep whichever ends later; stored 10–20 and new 10–30 leave one range
            // 10–30.
            if (ro.timeRect.BeginTime == r.timeRect.BeginTime) {
                if (ro.timeRect.EndTime < r.timeRect.EndTime) {
                    ro.timeRect = r.timeRect;
                }
                return true;
            }
            // Same end: keep whichever begins earlier.
            if (ro.timeRect.EndTime == r.timeRect.EndTime) {
                if (ro.timeRect.BeginTime > r.timeRect.BeginTime) {
                    ro.timeRect = r.timeRect;
                }
                return true;
            }
        }
        return false;
    }
    
    // 计算定时和非定时签名区域的坐标
    private void calculateSigns() {
        calculateSignRects();
        calculateUnSignRects();
    }
    
    /**
     * 
     * 只计算签名区域坐标的方法。应在每次中点或缩放改变的方法内调用。
     * 
     */
    private synchronized void calculateSignRects() {
        for (XmSignRect r : mTimeSignRects) {
            // A begin of 0 pins the bar to the left edge and an end of 0 to the right edge,
            // whatever the center.
            if (r.timeRect.BeginTime == 0) {
                r.beginX = mLeft;
            } else {
                // With 1000 px over 2 h and center at x 500, a range beginning 30 min before
                // center gets x = 500 − 1800000/7200 = 250.
                r.beginX = mCenterX + (r.timeRect.BeginTime - mCenterTimeMs) * mLenPerMSec;
            }
            if (r.timeRect.EndTime == 0) {
                r.endX = mRight;
            } else {
                r.endX = mCenterX + (r.timeRect.EndTime - mCenterTimeMs) * mLenPerMSec;
            }
        }
    }

    /**
     * 
     * 只计算非签名区域坐标的方法。应在每次中点或缩放改变的方法内调用。
     * 
     */
    private synchronized void calculateUnSignRects() {
        // Same mapping as calculateSignRects, applied to the unmarked ranges.
        for (XmSignRect r : mTimeUnSignRects) {
            if (r.timeRect.BeginTime == 0) {
                r.beginX = mLeft;
            } else {
                r.beginX = mCenterX + (r.timeRect.BeginTime - mCenterTimeMs) * mLenPerMSec;
            }
            if (r.timeRect.EndTime == 0) {
                r.endX = mRight;
            } else {
                r.endX = mCenterX + (r.timeRect.EndTime - mCenterTimeMs) * mLenPerMSec;
            }
        }
    }

    /**
     * 
     * 实时区域的绘图颜色
     * 
     * @param realColor
     */
    public void setRealColor(int realColor) {
        mRealPaint.setColor(realColor);
    }

    void setOnEnterNoSignzoneListener(OnEnterNoSignZoneListener l) {
        this.mEnterNoSignListener = l;
    }

    /**
     * 
     * 设置中点时间，若必须设置，应在setDrawRect调用之前
     * 
     * @param timeMs
     */
    public void initCenterTime(long timeMs) {
        // Center and current time both start at timeMs; calculateScales here uses whatever bounds
        // exist, which are zero before setDrawRect.
        isInited = true;
        mCenterTimeMs = timeMs;
        mCurTimeMs = timeMs;
        calculateScales();
    }

    /**
     * 
     * 设定绘制区域
     * 
     */
    public void setDrawRect(int left, int right, int top, int bottom) {
        // 确定宽高
        this.mLeft = left;
        this.mTop = top;
        this.mRight = right;
        this.mBottom = bottom;
        mWid = right - left;
        mHei = bottom - top;
        // 确定标尺
        caculateLenPerMsec();
        // 确定中点
        mCenterX = left + mWid / 2f;
        // 如果没有初始化中点则用当前时间
        if (!isInited) {
            // No center given: use the device clock and mark everything from 0 up to now as one
            // unmarked range.
            Time mCenterTime = new Time();
            mCenterTime.setToNow();
            initCenterTime(mCenterTime.toMillis(false));
            XmSignRect unsign = new XmSignRect();
            unsign.timeRect.BeginTime = 0;
            unsign.timeRect.EndTime = mCurTimeMs;
            mTimeUnSignRects.add(unsign);
            calculateSigns();
            // 通知 进入非签名区域
            if (mEnterNoSignListener != null) {
                // Passes begin 0, the current time, and 6 hours in milliseconds.
                mEnterNoSignListener.onEnterNoSignZone(0, mCenterTime.toMillis(false), 6 * 3600 * 1000);
            }
        } else {
            // The bounds may have changed: the ticks and rects follow them.
            calculateScales();
            calculateSigns();
        }
        
    }

    /**
     * 计算每毫秒的长度
     */
    private void caculateLenPerMsec() {
        // Width over the visible span; 1000 px and 2 h give 1000/7200000, about 0.000139 px/ms.
        mLenPerMSec = (mRight - mLeft) / (WholeHours * 3600000f);
    }

    void setOnEnterRealplayListener(OnEnterRealTimeListener l) {
        this.mEnterRealLis = l;
    }

    void setOnEnterPlaybackListener(OnEnterPlaybackListener l) {
        this.mEnterPlaybackLis = l;
    }

    void setOnEnterNoFilePointListener(OnEnterNoFilePointListener l) {
        this.mEnterNoFilePointLis = l;
    }

    /**
     * 
     * pxScaleZoom 手动缩放接口 pax 缩放比例
     * 
     * @return
     */
    public boolean pxScaleZoom(float pax) {
        // 刻度尺,WholeHours = 1h – 6h可调;
        WholeHours /= pax;
        // pax above 1 shortens the span, below 1 lengthens it; 2 h with pax 0.25 gives 8 h,
        // clamped to 6.
        if (WholeHours < MinWholeHours) {
            WholeHours = MinWholeHours;
        } else if (WholeHours > MaxWholeHours) {
            WholeHours = MaxWholeHours;
        }
        // Above 2 h tick lines thin to 2 × 2/WholeHours with a 1 px floor: 3 h gives 1.33, 6 h
        // gives 0.67 and so 1.
        float tmppx = StandardWholeHours / WholeHours;
        if (tmppx < 1) {

            float f = StandardVerLineWid * tmppx;
            if (f < 1) {
                mVerLinePaint.setStrokeWidth(1);
            } else {
                mVerLinePaint.setStrokeWidth(f);
            }
        } else {
            mVerLinePaint.setStrokeWidth(StandardVerLineWid);
        }
        // Scale first, since ticks and range x both read mLenPerMSec.
        caculateLenPerMsec();

        calculateScales();
        
        // 重新计算签名区域坐标
        calculateSigns();
        return true;
    }

    /**
     * 
     * 计算时间点相对中心时间点的像素长度
     * 
     * @param ms
     * @return
     */
    public float pxOffsetToCenterTime(long ms) {
        return (ms - mCenterTimeMs) * mLenPerMSec;
    }

    /**
     * 
     * 计算一段毫秒时长对应的像素长度
     * 
     * @param ms
     * @return
     */
    public float pxLenAtTime(long ms) {
        return ms * mLenPerMSec;
    }

    /**
     * 
     * 按像素偏移修改中心点时间并计算scale.x坐标系向右为正
     * 
     * @param x
     * @return
     */
    public boolean pxOffset(float x) {
        // Stops the restore loop and blocks until its task ends before applying the drag;
        // exceptions from waiting are printed and ignored.
        mRestoreRunnable.setExit(true);
        try {
            if (mRestoreTask != null) {
                mRestoreTask.get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pxOffsetAndCalculate(x);
    }

    /**
     * 
     * 按像素偏移修改中心点时间并计算scale.x坐标系向右为正
     * 
     * @param x
     * @return
     */
    private boolean pxOffsetAndCalculate(float x) {
        // Positive x moves the center later; 1000 px over 2 h with x = 10 gives 72000 ms.
        long timeoffset = (long) (x / mLenPerMSec);
        long nextCenterTime = mCenterTimeMs + timeoffset;
        // The MaxOutCurTimePx allowance in milliseconds.
        long ms = (long) (MaxOutCurTimePx / mLenPerMSec);
        Time time = new Time();
        time.setToNow();
        mCurTimeMs = time.toMillis(false);
        // Three cases: past now plus the allowance, clamp the center there and return false;
        // before now, no live region; otherwise the live region runs from now's x to its mirror
        // about the center.
        if (nextCenterTime >= mCurTimeMs + ms)
        {
            // 中心时间大于当前时间20像素的时间的时候
            mCenterTimeMs = mCurTimeMs + ms;
            calculateScales();
            float nowX = mCenterX + (mCurTimeMs - mCenterTimeMs) * mLenPerMSec;
            mTimeRealRect.beginX = nowX;
            // Mirror of nowX about the center; with center 500 and now at 480 the region spans
            // 480–520.
            mTimeRealRect.endX = mCenterX + (mCenterX - nowX);
            // 重新计算签名区域坐标
            calculateSigns();
            return false;
        } else if (nextCenterTime < mCurTimeMs) {
            mCenterTimeMs = nextCenterTime;
            calculateScales();
            // 中心时间小于当前时间的时候不画区域
            mTimeRealRect.beginX = 0.0f;
            mTimeRealRect.endX = 0.0f;
        } else {
            mCenterTimeMs = nextCenterTime;
            calculateScales();
            // 中心时间不小于当前时间的时候画区域
            float nowX = mCenterX + (mCurTimeMs - mCenterTimeMs) * mLenPerMSec;
            mTimeRealRect.beginX = nowX;
            mTimeRealRect.endX = mCenterX + (mCenterX - nowX);
        }
        // 重新计算签名区域坐标
        calculateSigns();
        return true;
    }

    /**
     * 
     * 绝对时间转化为屏幕坐标系的x坐标
     * 
     * @param z_ms
     *            Java时间戳
     */
    private float getXByTime(long z_ms) {
        return mCenterX + (z_ms - mCenterTimeMs) * mLenPerMSec;
    }

    /**
     * 
     * 由屏幕坐标系的x坐标计算出绝对时间
     * 
     * @param x
     *            屏幕坐标系的x坐标
     * @return 绝对时间
     */
    private long getTimeByX(float x) {
        // Inverse of getXByTime; the cast truncates toward zero.
        return (long) (mCenterTimeMs + (x - mCenterX) / mLenPerMSec);
    }

    /**
     * flags records whether the center hit a marked range, an unmarked range or the live state; if
     * none, onNoFile fires.
     */
    public void ctrlFinish() {
        // flags 控制是否需要播放区域签名、非签名、实时的标记
        boolean flags = false;
        // 是否在签名区域
        int index = 0;
        // The first marked range containing the center wins; index keeps its position after the
        // break.
        for (; index < mTimeSignRects.size(); index++) {
            if (mCenterX >= (mTimeSignRects.get(index).beginX)
                    && mCenterX <= (mTimeSignRects.get(index).endX)) {
                flags = true;
                break;
            }
        }
        if (flags) {
            // 通知播放定点
            if (mEnterPlaybackLis != null) {
                // 计算中心点位置所占签名区域的百分比
                XmSignRect curr = mTimeSignRects.get(index);
                // Share of the range already passed at the center, sent as a whole percent: a
                // 600000 ms range with the center 150000 ms after its begin gives 25.
                float p = 1f * (mCenterTimeMs - curr.timeRect.BeginTime)/(curr.timeRect.EndTime-curr.timeRect.BeginTime);
                mEnterPlaybackLis.onEnterPlayback(mTimeSignRects.get(index).timeRect, (int)(p*100));
            }
        } else {
            // Only reached when no marked range holds the center; a hit here just sets flags.
            for (int i = 0; i < mTimeUnSignRects.size(); i++) {
                if (mCenterX >= (mTimeUnSignRects.get(i).beginX)
                        && mCenterX <= (mTimeUnSignRects.get(i).endX)) {
                    flags = true;
                    break;
                }
            }
        }
        // 非签名区域跳转
        for (int i = 0; i < mTimeUnSignRects.size(); i++) {
            // 不在区域内时不计算
            if (mTimeUnSignRects.get(i).beginX > mRight) {
                continue;
            } else if (mTimeUnSignRects.get(i).endX < mLeft) {
                continue;
            } else {
                // 在区域内时
                XmSignRect rect = mTimeUnSignRects.get(i);
                // Reports the first unmarked range overlapping the visible strip, whether or not
                // the center is inside it.
                long begin = rect.timeRect.BeginTime;
                long end = rect.timeRect.EndTime;
                // 开始时间为0且超出右边界时，结束时间取右边界对应的时间
                if (rect.timeRect.BeginTime == 0
                        && rect.endX > mRight) {
                    // A range open from 0 that runs past the right edge is cut at the right edge's
                    // time.
                    end = (long) (mCenterTimeMs + (mRight - mCenterX) / mLenPerMSec);
                }

                // A range overhanging both edges starts at the left edge's time instead.
                if (rect.beginX < mLeft && rect.endX > mRight) {
                    begin = getTimeByX(mLeft);
                }
                
                // 通知 无签名区域触发
                if (mEnterNoSignListener != null) {
                    // 24 hours in milliseconds, as a long.
                    mEnterNoSignListener.onEnterNoSignZone(begin, end, 24 * 3600 * 1000L);
                }
                break;
            }
        }
        // 通知实时事件触发
        if (mCenterTimeMs > mCurTimeMs) {
            // Center past now counts as handled: enter live play and start the restore loop.
            flags = true;
            if (mEnterRealLis != null) {
                mEnterRealLis.onEnterRealplay();
            }
            
            // The one runnable runs on one task at a time; a running task goes on restoring.
            if (mRestoreTask == null || mRestoreTask.isDone()) {
                // Exit flag reset before submitting, so the reused runnable runs its loop.
                mRestoreRunnable.setExit(false);
                mRestoreTask = NetAsyncTask.executeParall(mRestoreRunnable);
            }
        }
        if (!flags && mEnterNoFilePointLis != null) {
            mEnterNoFilePointLis.onNoFile();
        }
    }

    /**
     * 根据时间轴中点的时间计算每个刻度的时间和x值的方法。<br>
     * 应在中点改变或缩放的方法中调用
     */
    private synchronized void calculateScales() {
        // 每6分钟的刻度表
        mMinutes.clear();
        // 每一小时的刻度表
        mHours.clear();
        // 每一天的范围表
        mDays.clear();

        // 绘制区域左边界的时间点
        long msBeginTime = mCenterTimeMs - (long) (mWid / (2f * mLenPerMSec));
        // 绘制区域左边界向右，第一个6分钟边界的长整型时间值
        long msTempTime = 360 * 1000 - msBeginTime % (360 * 1000) + msBeginTime;
        // 第一个6分钟边界时间点的x值
        float x = mLeft + (msTempTime - msBeginTime) * mLenPerMSec;
        // Walks each 6-minute boundary up to the right edge; a left edge 3.5 min past a boundary
        // puts the first tick 2.5 min right of it, and an edge exactly on a boundary skips to the
        // next.
        for (; x < mRight; msTempTime += 360 * 1000, x += 360 * 1000 * mLenPerMSec) {
            sorting(msTempTime, x);
        }
    }

    /**
     * 根据时间戳分类该6分钟刻度点 并设置x值
     * 
     * @param z_ms
     *            绝对时间戳
     * @param x
     */
    private void sorting(long z_ms, float x) {
        // Time.set fills the fields in the Time's time zone, so hour and midnight ticks follow
        // that clock.
        Time tim = new Time();
        tim.set(z_ms);

        // 分类
        if (tim.second == 0) {
            // Whole hours go to mHours, plus mDays at midnight, never to mMinutes, so hour ticks
            // are not drawn twice.
            if (tim.minute == 0) {
                mHours.add(new XmTimePoint(x, z_ms, tim));
                if (tim.hour == 0) {
                    mDays.add(new XmTimePoint(x, z_ms, tim));
                }
            } else if (tim.minute % 6 == 0) {
                mMinutes.add(new XmTimePoint(x, z_ms, tim));
            }
        }
    }

    /**
     * 获取显示区域中点的绝对时间
     * 
     * @return
     */
    public Time getCenterTime() {
        Time t = new Time();
        t.set(mCenterTimeMs);
        return t;
    }

    /**
     * 
     * 获取已计算好的且显示区域内的所有0点时间点，x为屏幕坐标系的x坐标。
     * 
     * @return
     */
    public List<XmTimePoint> getDayX() {
        // Returns a copy, so callers cannot change the list calculateScales rebuilds.
        List<XmTimePoint> re = new ArrayList<XmTimePoint>();
        re.addAll(mDays);
        return re;
    }

    /**
     * 
     * 绘制一级刻度的时间文字
     * 
     * @param canvas
     */
    private void drawHour(Canvas canvas, Time t, int x, int y) {
        // Label is HH:MM, zero-padded by toTwoBitInteger.
        String text = "" + toTwoBitInteger(t.hour) + ":" + toTwoBitInteger(t.minute);
        mHourPaint.measureText(text);
        mHourPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mHourPaint.getFontMetrics();
        // Baseline that centers the font's full height on y.
        float baseline = y + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, x, baseline, mHourPaint);
    }
    
    private void drawRects(Canvas canvas, List<XmSignRect> rects, Paint p) {
        // 签名区域
        try {
            for (XmSignRect r : rects) {
                // Bars wholly outside the strip are skipped.
                if (r.endX <= mLeft) {
                    continue;
                }
                if (r.beginX >= mRight) {
                    continue;
                }
                // Inset 2 px from the top and bottom borders.
                RectF fillRect = new RectF(r.beginX, mTop + 2, r.endX, mBottom - 2);
                // Type 2 ranges use mSignedPaint2 whatever paint p is.
                if (r.timeRect.type == 2) {
                    canvas.drawRect(fillRect, mSignedPaint2);
                    continue;
                }
                canvas.drawRect(fillRect, p);
            }
        } catch (Exception e) {
        }
    }

    private String toTwoBitInteger(int num) {
        if (num <= 9) {
            return "0" + num;
        } else {
            return "" + num;
        }
    }

    /**
     * Drawing order sets stacking: marked, unmarked, live region, ticks, center line, borders;
     * synchronized like the calculate methods, so lists are never read mid-rebuild.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Half the border stroke, so ticks start at the inner edge of each border.
        float xHor = mHorLinePaint.getStrokeWidth() / 2;
        // 签名区域
        drawRects(canvas, mTimeSignRects, mSignedPaint);
        // 非签名区域
        drawRects(canvas, mTimeUnSignRects, mUnSignedPaint);
        // 实时区域
        if (mTimeRealRect.beginX != 0.0f) {
            canvas.drawRect(mTimeRealRect.beginX, mTop + 2, mTimeRealRect.endX, mBottom - 2, mRealPaint);
        }
        // 一级刻度尺(只画在显示区域内的)
        {
            for (int i = 0; i < mHours.size(); i++) {
                XmTimePoint cur = mHours.get(i);
                canvas.drawLine(cur.x, mTop + xHor, cur.x, mTop + HourVerLineLen, mVerLinePaint);
                canvas.drawLine(cur.x, mBottom - xHor, cur.x, mBottom - HourVerLineLen, mVerLinePaint);
                // 绘制一级刻度时间
                drawHour(canvas, cur.time, (int)cur.x, mTop + (int)(mHei/2f));
            }
        }

        // 二级刻度尺(只画在显示区域内的)
        {
            for (int i = 0; i < mMinutes.size(); i++) {
                XmTimePoint cur = mMinutes.get(i);
                canvas.drawLine(cur.x, mTop + xHor, cur.x, mTop + SixMinuteVerLineLen, mVerLinePaint);
                canvas.drawLine(cur.x, mBottom - xHor, cur.x, mBottom - SixMinuteVerLineLen, mVerLinePaint);
            }
        }

        // 中心时间原点x轴(在显示区域的中心刻制)
        canvas.drawLine(mCenterX, mTop, mCenterX, mBottom, mCenterLinePaint);
        // 父绘制区域上下边界
        canvas.drawLine(mLeft, mTop, mRight, mTop, mHorLinePaint);
        // 父绘制区域上下边界
        canvas.drawLine(mLeft, mBottom, mRight, mBottom, mHorLinePaint);
    }

}
