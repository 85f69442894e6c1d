package com.djr.baselib.view.date;

import android.content.Context;

/**
 * The date and time wheels, whose shown moment can be set again later (e.g. the clock of another
 * time zone).
 */
public class DateTimePickerView3 extends DateTimePickerView {

    public DateTimePickerView3(Context context) {
        super(context);
    }

    /** Shows the given moment (month zero-based) without telling the listener. */
    public void setData(int year, int month, int day, int hour, int minute) {
        setValues(year, month, day, hour, minute);
    }
}
