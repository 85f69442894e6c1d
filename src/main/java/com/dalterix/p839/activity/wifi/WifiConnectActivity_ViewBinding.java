/*
 * Binds WifiConnectActivity's two ring views. The constructor finds the ids imageView63 and
 * imageView65 in the decor view or a given root, then stores them in outerRing and innerRing;
 * unbind clears both.
 */
package com.dalterix.p839.activity.wifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalterix.p839.R;

public class WifiConnectActivity_ViewBinding implements Unbinder {

    private WifiConnectActivity target;

    @UiThread
    public WifiConnectActivity_ViewBinding(WifiConnectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiConnectActivity_ViewBinding(WifiConnectActivity target, View source) {
        this.target = target;

        target.outerRing = Utils.findRequiredViewAsType(source, R.id.imageView63, "field 'outerRing'", ImageView.class);
        target.innerRing = Utils.findRequiredViewAsType(source, R.id.imageView65, "field 'innerRing'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiConnectActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.outerRing = null;
        target.innerRing = null;
    }
}
