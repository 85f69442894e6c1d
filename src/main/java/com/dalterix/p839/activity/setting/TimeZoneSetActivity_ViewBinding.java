/*
 * Connects TimeZoneSetActivity to its layout. The number picker and the date container are looked
 * up and stored in repeat_pv and dateContent, and a click on the save view calls the activity's
 * no-argument onClick. unbind clears both fields and the listener, and it throws if called a
 * second time.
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
import com.djr.baselib.view.date.CustomNumberPicker;

public class TimeZoneSetActivity_ViewBinding implements Unbinder {
  private TimeZoneSetActivity target;

  /**
   * Held only so unbind can remove the save button's listener.
   */
  private View view2131230921;

  @UiThread
  public TimeZoneSetActivity_ViewBinding(TimeZoneSetActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeZoneSetActivity_ViewBinding(final TimeZoneSetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type.
    target.repeat_pv = Utils.findRequiredViewAsType(source, R.id.repeat, "field 'repeat_pv'", CustomNumberPicker.class);
    target.dateContent = Utils.findRequiredViewAsType(source, R.id.datecontent, "field 'dateContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the handler takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeZoneSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeat_pv = null;
    target.dateContent = null;

    view2131230921.setOnClickListener(null);
    view2131230921 = null;
  }
}
