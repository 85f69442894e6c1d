/*
 * Collects the Wi-Fi name and password for device setup and passes them on to
 * WifiConfigTipsActivity. On each resume, workInit fills the name from the current Wi-Fi
 * connection and restores a saved password when the stored last_ssid matches that name. On API 26
 * and up it also asks the user to turn on GPS. The submit click checks Wi-Fi state and then the
 * inputs in a fixed order, and stops at the first failure with a message. The eye icon click
 * switches the password field between hidden and visible text.
 */
package com.dalterix.p839.activity.wifi;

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
import com.djr.baselib.widget.iosdialog.AlertDialog;

/**
 * 密码输入页面
 */
public class WifiConfigInputActivity extends BaseActivity {

    @BindView(R.id.editText)
    EditText pwd;

    @BindView(R.id.textView8)
    TextView name;

    @BindView(R.id.imageView68)
    ImageView showPwdIV;

    /**
     * Created in initView; workInit and onClick call it without a null check, so they depend on
     * initView having set it.
     */
    private PwNetUtil mNetUtil;

    @Override
    public void initView() {

        showBack();
        showTitle(getString(R.string.deviceconfig));
        if (mNetUtil == null) {
            mNetUtil = new PwNetUtil(mContext);
        }
    }

    /**
     * Holds the GPS prompt from the latest resume, so the next resume can dismiss it before
     * deciding whether to show a new one.
     */
    AlertDialog dialog = null;

    @OnClick({R.id.button, R.id.imageView68})
    public void onClick(View view) {
        if (view.getId() == R.id.button) {

            // Final so the confirm listener for an empty password can capture both values.
            final String ssid = name.getText().toString();
            final String ssidPsw = pwd.getText().toString();
            if (!mNetUtil.isWifiEnabled()) {
                DialogUtils.showMessage(mContext, getString(R.string.add_device_wifi_unable));
                return;
            }

            if (!mNetUtil.isWifiConnected()) {
                DialogUtils.showMessage(mContext, getString(R.string.add_device_wifi_not_connect));
                return;
            }

            // Checks run after the Wi-Fi state checks, in this order: Chinese text, then name
            // length, then password length. For example, a 21-character name stops at the name
            // message even when the password is valid.
            if (StringUtils.isChinese(ssid) || StringUtils.isChinese(ssidPsw)) {
                DialogUtils.showMessage(mContext, getString(R.string.wifi_can_not_chinese));
                return;
            }
            if (ssid.length() > 20) {

                DialogUtils.showMessage(mContext, getString(R.string.str_ssid_maxlength));
                return;
            }
            if (ssidPsw.length() > 20) {
                DialogUtils.showMessage(mContext, getString(R.string.str_wifi_pwd_max_length));
                return;
            }

            //说明没有密码
            if (TextUtils.isEmpty(ssidPsw)

            ) {
                // With no password, the page moves on only after the user confirms, and it passes
                // the empty string as pwd.
                DialogUtils.showConfirm(mContext, getString(R.string.is_password_null), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PreferenceUtils.getInstance().save(mContext, "last_ssid", ssid);
                        Intent i = new Intent(mContext, WifiConfigTipsActivity.class);
                        i.putExtra("ssid", ssid);
                        i.putExtra("pwd", ssidPsw);
                        startActivity(i);
                    }
                });
            } else if (ssidPsw.length() < 8) {
                // Passwords of 1 to 7 characters stop here, so only lengths 8 to 20 reach the next
                // page.
                DialogUtils.showMessage(mContext, getString(R.string.str_wifi_pwd_min_length));
                return;
            } else {
                // Only the name is saved as last_ssid; this page does not write last_pwd.
                PreferenceUtils.getInstance().save(mContext, "last_ssid", ssid);
                Intent i = new Intent(this, WifiConfigTipsActivity.class);
                i.putExtra("ssid", ssid);
                i.putExtra("pwd", ssidPsw);
                startActivity(i);
            }
        } else if (view.getId() == R.id.imageView68) {
            // Only this exact class-and-variation value counts as hidden, so any other input type
            // falls to the else branch and becomes hidden.
            if (pwd.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
                // The visible variation is set without TYPE_CLASS_TEXT, so the next click fails
                // the equality above and restores the hidden type.
                pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Puts the cursor back at the end of the text after the input type changes.
                pwd.setSelection(pwd.getText().length());
                showPwdIV.setImageResource(R.mipmap.iv_showpwd);
            } else {
                showPwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                pwd.setSelection(pwd.getText().length());
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        workInit();
    }

    private void workInit() {
        // When no SSID is returned, the name field keeps its earlier text.
        String ssid = mNetUtil.getWifiSSID();
        if (ssid != null) {
            name.setText(ssid);
        }
        // For example, if last_ssid is "HomeNet" and the current SSID is "HomeNet", the password
        // field gets last_pwd. A null SSID never matches, because the stored value is compared
        // with equals.
        if (PreferenceUtils.getInstance().getString(mContext, "last_ssid", "").equals(ssid)) {
            pwd.setText(PreferenceUtils.getInstance().getString(mContext, "last_pwd", ""));
            pwd.requestFocus();
        }
        //系统8.x以上版本判断gps是否打开
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up this check runs on every resume, so returning from location
            // settings checks again: the dialog of the last resume goes, and a new one shows while
            // GPS is still off. The dialog cannot be dismissed, so the user must choose, and
            // cancelling closes the page.
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (!gps) {
                dialog = DialogUtils.showConfirm(mContext,
                        getString(R.string.str_gps_wlan_is_not_supported_change),
                        new View.OnClickListener() {//确定
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                // Shows the same dialog again after opening settings; workInit
                                // dismisses it on the next resume before checking GPS again.
                                dialog.show();
                            }
                        }, new View.OnClickListener() {//取消
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                dialog.setCancelable(false);
            }
        }
    }


    /**
     * Nothing to load here; the fields are filled in workInit on every resume.
     */
    @Override
    protected void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_wifiaddinputwifi;
    }


}
