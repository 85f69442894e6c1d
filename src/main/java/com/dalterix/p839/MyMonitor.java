/*
 * Adds swipe detection to a Monitor video view. ACTION_DOWN saves the touch origin, ACTION_MOVE
 * reports one direction to the DirectionListener once the offset on the dominant axis passes 50
 * pixels, and a lift reports ACTION_UP. Every event still goes on to Monitor's own onTouch.
 * setOnGestureListener replaces, by reflection, the detector that Monitor keeps in a private
 * field.
 */
package com.dalterix.p839;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalterix.p839.jiekou.DirectionListener;
import com.tutk.IOTC.Monitor;

import java.lang.reflect.Field;

public class MyMonitor extends Monitor {
    //手势类型
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int RIGHT = 3;
    public final static int LEFT = 4;
    /**
     * 5 is this class's own value for a lifted finger, separate from MotionEvent.ACTION_UP.
     */
    public final static int ACTION_UP = 5;

    float startX = 0.0f;
    float startY = 0.0f;

    private DirectionListener directionListener;
    /**
     * True once a swipe has been reported during the current press, so later moves in the same
     * drag are ignored until the next ACTION_DOWN.
     */
    boolean ismove = false;

    public MyMonitor(Context context, AttributeSet attributes) {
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

                int distanceX = (int) (endX - startX);
                int distanceY = (int) (endY - startY);

                // Without a listener nothing is reported and ismove stays false.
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
                // ACTION_UP is reported on each lift even when no swipe happened; with no break,
                // control just reaches default.
                if (directionListener != null) {
                    directionListener.onDirection(ACTION_UP);
                }
            default:
                break;
        }

        // The parent still gets the event, so its own touch handling keeps working.
        return super.onTouch(v, motionEvent);
    }

    public void setDirectionListener(DirectionListener directionListener) {
        this.directionListener = directionListener;
    }

    @Override
    public void setOnGestureListener(GestureDetector instanse) {
        Class<?> clazz;
        try {
            clazz = Class.forName("com.tutk.IOTC.Monitor");
            try {
                // getDeclaredField on Monitor reaches its private field "bt", and setAccessible
                // opens it for writing. Failures are logged and otherwise ignored.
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
