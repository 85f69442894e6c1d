/*
 * Mirrors a ViewPager in a horizontally scrolling row of text tabs. setViewPager must come first:
 * it registers a page listener, takes the current page and builds one tab per adapter page. From
 * each scroll event the listener keeps the page and offset that onDraw uses to slide the indicator
 * between tabs, and it scrolls the row along. Selection restyles the tabs, and every event is then
 * passed to the optional delegate.
 */
package com.djr.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager titled by its adapter's page titles. A tap on a tab
 * shows its page; an indicator under the tabs follows the pager as it scrolls, and the selected
 * tab is drawn in the selected colour and size. Sizes are in dp (padding) and sp (text).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Holds the page at the left of the current scroll and the fraction of the way to the next
     * page, as onPageScrolled reports them; onDraw reads both.
     */
    private int currentPosition;
    private float currentOffset;
    /**
     * The tab styled as selected; it changes only in setViewPager and onPageSelected, not while
     * scrolling.
     */
    private int selectedPosition;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private float textSize = 12;
    private float selectedTextSize = 12;
    private int tabPadding;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int dividerWidth;
    private final int dividerPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab row to the strip's width when the tabs are narrower, which the
        // expanded layout needs in order to share that width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerWidth = dp(1);
        dividerPadding = dp(12);
        tabPadding = dp(24);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        // Both positions start on the pager's current page, so the indicator and the selected
        // style are right before any scroll event.
        currentPosition = selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Also told of the pager's page changes, after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /** Rebuilds the tabs from the pager adapter's titles. */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy gives each click listener its own index; a tap only moves the pager,
            // and the page listener then updates the strip.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Styles are applied once all tabs exist, so values given to the setters earlier reach the
        // new tabs.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Expanded tabs share the room left over, each keeping at least the width of its title.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            if (tabBackgroundResId != 0) {
                tab.setBackgroundResource(tabBackgroundResId);
            }
            boolean selected = i == selectedPosition;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : textSize);
        }
    }

    /**
     * Scrolls so the tab at position, moved on by offset pixels, sits one tab padding in from the
     * left edge, and the scroll view keeps the result within its range. For example, a tab at left
     * 300, halfway through its 200 px width, with 24 px padding scrolls to 300 + 100 - 24 = 376.
     */
    private void scrollToChild(int position, int offset) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // The padding is not subtracted at the very start, so the first tab at rest scrolls to its
        // own left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= tabPadding;
        }
        scrollTo(newScrollX, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Between pages the indicator blends the current tab's edges with the next tab's by the
        // offset: a tab from 0 to 100, the next from 100 to 250 and an offset of 0.4 give 40 to
        // 160. The last tab has no next tab to blend with.
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(underlineColor);
        // Tab edges are used directly as drawing coordinates, and the underline spans the whole
        // tab row, including any part scrolled out of view.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        paint.setStrokeWidth(dividerWidth);
        // Draws one divider at the right edge of each tab but the last, inset by dividerPadding at
        // top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            if (tabsContainer.getChildCount() > position) {
                // The offset fraction becomes pixels of the current tab's width, so the row
                // scrolls in step with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            currentPosition = position;
            // Resetting the offset keeps the indicator on the chosen tab until further scroll
            // events move it.
            currentOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the pager settles, the row is aligned to the current page with no offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }

    public void setIndicatorColor(int color) {
        // Colours are only read in onDraw, so a redraw is enough; the text, padding and background
        // setters restyle the tabs instead.
        indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    /** @param paddingDp the space left and right of each tab's title, in dp */
    public void setTabPaddingLeftRight(int paddingDp) {
        tabPadding = dp(paddingDp);
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabStyles();
    }

    /** @param sizeSp text size of the other tabs, in sp */
    public void setTextSize(int sizeSp) {
        // Applied with COMPLEX_UNIT_SP, so the size follows the user's font scale.
        textSize = sizeSp;
        updateTabStyles();
    }

    /** @param sizeSp text size of the selected tab, in sp */
    public void setSelectedTabTextSize(int sizeSp) {
        selectedTextSize = sizeSp;
        updateTabStyles();
    }

    /** @param resId a drawable or colour resource for each tab's background */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /** When true the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, and adding 0.5 then
        // truncating gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
