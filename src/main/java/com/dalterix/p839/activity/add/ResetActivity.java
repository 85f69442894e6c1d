/*
 * Screen with one bound button, btn_reset_device_option2, which opens InputWifiActivity. The
 * shared header shows the back button and the reset title.
 */
package com.dalterix.p839.activity.add;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.add.fastadd.InputWifiActivity;

/**
 * @description 清除页Activity
 */
public class ResetActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_reset;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.reset_title));
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_reset_device_option2})
    public void onClick(View view) {
        // Only one id is bound, so the switch has a single case and other views in the layout
        // never call this method.
        switch (view.getId()) {

            case R.id.btn_reset_device_option2:
                startActivity(new Intent(mContext, InputWifiActivity.class));
                break;
        }
    }
}
