package com.dalterix.p839.activity.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

/**
 * Finds the pet grid, the empty-state image and the empty-state text under a root view and stores
 * them in the fields of a PetListActivity. unbind nulls those three fields, and a second call
 * throws. No listeners are attached here, because PetListActivity sets up its own click and touch
 * handling in initView.
 */
public class PetListActivity_ViewBinding implements Unbinder {
  private PetListActivity target;

  @UiThread
  public PetListActivity_ViewBinding(PetListActivity target) {
    // The decor view serves as the root, so the activity's layout must already be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PetListActivity_ViewBinding(PetListActivity target, View source) {
    this.target = target;

    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.emptyimage, "field 'emptyImage'", ImageView.class);
    target.emptytext = Utils.findRequiredViewAsType(source, R.id.emptytext, "field 'emptytext'", TextView.class);
    target.petList = Utils.findRequiredViewAsType(source, R.id.petlist, "field 'petList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PetListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyImage = null;
    target.emptytext = null;
    target.petList = null;
  }
}
