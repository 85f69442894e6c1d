package com.dalterix.p839.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.dalterix.p839.adapter.SlidingMethod;

/**
 * Swipe-to-reveal row: a HorizontalScrollView whose only child is a horizontal layout holding the
 * row content first and the menu (e.g. a delete button) last. The content is made as wide as the
 * row, so the menu shows only when the row is swiped left; on release the row snaps open or shut.
 * If the row sits in a RecyclerView whose adapter is a SlidingMethod, the adapter holds the open
 * menu (touching another row closes it) and the scrolling menu (one row slides at a time).
 */
public class SlidingMenu extends HorizontalScrollView {
    private int mMenuWidth;
    private boolean isOpen;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup wrapper = getChildCount() > 0 && getChildAt(0) instanceof ViewGroup ? (ViewGroup) getChildAt(0) : null;
        boolean hasMenu = wrapper != null && wrapper.getChildCount() > 1;
        if (hasMenu) {
            wrapper.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMenuWidth = hasMenu ? wrapper.getChildAt(wrapper.getChildCount() - 1).getMeasuredWidth() : 0;
    }

    private SlidingMethod slidingMethod() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null && ((RecyclerView) parent).getAdapter() instanceof SlidingMethod) {
            return (SlidingMethod) ((RecyclerView) parent).getAdapter();
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isOpen) {
            SlidingMethod method = slidingMethod();
            if (method != null) {
                method.closeOpenMenu();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        SlidingMethod method = slidingMethod();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (method != null) {
                    if (method.getScrollingMenu() != null && method.getScrollingMenu() != this) {
                        return false;
                    }
                    method.setScrollingMenu(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (method != null && method.getScrollingMenu() == this) {
                    method.setScrollingMenu(null);
                }
                if (mMenuWidth > 0 && getScrollX() > mMenuWidth / 2) {
                    smoothScrollTo(mMenuWidth, 0);
                    isOpen = true;
                    if (method != null) {
                        method.holdOpenMenu(this);
                    }
                } else {
                    smoothScrollTo(0, 0);
                    isOpen = false;
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        isOpen = false;
    }
}
