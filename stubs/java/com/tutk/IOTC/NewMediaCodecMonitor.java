// Stand-in for the camera/feeder device SDK (com.tutk.IOTC): a view (inflated from layouts) that
// decodes the attached Camera's encoded frames (PlainVideo's plain format) and shows them scaled to
// its size; tells its MediaCodecListener when the first picture is up or a frame cannot be decoded.
// Touches go to the GestureDetector in field bt (subclasses set it by reflection).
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

public class NewMediaCodecMonitor extends View implements View.OnTouchListener {
    private GestureDetector bt;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Camera camera;
    private volatile MediaCodecListener listener;
    private volatile Bitmap frame;
    private volatile boolean ready;
    private volatile int videoWidth;
    private volatile int videoHeight;

    public NewMediaCodecMonitor(Context context, AttributeSet attrs) {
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

    public void setMediaCodecListener(MediaCodecListener listener) {
        this.listener = listener;
    }

    public void enableDither(boolean dither) {
        paint.setDither(dither);
    }

    public synchronized void attachCamera(Camera camera, int channel) {
        deattachCamera();
        this.camera = camera;
        ready = false;
        camera.addMonitor(this, channel);
    }

    public synchronized void deattachCamera() {
        if (camera != null) {
            camera.removeMonitor(this);
            camera = null;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    void decode(byte[] data) {
        Bitmap b = PlainVideo.decode(data, data.length);
        MediaCodecListener l = listener;
        if (b == null) {
            if (l != null) {
                l.Unavailable();
            }
            return;
        }
        videoWidth = Packet.byteArrayToInt_Little(data, 4);
        videoHeight = Packet.byteArrayToInt_Little(data, 8);
        frame = b;
        postInvalidate();
        if (!ready) {
            ready = true;
            if (l != null) {
                l.monitorIsReady();
            }
        }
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
