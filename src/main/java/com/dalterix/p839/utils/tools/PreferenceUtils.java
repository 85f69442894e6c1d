/*
 * Stores and reads single string, int and boolean values by key in one app-private preferences
 * file. Each call looks up the file through the context it is given, so the shared instance holds
 * no context and no state of its own. Writes use apply, which updates the in-memory values at once
 * and writes to disk in the background.
 */
package com.dalterix.p839.utils.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (user id, last Wi-Fi, unit, permission asked...) in one shared preferences file.
 */
public class PreferenceUtils {

    private static final String PREF_NAME = "app_settings";
    private static final PreferenceUtils INSTANCE = new PreferenceUtils();

    public static PreferenceUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void save(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void save(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Reading a key that was saved with another type throws ClassCastException, for example
     * save(ctx, "unit", "1") followed by getInt(ctx, "unit", 0).
     */
    public int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
