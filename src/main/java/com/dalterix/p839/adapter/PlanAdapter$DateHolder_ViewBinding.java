/*
 * Binds the date row's background view and date text to views under the row's root view, and
 * clears them on a single unbind.
 */
package com.dalterix.p839.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class PlanAdapter$DateHolder_ViewBinding implements Unbinder {
  private PlanAdapter.DateHolder target;

  @UiThread
  public PlanAdapter$DateHolder_ViewBinding(PlanAdapter.DateHolder target, View source) {
    this.target = target;

    // The background is fetched as a plain View with no type check, because the adapter only sets
    // a background resource on it.
    target.background = Utils.findRequiredView(source, R.id.date_back, "field 'background'");
    target.dateText = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanAdapter.DateHolder target = this.target;
    // Repeated unbind throws, since the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.dateText = null;
  }
}
