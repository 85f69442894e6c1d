// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): a view (inflated from layouts) that
// shows the decoded frames of the attached Camera's channel, scaled to its size. Touches go to the
// GestureDetector in field bt (subclasses set it by reflection).
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class Monitor extends View implements View.OnTouchListener {
    private GestureDetector bt;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Camera camera;
    private volatile Bitmap frame;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setOnGestureListener(GestureDetector detector) {
        bt = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (bt != null) {
            bt.onTouchEvent(event);
        }
        return true;
    }

    public void enableDither(boolean dither) {
        paint.setDither(dither);
    }

    public synchronized void attachCamera(Camera camera, int channel) {
        deattachCamera();
        this.camera = camera;
        camera.addMonitor(this, channel);
    }

    public synchronized void deattachCamera() {
        if (camera != null) {
            camera.removeMonitor(this);
            camera = null;
        }
    }

    void showFrame(Bitmap bitmap) {
        frame = bitmap;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap f = frame;
        if (f == null) {
            canvas.drawColor(Color.BLACK);
        } else {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(f, null, bounds, paint);
        }
    }
}
