/*
 * Connects NetAddActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also attaches debounced click listeners to the
 * show-password icon, the back icon and the Connect button, all forwarding to onClick. The clicked
 * views are kept so unbind can detach their listeners and clear the activity's fields.
 */
package com.dalterix.p839.activity.add.net;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class NetAddActivity_ViewBinding implements Unbinder {
    private NetAddActivity target;

    private View view2131230940;
    private View view2131230885;
    private View view2131230781;

    @UiThread
    public NetAddActivity_ViewBinding(NetAddActivity target) {
        // Uses the window's decor view as the root to search, so the activity's content must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NetAddActivity_ViewBinding(final NetAddActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing from the layout, and the message names
        // the field or method it was for.
        target.uidText = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'uidText'", TextView.class);
        target.pwdText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'pwdText'", EditText.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", EditText.class);
        // The show-password icon is both a field and a click target, so it is looked up once and
        // then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.imageView68, "field 'showPwdIV' and method 'onClick'");
        target.showPwdIV = Utils.castView(view, R.id.imageView68, "field 'showPwdIV'", ImageView.class);
        view2131230940 = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so one tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView18, "method 'onClick'");
        view2131230885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
        view2131230781 = view;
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
        NetAddActivity target = this.target;
        // Unbinding works once; a second call finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uidText = null;
        target.pwdText = null;
        target.nameText = null;
        target.showPwdIV = null;

        view2131230940.setOnClickListener(null);
        view2131230940 = null;
        view2131230885.setOnClickListener(null);
        view2131230885 = null;
        view2131230781.setOnClickListener(null);
        view2131230781 = null;
    }
}
