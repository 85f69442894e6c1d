/*
 * Screen for choosing how to add a device: the wifilayout area opens AddMainActivity2 and the
 * videolayout area opens ConfirmDeviceStateActivity. On each resume it creates PwNetUtil once and
 * requests coarse location permission. It also records in wifiable and blueable whether Wi-Fi and
 * Bluetooth are off, and onStop resets both to true. The class serves as its own PermissionProxy,
 * with empty callbacks.
 */
package com.dalterix.p839.activity.add;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.utils.net.PwNetUtil;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;

/**
 * @description 选择添加方式
 */
public class SelectAddActivity extends BaseActivity implements PermissionProxy {
    private PwNetUtil mNetUtil;
    /**
     * True until a resume finds Wi-Fi both disconnected and disabled; only onStop sets it back to
     * true.
     */
    private boolean wifiable = true;
    /**
     * True until a resume finds no adapter or a disabled one; onStop resets it.
     */
    private boolean blueable = true;

    @Override
    public int intiLayout() {
        return R.layout.activity_selectadd;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceconfig));

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNetUtil == null) {
            mNetUtil = new PwNetUtil(mContext);
        }
        // Cleared only when Wi-Fi is neither connected nor enabled. A resume with Wi-Fi on leaves
        // the earlier value.
        if (!mNetUtil.isWifiConnected() && !mNetUtil.isWifiEnabled()) {
            wifiable = false;
        }
        // Uses code 105 with this activity as proxy. The request is made whenever the rationale
        // check returns false.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION, 105, this)) {
            MPermissions.requestPermissions(this, 105, this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // 设备不支持蓝牙时getDefaultAdapter返回null
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            blueable = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiable = true;
        blueable = true;
    }

    @OnClick({R.id.wifilayout, R.id.videolayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wifilayout:
                Intent intent = new Intent(mContext, AddMainActivity2.class);
                startActivity(intent);
                break;
            case R.id.videolayout:
                startActivity(new Intent(mContext, ConfirmDeviceStateActivity.class));
                break;
        }
    }

    @Override
    public void grant(Object target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void rationale(Object target, int requestCode) {

    }

    @Override
    public void denied(Object target, int requestCode) {

    }
}
