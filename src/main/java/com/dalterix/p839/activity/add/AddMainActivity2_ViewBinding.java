/*
 * Connects AddMainActivity2 to its layout. It fills the two caption fields and sends clicks on
 * imageView13 through a debouncing listener to onClick. It sends raw touches on imageView14 and
 * imageView17 to onTouch and returns that result to the framework. The listened views are kept so
 * that unbind can detach each listener and then clear the caption fields on the activity.
 */
package com.dalterix.p839.activity.add;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class AddMainActivity2_ViewBinding implements Unbinder {
    private AddMainActivity2 target;

    private View imageView13View;
    private View imageView14View;
    private View imageView17View;

    @UiThread
    public AddMainActivity2_ViewBinding(AddMainActivity2 target) {
        // Searches the whole window decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AddMainActivity2_ViewBinding(final AddMainActivity2 target, View source) {
        this.target = target;

        View view;
        // A missing id, or a view that is not a TextView, makes findRequiredViewAsType throw with
        // the field named in the message.
        target.wifiLabel = Utils.findRequiredViewAsType(source, R.id.textView46, "field 'wifiLabel'", TextView.class);
        target.scanLabel = Utils.findRequiredViewAsType(source, R.id.textView48, "field 'scanLabel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imageView13, "method 'onClick'");
        imageView13View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView14, "method 'onTouch'");
        imageView14View = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // Passing onTouch's return value through decides whether the event counts as
                // consumed.
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView17, "method 'onTouch'");
        imageView17View = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local so the field can be nulled first while the activity's fields are
        // still cleared through the copy. A second call throws.
        AddMainActivity2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.wifiLabel = null;
        target.scanLabel = null;

        imageView13View.setOnClickListener(null);
        imageView13View = null;
        imageView14View.setOnTouchListener(null);
        imageView14View = null;
        imageView17View.setOnTouchListener(null);
        imageView17View = null;
    }
}
