/*
 * Fills HandleAddActivity's four view fields from the layout and routes clicks on four views to
 * its one onClick(View), which switches on the view id. Each clickable view is kept in a field so
 * unbind() can detach its listener; unbind() clears the activity's fields and then refuses a
 * second call with IllegalStateException.
 */
package com.dalterix.p839.activity.add.handle;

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

public class HandleAddActivity_ViewBinding implements Unbinder {
  private HandleAddActivity target;

  private View view2131230940;

  private View view2131230885;

  private View view2131230893;

  private View view2131230781;

  @UiThread
  public HandleAddActivity_ViewBinding(HandleAddActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandleAddActivity_ViewBinding(final HandleAddActivity target, View source) {
    this.target = target;

    View view;
    target.uidText = Utils.findRequiredViewAsType(source, R.id.textView8, "field 'uidText'", TextView.class);
    target.pwdText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'pwdText'", EditText.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", EditText.class);
    // imageView68 is both a field and a click target, so it is found once with findRequiredView
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.imageView68, "field 'showPwdIV' and method 'onClick'");
    target.showPwdIV = Utils.castView(view, R.id.imageView68, "field 'showPwdIV'", ImageView.class);
    view2131230940 = view;
    // A DebouncingOnClickListener ignores a second click that comes in quick succession, so a
    // double tap on the connect button does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView18, "method 'onClick'");
    view2131230885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView25, "method 'onClick'");
    view2131230893 = view;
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
    HandleAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a second unbind() fails the null check above.
    this.target = null;

    target.uidText = null;
    target.pwdText = null;
    target.nameText = null;
    target.showPwdIV = null;

    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230885.setOnClickListener(null);
    view2131230885 = null;
    view2131230893.setOnClickListener(null);
    view2131230893 = null;
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
  }
}
