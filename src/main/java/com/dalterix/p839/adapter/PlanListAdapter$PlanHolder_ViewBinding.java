/*
 * Binds a PlanListAdapter.PlanHolder's six views, the time, count and week texts, the on/off
 * checkbox, the state icon and the clickable layout, to views under the row's root view. The
 * constructor needs the inflated row, and each lookup fails if its id is missing or of another
 * class. unbind clears them once; a second call throws.
 */
package com.dalterix.p839.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class PlanListAdapter$PlanHolder_ViewBinding implements Unbinder {
  private PlanListAdapter.PlanHolder target;

  @UiThread
  public PlanListAdapter$PlanHolder_ViewBinding(PlanListAdapter.PlanHolder target, View source) {
    this.target = target;

    target.timetext = Utils.findRequiredViewAsType(source, R.id.textView34, "field 'timetext'", TextView.class);
    // The switch field is typed as a CheckBox, so the view under this id must be one.
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'aSwitch'", CheckBox.class);
    target.stateImage = Utils.findRequiredViewAsType(source, R.id.imageView52, "field 'stateImage'", ImageView.class);
    target.parttext = Utils.findRequiredViewAsType(source, R.id.textView42, "field 'parttext'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.contentlayout, "field 'constraintLayout'", ConstraintLayout.class);
    target.weektext = Utils.findRequiredViewAsType(source, R.id.textView74, "field 'weektext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanListAdapter.PlanHolder target = this.target;
    // Guards against a second unbind after the target has been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timetext = null;
    target.aSwitch = null;
    target.stateImage = null;
    target.parttext = null;
    target.constraintLayout = null;
    target.weektext = null;
  }
}
