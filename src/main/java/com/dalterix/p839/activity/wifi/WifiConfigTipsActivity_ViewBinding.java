/*
 * Wires the tips page's single button to WifiConfigTipsActivity.onClick and removes that wiring on
 * unbind; it binds no fields.
 */
package com.dalterix.p839.activity.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class WifiConfigTipsActivity_ViewBinding implements Unbinder {
  private WifiConfigTipsActivity target;

  private View view2131230785;

  @UiThread
  public WifiConfigTipsActivity_ViewBinding(WifiConfigTipsActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiConfigTipsActivity_ViewBinding(final WifiConfigTipsActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the button is missing from the layout.
    view = Utils.findRequiredView(source, R.id.button5, "method 'onClick'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target's onClick takes no argument, so the clicked view p0 is dropped.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiConfigTipsActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
