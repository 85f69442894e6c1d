/*
 * Binds AddMainActivity's two captions and three touch-driven image buttons. The constructor
 * assigns textView47 and textView48 into the activity's fields. It gives imageView14, imageView16
 * and imageView17 touch listeners that pass each event, and the consumed flag, through to onTouch.
 * unbind reverses this once: it nulls the activity's caption fields, removes each touch listener
 * and drops the view references.
 */
package com.dalterix.p839.activity.add;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class AddMainActivity_ViewBinding implements Unbinder {
    private AddMainActivity target;

    private View imageView14View;
    private View imageView16View;
    private View imageView17View;

    @UiThread
    public AddMainActivity_ViewBinding(AddMainActivity target) {
        // Without an explicit source view, the search runs over the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public AddMainActivity_ViewBinding(final AddMainActivity target, View source) {
        // Kept so that unbind can reach the activity whose fields it must clear.
        this.target = target;

        View view;
        // textView47 goes into handleAddLabel and textView48 into searchLabel. findRequiredViewAsType
        // throws if an id is missing or is not a TextView.
        target.handleAddLabel = Utils.findRequiredViewAsType(source, R.id.textView47, "field 'handleAddLabel'", TextView.class);
        target.searchLabel = Utils.findRequiredViewAsType(source, R.id.textView48, "field 'searchLabel'", TextView.class);
        // All three image views share one handler, and onTouch tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.imageView14, "method 'onTouch'");
        imageView14View = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.imageView16, "method 'onTouch'");
        imageView16View = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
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
        // The local copy lets this.target be nulled before the activity's fields are cleared. A
        // null target means unbind has already run, so the call throws.
        AddMainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.handleAddLabel = null;
        target.searchLabel = null;

        // Removing the touch listener stops the view from holding a listener that refers back to
        // the activity.
        imageView14View.setOnTouchListener(null);
        imageView14View = null;
        imageView16View.setOnTouchListener(null);
        imageView16View = null;
        imageView17View.setOnTouchListener(null);
        imageView17View = null;
    }
}
