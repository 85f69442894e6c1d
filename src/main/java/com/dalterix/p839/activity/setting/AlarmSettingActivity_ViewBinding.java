/*
 * Wires AlarmSettingActivity's two size labels to its fields and routes clicks on the save button
 * to its onClick through a debouncing listener that ignores rapid repeat clicks. unbind reverses
 * this and may run only once.
 */
package com.dalterix.p839.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  private AlarmSettingActivity target;

  private View view2131231084;

  @UiThread
  public AlarmSettingActivity_ViewBinding(AlarmSettingActivity target) {
    // The one-argument form searches the activity's whole window decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmSettingActivity_ViewBinding(final AlarmSettingActivity target, View source) {
    this.target = target;

    View view;
    target.totalText = Utils.findRequiredViewAsType(source, R.id.total_size, "field 'totalText'", TextView.class);
    target.surplusText = Utils.findRequiredViewAsType(source, R.id.surplus_size, "field 'surplusText'", TextView.class);
    // The view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view2131231084 = view;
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
    AlarmSettingActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalText = null;
    target.surplusText = null;

    view2131231084.setOnClickListener(null);
    view2131231084 = null;
  }
}
