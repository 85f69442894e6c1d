/*
 * Looks up ChangeUnitActivity's two option images and routes taps on both option rows and the save
 * button to its OnClick through debouncing listeners. The one-argument constructor uses the
 * window's decor view as the lookup root. unbind undoes every step and may run only once.
 */
package com.dalterix.p839.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class ChangeUnitActivity_ViewBinding implements Unbinder {
    private ChangeUnitActivity target;

    /**
     * The clickable views are kept in fields so unbind can detach their listeners; the images need
     * no such fields because unbind nulls them through the activity.
     */
    private View view2131230976;

    private View view2131230977;

    private View view2131231084;

    @UiThread
    public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeUnitActivity_ViewBinding(final ChangeUnitActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws here if an id is missing or its view is not an ImageView.
        target.gzImage = Utils.findRequiredViewAsType(source, R.id.image1, "field 'gzImage'", ImageView.class);
        target.yzImage = Utils.findRequiredViewAsType(source, R.id.image2, "field 'yzImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout1, "method 'OnClick'");
        view2131230976 = view;
        // Each listener passes on the clicked view, so OnClick can tell the rows and the save
        // button apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout2, "method 'OnClick'");
        view2131230977 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.save, "method 'OnClick'");
        view2131231084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the activity reachable after this.target is cleared, so its image
        // fields can still be nulled.
        ChangeUnitActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gzImage = null;
        target.yzImage = null;

        view2131230976.setOnClickListener(null);
        view2131230976 = null;
        view2131230977.setOnClickListener(null);
        view2131230977 = null;
        view2131231084.setOnClickListener(null);
        view2131231084 = null;
    }
}
