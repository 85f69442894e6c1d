/*
 * Binds InputWifiActivity's pwd, name and showPwdIV fields to views by ID. Taps on imageView68,
 * imageView18 and button all go to its single onClick, which tells them apart by view ID. Each
 * listener is a DebouncingOnClickListener. unbind sets the fields to null and removes the three
 * listeners, and it throws if called a second time.
 */
package com.dalterix.p839.activity.add.fastadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class InputWifiActivity_ViewBinding implements Unbinder {
  private InputWifiActivity target;

  /**
   * Each of these fields holds a view whose listener unbind must remove.
   */
  private View view1371;

  private View view1390;

  private View view141a;

  @UiThread
  public InputWifiActivity_ViewBinding(InputWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputWifiActivity_ViewBinding(final InputWifiActivity target, View source) {
    this.target = target;

    View view;
    target.pwd = Utils.findRequiredViewAsType(source, R.id.editText, "field 'pwd'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'name'", TextView.class);
    // imageView68 is looked up once and used both as showPwdIV and as a click source; castView
    // checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.imageView68, "field 'showPwdIV' and method 'onClick'");
    target.showPwdIV = Utils.castView(view, R.id.imageView68, "field 'showPwdIV'", ImageView.class);
    view1371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView18, "method 'onClick'");
    view1390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    view141a = view;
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
    InputWifiActivity target = this.target;
    // target is null only after unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd = null;
    target.name = null;
    target.showPwdIV = null;

    // Listeners are removed after the fields are cleared, through the views kept in the
    // constructor.
    view1371.setOnClickListener(null);
    view1371 = null;
    view1390.setOnClickListener(null);
    view1390 = null;
    view141a.setOnClickListener(null);
    view141a = null;
  }
}
