/*
 * Connects DeviceInfoActivity's fields to views found under a root view, and sends clicks on the
 * check button to the activity's onClick through a debouncing listener. unbind reverses this by
 * nulling the fields and detaching the click listener, and a second unbind is rejected.
 */
package com.dalterix.p839.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  private View view2131230794;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // With no explicit root, the activity window's decor view is the place where views are
    // searched for.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id, so
    // a layout change surfaces here.
    view = Utils.findRequiredView(source, R.id.checkupdata, "field 'checkbtn' and method 'onClick'");
    target.checkbtn = Utils.castView(view, R.id.checkupdata, "field 'checkbtn'", Button.class);
    // The clicked view is kept only so that unbind can detach its listener later.
    view2131230794 = view;
    // The debouncing listener ignores taps that follow one another too quickly, then calls the
    // activity's onClick with the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.curenttext = Utils.findRequiredViewAsType(source, R.id.textView58, "field 'curenttext'", TextView.class);
    target.coretext = Utils.findRequiredViewAsType(source, R.id.textView59, "field 'coretext'", TextView.class);
    target.hwvertext = Utils.findRequiredViewAsType(source, R.id.textView61, "field 'hwvertext'", TextView.class);
    target.tutkVersion = Utils.findRequiredViewAsType(source, R.id.textView63, "field 'tutkVersion'", TextView.class);
    target.pidversion = Utils.findRequiredViewAsType(source, R.id.textView65, "field 'pidversion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // The target is cleared first, so calling unbind twice throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbtn = null;
    target.curenttext = null;
    target.coretext = null;
    target.hwvertext = null;
    target.tutkVersion = null;
    target.pidversion = null;

    // Detaching the listener lets the button stop holding a reference back to the activity.
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
  }
}
