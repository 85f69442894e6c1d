/*
 * Hooks ConfirmDeviceStateActivity's two option buttons to its onClick and releases them on
 * unbind. Each button is found by id, stored and given a debouncing listener. That listener
 * ignores clicks that arrive right after one it has forwarded, so a rapid double tap does not
 * start a screen twice. unbind nulls target first and then removes both listeners.
 */
package com.dalterix.p839.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class ConfirmDeviceStateActivity_ViewBinding implements Unbinder {
    private ConfirmDeviceStateActivity target;

    private View btnConfirmDeviceStateOption1View;
    private View btnConfirmDeviceStateOption2View;

    @UiThread
    public ConfirmDeviceStateActivity_ViewBinding(ConfirmDeviceStateActivity target) {
        // Uses the window's decor view as the search root for both ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmDeviceStateActivity_ViewBinding(final ConfirmDeviceStateActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the text names the method in the error
        // message.
        view = Utils.findRequiredView(source, R.id.btn_confirm_device_state_option1, "method 'onClick'");
        btnConfirmDeviceStateOption1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm_device_state_option2, "method 'onClick'");
        btnConfirmDeviceStateOption2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Guards against a second unbind.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        btnConfirmDeviceStateOption1View.setOnClickListener(null);
        btnConfirmDeviceStateOption1View = null;
        btnConfirmDeviceStateOption2View.setOnClickListener(null);
        btnConfirmDeviceStateOption2View = null;
    }
}
