/*
 * Connects ScanAcitivitywifi to its layout. The scanner view is stored in mQRCodeView, and a click
 * on the back image calls the activity's no-argument onClick. unbind clears the field and the
 * listener, and it throws on a second call.
 */
package com.dalterix.p839.activity.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalterix.p839.R;

public class ScanAcitivitywifi_ViewBinding implements Unbinder {
  private ScanAcitivitywifi target;

  private View view2131230859;

  @UiThread
  public ScanAcitivitywifi_ViewBinding(ScanAcitivitywifi target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanAcitivitywifi_ViewBinding(final ScanAcitivitywifi target, View source) {
    this.target = target;

    View view;
    // Required lookup with a type check; it throws if the id is missing or the view is not a
    // QRCodeView.
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    view = Utils.findRequiredView(source, R.id.imageView51, "method 'onClick'");
    view2131230859 = view;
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
    ScanAcitivitywifi target = this.target;
    // A null target means unbind has already run, and the exception stops a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;

    view2131230859.setOnClickListener(null);
    view2131230859 = null;
  }
}
