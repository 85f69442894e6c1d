/*
 * Shows a scrollable recording timeline and connects it to the hosting LiveActivity. When the view
 * reports a zone with no data, onEnterNoSignZone works out a time range, and beginSearchTask
 * stores it in begin/end and asks the activity for events. The results come back through onSuc,
 * which keeps only files with new names and draws them as rectangles. A background thread counts
 * seconds in curTime and, about two seconds after onNoFile sets it to 0, puts the timeline center
 * back on the current time; touching the timeline, entering playback or hitting a no-sign zone
 * cancel this. mHandler shows or hides the test button for messages 0 and 1.
 */
package com.dalterix.p839.fragment.play;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dalterix.p839.R;
import com.dalterix.p839.activity.LiveActivity;
import com.dalterix.p839.fragment.BaseFragment;
import com.djr.baselib.Utils.Utils;
import com.miterio.core.timeline.OnEnterNoFilePointListener;
import com.miterio.core.timeline.OnEnterNoSignZoneListener;
import com.miterio.core.timeline.OnEnterPlaybackListener;
import com.miterio.core.timeline.OnEnterRealTimeListener;
import com.miterio.core.timeline.XmTimeRect;
import com.miterio.core.timeline.XmTimelineView;
import com.miterio.core.utils.timer.XmTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Function: 时间条fragment. <br/>
 */
