/*
 * Tells the user to turn on Wi-Fi; the button opens the system Wi-Fi settings and closes this
 * screen.
 */
package com.dalterix.p839.activity.wifi;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;

public class TipsOpenWifiActivity extends BaseActivity {


    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceconfig));
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.button5)
    public void onClick(View view) {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        // Finished right away, so pressing back from settings skips this screen.
        finish();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_tipsopenwifi;
    }
}
