/*
 * Adapts the platform picker's value-change callback to a listener interface of its own, which
 * receives the picker typed as this subclass. Each listener given is wrapped in a platform
 * listener that forwards the old and new values, and null clears the platform listener.
 */
package com.djr.baselib.view.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The platform NumberPicker (scroll wheel of values, displayed values, formatter, long-press
 * repeat), whose value-change listener receives this class.
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A null listener removes the current one. */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener((NumberPicker.OnValueChangeListener) null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The platform passes this same view typed as NumberPicker; passing
                // CustomNumberPicker.this spares listeners a cast.
                listener.onValueChange(CustomNumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {
        void onValueChange(CustomNumberPicker picker, int oldVal, int newVal);
    }
}
