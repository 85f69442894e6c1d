/*
 * Collects the Wi-Fi name and password and opens QRcodeActivity with them and the current
 * network's security type. initView checks that Wi-Fi is connected and enabled. onResume calls
 * workInit each time the screen comes back, which refreshes the SSID, fills in a remembered
 * password and, on Android 8.0 and later, asks for GPS to be turned on. onClick checks the SSID
 * and password before it saves the SSID and starts QRcodeActivity, and it also switches the
 * password between hidden and shown.
 */
package com.dalterix.p839.activity.add.fastadd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.StringUtils;
import com.dalterix.p839.utils.net.PwNetUtil;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.djr.baselib.widget.iosdialog.AlertDialog;

public class InputWifiActivity extends BaseActivity implements PermissionProxy {
    /**
     * Created in initView and used without a null check in workInit and onClick, so initView has
     * to run first.
     */
    private PwNetUtil mNetUtil;

    @BindView(R.id.textView8)
    TextView name;
    @BindView(R.id.editText)
    EditText pwd;
    @BindView(R.id.imageView68)
    ImageView showPwdIV;

    /**
     * The current GPS prompt, kept so the next resume can dismiss it and its settings button can
     * show it again.
     */
    AlertDialog dialog = null;

    @Override
    public void initView() {
        hideHead();
        showBack();
        if (mNetUtil == null) {
            mNetUtil = new PwNetUtil(mContext);
        }

        // The message's button checks again: if connected it runs workInit, otherwise it finishes;
        // the return skips the enabled check.
        if (!mNetUtil.isWifiConnected()) {
            DialogUtils.showMessage(mContext, getString(R.string.add_device_wifi_not_connect),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mNetUtil.isWifiConnected()) {
                                workInit();
                            } else {
                                finish();
                            }
                        }
                    });
            return;
        }
        if (!mNetUtil.isWifiEnabled()) {
            DialogUtils.showMessage(mContext, getString(R.string.add_device_wifi_unable));
            return;
        }
    }

    @Override
    protected void initData() {
        // Asks for ACCESS_FINE_LOCATION with request code 106 only when
        // shouldShowRequestPermissionRationale returns false; the result callbacks below do
        // nothing.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION, 106, this)) {
            MPermissions.requestPermissions(this, 106, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from the location settings checks GPS again.
        workInit();
    }

    private void workInit() {
        String wifiSSID = mNetUtil.getWifiSSID();
        // A null SSID leaves the label's current text in place.
        if (wifiSSID != null) {
            name.setText(wifiSSID);
        }
        // The stored last_ssid is compared with the current SSID; a null SSID never matches, so no
        // password is filled in.
        if (PreferenceUtils.getInstance().getString(mContext, "last_ssid", "").equals(wifiSSID)) {
            pwd.setText(PreferenceUtils.getInstance().getString(mContext, "last_pwd", ""));
            pwd.requestFocus();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked; network location does not count.
            boolean          ok             = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // the dialog of the last resume goes; a new one shows while GPS is still off
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!ok) {
                dialog = DialogUtils.showConfirm(mContext, getString(R.string.str_gps_wlan_is_not_supported_change),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                // Shown again so the prompt stays up behind the settings screen
                                // until the next resume replaces it.
                                dialog.show();

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                // Back cannot dismiss it; only its two buttons close it.
                dialog.setCancelable(false);
            }


        }
    }

    /**
     * All three views come here, and the switch tells them apart by view ID.
     */
    @OnClick({R.id.imageView18, R.id.button, R.id.imageView68})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageView18:
                onBackPressed();
                break;
            case R.id.button:
                final String ssid    = name.getText().toString();
                final String ssidPsw = pwd.getText().toString();


                // The checks run in this order, and the first one that fails shows its message and
                // returns.
                if (!mNetUtil.isWifiEnabled()) {
                    DialogUtils.showMessage(mContext, getString(R.string.add_device_wifi_unable));
                    return;
                }
                if (!mNetUtil.isWifiConnected()) {
                    DialogUtils.showMessage(mContext, getString(R.string.add_device_wifi_not_connect));
                    return;
                }
                if (StringUtils.isChinese(ssid) || StringUtils.isChinese(ssidPsw)) {
                    DialogUtils.showMessage(mContext, getString(R.string.wifi_can_not_chinese));
                    return;
                }

                // At most 20 characters, so a 21-character SSID is rejected.
                if (ssid.length() > 20) {
                    DialogUtils.showMessage(mContext, getString(R.string.str_ssid_maxlength));
                    return;
                }

                if (ssidPsw.length() > 20) {
                    DialogUtils.showMessage(mContext, getString(R.string.str_wifi_pwd_max_length));
                    return;
                }

                // With an empty password the confirm button starts QRcodeActivity with an empty
                // pwd and skips the 8-character minimum; the return stops the code below either
                // way.
                if (TextUtils.isEmpty(ssidPsw)) {
                    DialogUtils.showConfirm(mContext, getString(R.string.is_password_null), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, QRcodeActivity.class);
                            PreferenceUtils.getInstance().save(mContext, "last_ssid", ssid);
                            intent.putExtra("ssid", ssid);
                            intent.putExtra("pwd", ssidPsw);
                            intent.putExtra("enctype", mNetUtil.getintCurWifiCapability());
                            startActivity(intent);
                        }
                    });
                    return;
                }

                // For example "abc1234" (7 characters) is rejected, while 8 to 20 characters pass.
                if (ssidPsw.length() < 8) {
                    DialogUtils.showMessage(mContext, getString(R.string.str_wifi_pwd_min_length));
                    return;
                }

                // Only the SSID is saved here; the password is passed on in the intent.
                PreferenceUtils.getInstance().save(mContext, "last_ssid", ssid);
                final Intent intent = new Intent(this, QRcodeActivity.class);
                intent.putExtra("ssid", ssid);
                intent.putExtra("pwd", ssidPsw);
                // The security type is read when the button is tapped.
                intent.putExtra("enctype", mNetUtil.getintCurWifiCapability());
                startActivity(intent);
                break;
            case R.id.imageView68:
                // Needs an exact match; any other input type, including one with extra flags, is
                // switched to hidden.
                if (pwd.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Moves the cursor back to the end of the text after the input type changes.
                    pwd.setSelection(pwd.getText().length());
                    showPwdIV.setImageResource(R.mipmap.iv_showpwd);

                } else {
                    showPwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwd.setSelection(pwd.getText().length());
                }
                break;
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_inputwifi;
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

    @Override
    public void grant(Object object, int requestCode) {

    }

    @Override
    public void denied(Object object, int requestCode) {

    }

    @Override
    public void rationale(Object object, int requestCode) {

    }
}
