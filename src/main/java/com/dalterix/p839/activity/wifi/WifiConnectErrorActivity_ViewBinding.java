/*
 * Wires the retry and exit views of WifiConnectErrorActivity to its onClick. Each view is found by
 * id and kept in a field. Each gets a debouncing listener that forwards the click. unbind removes
 * both listeners and drops the views.
 */
package com.dalterix.p839.activity.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class WifiConnectErrorActivity_ViewBinding implements Unbinder {
    private WifiConnectErrorActivity target;

    /**
     * Kept so unbind can clear the retry view's listener; the field below does the same for the
     * exit view.
     */
    private View view2131231069;
    private View view2131230834;

    @UiThread
    public WifiConnectErrorActivity_ViewBinding(WifiConnectErrorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiConnectErrorActivity_ViewBinding(final WifiConnectErrorActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.retry, "method 'onClick'");
        view2131231069 = view;
        // The debouncing listener drops a quick repeat click, so one tap does not schedule two
        // delayed actions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
        view2131230834 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listeners stops a late click from reaching an unbound activity.
        view2131231069.setOnClickListener(null);
        view2131231069 = null;
        view2131230834.setOnClickListener(null);
        view2131230834 = null;
    }
}
