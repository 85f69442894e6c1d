/*
 * Binds ConnectActivity's rotateImage to the qrcodeImage view and sends taps on imageView23 to its
 * onClick through a DebouncingOnClickListener; unbind undoes both.
 */
package com.dalterix.p839.activity.add.fastadd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class ConnectActivity_ViewBinding implements Unbinder {
  private ConnectActivity target;

  /**
   * Kept so that unbind can remove the listener.
   */
  private View view1422;

  @UiThread
  public ConnectActivity_ViewBinding(ConnectActivity target) {
    // The activity form uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectActivity_ViewBinding(final ConnectActivity target, View source) {
    this.target = target;

    View view;
    target.rotateImage = Utils.findRequiredViewAsType(source, R.id.qrcodeImage, "field 'rotateImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView23, "method 'onClick'");
    view1422 = view;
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
    ConnectActivity target = this.target;
    // target is null once unbind has run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotateImage = null;

    view1422.setOnClickListener(null);
    view1422 = null;
  }
}
