package com.djr.baselib.view.date;

import android.content.Context;

import java.util.Calendar;

/**
 * The date and time wheels for a date in the past (a birth date): years end at this year.
 */
public class DateTimePickerView2 extends DateTimePickerView {

    public DateTimePickerView2(Context context) {
        super(context);
        setYearRange(1970, Calendar.getInstance().get(Calendar.YEAR));
    }
}
