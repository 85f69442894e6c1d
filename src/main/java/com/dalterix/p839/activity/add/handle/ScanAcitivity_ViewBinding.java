/*
 * Fills ScanAcitivity's QRCodeView field and sends clicks on imageView51 to its no-argument
 * onClick(), which goes back. The clickable view is kept so unbind() can remove its listener;
 * unbind() clears the field and the listener, and a second call throws IllegalStateException
 * because the target is already null.
 */
package com.dalterix.p839.activity.add.handle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalterix.p839.R;

public class ScanAcitivity_ViewBinding implements Unbinder {
  private ScanAcitivity target;

  private View view2131230922;

  @UiThread
  public ScanAcitivity_ViewBinding(ScanAcitivity target) {
    // The decor view is the root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanAcitivity_ViewBinding(final ScanAcitivity target, View source) {
    this.target = target;

    View view;
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", QRCodeView.class);
    view = Utils.findRequiredView(source, R.id.imageView51, "method 'onClick'");
    view2131230922 = view;
    // The debouncing listener ignores repeat taps that follow in quick succession, so back is not
    // called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQRCodeView = null;

    view2131230922.setOnClickListener(null);
    view2131230922 = null;
  }
}
