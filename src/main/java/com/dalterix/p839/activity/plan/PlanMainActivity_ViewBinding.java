/*
 * Binds PlanMainActivity's list and its empty-state image and text to the views with ids planlist,
 * imageView8 and textView3, found in the given root view or in the window's decor view. unbind
 * clears those three fields and forgets the target, so a second call throws.
 */
package com.dalterix.p839.activity.plan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class PlanMainActivity_ViewBinding implements Unbinder {
  private PlanMainActivity target;

  @UiThread
  public PlanMainActivity_ViewBinding(PlanMainActivity target) {
    // Uses the activity's decor view as the root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanMainActivity_ViewBinding(PlanMainActivity target, View source) {
    this.target = target;

    target.planList = Utils.findRequiredViewAsType(source, R.id.planlist, "field 'planList'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'emptyImage'", ImageView.class);
    target.emptytext = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'emptytext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanMainActivity target = this.target;
    // The target is cleared after the first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planList = null;
    target.emptyImage = null;
    target.emptytext = null;
  }
}
