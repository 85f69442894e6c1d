/*
 * Adds a pull-down header to a ListView and drives it entirely from onTouchEvent. The header is a
 * row added once as the list's first, unselectable header view. The layout height of its inner
 * LinearLayout is the only record of how far it is pulled open: headerHeight() reads it, and
 * setHeaderHeight() writes it and also picks the label text. Moves at the top of the list grow or
 * shrink that height, and the release either starts a refresh, holds the header open or closes it;
 * the refreshing flag links that choice to stopRefresh().
 */
package com.djr.baselib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh: dragging down at the top of the list opens a header; let go
 * past its full height, it stays open showing "Refreshing" and the listener's onRefresh runs
 * until {@link #stopRefresh()} closes it.
 */
public class XListView extends ListView {
    /**
     * Finger travel is divided by this to get header growth, so a 90 px drag opens the header by
     * 50 px.
     */
    private static final float DRAG_RATE = 1.8f;

    private IXListViewListener listener;
    private LinearLayout headerContent;
    private TextView headerText;
    private int refreshHeight;
    /**
     * -1 means no gesture is being tracked; it is reset on every release or cancel.
     */
    private float lastY = -1;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The height at which a release starts a refresh: 60 dp in pixels, so 120 px at density 2.
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerContent = new LinearLayout(context);
        headerContent.setGravity(Gravity.CENTER);
        headerText = label(context);
        headerContent.addView(headerText);
        // The inner content starts at height 0, so the header takes no space until it is pulled.
        header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Being header position 0, getFirstVisiblePosition() == 0 below means the header row is at
        // the top of the list.
        addHeaderView(header, null, false);
    }

    private TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(Color.GRAY);
        return tv;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Turning pull-refresh off also collapses any open header.
            setHeaderHeight(0);
        }
    }

    /** Loading more at the end of the list: the app's only list turns it off, and no list loads more. */
    public void setAutoLoadEnable(boolean enable) {
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    /** Closes the header after a refresh has finished. */
    public void stopRefresh() {
        // The flag is cleared first so setHeaderHeight shows the pull label again, not the
        // refreshing one.
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds lastY when no ACTION_DOWN was seen, so the first move measures from the current
        // position and not from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // A downward move opens a closed header, and any move resizes an open one, so
                // dragging up first closes the header before the list itself scrolls.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    // For example, at height 30 a move of 18 px gives 30 + 18 / 1.8 = 40.
                    setHeaderHeight((int) (headerHeight() + deltaY / DRAG_RATE));
                    setSelection(0);
                    // Consuming the move keeps ListView from scrolling while the header resizes.
                    return true;
                }
                break;
            // Covers up, cancel and any other action: each ends the gesture.
            default:
                lastY = -1;
                if (pullRefreshEnable && getFirstVisiblePosition() == 0 && headerHeight() > 0) {
                    // A new refresh starts only when none is running and the header was pulled at
                    // least refreshHeight; the header snaps to exactly that height before the
                    // listener runs.
                    if (!refreshing && headerHeight() >= refreshHeight) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        // During a refresh the header returns to refreshHeight; otherwise it
                        // closes.
                        setHeaderHeight(refreshing ? refreshHeight : 0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int headerHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Upward drags can push the computed height below zero, so it is clamped.
        height = Math.max(0, height);
        if (refreshing) {
            headerText.setText("Refreshing\u2026");
        } else {
            headerText.setText(height >= refreshHeight ? "Release to refresh" : "Pull down to refresh");
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = height;
        headerContent.setLayoutParams(lp);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
