// Stand-in for the alorma timeline view (com.alorma.timeline), which no registry serves: a narrow
// view that draws a vertical timeline line with a round marker on it, as the album's day rows use.
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    /** Line from the marker down: the first item. */
    public static final int TYPE_START = 0;
    /** Line through the whole height: an item in the middle. */
    public static final int TYPE_MIDDLE = 1;
    /** Line from the top to the marker: the last item. */
    public static final int TYPE_END = 2;

    /** Marker at the top of the view. */
    public static final int ALIGNMENT_TOP = -1;
    /** Marker in the middle of the view. */
    public static final int ALIGNMENT_MIDDLE = 0;
    /** Marker at the bottom of the view. */
    public static final int ALIGNMENT_BOTTOM = 1;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInternalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mType = TYPE_MIDDLE;
    private int mAlignment = ALIGNMENT_MIDDLE;
    private boolean mDrawInternal;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mInternalPaint.setColor(Color.WHITE);
    }

    /** TYPE_START, TYPE_MIDDLE or TYPE_END: which part of the line is drawn. */
    public void setTimelineType(int type) {
        mType = type;
        invalidate();
    }

    /** ALIGNMENT_TOP, ALIGNMENT_MIDDLE or ALIGNMENT_BOTTOM: where the marker sits. */
    public void setTimelineAlignment(int alignment) {
        mAlignment = alignment;
        invalidate();
    }

    /** Colour filling the inside of the marker when setDrawInternal(true). */
    public void setInternalColor(int color) {
        mInternalPaint.setColor(color);
        invalidate();
    }

    public void setDrawInternal(boolean drawInternal) {
        mDrawInternal = drawInternal;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float radius = Math.min(getWidth() / 2f, 8 * mDensity);
        float cy;
        if (mAlignment < 0) {
            cy = getPaddingTop() + radius;
        } else if (mAlignment > 0) {
            cy = getHeight() - getPaddingBottom() - radius;
        } else {
            cy = getHeight() / 2f;
        }
        float top = mType == TYPE_START ? cy : 0;
        float bottom = mType == TYPE_END ? cy : getHeight();
        canvas.drawLine(cx, top, cx, bottom, mLinePaint);
        canvas.drawCircle(cx, cy, radius, mLinePaint);
        if (mDrawInternal) {
            canvas.drawCircle(cx, cy, radius - mLinePaint.getStrokeWidth(), mInternalPaint);
        }
    }
}
