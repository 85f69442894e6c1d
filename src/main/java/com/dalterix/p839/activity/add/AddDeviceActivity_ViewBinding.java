/*
 * Wires AddDeviceActivity's two option buttons to its onClick method and undoes that wiring on
 * unbind. The constructor finds each button by id in the source view, keeps a reference to it and
 * installs a debouncing click listener that forwards to the activity. unbind removes the
 * listeners, drops the references and may run only once.
 */
package com.dalterix.p839.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
    private AddDeviceActivity target;

    private View btnAddDeviceOption1View;
    private View btnAddDeviceOption2View;

    @UiThread
    public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
        // With no source view given, the search runs over the activity window's decor view, which
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_add_device_option1, "method 'onClick'");
        btnAddDeviceOption1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_add_device_option2, "method 'onClick'");
        btnAddDeviceOption2View = view;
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
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        btnAddDeviceOption1View.setOnClickListener(null);
        btnAddDeviceOption1View = null;
        btnAddDeviceOption2View.setOnClickListener(null);
        btnAddDeviceOption2View = null;
    }
}
