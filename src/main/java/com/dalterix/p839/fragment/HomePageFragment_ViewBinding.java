/*
 * Finds the home tab's views in the inflated layout, stores them in HomePageFragment's fields and
 * attaches click listeners that all forward to its onClick. ButterKnife builds one instance each
 * time BaseFragment.onCreateView binds a new view, and BaseFragment.onDestroyView calls unbind.
 * unbind clears those fields and listeners, so the fragment holds no views after its view is gone.
 * A missing id or a view of the wrong class fails during binding, and the quoted text names the
 * field in the error.
 */
package com.dalterix.p839.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;
import com.djr.baselib.widget.XListView;

/**
 * Binds the home tab's device list, empty state, banner and its dots, and sends clicks on the add
 * button and the pet, shop and reminder entries to HomePageFragment.onClick.
 */
public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private HomePageFragment target;

  /**
   * Clickable views kept only so unbind can detach their listeners.
   */
  private View shoplayoutView;
  private View imageView3View;
  private View petlayoutView;
  private View panellayoutView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.devicelist, "field 'mListView'", XListView.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'noDataImage'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'noDataText'", TextView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'vp'", ViewPager.class);
    // shoplayout is both a field and a click source, so it is found untyped first and then cast.
    view = Utils.findRequiredView(source, R.id.shoplayout, "field 'shoplayout' and method 'onClick'");
    target.shoplayout = Utils.castView(view, R.id.shoplayout, "field 'shoplayout'", LinearLayout.class);
    shoplayoutView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has run again
    // after the previous one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.circleImage1 = Utils.findRequiredViewAsType(source, R.id.circle_image1, "field 'circleImage1'", ImageView.class);
    target.circleImage2 = Utils.findRequiredViewAsType(source, R.id.circle_image2, "field 'circleImage2'", ImageView.class);
    target.circleImage3 = Utils.findRequiredViewAsType(source, R.id.circle_image3, "field 'circleImage3'", ImageView.class);
    target.circleImage4 = Utils.findRequiredViewAsType(source, R.id.circle_image4, "field 'circleImage4'", ImageView.class);
    target.circleImage5 = Utils.findRequiredViewAsType(source, R.id.circle_image5, "field 'circleImage5'", ImageView.class);
    // imageView3, petlayout and panellayout only forward clicks; the fragment has no field for
    // them.
    view = Utils.findRequiredView(source, R.id.imageView3, "method 'onClick'");
    imageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.petlayout, "method 'onClick'");
    petlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.panellayout, "method 'onClick'");
    panellayoutView = view;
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
    HomePageFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view tree be collected while the fragment instance
    // itself lives on.
    target.mListView = null;
    target.noDataImage = null;
    target.noDataText = null;
    target.vp = null;
    target.shoplayout = null;
    target.circleImage1 = null;
    target.circleImage2 = null;
    target.circleImage3 = null;
    target.circleImage4 = null;
    target.circleImage5 = null;

    // Each listener holds the fragment as target, so it is removed too.
    shoplayoutView.setOnClickListener(null);
    shoplayoutView = null;
    imageView3View.setOnClickListener(null);
    imageView3View = null;
    petlayoutView.setOnClickListener(null);
    petlayoutView = null;
    panellayoutView.setOnClickListener(null);
    panellayoutView = null;
  }
}
