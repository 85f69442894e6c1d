/*
 * Scans a QR code with the camera and gives a 20-character device UID back to the caller through
 * setResult, in the extra "intent_uid". The QRCodeView starts the camera in onStart, begins
 * detecting in onPostResume and stops in onStop, and onScanQRCodeSuccess either finishes the
 * screen or restarts detection after a bad code. initData asks for the camera permission unless
 * MPermissions.shouldShowRequestPermissionRationale returns true, and the rationale callback
 * offers a dialog that opens this app's settings page.
 */
package com.dalterix.p839.activity.add.handle;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.gsonbean.AddScan2;
import com.dalterix.p839.utils.DialogUtils;
import com.djr.baselib.Utils.ToastUtil;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * As QRCodeView.Delegate it gets each decoded text in onScanQRCodeSuccess; camera-open errors are
 * handled by an empty method and show nothing.
 */
public class ScanAcitivity extends BaseActivity implements QRCodeView.Delegate, PermissionProxy {

    @BindView(R.id.zxingview)
    QRCodeView mQRCodeView;

    @Override
    public int intiLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        hideHead();
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void initData() {
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA, 103, this)) {
            MPermissions.requestPermissions(this, 103, this, Manifest.permission.CAMERA);
        }
    }

    @OnClick(R.id.imageView51)
    public void onClick() {
        onBackPressed();
    }

    private void vibrate() {
        // Vibrates for 200 ms on every decode, also when the code is then rejected.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // A JSON payload carries the UID in field i (none: a wrong UID), and any other text is taken
        // as the UID itself.
        if (result.startsWith("{") && result.endsWith("}")) {
            Gson gson = new Gson();
            AddScan2 addScan2;
            try {
                addScan2 = gson.fromJson(result, AddScan2.class);
            } catch (JsonSyntaxException e) {
                // malformed JSON is treated like JSON without a UID
                addScan2 = new AddScan2();
            }
            // A null field i becomes "", so such a payload always fails the length check below;
            // for example '{"i":"ABC"}' yields "ABC", whose length of 3 is rejected.
            result = addScan2.i == null ? "" : addScan2.i;
        }
        // On a wrong length the camera and detection are stopped and started again so that
        // scanning continues on this screen.
        if (result.length() != 20) {
            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.notrightuid));
            mQRCodeView.stopCamera();
            mQRCodeView.startSpot();
            mQRCodeView.startCamera();
            mQRCodeView.startSpotAndShowRect();
        } else {
            // The camera is stopped before finish() so it is released as the screen closes.
            mQRCodeView.stopCamera();
            mQRCodeView.startSpot();

            Intent intent = new Intent();
            intent.putExtra("intent_uid", result);
            // Read by HandleAddActivity.onActivityResult under request code 1.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void grant(Object object, int requestCode) {

    }

    @Override
    public void denied(Object object, int requestCode) {

    }

    @Override
    public void rationale(Object object, int requestCode) {
        // Confirming opens the system app-details page for "package:" plus this app's package
        // name, where the permission can be granted.
        DialogUtils.showConfirm(mContext, getString(R.string.str_please_grant_record_permission), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
