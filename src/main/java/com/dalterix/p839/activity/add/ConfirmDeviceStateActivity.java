/*
 * Screen that offers two buttons about the device's state. One leads to manual adding in
 * AddMainActivity and the other to AddDeviceActivity, with the back button and title shown in the
 * shared header.
 */
package com.dalterix.p839.activity.add;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;

/**
 * @description 确认设备状态Activity
 */
public class ConfirmDeviceStateActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_confrim_device_state;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.confirm_device_state_title));
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_confirm_device_state_option1, R.id.btn_confirm_device_state_option2})
    public void onClick(View view) {
        // Only the two annotated button ids reach this switch. Each starts its screen without
        // finishing this one, so back returns here.
        switch (view.getId()) {
            case R.id.btn_confirm_device_state_option1:
                startActivity(new Intent(mContext, AddMainActivity.class));
                break;
            case R.id.btn_confirm_device_state_option2:
                startActivity(new Intent(mContext, AddDeviceActivity.class));
                break;
        }
    }

}
