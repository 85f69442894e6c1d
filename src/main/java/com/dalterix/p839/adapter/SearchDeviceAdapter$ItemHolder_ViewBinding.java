/*
 * Binds a SearchDeviceAdapter.ItemHolder's uid text, ip text and clickable layout to views found
 * by id under the row's root view, and clears them on unbind. A missing id or a view of another
 * class makes the constructor fail, and a second unbind throws.
 */
package com.dalterix.p839.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class SearchDeviceAdapter$ItemHolder_ViewBinding implements Unbinder {
  private SearchDeviceAdapter.ItemHolder target;

  @UiThread
  public SearchDeviceAdapter$ItemHolder_ViewBinding(SearchDeviceAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.uidText = Utils.findRequiredViewAsType(source, R.id.uidText, "field 'uidText'", TextView.class);
    target.ipText = Utils.findRequiredViewAsType(source, R.id.ipText, "field 'ipText'", TextView.class);
    target.contentlayout = Utils.findRequiredViewAsType(source, R.id.itemcontent, "field 'contentlayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDeviceAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a later unbind fails the check above.
    this.target = null;

    target.uidText = null;
    target.ipText = null;
    target.contentlayout = null;
  }
}
