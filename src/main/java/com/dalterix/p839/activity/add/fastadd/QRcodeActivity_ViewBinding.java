/*
 * Binds QRcodeActivity's qrcodeImage field and sends taps on imageView23 and button2 to its
 * onClick through DebouncingOnClickListener; unbind clears the field and both listeners.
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

public class QRcodeActivity_ViewBinding implements Unbinder {
  private QRcodeActivity target;

  /**
   * These two fields keep the views whose listeners unbind must remove.
   */
  private View view1422;

  private View view1382;

  @UiThread
  public QRcodeActivity_ViewBinding(QRcodeActivity target) {
    // The activity form looks views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRcodeActivity_ViewBinding(final QRcodeActivity target, View source) {
    this.target = target;

    View view;
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcodeImage, "field 'qrcodeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageView23, "method 'onClick'");
    view1422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "method 'onClick'");
    view1382 = view;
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
    QRcodeActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeImage = null;

    view1422.setOnClickListener(null);
    view1422 = null;
    view1382.setOnClickListener(null);
    view1382 = null;
  }
}
