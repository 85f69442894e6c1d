/*
 * Connects BundlePetActivity to its layout: it stores the placeholder image and the pet list in
 * the activity's fields and sends clicks on button4 to onClick. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.dalterix.p839.activity.pet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class BundlePetActivity_ViewBinding implements Unbinder {
  private BundlePetActivity target;

  private View button4View;

  @UiThread
  public BundlePetActivity_ViewBinding(BundlePetActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public BundlePetActivity_ViewBinding(final BundlePetActivity target, View source) {
    this.target = target;

    View view;
    target.nopetImage = Utils.findRequiredViewAsType(source, R.id.nopet, "field 'nopetImage'", ImageView.class);
    target.petList = Utils.findRequiredViewAsType(source, R.id.petIist, "field 'petList'", RecyclerView.class);
    // A layout without button4 makes this throw; its clicks are debounced, so rapid repeated taps
    // are dropped.
    view = Utils.findRequiredView(source, R.id.button4, "method 'onClick'");
    button4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BundlePetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nopetImage = null;
    target.petList = null;

    // Detaching the listener drops the view's reference back to the activity.
    button4View.setOnClickListener(null);
    button4View = null;
  }
}
