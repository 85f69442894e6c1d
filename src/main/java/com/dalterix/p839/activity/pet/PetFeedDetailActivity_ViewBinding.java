/*
 * Binds the views of a pet feed-detail screen into the fields of a PetFeedDetailActivity. Two
 * image views get touch listeners instead of click listeners: voiceImage routes to the activity's
 * onTouch, and circleView routes to onTouchv. Whatever those methods return is passed back to the
 * view, so the activity decides whether each touch is consumed. unbind nulls every field and
 * removes both touch listeners, and a second call throws.
 */
package com.dalterix.p839.activity.pet;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;
import com.djr.baselib.view.AroundCircleView;
import com.djr.baselib.view.CustomImageView;

public class PetFeedDetailActivity_ViewBinding implements Unbinder {
  private PetFeedDetailActivity target;

  /**
   * These two fields keep the views that have touch listeners, so unbind can remove the listeners.
   */
  private View view2131230917;

  private View view2131230919;

  @UiThread
  public PetFeedDetailActivity_ViewBinding(PetFeedDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the content layout must be set before
    // this point.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint check is suppressed because the touch listeners are set directly and do not call
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PetFeedDetailActivity_ViewBinding(final PetFeedDetailActivity target, View source) {
    this.target = target;

    View view;
    target.planlist = Utils.findRequiredViewAsType(source, R.id.planlist, "field 'planlist'", RecyclerView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", ConstraintLayout.class);
    // Here the ids differ from the field names, so a layout change must keep these ids in step
    // with the fields they fill.
    target.petImage = Utils.findRequiredViewAsType(source, R.id.imageView46, "field 'petImage'", CustomImageView.class);
    target.petname = Utils.findRequiredViewAsType(source, R.id.textView21, "field 'petname'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.textView25, "field 'weight'", TextView.class);
    target.weightLabel = Utils.findRequiredViewAsType(source, R.id.textView24, "field 'weightLabel'", TextView.class);
    target.nexttimetext = Utils.findRequiredViewAsType(source, R.id.textView35, "field 'nexttimetext'", TextView.class);
    target.danweiText = Utils.findRequiredViewAsType(source, R.id.textView30, "field 'danweiText'", TextView.class);
    target.feedpart = Utils.findRequiredViewAsType(source, R.id.textView43, "field 'feedpart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView47, "field 'voiceImage' and method 'onTouch'");
    target.voiceImage = Utils.castView(view, R.id.imageView47, "field 'voiceImage'", ImageView.class);
    view2131230917 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The boolean is returned unchanged. True consumes the event, and false lets the view's
        // own touch handling run.
        return target.onTouch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView49, "field 'circleView' and method 'onTouchv'");
    target.circleView = Utils.castView(view, R.id.imageView49, "field 'circleView'", AroundCircleView.class);
    view2131230919 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // circleView uses a different activity method, onTouchv, so the two touch targets can act
        // differently.
        return target.onTouchv(p0, p1);
      }
    });
    // The id feedpart fills the field feededtext. A separate field named feedpart was filled above
    // from a different id.
    target.feededtext = Utils.findRequiredViewAsType(source, R.id.feedpart, "field 'feededtext'", TextView.class);
    target.totalfeedtext = Utils.findRequiredViewAsType(source, R.id.totalpart, "field 'totalfeedtext'", TextView.class);
    target.totaltext = Utils.findRequiredViewAsType(source, R.id.textView27, "field 'totaltext'", TextView.class);
    target.autoNumText = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'autoNumText'", TextView.class);
    target.handNumText = Utils.findRequiredViewAsType(source, R.id.textView32, "field 'handNumText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetFeedDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planlist = null;
    target.rl = null;
    target.petImage = null;
    target.petname = null;
    target.weight = null;
    target.weightLabel = null;
    target.nexttimetext = null;
    target.danweiText = null;
    target.feedpart = null;
    target.voiceImage = null;
    target.circleView = null;
    target.feededtext = null;
    target.totalfeedtext = null;
    target.totaltext = null;
    target.autoNumText = null;
    target.handNumText = null;

    // Only touch listeners were set, so only those are cleared. Otherwise the anonymous listeners
    // would keep the captured activity reachable from the views.
    view2131230917.setOnTouchListener(null);
    view2131230917 = null;
    view2131230919.setOnTouchListener(null);
    view2131230919 = null;
  }
}
