/*
 * Looks up AppVersionActivity's version text view, using the window's decor view as the root when
 * none is given, and nulls the field on unbind.
 */
package com.dalterix.p839.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class AppVersionActivity_ViewBinding implements Unbinder {
  private AppVersionActivity target;

  @UiThread
  public AppVersionActivity_ViewBinding(AppVersionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppVersionActivity_ViewBinding(AppVersionActivity target, View source) {
    this.target = target;

    // Throws immediately if the layout has no visiontext view or it is not a TextView.
    target.currentVersion = Utils.findRequiredViewAsType(source, R.id.visiontext, "field 'currentVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppVersionActivity target = this.target;
    // A repeated unbind throws; the field is cleared through the local copy after target is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentVersion = null;
  }
}
