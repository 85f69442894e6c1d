/*
 * Binds ResetActivity's single option button to its onClick through a debouncing listener. It
 * keeps the view so that unbind can detach the listener.
 */
package com.dalterix.p839.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class ResetActivity_ViewBinding implements Unbinder {
    private ResetActivity target;

    private View btnResetDeviceOption2View;

    @UiThread
    public ResetActivity_ViewBinding(ResetActivity target) {
        // Searches the window's decor view when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetActivity_ViewBinding(final ResetActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears in the exception if the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.btn_reset_device_option2, "method 'onClick'");
        btnResetDeviceOption2View = view;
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
        // A null target marks a binding that was already released, so calling again throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        btnResetDeviceOption2View.setOnClickListener(null);
        btnResetDeviceOption2View = null;
    }
}
