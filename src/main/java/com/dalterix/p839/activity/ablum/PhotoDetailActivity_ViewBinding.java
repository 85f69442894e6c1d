/*
 * Binds PhotoDetailActivity's photoImage field and routes share and delete clicks to its onClick.
 * unbind reverses this and may run only once.
 */
package com.dalterix.p839.activity.ablum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;

  /**
   * Kept so unbind can detach the click listeners from these two views.
   */
  private View view7f0800cf;

  private View view7f08010a;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, or if that view is not an ImageView.
    target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    view7f0800cf = view;
    // Debouncing drops a repeated click that arrives before the listener is re-enabled on the next
    // main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    view7f08010a = view;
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
    PhotoDetailActivity target = this.target;
    // A second unbind throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoImage = null;

    // Detaching the listeners drops their references to the activity.
    view7f0800cf.setOnClickListener(null);
    view7f0800cf = null;
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
  }
}
