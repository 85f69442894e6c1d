/*
 * Screen whose only action is its own back image, imageView23, which runs the normal back
 * navigation.
 */
package com.dalterix.p839.activity.add;

import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;

/**
 * @description 连接超时Activity
 */
public class ConnecttimeoutActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_connecttimeout;
    }

    @Override
    public void initView() {
        // With the shared header hidden, the layout's imageView23 is the back control.
        hideHead();
        showTitle(getString(R.string.deviceconfig));
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.imageView23)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView23://返回
                onBackPressed();
                break;
        }
    }
}
