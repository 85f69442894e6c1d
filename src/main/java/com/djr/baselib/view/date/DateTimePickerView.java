/*
 * Adds five CustomNumberPicker wheels in an even horizontal row and keeps them consistent: any
 * wheel change first recomputes the day wheel's maximum from the chosen year and month, then
 * reports the whole moment to the listener. The month wheel holds 1 to 12, so every value going in
 * or out is shifted by one to stay zero-based. getDate rebuilds a Date from the wheels in the
 * device's default time zone.
 */
package com.djr.baselib.view.date;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Wheels for year, month, day, hour and minute side by side; hour and minute can be hidden.
 * Months are zero-based as in Calendar (0 is January). The day wheel follows the month's length.
 */
public class DateTimePickerView extends LinearLayout {
    /**
     * A fixed locale keeps the padded digits plain ASCII on any device: 5 shows as 05.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };

    protected final CustomNumberPicker yearPicker;
    protected final CustomNumberPicker monthPicker;
    protected final CustomNumberPicker dayPicker;
    protected final CustomNumberPicker hourPicker;
    protected final CustomNumberPicker minutePicker;
    private OnDateTimeChangedListener listener;

    public DateTimePickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The order of these calls is the left-to-right order of the wheels; the year wheel shows
        // plain numbers.
        yearPicker = addPicker(context, 1970, 2099, null);
        monthPicker = addPicker(context, 1, 12, TWO_DIGITS);
        dayPicker = addPicker(context, 1, 31, TWO_DIGITS);
        hourPicker = addPicker(context, 0, 23, TWO_DIGITS);
        minutePicker = addPicker(context, 0, 59, TWO_DIGITS);
    }

    private CustomNumberPicker addPicker(Context context, int min, int max, NumberPicker.Formatter formatter) {
        CustomNumberPicker picker = new CustomNumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        if (formatter != null) {
            picker.setFormatter(formatter);
        }
        picker.setOnValueChangedListener(new CustomNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(CustomNumberPicker p, int oldVal, int newVal) {
                // Runs before the listener is called, and the platform picker lowers a value above
                // a new maximum, so moving from 31 March to April already reads as 30 April.
                updateDayRange();
                if (listener != null) {
                    listener.onDateTimeChanged(DateTimePickerView.this, yearPicker.getValue(),
                            monthPicker.getValue() - 1, dayPicker.getValue(), hourPicker.getValue(),
                            minutePicker.getValue());
                }
            }
        });
        // Zero width with weight 1 gives every visible wheel an equal share of the row; hidden
        // wheels give up their share.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        addView(picker, lp);
        return picker;
    }

    /** Shows the given moment (month zero-based); the listener, if any, hears of later changes. */
    public void init(int year, int month, int day, int hour, int minute, OnDateTimeChangedListener listener) {
        setValues(year, month, day, hour, minute);
        this.listener = listener;
    }

    /** Shows or hides the hour and minute wheels. */
    public void isShowHM(boolean show) {
        hourPicker.setVisibility(show ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The moment shown, seconds zero. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        // Clearing first drops the milliseconds and other fields of the current time, so only the
        // wheel values count.
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue(), 0);
        return c.getTime();
    }

    /** Drops the change listeners, so the wheels no longer hold on to their callers. */
    public void removelistener() {
        // Once these are cleared, wheel changes no longer run updateDayRange either, so the day
        // range stops following the month.
        listener = null;
        yearPicker.setOnValueChangedListener((CustomNumberPicker.OnValueChangeListener) null);
        monthPicker.setOnValueChangedListener((CustomNumberPicker.OnValueChangeListener) null);
        dayPicker.setOnValueChangedListener((CustomNumberPicker.OnValueChangeListener) null);
        hourPicker.setOnValueChangedListener((CustomNumberPicker.OnValueChangeListener) null);
        minutePicker.setOnValueChangedListener((CustomNumberPicker.OnValueChangeListener) null);
    }

    protected void setValues(int year, int month, int day, int hour, int minute) {
        yearPicker.setValue(year);
        // The zero-based month goes in shifted by one: 0 (January) shows as 01.
        monthPicker.setValue(month + 1);
        // The day range is fixed after year and month and before the day, so the day is placed
        // against the chosen month's length.
        updateDayRange();
        dayPicker.setValue(day);
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    protected void setYearRange(int min, int max) {
        yearPicker.setMinValue(min);
        yearPicker.setMaxValue(max);
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 keeps the date valid whatever the day wheel shows; February 2024 gives 29 days and
        // February 2023 gives 28.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public interface OnDateTimeChangedListener {
        /** month is zero-based */
        void onDateTimeChanged(DateTimePickerView view, int year, int month, int day, int hour, int minute);
    }
}