public class XmTimeLineFragment extends BaseFragment implements
        OnEnterPlaybackListener, OnEnterRealTimeListener,
        OnEnterNoSignZoneListener, OnEnterNoFilePointListener,
        XmTimelineView.OnCtrlListener {

    public static final String FragTagPort = "TimeLinePort";
    public static final String FragTagLand = "TimeLineLand";

    @BindView(R.id.play_timeline)
    public XmTimelineView mTimelineVeiw;

    @BindView(R.id.testbutton)
    public TextView mTestButtn;

    /**
     * 记录时间条数据
     */
    private List<XmRemoteFile> mRemoteFiles = new ArrayList<>();

    private String mCameraId;

    /**
     * Gets onRealplay when the timeline enters real-time; it may be null, so calls are guarded.
     */
    private OnTimelineCtrlListener mPlaybackListener;

    public void setCurCameraId(String id) {
        mCameraId = id;
    }

    public void setOnPlaybackListener(OnTimelineCtrlListener listener) {
        mPlaybackListener = listener;
    }

    /**
     * 如果是新的RemoteFile，则把它添加到集合中
     * 文件名与已有的相同则判为同一个，不保存
     *
     * @param remoteFiles 传进来的list
     * @return 返回经过过滤的List 里面都是新的RemoteFile
     */
    private List<XmRemoteFile> addRemoteFiles(List<XmRemoteFile> remoteFiles) {
        // Locks the shared list so the scan and the final addAll act as one step.
        synchronized (mRemoteFiles) {
            List<XmRemoteFile> addList = new ArrayList<>();
            // Each incoming file is compared only with files stored before this call, and the
            // first stored file with an equal name drops it. Two incoming files that share a name
            // are therefore both kept. An empty input returns an empty list and leaves the store
            // as it is.
            for (int i = 0; i < remoteFiles.size(); i++) {
                boolean addFlg = true;

                long xsizes = mRemoteFiles.size();
                for (int j = 0; j < xsizes; j++) {
                    long istime = remoteFiles.get(i).getStartTime().toMillis(false);
                    long ietime = remoteFiles.get(i).getEndTime().toMillis(false);
                    long jstime = mRemoteFiles.get(j).getStartTime().toMillis(false);
                    long jetime = mRemoteFiles.get(j).getEndTime().toMillis(false);
                    String iname = remoteFiles.get(i).getFileName();
                    String jname = mRemoteFiles.get(j).getFileName();
                    if (iname.equals(jname)) {
                        addFlg = false;
                        break;
                    } else if (istime == jstime || ietime == jetime) {
                        addFlg = true;
                    }
                }
                if (addFlg) {//如果是新的RemoteFile，则把它添加到集合中
                    addList.add(remoteFiles.get(i));
                }
            }
            // The store only grows, and the caller gets back only what was added, so rectangles
            // already on the timeline are not drawn again.
            mRemoteFiles.addAll(addList);
            return addList;
        }
    }

    private XmRemoteFile getRemoteFile(long begin, long end) {
        synchronized (mRemoteFiles) {
            for (XmRemoteFile remoteFile : mRemoteFiles) {
                // 误差过大不进行回放
                long remoteFileBegin = remoteFile.getStartTime().toMillis(false) / 1000 * 1000;
                long remoteFileEnd = remoteFile.getEndTime().toMillis(false) / 1000 * 1000;
                if (Math.abs(remoteFileBegin - begin) < 1000 && Math.abs(remoteFileEnd - end) < 1000) {
                    return remoteFile;
                }
            }
            return null;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public int intiLayout() {
        return R.layout.fragment_timeline;
    }

    public void updateTimelineTipstr(int res) {
        mTimelineVeiw.setTipStr(res);
    }

    public void updateTimelineTipstr(String s) {
        mTimelineVeiw.setTipStr(s);
    }

    public void clearTimelineTipstr() {
        mTimelineVeiw.setTipStr("");
    }

    /**
     * Passing true moves the center forward through mTimer once a minute; passing false stops it
     * only if it is running.
     */
    public void setTimelineCenterTimeUpdate(boolean update) {
        if (update) {
            mTimer.start(60000L, true);// 60s
        } else {
            mTimer.stopIfStarted();
        }
    }

    /**
     * Runs about 1 s later on a new Handler; if the view is still unbound by then, the whole
     * one-second wait starts again.
     */
    public void setTimeTo(final long mms) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTimelineVeiw == null) {
                    setTimeTo(mms);
                } else {
                    mTimelineVeiw.scrollToTime(mms);
                }
            }
        }, 1000);
    }

    public String getCurTime() {
        return mTimelineVeiw.getCurrentTime();
    }

    public void setTimelineCenterTimeToCur() {
        Time time = new Time();
        time.setToNow();
        mTimelineVeiw.mCenterTip.setTime(Utils.toTwoBitInteger(time.hour) + ":" + Utils.toTwoBitInteger(time.minute)
                + ":" + Utils.toTwoBitInteger(time.second));
        // android.text.format.Time counts months from 0, so 1 is added for display.
        mTimelineVeiw.mDayTip.setTime(time.year + "." + Utils.toTwoBitInteger(time.month + 1) + "." + Utils.toTwoBitInteger(time.monthDay));
        mTimelineVeiw.ScrollToCenterTime(time.toMillis(false));
    }

    /**
     * Created with the fragment and started from initView. It keeps running until onDestroy
     * interrupts it.
     */
    Thread delayThread = new Thread() {

        @Override
        public void run() {

            // 每秒计数一次，计到 totalTime 时把时间条中心重置为当前时间
            while (!isInterrupted()) {
                // curTime counts seconds. On reaching totalTime (2) the center is reset once, on the
                // UI thread, then curTime moves past totalTime and stays there. Writing totalTime + 1
                // stops the reset, and writing 0 schedules it about 2 s later; a step taken here
                // never undoes such a write.
                int count = curTime.get();
                if (count == totalTime && curTime.compareAndSet(count, count + 1)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // the view is gone once the fragment's view is destroyed
                            if (mTimelineVeiw != null) {
                                setTimelineCenterTimeToCur();
                            }
                        }
                    });
                } else if (count < totalTime) {
                    curTime.compareAndSet(count, count + 1);
                }
                SystemClock.sleep(1000);
            }
        }

    };

    @Override
    public void initView(final View v) {
        mTimelineVeiw.setOnEnterNosignZoneListener(this);
        mTimelineVeiw.setOnEnterRealTimeListener(this);
        mTimelineVeiw.setOnEnterPlaybackListener(this);
        mTimelineVeiw.setOnEnterNoFilePointListener(this);
        mTimelineVeiw.setTipColor(mContext.getResources().getColor(R.color.gray_999));
        mTimelineVeiw.setCannotGotoColor(mContext.getResources().getColor(R.color.gray_999));
        mTestButtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Time time = new Time();
                time.setToNow();
                mTimelineVeiw.ScrollToCenterTime(time.toMillis(false));
                mTestButtn.setVisibility(View.INVISIBLE);
            }
        });

        mTimelineVeiw.setOnCtrlListener(this);

        // The check stops initView from starting the thread a second time while it is still
        // running.
        if (!delayThread.isAlive()) {
            delayThread.start();
        }

    }

    /**
     * Created with the fragment, so its messages and posted runnables run on the thread that built
     * the fragment. That is where the delay thread's center reset and the delayed searches run.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mTestButtn.getVisibility() != View.VISIBLE) {
                        mTestButtn.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    if (mTestButtn.getVisibility() == View.VISIBLE) {
                        mTestButtn.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * timer
     */
    private XmTimer mTimer = new XmTimer(false) {

        @Override
        public void doInTask() {
            // Each tick moves the center forward by 60 s. Once the fragment is marked detached,
            // the next tick stops the timer and does not touch the view.
            if (!isDetached) {
                mTimelineVeiw.ScrollByCenterTime(60000L);
            } else {
                stopIfStarted();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isJustCreate = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SystemClock.sleep keeps the interrupt flag set, so the loop sees it and ends within
        // about one second.
        delayThread.interrupt();
    }

    public Time begin;
    public Time end;

    private boolean isJustCreate = false;// 是否刚刚创建

    private String TimeMstoStr(long ms) {
        Time time = new Time();
        time.set(ms);
        return time.format("%Y-%m-%d %H:%M:%S");
    }

    /**
     * The count of seconds that delayThread waits before it resets the center.
     */
    int totalTime = 2;// 2s 的 延迟
    /**
     * Starts above totalTime, so no reset happens until something writes 0.
     */
    AtomicInteger curTime = new AtomicInteger(totalTime + 1);// 总是延一拍
    private Time mLastSearchTaskBegin = null;
    private Time mLastSearchTaskEnd = null;

    public void setTimelineTouchable(boolean t) {
        if (mTimelineVeiw != null) {
            mTimelineVeiw.setTouchable(t);
        }
    }

    @Override
    public void onEnterNoSignZone(final long point, final long left, final long right) {
        // Stops any pending center reset, so the view is not moved while this range is searched.
        curTime.set(totalTime + 1);// 解除延迟
        long b = point;
        long e = left;
        Time begin = new Time();
        Time end = new Time();
        // With point 0, the range is [left - right, left]; for example, left at 10:00:00 and right
        // at 3600000 gives 09:00:00 to 10:00:00. Otherwise the range starts at point. It ends at
        // point + right when left is at least right past point. It ends at left when the gap is
        // between one minute and right. A gap under 60000 ms searches nothing.
        if (point == 0) {
            b = left - right;
        } else {
            long distance = left - point;
            if (distance >= right) {
                e = point + right;
            } else if (distance < 60000) {// 不足一分钟不查询
                return;
            }
        }
        begin.set(b);
        end.set(e);
        // Only the first search is postponed by 800 ms; every later one runs at once.
        if (firstTime) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    beginSearchTask(begin, end);
                }
            }, 800);
        } else {
            beginSearchTask(begin, end);
        }
    }

    private void handleSearchAfter(Time begin, Time end) {
        handleSearchAfter(begin, end, 1000);
    }

    /**
     * Posted to mHandler, so the search runs on that handler's thread after delaytime ms.
     */
    private void handleSearchAfter(final Time begin, final Time end, long delaytime) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                beginSearchTask(begin, end);
            }
        }, delaytime);
    }

    /**
     * 用户滑动时间条，不需要刷新timeline中间的时间
     */
    @Override
    public void onDown() {
        curTime.set(totalTime + 1);// 解除延迟
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private OnTimeSelectedListener onTimeSelectedListener;

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    private boolean firstTime = true;

    /**
     * The range is saved before the request, because onSuc uses it as the base span and ignores
     * results until a range has been set.
     */
    private void beginSearchTask(final Time begin, final Time end) {
        firstTime = false;
        this.begin = begin;
        this.end = end;
        // Events are only searched when the host is LiveActivity; under any other host, only the
        // range is recorded.
        if (getActivity() instanceof LiveActivity) {
            LiveActivity activity = (LiveActivity) getActivity();
            if (activity == null) {
                return;
            }
            // 刷新录像列表
            activity.searchEventList(begin.toMillis(false), end.toMillis(false));
        }

    }

    public void toRealPlay() {
        Time time = new Time();
        time.setToNow();
        mTimelineVeiw.ScrollToCenterTime(time.toMillis(false));
        mTestButtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Synchronized on the fragment, so result batches are merged one at a time.
     */
    public synchronized void onSuc(List<XmRemoteFile> remoteFiles) {
        List<XmTimeRect> mlist = new ArrayList<XmTimeRect>();
        // No search has run yet, so there is no range to extend.
        if (begin == null) {
            return;
        }
        long b = begin.toMillis(false);
        long e = end.toMillis(false);

        if (remoteFiles != null) {
            List<XmRemoteFile> remoteFileList = addRemoteFiles(remoteFiles);
            for (XmRemoteFile remoteFile : remoteFileList) {
                mlist.add(new XmTimeRect(remoteFile.getStartTime().toMillis(false), remoteFile
                        .getEndTime().toMillis(false), remoteFile.getType()));
                // Widens the drawn span to cover every new file. For example, a range of
                // 09:00–10:00 with a new file from 08:50 to 09:10 is drawn from 08:50 to 10:00.
                if (b > remoteFile.getStartTime().toMillis(false)) {
                    b = remoteFile.getStartTime().toMillis(false);
                }
                if (e < remoteFile.getEndTime().toMillis(false)) {
                    e = remoteFile.getEndTime().toMillis(false);
                }
            }
        }
        // Called even when the result is null or empty; then the list is empty and the span is
        // just the searched range.
        mTimelineVeiw.addTimeRect(mlist, b, e);

        // A queued range is searched 1 s later and cleared, so it runs only once.
        if (mLastSearchTaskBegin != null && mLastSearchTaskEnd != null) {
            handleSearchAfter(mLastSearchTaskBegin, mLastSearchTaskEnd);
            mLastSearchTaskBegin = null;
            mLastSearchTaskEnd = null;
        }
    }

    @Override
    public void onNoFile() {
        // Restarts the count, so the center moves back to the current time about totalTime seconds
        // later.
        curTime.set(0);
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onEnterPlayback(XmTimeRect rect, int type) {
        if (mTestButtn.getVisibility() != View.VISIBLE) {
            // The visibility change goes through mHandler message 0 rather than being set directly
            // here.
            mHandler.sendEmptyMessage(0);
        }
        curTime.set(totalTime + 1);// 解除延迟
        // Reports the view's current time string to the selection listener, if one is set.
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(getCurTime());
        }
    }

    private XmRemoteFile findNextRemoteFile(XmRemoteFile remoteFile) {
        synchronized (mRemoteFiles) {
            Time afterTime = null;
            int position = -1;
            Time endTime = remoteFile.getEndTime();
            for (int i = 0; i < mRemoteFiles.size(); i++) {
                Time startTime = mRemoteFiles.get(i).getStartTime();
                if (startTime.after(endTime)) {
                    if (afterTime == null) {
                        afterTime = startTime;
                        position = i;
                    } else if (startTime.before(afterTime)) {
                        afterTime = startTime;
                        position = i;
                    }

                }
            }
            if (position == -1) {
                return null;
            } else {

                return mRemoteFiles.get(position);
            }
        }
    }

    @Override
    public void onEnterRealplay() {
        if (mTestButtn.getVisibility() == View.VISIBLE) {
            // Message 1 hides the test button again when the timeline returns to real-time.
            mHandler.sendEmptyMessage(1);
        }
        if (mPlaybackListener != null) {
            mPlaybackListener.onRealplay();
        }
    }

}
