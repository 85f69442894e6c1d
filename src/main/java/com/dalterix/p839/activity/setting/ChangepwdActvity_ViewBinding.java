/*
 * Binds ChangepwdActvity's three EditText fields and three icon ImageViews, and routes clicks on
 * the three icons and the save button to its single onClick, which tells them apart by view id.
 * Each click listener is a debouncing listener, and each clickable view is kept in a field so
 * unbind can detach its listener. unbind clears the target's view fields and the listeners, and
 * can be called only once.
 */
package com.dalterix.p839.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class ChangepwdActvity_ViewBinding implements Unbinder {
  private ChangepwdActvity target;

  private View view2131230940;

  private View view2131230941;

  private View view2131230943;

  private View view2131231084;

  @UiThread
  public ChangepwdActvity_ViewBinding(ChangepwdActvity target) {
    // The activity's decor view is the root searched for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangepwdActvity_ViewBinding(final ChangepwdActvity target, View source) {
    this.target = target;

    View view;
    target.oldText = Utils.findRequiredViewAsType(source, R.id.pwd_old, "field 'oldText'", EditText.class);
    target.newText = Utils.findRequiredViewAsType(source, R.id.pwd_new, "field 'newText'", EditText.class);
    target.sureText = Utils.findRequiredViewAsType(source, R.id.pwd_sure, "field 'sureText'", EditText.class);
    // Each icon is both a field and a click source, so it is looked up once, cast to ImageView and
    // given a listener; findRequiredView throws with the description string if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.imageView68, "field 'showOldPwdIV' and method 'onClick'");
    target.showOldPwdIV = Utils.castView(view, R.id.imageView68, "field 'showOldPwdIV'", ImageView.class);
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView69, "field 'showNewPwdIV' and method 'onClick'");
    target.showNewPwdIV = Utils.castView(view, R.id.imageView69, "field 'showNewPwdIV'", ImageView.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView70, "field 'showSurePwdIV' and method 'onClick'");
    target.showSurePwdIV = Utils.castView(view, R.id.imageView70, "field 'showSurePwdIV'", ImageView.class);
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save button only triggers onClick and has no field on the activity.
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
    ChangepwdActvity target = this.target;
    // A repeat call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldText = null;
    target.newText = null;
    target.sureText = null;
    target.showOldPwdIV = null;
    target.showNewPwdIV = null;
    target.showSurePwdIV = null;

    // Removing the listeners drops their references to the activity, which they captured as
    // target.
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131231084.setOnClickListener(null);
    view2131231084 = null;
  }
}
