/*
 * Connects a DeviceDetailActivity to its layout. The constructor looks up each view by id into the
 * activity's fields, attaches touch listeners to the two pet buttons and click listeners to
 * button4 and button5, and all of them forward to the activity's onTouch and onClick. The views
 * that get listeners are also kept here so unbind can detach them. unbind clears the target, nulls
 * the fields and removes each listener, and a second call throws.
 */
package com.dalterix.p839.activity.devicedetail;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as cleared.
   */
  private DeviceDetailActivity target;

  /**
   * The views that received listeners, kept only so unbind can remove those listeners.
   */
  private View view2131230783;

  private View view2131230784;

  private View view2131230785;

  private View view2131231263;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  @SuppressLint("ClickableViewAccessibility")
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view has the wrong type.
    target.bindimage = Utils.findRequiredViewAsType(source, R.id.imageView43, "field 'bindimage'", ImageView.class);
    target.bindName = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'bindName'", TextView.class);
    // button3 is both a field and a touch target, so it is found once as a View and then cast to
    // Button for the field. unbutton3 below is handled the same way.
    view = Utils.findRequiredView(source, R.id.button3, "field 'bindbtn' and method 'onTouch'");
    target.bindbtn = Utils.castView(view, R.id.button3, "field 'bindbtn'", Button.class);
    view2131230783 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The activity's onTouch always returns false, so the button's own touch handling still
        // runs after it.
        return target.onTouch(p0, p1);
      }
    });
    target.unbindImage = Utils.findRequiredViewAsType(source, R.id.unimageView43, "field 'unbindImage'", ImageView.class);
    target.unbindText = Utils.findRequiredViewAsType(source, R.id.untextView17, "field 'unbindText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unbutton3, "field 'unbindbtn' and method 'onTouch'");
    target.unbindbtn = Utils.castView(view, R.id.unbutton3, "field 'unbindbtn'", Button.class);
    view2131231263 = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    target.uidtext = Utils.findRequiredViewAsType(source, R.id.textView19, "field 'uidtext'", TextView.class);
    target.nametext = Utils.findRequiredViewAsType(source, R.id.textView18, "field 'nametext'", TextView.class);
    target.netImage = Utils.findRequiredViewAsType(source, R.id.imageView35, "field 'netImage'", ImageView.class);
    target.gateImage = Utils.findRequiredViewAsType(source, R.id.imageView38, "field 'gateImage'", ImageView.class);
    target.foodImage = Utils.findRequiredViewAsType(source, R.id.imageView41, "field 'foodImage'", ImageView.class);
    target.noconect = Utils.findRequiredViewAsType(source, R.id.textView33, "field 'noconect'", TextView.class);
    // button4 and button5 are not stored on the activity. Only their clicks are wired, through
    // Butterknife's debouncing listener, which filters rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.button4, "method 'onClick'");
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    DeviceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated unbind fails at the check above.
    this.target = null;

    target.bindimage = null;
    target.bindName = null;
    target.bindbtn = null;
    target.unbindImage = null;
    target.unbindText = null;
    target.unbindbtn = null;
    target.uidtext = null;
    target.nametext = null;
    target.netImage = null;
    target.gateImage = null;
    target.foodImage = null;
    target.noconect = null;

    // Detaching the listeners removes the views' references to the anonymous listeners that hold
    // the activity.
    view2131230783.setOnTouchListener(null);
    view2131230783 = null;
    view2131231263.setOnTouchListener(null);
    view2131231263 = null;
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
