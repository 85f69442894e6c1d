package com.dalterix.p839.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates with SimpleDateFormat patterns such as "yyyy-MM-dd_HH:mm".
 */
public class DateUtils {

    /**
     * Formats the date with the pattern, e.g. "yyyy-MM-dd" gives "2019-05-07".
     */
    public static String getDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Parses the text with the pattern. Text that does not match (an empty or null time string
     * included) gives the current time, so callers always get a date.
     */
    public static Date parseDate(String pattern, String text) {
        if (text != null) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                Log.e("DateUtils", "cannot parse \"" + text + "\" as " + pattern);
            }
        }
        return new Date();
    }

    /**
     * The current time as digits down to the millisecond, e.g. "20190507142501123", for file names.
     */
    public static String getTimeNums() {
        return getDateTime(new Date(), "yyyyMMddHHmmssSSS");
    }
}
