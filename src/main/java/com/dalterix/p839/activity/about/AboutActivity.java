/*
 * A screen of tappable rows that open ChangeUnitActivity or AppVersionActivity, or clear the cache
 * folder in the background. handler finishes the cache clear by showing success and resetting
 * isclick. onDestroy drops any pending message, so that message never runs after the activity is
 * gone.
 */
package com.dalterix.p839.activity.about;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.utils.FileUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.djr.baselib.constant.Constant;

public class AboutActivity extends BaseActivity {

    /**
     * Guards the cache row: it is set when a clear starts and reset only by handler, so taps while
     * a clear is running are ignored.
     */
    boolean isclick = false;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only code this class sends, posted by the cache-clear task.
            if (msg.what == 0) {
                progressUtils.showSuccess(R.string.clearnsucess);
                isclick = false;
            }
        }
    };

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.str_navigation_item1));
    }

    @OnClick({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout2:
                startActivity(new Intent(mContext, ChangeUnitActivity.class));
                break;
            case R.id.layout3:
                if (!isclick) {
                    progressUtils.showLoading(getString(R.string.clearning));
                    isclick = true;
                    // The cache is cleared off the main thread, keeping the devices' snapshots; loading
                    // then shows for 2000 ms more before the what == 0 branch shows success and
                    // re-enables the row.
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteFolderFile(Constant.CACHE_PATH, false, DeviceDBManager.findAllSnapshotPath());
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    });
                }
                break;

            case R.id.layout4:
                startActivity(new Intent(mContext, AppVersionActivity.class));
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void onDestroy() {
        // Removing every callback and message cancels a delayed success message still pending from
        // a cache clear.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
