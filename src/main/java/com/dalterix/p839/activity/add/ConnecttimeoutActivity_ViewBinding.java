/*
 * Attaches ConnecttimeoutActivity's single click handler to imageView23 through a debouncing
 * listener and removes it on unbind.
 */
package com.dalterix.p839.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class ConnecttimeoutActivity_ViewBinding implements Unbinder {
    private ConnecttimeoutActivity target;

    private View imageView23View;

    @UiThread
    public ConnecttimeoutActivity_ViewBinding(ConnecttimeoutActivity target) {
        // The decor view is the search root when no source view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnecttimeoutActivity_ViewBinding(final ConnecttimeoutActivity target, View source) {
        this.target = target;

        View view;
        // Throws if imageView23 is missing from the layout, with onClick named in the message.
        view = Utils.findRequiredView(source, R.id.imageView23, "method 'onClick'");
        imageView23View = view;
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
        // unbind may run once; a second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        imageView23View.setOnClickListener(null);
        imageView23View = null;
    }
}
