/*
 * Failure screen opened when provisioning times out or a server call fails. Retry returns
 * RESULT_OK after 500 ms, so the caller's onActivityResult restarts the scan. Exit goes back to
 * MainActivity after the same delay.
 */
package com.dalterix.p839.activity.wifi;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.MainActivity;

public class WifiConnectErrorActivity extends BaseActivity {


    @Override
    public int intiLayout() {
        return R.layout.activity_wificonnecterror;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceconfig));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.retry, R.id.exit})
    public void onClick(View view) {
        if (view.getId() == R.id.retry) {
//            重试
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // RESULT_OK is the value WifiConnectActivity checks before it calls initData
                    // again.
                    setResult(RESULT_OK);
                    finish();
                }
            }, 500);
        } else if (view.getId() == R.id.exit) {
//            退出
            headView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent(mContext, MainActivity.class);
                    // With CLEAR_TOP, when a MainActivity already exists in the task, the
                    // activities above it are finished and the user returns to it rather than to a
                    // new copy.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                }
            }, 500);
        }
    }

}
