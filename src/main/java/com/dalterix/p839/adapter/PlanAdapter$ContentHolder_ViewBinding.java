/*
 * Binds the seven row views of a PlanAdapter.ContentHolder to the views found by id under a row's
 * root view, and releases them again. The constructor must run with the inflated row before the
 * adapter touches any field. Each lookup fails at once if its id is missing or the view has
 * another type. unbind ends the pairing and can succeed only once.
 */
package com.dalterix.p839.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class PlanAdapter$ContentHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings were already cleared.
   */
  private PlanAdapter.ContentHolder target;

  @UiThread
  public PlanAdapter$ContentHolder_ViewBinding(PlanAdapter.ContentHolder target, View source) {
    this.target = target;

    // The quoted field name only labels the error raised when the id is absent or of the wrong
    // class.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'timeText'", TextView.class);
    target.typeImage = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'typeImage'", ImageView.class);
    target.typeText = Utils.findRequiredViewAsType(source, R.id.typeText, "field 'typeText'", TextView.class);
    target.petName = Utils.findRequiredViewAsType(source, R.id.petname, "field 'petName'", TextView.class);
    target.selectImage = Utils.findRequiredViewAsType(source, R.id.imageView11, "field 'selectImage'", ImageView.class);
    target.delet = Utils.findRequiredViewAsType(source, R.id.delet, "field 'delet'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanAdapter.ContentHolder target = this.target;
    // A second unbind fails here instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind hits the check
    // above.
    this.target = null;

    target.timeText = null;
    target.typeImage = null;
    target.typeText = null;
    target.petName = null;
    target.selectImage = null;
    target.delet = null;
    target.linearLayout = null;
  }
}
