/*
 * Shows setup instructions and passes the ssid and pwd extras it received on to
 * WifiConnectActivity when the button is pressed.
 */
package com.dalterix.p839.activity.wifi;

import android.content.Intent;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;

/**
 * WIFI 配置说明页面
 */
public class WifiConfigTipsActivity extends BaseActivity {

    private String ssid;
    private String pwd;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceconfig));
        // If either extra is missing, the field stays null and is passed on as null.
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");
    }

    @OnClick({R.id.button5})
    public void onClick() {
        Intent i = new Intent(mContext, WifiConnectActivity.class);
        i.putExtra("ssid", ssid);
        i.putExtra("pwd", pwd);
        startActivity(i);
    }

    @Override
    protected void initData() {


    }

    @Override
    public int intiLayout() {
        return R.layout.activity_wificonfigtips;
    }
}
