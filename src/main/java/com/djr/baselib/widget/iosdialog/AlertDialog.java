/*
 * Builds an alert dialog in code with a message above a row of negative and positive buttons.
 * builder() creates the Dialog and every view, so it must run before the setters, show and
 * dismiss. The button setters only set text and listeners and set a flag; show() turns those flags
 * into visibility, so a button that was never set stays hidden. Each button click goes through
 * click(), which dismisses the dialog before calling the caller's listener.
 */
package com.djr.baselib.widget.iosdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style alert: a message and one or two buttons, built in code.
 * Use as {@code new AlertDialog(context).builder().setMsg(..).setPositiveButton(..).show()}.
 * A button click dismisses the dialog, then runs that button's listener.
 */
public class AlertDialog {
    /**
     * An opaque ARGB colour for the positive button's text.
     */
    private static final int BLUE = 0xFF037BFF;
    private final Context context;
    private Dialog dialog;
    private TextView msgView;
    private TextView negButton;
    private TextView posButton;
    private View buttonDivider;
    /**
     * Set by setPositiveButton and setNegativeButton and read only in show().
     */
    private boolean showPos;
    private boolean showNeg;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        msgView = new TextView(context);
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgView.setTextColor(Color.DKGRAY);
        msgView.setGravity(Gravity.CENTER);
        msgView.setPadding(dp(16), dp(18), dp(16), dp(18));
        root.addView(msgView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negButton = button(Color.GRAY);
        posButton = button(BLUE);
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.LTGRAY);
        // Width 0 with weight 1 splits the row evenly between the two buttons; when one is GONE,
        // the other takes the full width.
        buttons.addView(negButton, new LinearLayout.LayoutParams(0, dp(46), 1));
        // A 1 px divider, shown only when both buttons are.
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(posButton, new LinearLayout.LayoutParams(0, dp(46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog is 80% of the screen width, so 864 px on a 1080 px wide screen.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgView.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPos = true;
        // Null or empty text falls back to the platform's OK string; the negative button falls
        // back to cancel in the same way.
        posButton.setText(TextUtils.isEmpty(text) ? context.getString(android.R.string.ok) : text);
        posButton.setOnClickListener(click(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNeg = true;
        negButton.setText(TextUtils.isEmpty(text) ? context.getString(android.R.string.cancel) : text);
        negButton.setOnClickListener(click(listener));
        return this;
    }

    public void show() {
        // With neither button set, both stay GONE, and only dismiss() or cancelling closes the
        // dialog.
        posButton.setVisibility(showPos ? View.VISIBLE : View.GONE);
        negButton.setVisibility(showNeg ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(showPos && showNeg ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * A null listener gives a button that only dismisses the dialog.
     */
    private View.OnClickListener click(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
    }

    private TextView button(int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setTextColor(color);
        tv.setClickable(true);
        return tv;
    }

    private int dp(float dp) {
        // Converts dp to pixels with rounding: 10 dp at density 1.5 gives exactly 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
