/*
 * Builds the dialog's content in code: a centered vertical column on a rounded, translucent black
 * background holds a spinner and, only for a non-empty message, white 15 sp text below it. Padding
 * and corner radius are in dp, scaled by the screen density.
 */
package com.djr.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinning progress bar and a message, in the given theme.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme, String msg) {
        super(context, theme);
        // Requested before setContentView, as window features must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp of padding is 32 px at density 2, and the text gets half of it above.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setPadding(0, pad / 2, 0, 0);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        root.addView(text);
        setContentView(root);
        // Touches outside no longer dismiss the dialog; this call leaves the back key as it was.
        setCanceledOnTouchOutside(false);
    }
}
