/*
 * Shows the app's version name, read through Utils.getAppVersionName, on a titled screen with a
 * back button.
 */
package com.dalterix.p839.activity.about;

import android.os.Environment;
import android.widget.TextView;

import butterknife.BindView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.djr.baselib.Utils.Utils;

import java.io.File;

public class AppVersionActivity extends BaseActivity {
    @BindView(R.id.visiontext)
    TextView currentVersion;
    private String savepath;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.aboutus));
        // Joins the external storage root, a separator and "app" into one path.
        savepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "app";
        currentVersion.setText(Utils.getAppVersionName(mContext));
    }

    @Override
    protected void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_appversion;
    }

}
