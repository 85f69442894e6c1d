/*
 * Connects PlanItemActivity's view fields to views found under a source view and gives seven row
 * layouts touch listeners that pass each event to target.onTouch. The shop row is looked up and
 * assigned but gets no listener. The constructor must run before any touch reaches the activity,
 * and unbind undoes everything once: it nulls the target's fields, detaches the listeners and
 * drops its own references. A second unbind throws.
 */
package com.dalterix.p839.activity.plan;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class PlanItemActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards, and that null is how a repeated unbind is
     * caught.
     */
    private PlanItemActivity target;

    /**
     * The layout views are kept here, apart from the target's fields, so unbind can still detach
     * their listeners after it has nulled those fields.
     */
    private View bathLayoutView;
    private View testLayoutView;
    private View tineiLayoutView;
    private View tiwaiLayoutView;
    private View yimiaoLayoutView;
    private View nurseLayoutView;
    private View waldLayoutView;

    /**
     * Searches the whole window by using the activity's decor view as the root for every lookup.
     */
    @UiThread
    public PlanItemActivity_ViewBinding(PlanItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The annotation silences lint's warning about attaching touch listeners that never call
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public PlanItemActivity_ViewBinding(final PlanItemActivity target, View source) {
        this.target = target;

        // One scratch variable is reused for each row's layout; it is saved to a row field before
        // the next row reassigns it.
        View view;
        // The lookup fails when the id is absent, and the description string names the field and
        // method so the failure message points at them.
        view = Utils.findRequiredView(source, R.id.bathlayout, "field 'bathLayout' and method 'onTouch'");
        // castView checks that the found view is a RelativeLayout before assigning it to the
        // field.
        target.bathLayout = Utils.castView(view, R.id.bathlayout, "field 'bathLayout'", RelativeLayout.class);
        bathLayoutView = view;
        // The listener forwards the event and the result of target.onTouch unchanged, so the
        // activity's true return decides whether the gesture is consumed. It captures target and
        // keeps a reference to the activity until it is removed in unbind.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.batheImage = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'batheImage'", ImageView.class);
        target.batheText = Utils.findRequiredViewAsType(source, R.id.bathetext, "field 'batheText'", TextView.class);
        target.bathArrow = Utils.findRequiredViewAsType(source, R.id.righttext, "field 'bathArrow'", ImageView.class);
        // Each row repeats the same four steps: find the layout, cast and assign it, remember it,
        // attach a forwarding listener. After that come the row's icon, text and arrow.
        view = Utils.findRequiredView(source, R.id.testlayout, "field 'testlayout' and method 'onTouch'");
        target.testlayout = Utils.castView(view, R.id.testlayout, "field 'testlayout'", RelativeLayout.class);
        testLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.testImage = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'testImage'", ImageView.class);
        target.testText = Utils.findRequiredViewAsType(source, R.id.testText, "field 'testText'", TextView.class);
        target.testArrow = Utils.findRequiredViewAsType(source, R.id.righttext2, "field 'testArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tineilayout, "field 'tineilayout' and method 'onTouch'");
        target.tineilayout = Utils.castView(view, R.id.tineilayout, "field 'tineilayout'", RelativeLayout.class);
        tineiLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.tineiImage = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'tineiImage'", ImageView.class);
        target.tineiText = Utils.findRequiredViewAsType(source, R.id.tineitext, "field 'tineiText'", TextView.class);
        target.tineiArrow = Utils.findRequiredViewAsType(source, R.id.righttext3, "field 'tineiArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tiwailayout, "field 'tiwailayout' and method 'onTouch'");
        target.tiwailayout = Utils.castView(view, R.id.tiwailayout, "field 'tiwailayout'", RelativeLayout.class);
        tiwaiLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.tiwaiImage = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'tiwaiImage'", ImageView.class);
        target.tiwaiText = Utils.findRequiredViewAsType(source, R.id.tiwaitext, "field 'tiwaiText'", TextView.class);
        target.tiwaiArrow = Utils.findRequiredViewAsType(source, R.id.righttext4, "field 'tiwaiArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.yimiaolayout, "field 'yimiaolayout' and method 'onTouch'");
        target.yimiaolayout = Utils.castView(view, R.id.yimiaolayout, "field 'yimiaolayout'", RelativeLayout.class);
        yimiaoLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.yimiaoImage = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'yimiaoImage'", ImageView.class);
        target.yimiaoText = Utils.findRequiredViewAsType(source, R.id.yimiaotext, "field 'yimiaoText'", TextView.class);
        target.yimiaoArrow = Utils.findRequiredViewAsType(source, R.id.righttext5, "field 'yimiaoArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.nurselayout, "field 'nurselayout' and method 'onTouch'");
        target.nurselayout = Utils.castView(view, R.id.nurselayout, "field 'nurselayout'", RelativeLayout.class);
        nurseLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.nurseImage = Utils.findRequiredViewAsType(source, R.id.imageView6, "field 'nurseImage'", ImageView.class);
        target.nurseText = Utils.findRequiredViewAsType(source, R.id.nursetext, "field 'nurseText'", TextView.class);
        target.nurseArrow = Utils.findRequiredViewAsType(source, R.id.righttext6, "field 'nurseArrow'", ImageView.class);
        // Shop views are assigned with no listener, which matches their absence from the
        // activity's @OnTouch list.
        target.shoplayout = Utils.findRequiredViewAsType(source, R.id.shoplayout, "field 'shoplayout'", RelativeLayout.class);
        target.shopImage = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'shopImage'", ImageView.class);
        target.shopText = Utils.findRequiredViewAsType(source, R.id.shoptext, "field 'shopText'", TextView.class);
        target.shopArrow = Utils.findRequiredViewAsType(source, R.id.righttext7, "field 'shopArrow'", ImageView.class);
        // The row bound at waldlayout is set up last, after the shop views, but it is wired in the
        // same way as the other six rows.
        view = Utils.findRequiredView(source, R.id.waldlayout, "field 'waldlayout' and method 'onTouch'");
        target.waldlayout = Utils.castView(view, R.id.waldlayout, "field 'waldlayout'", RelativeLayout.class);
        waldLayoutView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                return target.onTouch(p0, p1);
            }
        });
        target.waldImage = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'waldImage'", ImageView.class);
        target.waldText = Utils.findRequiredViewAsType(source, R.id.waldtext, "field 'waldText'", TextView.class);
        target.waldArrow = Utils.findRequiredViewAsType(source, R.id.righttext8, "field 'waldArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before the field is cleared, so the rest of the method
        // can still reach the activity.
        PlanItemActivity target = this.target;
        // Calling unbind a second time fails here instead of dereferencing a null activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every assigned field is set back to null, including the four shop fields that never had
        // a listener.
        target.bathLayout = null;
        target.batheImage = null;
        target.batheText = null;
        target.bathArrow = null;
        target.testlayout = null;
        target.testImage = null;
        target.testText = null;
        target.testArrow = null;
        target.tineilayout = null;
        target.tineiImage = null;
        target.tineiText = null;
        target.tineiArrow = null;
        target.tiwailayout = null;
        target.tiwaiImage = null;
        target.tiwaiText = null;
        target.tiwaiArrow = null;
        target.yimiaolayout = null;
        target.yimiaoImage = null;
        target.yimiaoText = null;
        target.yimiaoArrow = null;
        target.nurselayout = null;
        target.nurseImage = null;
        target.nurseText = null;
        target.nurseArrow = null;
        target.shoplayout = null;
        target.shopImage = null;
        target.shopText = null;
        target.shopArrow = null;
        target.waldlayout = null;
        target.waldImage = null;
        target.waldText = null;
        target.waldArrow = null;

        // Removing each listener drops the anonymous class, and with it the captured activity
        // reference; the saved view is then released.
        bathLayoutView.setOnTouchListener(null);
        bathLayoutView = null;
        testLayoutView.setOnTouchListener(null);
        testLayoutView = null;
        tineiLayoutView.setOnTouchListener(null);
        tineiLayoutView = null;
        tiwaiLayoutView.setOnTouchListener(null);
        tiwaiLayoutView = null;
        yimiaoLayoutView.setOnTouchListener(null);
        yimiaoLayoutView = null;
        nurseLayoutView.setOnTouchListener(null);
        nurseLayoutView = null;
        waldLayoutView.setOnTouchListener(null);
        waldLayoutView = null;
    }
}
