/*
 * Connects SelectAddActivity's two clickable areas, wifilayout and videolayout, to its onClick
 * with debouncing listeners. It keeps both views so that unbind can remove the listeners.
 */
package com.dalterix.p839.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class SelectAddActivity_ViewBinding implements Unbinder {
    private SelectAddActivity target;

    private View wifilayoutView;
    private View videolayoutView;

    @UiThread
    public SelectAddActivity_ViewBinding(SelectAddActivity target) {
        // The decor view of the activity's window is the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectAddActivity_ViewBinding(final SelectAddActivity target, View source) {
        this.target = target;

        View view;
        // Both areas share one handler, and onClick tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.wifilayout, "method 'onClick'");
        wifilayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.videolayout, "method 'onClick'");
        videolayoutView = view;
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
        // A released binding has a null target, so a second unbind throws rather than touching the
        // cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing the listeners drops the anonymous listener objects that hold the activity.
        wifilayoutView.setOnClickListener(null);
        wifilayoutView = null;
        videolayoutView.setOnClickListener(null);
        videolayoutView = null;
    }
}
