/*
 * Connects DeviceInfoWFActivity's update button and two version text views to views found under a
 * root view, and routes button clicks to the activity's onClick through a debouncing listener.
 * unbind nulls those fields and detaches the click listener, and it refuses to run twice.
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

public class DeviceInfoWFActivity_ViewBinding implements Unbinder {
  private DeviceInfoWFActivity target;

  /**
   * The update button's view, kept only so unbind can remove its click listener.
   */
  private View view2131231268;

  @UiThread
  public DeviceInfoWFActivity_ViewBinding(DeviceInfoWFActivity target) {
    // Searches from the activity window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoWFActivity_ViewBinding(final DeviceInfoWFActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if R.id.update is missing from the layout.
    view = Utils.findRequiredView(source, R.id.update, "field 'checkbtn' and method 'onClick'");
    target.checkbtn = Utils.castView(view, R.id.update, "field 'checkbtn'", Button.class);
    view2131231268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.curenttext = Utils.findRequiredViewAsType(source, R.id.textView58, "field 'curenttext'", TextView.class);
    // The second text view holds the latest version fetched from the server, not a kernel version.
    target.latestVersion = Utils.findRequiredViewAsType(source, R.id.textView59, "field 'latestVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoWFActivity target = this.target;
    // The target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbtn = null;
    target.curenttext = null;
    target.latestVersion = null;

    // Removes the debouncing listener so the button no longer calls back into the activity.
    view2131231268.setOnClickListener(null);
    view2131231268 = null;
  }
}
