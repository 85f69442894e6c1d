/*
 * Device-add screen that offers a Wi-Fi connection path and a QR-code scan path, both driven by
 * touches on image buttons. onResume refreshes the wifiable and blueable flags from PwNetUtil and
 * the Bluetooth adapter and asks for coarse location permission. On release, onTouch reads those
 * flags to choose between the Wi-Fi input screen and screens that tell the user to turn a radio
 * on. The scan path checks camera permission first. The class acts as its own PermissionProxy,
 * with empty callbacks.
 */
package com.dalterix.p839.activity.add;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.wifi.ScanAcitivitywifi;
import com.dalterix.p839.activity.wifi.TipsOpenBlueActivity;
import com.dalterix.p839.activity.wifi.TipsOpenWifiActivity;
import com.dalterix.p839.activity.wifi.WifiConfigInputActivity;
import com.dalterix.p839.utils.net.PwNetUtil;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;

/**   Wifi连接和 智能连接
 * @description 添加设备（手动模式连接或扫描入网）
 */
public class AddMainActivity2 extends BaseActivity implements PermissionProxy {

    @BindView(R.id.textView46)
    TextView wifiLabel;
    @BindView(R.id.textView48)
    TextView scanLabel;
    /**
     * Created on the first onResume and reused after that.
     */
    private PwNetUtil mNetUtil;
    /**
     * Both flags start true and are set on each resume from the radios' state, so a radio
     * switched on while the screen was only paused counts. onStop sets them back to true.
     */
    private boolean wifiable = true;
    private boolean blueable = true;

    @Override
    public int intiLayout() {
        return R.layout.activity_addmain2;
    }

    @Override
    public void initView() {
        // The layout supplies its own back image, imageView13, in place of the shared header.
        hideHead();
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.imageView13)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView13://返回
                onBackPressed();
                break;
        }
    }

    @OnTouch({R.id.imageView14, R.id.imageView17})
    public boolean onTouch(View view, MotionEvent event) {
        // A press turns the matching caption white; a release sets it back to gray and then acts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.imageView14) {
                wifiLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (view.getId() == R.id.imageView17) {
                scanLabel.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == R.id.imageView14) {
                wifiLabel.setTextColor(getResources().getColor(R.color.font_gray));
                // Decision on release: with Wi-Fi off it opens TipsOpenWifiActivity, whatever the
                // Bluetooth state. With Wi-Fi on and Bluetooth off it opens TipsOpenBlueActivity.
                // With both on it opens WifiConfigInputActivity. For example, wifiable true and
                // blueable false lead to the Bluetooth tip.
                if (wifiable) {//wifi已打开
                    if (blueable) {//蓝牙已打开 进入连接wifi模式
                        startActivity(new Intent(mContext, WifiConfigInputActivity.class));
                    } else {//蓝牙未打开
                        startActivity(new Intent(mContext, TipsOpenBlueActivity.class));
                    }
                } else {//wifi未打开
                    startActivity(new Intent(mContext, TipsOpenWifiActivity.class));
                }
            } else if (view.getId() == R.id.imageView17) {//智能配网二维码
                // If camera permission is already held, the scanner starts for a result with
                // request code 1. Otherwise the permission is requested with code 103, and nothing
                // is launched on this touch.
                if (ContextCompat.checkSelfPermission(getApplication(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(mContext, ScanAcitivitywifi.class), 1);
                } else {
                    MPermissions.requestPermissions(this, 103, this,
                            Manifest.permission.CAMERA);
                }
                scanLabel.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNetUtil == null) {
            mNetUtil = new PwNetUtil(mContext);
        }
        // Wi-Fi counts as usable when it is either connected or only switched on.
        wifiable = mNetUtil.isWifiConnected() || mNetUtil.isWifiEnabled();

        // Location permission is requested with code 105 on each resume, unless the rationale
        // check returns true.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION, 105, this)) {
            MPermissions.requestPermissions(this, 105, this,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // 设备不支持蓝牙时getDefaultAdapter返回null
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter and a disabled adapter both count as Bluetooth off.
        blueable = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wifiable = true;
        blueable = true;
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
