/*
 * Turns vertical drags into changes of a selected index over a looping list of strings. The drag
 * offset moveLen is kept within half a row of zero by stepping selected one row at a time, so
 * onDraw needs only selected and the offset to place every row. setData and setSelected reset the
 * offset and redraw. Only the end of a touch reports the choice to the listener.
 */
package com.djr.baselib.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling wheel of strings that wraps around: the selected one is drawn large in
 * the middle, its neighbours smaller and paler above and below. Dragging moves the wheel; on
 * release it settles on the item nearest the middle and tells the listener.
 */
public class DatePickerView extends View {
    /**
     * The view's height is split into this many rows, so spacing is height / 5.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the middle row. While data is non-empty it stays within 0 to size - 1.
     */
    private int selected;
    /**
     * Pixel offset of the current drag from the settled position; a positive value means the wheel
     * was dragged down.
     */
    private float moveLen;
    private float lastY;
    private onSelectListener selectListener;

    public DatePickerView(Context context) {
        super(context);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
    }

    public void setData(List<String> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        // Starts in the middle of the list: 12 items give index 6, and an empty list gives 0.
        selected = data.isEmpty() ? 0 : data.size() / 2;
        moveLen = 0;
        invalidate();
    }

    /** Puts the item at this index in the middle, without telling the listener. */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            moveLen = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    private float spacing() {
        // The floor of 1 keeps spacing positive before layout, when the height is still 0.
        return Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = data.size();
        if (n == 0) {
            return;
        }
        float spacing = spacing();
        float maxSize = spacing * 0.6f;
        float centreY = getHeight() / 2f;
        // k runs from -3 to 3, giving seven rows: one more than fits at each edge, so rows sliding
        // in are not cut off.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            float y = centreY + k * spacing + moveLen;
            // The distance is 0 at the centre and 1 at half the height or beyond. The middle row
            // is drawn at full size and opaque; an edge row is drawn at half size with alpha 255 *
            // 0.3 = 76.
            float distance = Math.min(1f, Math.abs(y - centreY) / (getHeight() / 2f));
            float scale = 1f - 0.5f * distance;
            paint.setTextSize(maxSize * scale);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moves the baseline so the middle of the text's height sits on y.
            float baseline = y - (fm.top + fm.bottom) / 2f;
            // The double modulo wraps negative indexes: with selected 0, k -2 and n 10, (-2 % 10 +
            // 10) % 10 gives 8.
            String text = data.get(((selected + k) % n + n) % n);
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With no data, the view does not handle the gesture itself and leaves it to View.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parent scrolling views from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                float spacing = spacing();
                int n = data.size();
                // Each half row passed steps the selection. With spacing 40 and moveLen 25, a drag
                // down moves to the previous item and leaves moveLen at -15.
                while (moveLen > spacing / 2) {
                    selected = (selected - 1 + n) % n;
                    moveLen -= spacing;
                }
                while (moveLen < -spacing / 2) {
                    selected = (selected + 1) % n;
                    moveLen += spacing;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The wheel snaps to the selected row without animation, and the selection is
                // reported on cancel as well as on release.
                moveLen = 0;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(data.get(selected));
                }
                return true;
            default:
                return true;
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
