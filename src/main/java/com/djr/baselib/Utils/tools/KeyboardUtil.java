/*
 * Opens and closes the soft keyboard through the input method manager. show focuses the view
 * before asking for the keyboard on it, and hideInput closes the keyboard using the window token
 * of the activity's focused view, or of its decor view when nothing has focus.
 */
package com.djr.baselib.Utils.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    /** Focuses the view and opens the soft keyboard for it. */
    public static void show(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard of the activity's window. */
    public static void hideInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A context that is not an activity has no window to take a token from, so nothing
        // happens.
        if (imm == null || !(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view == null) {
            view = ((Activity) context).getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
