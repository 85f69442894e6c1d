/*
 * Routes clicks on button5 to TipsOpenBlueActivity.onClick(View) through a debouncing listener; no
 * activity fields are bound. unbind detaches that listener and throws if it has already been
 * called.
 */
package com.dalterix.p839.activity.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class TipsOpenBlueActivity_ViewBinding implements Unbinder {
  private TipsOpenBlueActivity target;

  private View view2131230785;

  @UiThread
  public TipsOpenBlueActivity_ViewBinding(TipsOpenBlueActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipsOpenBlueActivity_ViewBinding(final TipsOpenBlueActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button5, "method 'onClick'");
    view2131230785 = view;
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
    // No activity fields are bound, so unbind only needs to clear target and the one listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
