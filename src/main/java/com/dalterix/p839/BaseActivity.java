/*
 * Supplies the shared activity shell. onCreate inflates the subclass's layout from intiLayout into
 * the fullLayout container of a common base layout, binds views, registers with the application
 * task list and the event helper, then calls initView followed by initData. Header helpers show or
 * hide parts of the view_head bar and do nothing when a layout lacks it. onDestroy undoes the task
 * and event registration. onBackPressed first deals with a showing progress indicator before it
 * leaves with a slide animation.
 */
package com.dalterix.p839;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalterix.p839.event.BaseEvent;
import com.dalterix.p839.event.EventHelper;
import com.djr.baselib.Utils.AnimUtil;
import com.djr.baselib.Utils.ProgressUtils;
import com.djr.baselib.Utils.Utils;
import com.djr.baselib.application.BaseApplication;
import com.djr.baselib.widget.LoadingDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Weak reference handed to BaseApplication's task list; the same object goes to removeTask in
     * onDestroy, so the entry added on create is the one taken out.
     */
    private WeakReference<Activity> act = null;
    protected View headView;
    protected Context mContext;
    /**
     * Set to true in onDestroy and stays false while the activity is alive.
     */
    protected boolean exit;
    protected InputMethodManager imm;
    protected ProgressUtils progressUtils;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.fullLayout);
        // With attachToRoot true, the subclass content sits inside the base layout. This must run
        // before ButterKnife.bind so that fields bound by subclasses can find their views.
        inflater.inflate(intiLayout(), linearLayout, true);

        ButterKnife.bind(this);
        headView = findViewById(R.id.view_head);
        AnimUtil.slideInFromRight(this);
        act = new WeakReference<>(this);
        BaseApplication.pushTask(act);
        mContext = this;
        EventHelper.registerEvent(this);
        progressUtils = ProgressUtils.getInstance(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // initView runs before initData, so subclasses can rely on their views being ready when
        // data loading starts; both run after every field above is assigned.
        initView();
        initData();
    }

    public void hideHead() {
        // headView is null when the combined layout has no view_head, so each header helper then
        // returns without doing anything.
        if (headView == null) {
            return;
        }
        headView.setVisibility(View.GONE);
    }

    public void showTitle(String title) {
        if (headView == null) {
            return;
        }
        TextView textView = (TextView) headView.findViewById(R.id.head_center_text);
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
    }

    public void showBack() {
        if (headView == null) {
            return;
        }
        TextView tv_left = (TextView) headView.findViewById(R.id.head_left_text);
        tv_left.setVisibility(View.VISIBLE);
        // The left text acts as a back button by calling onBackPressed, so the progress check
        // there applies to it as well.
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showRightImage(int resId, View.OnClickListener listener) {
        if (headView == null) {
            return;
        }
        ImageView imageView = (ImageView) headView.findViewById(R.id.head_right_img);
        imageView.setOnClickListener(listener);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(resId);
    }

    public void showRightText(String text, View.OnClickListener listener) {
        if (headView == null) {
            return;
        }
        TextView textView = (TextView) headView.findViewById(R.id.head_right_text);
        textView.setOnClickListener(listener);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a loading dialog with the MyLoading style, centred and sized to wrap its content; the
     * caller decides when to show it. Being static, it needs only a Context.
     */
    public static Dialog getLoadingDialog(Context context, String msg) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.MyLoading, msg);
        Window dialogWindow = loadingDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        return loadingDialog;
    }

    /**
     * imm is assigned in onCreate, so both soft keyboard helpers need onCreate to have run first.
     */
    public void toggleSoftInput() {
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSoftInput(View view) {
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BaseApplication.removeTask(act);
        EventHelper.unregisterEvent(this);
        exit = true;

    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    @Override public void onBackPressed() {
        // While progress is showing, back never leaves the screen. A press that
        // Utils.isFastDoubleClick flags is dropped, and any other press dismisses the progress.
        if (progressUtils.isShowing()) {
            if (Utils.isFastDoubleClick()) {
                return;
            } else {
                progressUtils.dismiss();
                return;
            }
        }

        super.onBackPressed();
        // Matches the slideInFromRight animation run in onCreate.
        AnimUtil.slideInFromLeft(this);
    }

    protected abstract void initData();

    public abstract void initView();

    public abstract int intiLayout();

}
