/*
 * getInstance keeps one instance per activity in a weak map, so the map lets go of it once the
 * activity is gone. show builds the overlay views on first use, attaches them to the activity's
 * content view and restarts the auto-dismiss timer; dismiss cancels that timer and detaches the
 * overlay. The view calls in show and dismiss touch views directly, so callers should be on the
 * main thread. Only the timed dismiss is posted, through a handler on the main looper.
 */
package com.djr.baselib.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Progress and result messages drawn over one activity's content, one instance per activity.
 * showLoading stays until dismissed and blocks touches; showSuccess, showError and showInfo
 * show a mark and the text and go away by themselves after a short time. Being a view of the
 * activity (not a dialog), the activity still receives the back key while it shows.
 */
public class ProgressUtils {
    /**
     * Milliseconds a result message stays before autoDismiss removes it.
     */
    private static final long RESULT_DURATION = 1500;
    /** Values held weakly too: an instance holds its activity, which would keep every activity alive. */
    private static final Map<Activity, WeakReference<ProgressUtils>> instances = new WeakHashMap<>();

    private final Activity activity;
    /**
     * Bound to the main looper, so autoDismiss runs on the UI thread whichever thread posted it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout overlay;
    private ProgressBar progressBar;
    private TextView markView;
    private TextView textView;
    /**
     * A single shared Runnable lets removeCallbacks in show and dismiss cancel a pending timer. A
     * new message therefore restarts the 1.5 s countdown instead of being cut short by the earlier
     * message's timer.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private ProgressUtils(Activity activity) {
        this.activity = activity;
    }

    /** @param context the activity the messages show over */
    public static synchronized ProgressUtils getInstance(Context context) {
        // The cast throws ClassCastException if the context is not an activity, for example the
        // application context.
        Activity activity = (Activity) context;
        WeakReference<ProgressUtils> kept = instances.get(activity);
        // The weak value may already be cleared while its key remains in the map. In that case a
        // fresh instance is made and stored again.
        ProgressUtils utils = kept == null ? null : kept.get();
        if (utils == null) {
            utils = new ProgressUtils(activity);
            instances.put(activity, new WeakReference<>(utils));
        }
        return utils;
    }

    public void showLoading(String msg) {
        show(null, msg, true);
    }

    public void showSuccess(String msg) {
        show("\u2713", msg, false);
    }

    public void showSuccess(int resId) {
        showSuccess(activity.getString(resId));
    }

    public void showError(String msg) {
        show("\u2715", msg, false);
    }

    public void showError(int resId) {
        showError(activity.getString(resId));
    }

    public void showInfo(String msg) {
        show("i", msg, false);
    }

    public void showInfo(int resId) {
        showInfo(activity.getString(resId));
    }

    public void dismiss() {
        // Cancels any pending timer so it cannot fire later. When nothing is showing, this call
        // does nothing more.
        handler.removeCallbacks(autoDismiss);
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return overlay != null && overlay.getParent() != null;
    }

    private void show(String mark, String msg, boolean loading) {
        // Nothing is shown over an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }
        handler.removeCallbacks(autoDismiss);
        // The views are built once and then reused. Whenever overlay is non-null, progressBar,
        // markView and textView are set as well.
        if (overlay == null) {
            build();
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        markView.setVisibility(loading ? View.GONE : View.VISIBLE);
        markView.setText(mark);
        textView.setText(msg);
        // A null or empty msg hides the text line and leaves only the mark or the spinner.
        textView.setVisibility(msg == null || msg.length() == 0 ? View.GONE : View.VISIBLE);
        // Loading blocks the screen below; a result message lets touches through.
        overlay.setClickable(loading);
        // The overlay is added only when not already attached, so repeated show calls update the
        // same overlay instead of stacking copies.
        if (overlay.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the overlay above any views that were added to the content view after it.
        overlay.bringToFront();
        if (!loading) {
            // Only result messages time out. Calling showSuccess while loading is shown turns the
            // same overlay into a result that then dismisses itself.
            handler.postDelayed(autoDismiss, RESULT_DURATION);
        }
    }

    /**
     * Builds a full-size overlay holding a centred box with rounded corners on translucent black.
     * The box stacks the spinner, the mark and the text vertically; show decides which of them are
     * visible.
     */
    private void build() {
        overlay = new FrameLayout(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth(dp(110));
        box.setPadding(dp(18), dp(16), dp(18), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(8));
        box.setBackground(bg);

        progressBar = new ProgressBar(activity);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        markView = new TextView(activity);
        markView.setTextColor(Color.WHITE);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        markView.setTypeface(Typeface.DEFAULT_BOLD);
        markView.setGravity(Gravity.CENTER);
        box.addView(markView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, dp(8), 0, 0);
        box.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The 40 dp side margins let the box grow with longer text while keeping it away from the
        // screen edges.
        lp.leftMargin = lp.rightMargin = dp(40);
        overlay.addView(box, lp);
    }

    private int dp(float dp) {
        // Rounds in the same way as DisplayUtil.dip2px, but uses the activity's display density.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
