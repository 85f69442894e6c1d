/*
 * Connects a CamerShareQRActivity to its layout. The constructor looks up the QR image and the UID
 * text by id and stores them in the activity's fields, and routes clicks on the share view to the
 * activity's onClick. unbind reverses this and may be called only once.
 */
package com.dalterix.p839.activity.devicedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class CamerShareQRActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private CamerShareQRActivity target;

  private View view2131231110;

  @UiThread
  public CamerShareQRActivity_ViewBinding(CamerShareQRActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CamerShareQRActivity_ViewBinding(final CamerShareQRActivity target, View source) {
    this.target = target;

    View view;
    target.qrcodeImage = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcodeImage'", ImageView.class);
    target.qrcodetv_sharedevice_uid = Utils.findRequiredViewAsType(source, R.id.tv_sharedevice_uid, "field 'qrcodetv_sharedevice_uid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    view2131231110 = view;
    // Butterknife's debouncing listener filters rapid repeated taps before passing the click to
    // the activity's onClick.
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
    CamerShareQRActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrcodeImage = null;
    target.qrcodetv_sharedevice_uid = null;

    view2131231110.setOnClickListener(null);
    view2131231110 = null;
  }
}
