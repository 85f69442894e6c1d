/*
 * Screen that offers two ways to add a device. Each of its two bound buttons opens a different
 * next screen, ResetActivity or InputWifiActivity, while the shared base class supplies the layout
 * from intiLayout and the back button and title from initView.
 */
package com.dalterix.p839.activity.add;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.add.fastadd.InputWifiActivity;

/**
 * @description 添加设备Activity
 */
public class AddDeviceActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.add_device_title));
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_add_device_option1, R.id.btn_add_device_option2})
    public void onClick(View view) {
        // Only the two ids listed in the annotation are wired to this method. Each starts its
        // screen without finishing this one, so pressing back returns here.
        switch (view.getId()) {
            case R.id.btn_add_device_option1:
                startActivity(new Intent(mContext, ResetActivity.class));
                break;
            case R.id.btn_add_device_option2:
                startActivity(new Intent(mContext, InputWifiActivity.class));
                break;
        }
    }
}
