/*
 * Connects SetMainActivity to its layout. The constructor looks up four required row views and
 * stores two of them in the activity's timezonelayout and alarmLayout fields. Clicks on all four
 * rows go to the activity's single onClick(View), which must tell them apart by the view it is
 * passed. unbind undoes this once, clearing the two fields and detaching every listener.
 */
package com.dalterix.p839.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class SetMainActivity_ViewBinding implements Unbinder {
  private SetMainActivity target;

  /**
   * Kept so unbind can detach the listener; there is one such field for each clickable row.
   */
  private View view2131231149;

  private View view2131230763;

  private View view2131231028;

  private View view2131231019;

  @UiThread
  public SetMainActivity_ViewBinding(SetMainActivity target) {
    // With no explicit root, views are searched in the window's decor view, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetMainActivity_ViewBinding(final SetMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.timezonelayout, "field 'timezonelayout' and method 'onClick'");
    target.timezonelayout = Utils.castView(view, R.id.timezonelayout, "field 'timezonelayout'", RelativeLayout.class);
    view2131231149 = view;
    // The debouncing listener drops clicks that arrive right after an earlier one, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alarmlayout, "field 'alarmLayout' and method 'onClick'");
    target.alarmLayout = Utils.castView(view, R.id.alarmlayout, "field 'alarmLayout'", RelativeLayout.class);
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This row and the next are only clicked and are never stored on the activity.
    view = Utils.findRequiredView(source, R.id.pwdlayout, "method 'onClick'");
    view2131231028 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.infolayout, "method 'onClick'");
    view2131231019 = view;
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
    SetMainActivity target = this.target;
    // A second call finds target already null and throws rather than detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timezonelayout = null;
    target.alarmLayout = null;

    view2131231149.setOnClickListener(null);
    view2131231149 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131231028.setOnClickListener(null);
    view2131231028 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;
  }
}
