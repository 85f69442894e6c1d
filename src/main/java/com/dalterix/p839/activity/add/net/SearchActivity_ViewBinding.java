/*
 * Connects SearchActivity to its layout. The constructor finds the empty-state image and text and
 * the device list by id and stores them in the activity. It then attaches debounced listeners to
 * the back and refresh icons, and both forward to onClick. unbind detaches those listeners and
 * clears the fields, and it may be called only once.
 */
package com.dalterix.p839.activity.add.net;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View view2131230885;
    private View view2131230895;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout, naming the field or
        // method it was for.
        target.emptImage = Utils.findRequiredViewAsType(source, R.id.imageView28, "field 'emptImage'", ImageView.class);
        target.emptText = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'emptText'", TextView.class);
        target.deviceList = Utils.findRequiredViewAsType(source, R.id.list, "field 'deviceList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.imageView18, "method 'onClick'");
        view2131230885 = view;
        // The debounced listener ignores rapid repeat taps, so one tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView27, "method 'onClick'");
        view2131230895 = view;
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
        SearchActivity target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emptImage = null;
        target.emptText = null;
        target.deviceList = null;

        view2131230885.setOnClickListener(null);
        view2131230885 = null;
        view2131230895.setOnClickListener(null);
        view2131230895 = null;
    }
}
