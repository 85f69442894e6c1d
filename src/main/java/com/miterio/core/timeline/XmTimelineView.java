/*
 * A horizontal timeline View that lets the user drag, fling and pinch a shared XmScale, and draws
 * a strip of day labels above the scale plus a centered time tip. Touches pass through
 * XmGestureDetector to an inner listener that offsets or zooms the scale. Flings and programmatic
 * scrolls run on background threads and post pixel offsets to XmFlingHandler, which applies them
 * and requests a redraw. Signed time ranges from addTimeRect are merged into mSignedZones, and the
 * gaps between them are handed to the scale as unsigned rects. The flags isCtrling and isFlinging
 * are written from several threads and decide when the delayed ctrlFinish timer may act.
 */
package com.miterio.core.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.miterio.core.R;
import com.miterio.core.def.XmHandler;
import com.miterio.core.net.NetAsyncTask;
import com.miterio.core.utils.timer.XmTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XmTimelineView extends View implements ITimelineView
{
    /**
     * 控制广播的通知接口
     */
    public interface OnCtrlListener
    {
        void onDown();
        void onUp();
    }

    /**
     * Thresholds are in pixels: horizontal moves under 10 px are ignored by touch-up and scroll.
     * MIN_FLING_DISTANCE serves twice, as the minimum fling drag and as the velocity at which the
     * fling loop stops.
     */
    private static final float   MIN_SCROLL_DISTANCE   = 10;
    private static final int     MIN_FLING_DISTANCE    = 100;
    private static final int     MIN_PINCH_DISTANCE    = 15;
    /**
     * Message codes shared by the fling loop and scroolpx; both are handled by XmFlingHandler.
     */
    private static final int     GO_WHAT_PXOFFSET      = 2;
    private static final int     FLING_TIMER_MSEC_INTERVAL = 50;
    private static final int     FLING_WHAT_PXOFFSET       = 1;


    private static class XmFlingHandler extends XmHandler<XmTimelineView>
    {
        public XmFlingHandler(XmTimelineView theClass)
        {
            super(theClass);
        }

        @Override
        public void safeHandleMessage(XmTimelineView timelineView, Message msg)
        {
            if (msg.what == FLING_WHAT_PXOFFSET)
            {
                // If the scale reports the offset could not be applied, zeroing the velocity makes
                // the fling loop stop at its next threshold check.
                if (!timelineView.mScale.pxOffset((Float) msg.obj))
                {
                    timelineView.mFlingRunnable.setVelocity(0);
                }
                timelineView.postInvalidate();
            }
            else if (msg.what == GO_WHAT_PXOFFSET)
            {
                // Programmatic scroll steps ignore pxOffset's result, so a scroll keeps posting
                // its remaining steps even at a limit.
                timelineView.mScale.pxOffset((Float)msg.obj);
                timelineView.postInvalidate();
            }
        }
    }

    /**
     * Decays a fling in 50 ms steps, dividing velocity by 1.4 each step. Example: 3000 px/s moves
     * 150 px, then about 107, 77, 55 px and so on; after 11 steps the velocity drops to about 74
     * and the loop stops.
     */
    private class XmFlingRunnable implements Runnable
    {
        private boolean mExit;
        private float   mFlingVelocity;

        private void init(float velocity)
        {
            mFlingVelocity = velocity;
            mExit = false;
        }

        /**
         * Synchronized because the handler thread zeroes the velocity while the worker thread is
         * dividing it.
         */
        private synchronized void setVelocity(float velocity)
        {
            mFlingVelocity = velocity;
        }

        private void setExit(boolean exit)
        {
            mExit = exit;
        }

        @Override
        public void run()
        {
            while (!mExit)
            {
                // Natural end of a fling: the runnable itself clears both flags and starts the
                // finish timer, since onTouchUp skipped that while isFlinging was true.
                if (Math.abs(mFlingVelocity) < MIN_FLING_DISTANCE)
                {
                    isFlinging = false;
                    isCtrling = false;
                    mExit = false;
                    onCtrlFinish();
                    return;
                }

                // Velocity is px per second, so one 50 ms step moves velocity/20 px.
                float dist = mFlingVelocity * FLING_TIMER_MSEC_INTERVAL / 1000;

                Message msg = mFlingHandler.obtainMessage(FLING_WHAT_PXOFFSET);
                msg.obj = dist;
                msg.sendToTarget();

                setVelocity(mFlingVelocity / 1.4f);

                try
                {
                    Thread.sleep(FLING_TIMER_MSEC_INTERVAL);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            // Reached only through setExit(true); finish handling is then left to whoever stopped
            // the fling.
            isFlinging = false;
        }
    }

    private class XmGestrueListener extends XmGestureDetector.XmOnSimpleGestureListener
    {
        private float mDownX;

        @Override
        public boolean onDown(MotionEvent e)
        {
            // A new touch stops any running fling and blocks on the task until the loop notices
            // mExit, which can take up to one 50 ms sleep. The single runnable instance is reused,
            // so it must not run twice at once.
            mDownX = e.getX();
            if (mFlingTask != null)
            {
                mFlingRunnable.setExit(true);
                try
                {
                    mFlingTask.get();
                }
                catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }

            isCtrling= true;

            if (onCtrlListener != null)
            {
                onCtrlListener.onDown();
            }

            return true;
        }

        @Override
        public boolean onTouchUp(MotionEvent e)
        {
            // Releases less than MIN_SCROLL_DISTANCE from the down point return false before any
            // finish handling.
            int judage = Math.abs((int)(e.getX() - mDownX));
            if (judage < MIN_SCROLL_DISTANCE)
            {
                return false;
            }

            // When a fling is under way, the fling runnable does the finish work once the velocity
            // decays.
            if (isFlinging == false)
            {
                isCtrling = false;
                onCtrlFinish();
                if (onCtrlListener != null)
                {
                    onCtrlListener.onUp();
                }
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY)
        {
            // Measured from the gesture's first event, so once the finger is 10 px away every
            // later move applies its incremental distanceX. Clearing mTipStr makes onDraw show the
            // center clock instead of a tip.
            int judage = Math.abs((int)(e2.getX() - e1.getX()));
            if (judage < MIN_SCROLL_DISTANCE)
            {
                return true;
            }

            mScale.pxOffset(distanceX);
            mTipStr = "";
            postInvalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY)
        {
            int judage = Math.abs((int)(e1.getX() - e2.getX()));
            if (judage < MIN_FLING_DISTANCE)
            {
                return true;
            }

            // Negated so a fling moves the scale the same way as the scroll's distanceX, which is
            // previous x minus current x.
            fling(-velocityX);
            return true;
        }

        @Override
        public boolean onPinchBegin()
        {
            // Resetting to 1 makes the first pinch step zoom by the full ratio measured from the
            // begin points.
            mPrePinchRatio = 1.0f;
            return true;
        }

        @Override
        public boolean onPinch(XmGestureDetector.PWPinchEvent event)
        {
            //如果手指移动距离小于 MIN_PINCH_DISTANCE， 则不做处理
            float curPinchDist1 = (float) Math.sqrt(Math.pow(event.pinchCurPoint1.x
                    - event.pinchPrePoint1.x, 2)
                    + Math.pow(event.pinchCurPoint1.y - event.pinchPrePoint1.y, 2));
            float curPinchDist2 = (float) Math.sqrt(Math.pow(event.pinchCurPoint2.x
                    - event.pinchPrePoint2.x, 2)
                    + Math.pow(event.pinchCurPoint2.y - event.pinchPrePoint2.y, 2));
            if (curPinchDist1 < MIN_PINCH_DISTANCE && curPinchDist2 < MIN_PINCH_DISTANCE)
            {
                return false;
            }

            // The ratio is taken against the begin distance, and pinch() divides it by the
            // previous ratio to get the step factor. Example: fingers 200 px apart at the start
            // and 300 px now give 1.5; with a previous ratio of 1.2 the scale zooms by 1.25.
            float curPinchDist = (float) Math.sqrt(Math.pow(event.pinchCurPoint1.x
                    - event.pinchCurPoint2.x, 2)
                    + Math.pow(event.pinchCurPoint1.y - event.pinchCurPoint2.y, 2));
            float startPinchDist = (float) Math.sqrt(Math.pow(event.pinchBeginPoint1.x
                    - event.pinchBeginPoint2.x, 2)
                    + Math.pow(event.pinchBeginPoint1.y - event.pinchBeginPoint2.y, 2));
            float curPinchRatio = curPinchDist / startPinchDist;// 计算相对初始距离的比率

            pinch(curPinchRatio);

            return true;
        }

        @Override
        public boolean onPinchEnd()
        {
            mPrePinchRatio = 1.0f;
            return true;
        }
    }

    /**
     * Holds the view through a WeakReference so a pending timer does not keep it alive. When
     * fired, it calls ctrlFinish only if the user is neither touching nor flinging.
     */
    private static class XmCtrlTimer extends XmTimer
    {
        WeakReference<XmTimelineView> mref;
        XmCtrlTimer(XmTimelineView view)
        {
            super(true);
            mref = new WeakReference<>(view);
        }

        @Override
        public void doInTask()
        {
            if (mref.get() == null)
            {
                return;
            }

            if (!mref.get().isCtrling && !mref.get().isFlinging)
            {
                mref.get().mScale.ctrlFinish();
            }
        }
    }

    /**
     * Merged signed ranges truncated to whole seconds. The insert step in updateSignedZone relies
     * on them being ordered by BeginTime.
     */
    private List<XmTimeRect>         mSignedZones        = new ArrayList<>();
    private XmGestureDetector        mDetector;
    public XmScale    mScale;
    public  XmPopTip mCenterTip;
    public  XmPopTip mDayTip;
    private  String mTipStr = "";

    private OnEnterNoSignZoneListener mEnterNoSignLis;

    private OnCtrlListener    onCtrlListener;
    private boolean         isCtrling           = false;
    private static final int    MIN_TIMELINE_HEIGHT = 80;
    private static final int    MIN_TIMELINE_WIDTH  = 400;
    private XmCtrlTimer            mCtrlFinishTimer    = new XmCtrlTimer(this);
    private boolean             isTouchAble         = true;

    private boolean             isFlinging          = false;
    private float               mPrePinchRatio      = 1.0f;

    private XmHandler<XmTimelineView> mFlingHandler;
    /**
     * Handle of the running fling; get() is used to wait for the loop to end before a new fling or
     * touch starts.
     */
    private NetAsyncTask.NetFutureTask       mFlingTask;
    private XmFlingRunnable        mFlingRunnable      = new XmFlingRunnable();

    public XmTimelineView(Context context)
    {
        this(context, null);
    }

    public XmTimelineView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public XmTimelineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context ctx)
    {
        // Center tip is opaque orange; the day tip is half-transparent white.
        mCenterTip = new XmPopTip(getContext(), Color.argb(0xff, 0xff, 0xa0, 0x3a));
        mDayTip    = new XmPopTip(getContext(), Color.argb(0x7d, 0xff, 0xff, 0xff));
        mScale     = new XmScale(getContext(), this);

        mFlingHandler = new XmFlingHandler(this);
        mDetector = new XmGestureDetector(ctx, new XmGestrueListener());
        // Starts with the real-time text, so onDraw shows that string rather than the clock until
        // a scroll clears it.
        mTipStr = getResources().getString(R.string.realTime);
    }

    private String TimeMstoStr(long ms)
    {
        // Formats in the device's local zone as year-month-day hours:minutes:seconds.
        Time time = new Time();
        time.set(ms);
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    @Override
    public void addTimeRect(List<XmTimeRect> rects, long syncBeginMs, long syncEndMs)
    {
        // The sync window is merged first so the unsigned gaps below are computed from the updated
        // zones.
        updateSignedZone(syncBeginMs, syncEndMs);

        mScale.addSignRect(rects);
        mScale.setUnSignRect(getCurUnSignedRects());

        postInvalidate();
    }

    /**
     * 得到当前未签到的时间片段
     */
    private List<XmTimeRect> getCurUnSignedRects()
    {
        // Builds the gaps: from 0 to the first zone's begin, between neighbouring zones, and from
        // the last end to now. An empty zone list yields an empty result. Example: zones ending
        // 10:05:00.7 and starting 10:05:01 truncate to a 1000 ms difference, which is not a gap.
        List<XmTimeRect> ret = new ArrayList<>();
        for (int i = 0; i < mSignedZones.size(); i++)
        {
            XmTimeRect rect = mSignedZones.get(i);
            XmTimeRect unsignedRect = null;

            if ((i == 0) && (rect.BeginTime != 0))
            {
                unsignedRect = new XmTimeRect(0, rect.BeginTime, 1);
                ret.add(unsignedRect);
            }

            // 找到未签到片段
            if (i > 0)
            {
                // Both ends are truncated to whole seconds so sub-second jitter between adjacent
                // syncs is not reported.
                long preEnd = (mSignedZones.get(i - 1).EndTime / 1000) * 1000;
                long curBeg = (rect.BeginTime / 1000) * 1000;
                // 不接壤且缺少超过1s时才算未签到
                if ((preEnd != curBeg) && (preEnd + 1000 != curBeg))
                {
                    unsignedRect = new XmTimeRect(preEnd, curBeg, 1);
                    ret.add(unsignedRect);
                }
            }

            /**
             * 最后一个签到片段的结束点到当前时间的片段
             */
            if (i == mSignedZones.size() - 1)
            {
                Time time = new Time();
                time.setToNow();

                // 大于一分钟时才加入
                if (time.toMillis(false) - rect.EndTime > 60000)
                {
                    unsignedRect = new XmTimeRect(rect.EndTime, time.toMillis(false), 1);
                    ret.add(unsignedRect);
                }
            }
        }
        return ret;
    }

    /**
     * 最后这个时间段没有签到的情况，通知外面
     */
    private void updateLastOnelineRemoteFile()
    {
        // Reports the same trailing gap as getCurUnSignedRects, with type 0, to the no-sign
        // listener. It is called from the scroll thread, so the listener runs there.
        if (mSignedZones.size() < 1)
        {
            return;
        }

        Time startTime = new Time();
        startTime.setToNow();

        XmTimeRect rect = mSignedZones.get(mSignedZones.size() - 1);
        if ((startTime.toMillis(false) - rect.EndTime) > 60000)
        {
            if (mEnterNoSignLis != null)
            {
                mEnterNoSignLis.onEnterNoSignZone(rect.EndTime, startTime.toMillis(false), 0);
            }
        }
    }

    /**
     * 更新签到片段
     */
    private void updateSignedZone(long startTime, long endTime)
    {
        // 先把时间精确到秒
        startTime = (startTime / 1000) * 1000;
        endTime   = (endTime / 1000) * 1000;

        // The first range is stored as is.
        if (mSignedZones.size() == 0)
        {
            XmTimeRect rect = new XmTimeRect(startTime, endTime, 1);
            mSignedZones.add(rect);
            return;
        }

        // 合并被新区间包围的区间
        // 合并新区间任意前部与区间任意后部之间的区间
        // 合并新区间后部与区间前部之间的区间
        int size = mSignedZones.size();
        List<XmTimeRect> splitRects = new ArrayList<>();
        int startIndex = -1, endIndex = -1;
        // startIndex and endIndex become the last zone containing each end; splitRects collects
        // zones lying strictly inside the new range. Example: zones A[0,10s], B[20,30s], C[40,50s]
        // and new [5,45s] give startIndex 0, endIndex 2 and splitRects [B].
        for (int i = 0; i < size; i++)
        {
            if ((startTime >= mSignedZones.get(i).BeginTime) && (startTime <= mSignedZones.get(i).EndTime))
            {
                startIndex = i;
            }

            if ((endTime >= mSignedZones.get(i).BeginTime) && endTime <= mSignedZones.get(i).EndTime)
            {
                endIndex = i;
            }

            if ((startTime < mSignedZones.get(i).BeginTime) && (endTime > mSignedZones.get(i).EndTime))
            {
                splitRects.add(mSignedZones.get(i));
            }
        }

        // Only the start is covered: the zone is extended to the new end. Example: [5,15s]
        // stretches A to 15s, and any zone inside is removed below.
        if ((startIndex != -1) && (endIndex == -1))
        {
            mSignedZones.get(startIndex).EndTime = endTime;
        }
        else if ((startIndex == -1) && (endIndex != -1))
        {
            mSignedZones.get(endIndex).BeginTime = startTime;
        }
        else if ((startIndex != -1) && (endIndex != -1))
        {
            if (startIndex != endIndex)
            {
                mSignedZones.get(startIndex).EndTime = mSignedZones.get(endIndex).EndTime;
                splitRects.add(mSignedZones.get(endIndex));
            }
        }
        else
        {
            // Neither end is covered: zones inside the range are dropped and the new range is
            // inserted after the last zone beginning before it. Example: [12,18s] goes right after
            // A.
            mSignedZones.removeAll(splitRects);
            // 找到最接近的两个区间，插到那两个区间中间
            XmTimeRect rect = new XmTimeRect(startTime, endTime, 1);

            int insertPos = -1;
            for (int i = 0; i < mSignedZones.size(); i++)
            {
                if (mSignedZones.get(i).BeginTime < startTime)
                {
                    insertPos = i;
                }
            }

            if (insertPos == -1)
            {
                mSignedZones.add(0, rect);
            }
            else
            {
                mSignedZones.add(insertPos + 1, rect);
            }

            return;
        }

        // Removes zones absorbed by the extension cases.
        mSignedZones.removeAll(splitRects);
    }

    @Override
    public void setTipStr(int resId)
    {
        // The int overload redraws at once; the String overload waits for the next invalidation.
        mTipStr = getResources().getString(resId);
        postInvalidate();
    }

    @Override
    public void setTipStr(String tip)
    {
        mTipStr = tip;
    }

    @Override
    public void setOnEnterNosignZoneListener(OnEnterNoSignZoneListener lis)
    {
        mEnterNoSignLis = lis;
        mScale.setOnEnterNoSignzoneListener(lis);
    }

    @Override
    public void setOnEnterPlaybackListener(final OnEnterPlaybackListener lis)
    {
        // Wrapped so the view redraws after the caller's callback runs.
        mScale.setOnEnterPlaybackListener(new OnEnterPlaybackListener()
        {

            @Override
            public void onEnterPlayback(XmTimeRect rect, int enterType)
            {
                lis.onEnterPlayback(rect, enterType);
                postInvalidate();
            }
        });
    }
    @Override
    public void setOnEnterNoFilePointListener(OnEnterNoFilePointListener lis)
    {
        mScale.setOnEnterNoFilePointListener(lis);
    }

    @Override
    public void setOnEnterRealTimeListener(final OnEnterRealTimeListener lis)
    {
        // Same wrapping as the playback listener, for entering real time.
        mScale.setOnEnterRealplayListener(new OnEnterRealTimeListener()
        {

            @Override
            public void onEnterRealplay()
            {
                lis.onEnterRealplay();
                postInvalidate();
            }
        });
    }

    public OnCtrlListener getOnCtrlListener()
    {
        return onCtrlListener;
    }

    public void setOnCtrlListener(OnCtrlListener onCtrlListener)
    {
        this.onCtrlListener = onCtrlListener;
    }

    private void onCtrlFinish()
    {
        // Restarting the 400 ms timer pushes ctrlFinish back, so it runs only after 400 ms with no
        // new finish.
        mCtrlFinishTimer.stopIfStarted();
        mCtrlFinishTimer.start(400);
    }

    private void pinch(float curR)
    {
        // Passes the step factor between the current and previous ratios, not the total ratio.
        mScale.pxScaleZoom(curR/mPrePinchRatio);
        mPrePinchRatio = curR;
        postInvalidate();
    }

    private void fling(float initialV)
    {
        // Same stop-and-wait as onDown, so only one fling loop runs.
        if (mFlingTask != null)
        {
            mFlingRunnable.setExit(true);

            try
            {
                mFlingTask.get();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        isFlinging = true;
        isCtrling = true;
        mFlingRunnable.init(initialV);
        // init must come before the task starts, since it resets mExit and sets the starting
        // velocity.
        mFlingTask = NetAsyncTask.executeParall(mFlingRunnable);
    }

    @Override
    public void setTouchable(boolean enable)
    {
        isTouchAble = enable;
    }

    public void scrollToTime(long ms)
    {
        // Animated over 1000 ms through scroolpx.
        float pxoffset = mScale.pxOffsetToCenterTime(ms);
        scroolpx(pxoffset, 1000);
    }

    public void ScroolToCenterTime(long ms,boolean hasTipStr)
    {

    }

    @Override
	public void ScrollToCenterTime(long ms)
	{
		float pxoffset = mScale.pxOffsetToCenterTime(ms);
		scroolpx(pxoffset, 1000);
        // The real-play callback fires right after the scroll thread starts, before the animation
        // finishes.
        if (mScale.mEnterRealLis != null) {
            mScale.mEnterRealLis.onEnterRealplay();
        }
	}
	
	/**
	 *  将时间轴滚动dWhat毫秒对应的长度
	 * @param dWhat 5秒可以设置成5000
	 */
	@Override
	public void ScrollByCenterTime(long dWhat)
	{
        // Converts a duration to the pixel length it spans at the current zoom.
        float pxoffset = mScale.pxLenAtTime(dWhat);
        scroolpx(pxoffset, 1000);
    }
	
    /**
     * Animates an offset in steps of about 40 px, 20 steps per 800 px. Example: 400 px gives 10
     * steps of 40 px, 100 ms apart. Touch is disabled until the last step has been posted.
     */
    private void scroolpx(final float pxoffset, final long useTime)
    {
    	setTouchable(false);
        isCtrling = true;
        
        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                // -1200 px gives -30 here; the long division 1000/-30 yields -33, abs makes a 33
                // ms sleep, and the count then flips to 30 steps of -40 px. Offsets under 40 px
                // round to 0 and become a single step.
                int msgCount = (int) ((pxoffset / 800) * 20);
                if (msgCount == 0)
                {
                    msgCount = 1;
                }
                int sleepTime = (int) Math.abs((useTime / msgCount) * 1.0f);
                
                if (msgCount < 0)
                {
                    msgCount *= -1;
                }
                
                float pxStep = pxoffset/msgCount;
                
                while (msgCount > 0)
                {
                    try 
                    {
                        Thread.sleep(sleepTime);
					} catch (Exception e) 
					{
						e.printStackTrace();
					}
                    msgCount--;
                    Message msg = mFlingHandler.obtainMessage(GO_WHAT_PXOFFSET);
                    msg.obj = pxStep;
                    mFlingHandler.sendMessage(msg);
                }
                
                // Runs on this background thread after the last message is sent, which may be
                // before the handler has applied it.
                updateLastOnelineRemoteFile();
                isCtrling = false;
                setTouchable(true);
                postInvalidate();
            }
        }.start();
        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // While a programmatic scroll runs, events are refused so the parent can handle them.
        if (isTouchAble == false)
        {
            return false;
        }
        
        mDetector.onTouchEvent(event);

        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With wrap_content (AT_MOST) the size is a fixed 400 by 80 dp, not bounded by the offered
        // size; other modes use the spec size.
        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MIN_TIMELINE_WIDTH,
                getContext().getResources().getDisplayMetrics()   
                ) : widthSize,
                heightMode == MeasureSpec.AT_MOST ? (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 
                        MIN_TIMELINE_HEIGHT,
                        getContext().getResources().getDisplayMetrics())
                        : heightSize);
    }

    @Override
    public void setTipColor(int color)
    {
        mCenterTip.setColor(color);
    }
    @Override
    public void setCannotGotoColor(int color)
    {
        mScale.setRealColor(color);
    }

    @Override
    public String getCurrentTime()
    {
        // Reflects the last onDraw: day as year.month.day plus center as hours:minutes:seconds.
        String centerTime = mCenterTip.getTime();
        String dayTime = mDayTip.getTime();
        return dayTime +" "+centerTime;
    }

    /**
     * Last drawn date, kept across draws as the day tip's fallback; month is zero-based as in Time
     * and Calendar.
     */
    int tempYear = 0;
    int tempMonth = 0;
    int tempMonthDay = 0;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
    	super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public void postInvalidate()
    {
        super.postInvalidate();
    }
    
    @Override
    public void invalidate()
    {
        super.invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    	int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// The top part of the height holds the day labels. Example: h 280 gives titleHeight 80,
		// with the scale drawn from 80 to 280.
		int titleHeight = (int)(h / 3.5f);
		
		canvas.save();
		canvas.clipRect(0, titleHeight, w, h);
		canvas.drawColor(Color.BLACK);
		//时间轴
		mScale.setDrawRect(0, w, titleHeight, h);
    	mScale.onDraw(canvas);
    	canvas.restore();
    	
    	//天提示 top ~ titleHeight
    	canvas.save();
    	canvas.clipRect(0,0, w, titleHeight);
    	canvas.drawColor(Color.BLACK);
    	//年月日天文字
    	List<XmScale.XmTimePoint> dayPoints = mScale.getDayX();
    	// One reused tip is repositioned and drawn for each day point, so afterwards it holds the
    	// last point's date.
    	for (XmScale.XmTimePoint point : dayPoints)
		{
    		mDayTip.setText(point.time.year+"."+toTwoBitInteger(point.time.month+1)+ "." + toTwoBitInteger(point.time.monthDay));
    		mDayTip.setTime(point.time.year+"."+toTwoBitInteger(point.time.month+1)+ "." + toTwoBitInteger(point.time.monthDay));
    		tempYear = point.time.year;
    		tempMonth = point.time.month;
    		tempMonthDay = point.time.monthDay;
    		mDayTip.setPosition((int)point.x, titleHeight, 0.5f, 0, 60, titleHeight);
    		mDayTip.onDraw(canvas);
		}
    	
    	// Before any day label has been drawn, today's date from Calendar fills the fallback.
    	if(tempYear==0 && TextUtils.isEmpty(mDayTip.getText())){
    		Calendar calendar = Calendar.getInstance();
    		Date date = new Date();
    		calendar.setTime(date);
    		tempYear = calendar.get(Calendar.YEAR);
        	tempMonth = calendar.get(Calendar.MONTH);
        	tempMonthDay = calendar.get(Calendar.DAY_OF_MONTH);
    	}
    	// The clock shows when there is no tip text or while the user is controlling the scale;
    	// otherwise the tip text replaces it.
    	if(TextUtils.isEmpty(mTipStr) || isCtrling)
		{
            Time t = mScale.getCenterTime();
            mCenterTip.setText(toTwoBitInteger(t.hour) + ":" + toTwoBitInteger(t.minute));
            mCenterTip.setTime(toTwoBitInteger(t.hour) + ":" + toTwoBitInteger(t.minute) + ":" + toTwoBitInteger(t.second));
            // When the center time is hour 19 or later and day labels exist, the day tip takes the
            // center time's date instead of the last label's.
            if(t.hour > 18 && !TextUtils.isEmpty(mDayTip.getText())){
                tempYear = t.year;
                tempMonth = t.month;
                tempMonthDay = t.monthDay;
            }
            mDayTip.setTime(toTwoBitInteger(tempYear)+"."+toTwoBitInteger(tempMonth+1)+ "." + toTwoBitInteger(tempMonthDay));
		} else {
            mCenterTip.setText(mTipStr);
		}
    	//中间位置 绘制中间时间倒三角三角标
    	mCenterTip.setPosition((int)(w / 2f), titleHeight, 0.5f, 0, 60, titleHeight);
    	mCenterTip.onDraw(canvas);
    	canvas.restore();
    }

    /**
     * Pads 0 to 9 with a leading zero; larger values such as years pass unchanged.
     */
    private String toTwoBitInteger(int i){
        if(i <= 9){
            return "0" + i;
        }else{
            return i + "";
        }
    }
}
