/*
 * Turns touches on a NewMediaCodecMonitor video view into swipe directions for a
 * DirectionListener, while still passing every event on to the parent's own handling. A press
 * records its start point. Each move compares the offset on the longer axis with 50 pixels and
 * reports at most one of UP, DOWN, LEFT or RIGHT per press, and lifting a finger reports
 * ACTION_UP. setOnGestureListener stores the detector in the parent's private field by reflection.
 */
package com.dalterix.p839;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalterix.p839.jiekou.DirectionListener;
import com.tutk.IOTC.NewMediaCodecMonitor;

import java.lang.reflect.Field;

public class MyHWMonitor extends NewMediaCodecMonitor {
    /**
     * Codes passed to DirectionListener.onDirection. ACTION_UP here is this class's own value 5,
     * not MotionEvent.ACTION_UP.
     */
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int RIGHT = 3;
    public final static int LEFT = 4;
    public final static int ACTION_UP = 5;

    float startX = 0.0f;
    float startY = 0.0f;

    private DirectionListener directionListener;
    /**
     * Latches after the first reported direction so that one drag yields a single swipe; it is
     * reset on each ACTION_DOWN.
     */
    boolean ismove = false;

    public MyHWMonitor(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    @Override public boolean onTouch(View v, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startX = motionEvent.getX();
                startY = motionEvent.getY();
                ismove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float endX = motionEvent.getX();
                float endY = motionEvent.getY();

                // Offsets are cut to whole pixels. Example: start (100, 100) and now (170, 120)
                // give dx 70 and dy 20; the x axis is longer and 70 > 50, so RIGHT is reported.
                int distanceX = (int) (endX - startX);
                int distanceY = (int) (endY - startY);

                if (directionListener != null && !ismove) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {

                        if (distanceX > 50) {//向右滑动
                            directionListener.onDirection(RIGHT);
                            ismove = true;
                        } else if (distanceX < -50) {//向左滑动
                            directionListener.onDirection(LEFT);
                            ismove = true;
                        }
                    } else if (Math.abs(distanceX) < Math.abs(distanceY)) {
                        if (distanceY > 50) {//向下滑动

                            directionListener.onDirection(DOWN);
                            ismove = true;
                        } else if (distanceY < -50) {//向上滑动
                            directionListener.onDirection(UP);
                            ismove = true;
                        }
                    }
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (directionListener != null) {
                    // Sent on every lift, whether or not a direction was reported; with no break,
                    // control only falls into default.
                    directionListener.onDirection(ACTION_UP);
                }
            default:
                break;
        }

        // Returning the parent's result keeps its gesture handling working alongside swipe
        // detection.
        return super.onTouch(v, motionEvent);
    }

    public void setDirectionListener(DirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    @Override
    public void setOnGestureListener(GestureDetector instanse) {
        Class<?> clazz;

        try {
            clazz = Class.forName("com.tutk.IOTC.NewMediaCodecMonitor");
            try {
                // Writes the detector into the field "bt" declared on NewMediaCodecMonitor itself.
                // A lookup or access failure is only logged, and the field stays as it was.
                Field field = clazz.getDeclaredField("bt");
                field.setAccessible(true);

                field.set(this, instanse);
            } catch (NoSuchFieldException e) {
                Log.e("setOnGestureListener", "" + e);
            } catch (IllegalAccessException e) {
                Log.e("setOnGestureListener", "" + e);
            }
        } catch (ClassNotFoundException e) {
            Log.e("setOnGestureListener", "" + e);
        }
    }
}
