/*
 * Touch callback given the view and its MotionEvent, returning a boolean like
 * View.OnTouchListener.
 */
package com.dalterix.p839.jiekou;

import android.view.MotionEvent;
import android.view.View;

public interface OnItemTouchListener {

    public boolean onTouch(View v, MotionEvent event);
}
