/*
 * Connects WifiConfigInputActivity to its layout. The constructor looks up the password field, the
 * name text and the eye icon, stores them in the activity's fields, and routes clicks on the eye
 * icon and the submit button to the activity's onClick. unbind reverses this by clearing the
 * fields and both click listeners, and it may run only once.
 */
package com.dalterix.p839.activity.wifi;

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

public class WifiConfigInputActivity_ViewBinding implements Unbinder {
  private WifiConfigInputActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View view2131230781;

  private View view2131230940;

  @UiThread
  public WifiConfigInputActivity_ViewBinding(WifiConfigInputActivity target) {
    // Searches the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiConfigInputActivity_ViewBinding(final WifiConfigInputActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the view is missing from the layout, instead of leaving the
    // field null.
    target.pwd = Utils.findRequiredViewAsType(source, R.id.editText, "field 'pwd'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageView68, "field 'showPwdIV' and method 'onClick'");
    target.showPwdIV = Utils.castView(view, R.id.imageView68, "field 'showPwdIV'", ImageView.class);
    view2131230940 = view;
    // The debouncing listener drops a click that follows too quickly after another, which keeps a
    // double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    view2131230781 = view;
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
    WifiConfigInputActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwd = null;
    target.name = null;
    target.showPwdIV = null;

    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
