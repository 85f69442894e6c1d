/*
 * Draws the image and then, when progress is above zero, a round-capped orange arc over it.
 * setProgress clamps the value and asks for a redraw, and onDraw fits the arc in the largest
 * centered square at 3.6 degrees per unit.
 */
package com.djr.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (the hold-to-feed button) with a ring around its edge that fills clockwise from the
 * top as the progress goes from 0 to 100.
 */
public class AroundCircleView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AroundCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF8C1A);
    }

    /** @param progress 0 to 100; values outside are clamped */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0) {
            return;
        }
        // Insetting by half the stroke keeps the whole stroke inside the view: in a 100 by 80 view
        // with an 8 px stroke the square is 80 wide and the oval runs from 14,4 to 86,76.
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        // -90 degrees is the top and the sweep is clockwise, so progress 25 gives a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
