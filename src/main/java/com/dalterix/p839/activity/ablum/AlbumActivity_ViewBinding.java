/*
 * Wires AlbumActivity's annotated fields to views found under the given root, and routes clicks on
 * the share, delete and select-all views to the activity's onClick. unbind nulls those fields and
 * removes the click listeners, and it may run only once.
 */
package com.dalterix.p839.activity.ablum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  /**
   * These three fields keep the views that received click listeners, so unbind can remove those
   * listeners.
   */
  private View view7f0800cf;

  private View view7f0802ee;

  private View view7f08010a;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // Uses the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type,
    // so the layout must contain all of these views.
    target.titleCenterLayout = Utils.findRequiredViewAsType(source, R.id.head_center_layout, "field 'titleCenterLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.editIcon = Utils.findRequiredViewAsType(source, R.id.head_right_img, "field 'editIcon'", ImageView.class);
    target.bottomEditLayout = Utils.findRequiredView(source, R.id.bottom_edit_layout, "field 'bottomEditLayout'");
    target.checkView = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'checkView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.select_alllayout, "method 'onClick'");
    view7f0802ee = view;
    // The debouncing listener drops repeated clicks that arrive before it is re-enabled on the
    // next main-thread pass, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    view7f0800cf = view;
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
    AlbumActivity target = this.target;
    // A second call throws, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCenterLayout = null;
    target.viewPager = null;
    target.editIcon = null;
    target.bottomEditLayout = null;
    target.checkView = null;

    // Removing the listeners drops their references to the activity.
    view7f0802ee.setOnClickListener(null);
    view7f0802ee = null;
    view7f0800cf.setOnClickListener(null);
    view7f0800cf = null;
    view7f08010a.setOnClickListener(null);
    view7f08010a = null;
  }
}
