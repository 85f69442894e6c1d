/*
 * Lets the user pick one of two options, shown by gzImage and yzImage, and stores the choice as 0
 * or 1 under the preference key changedanwei. initData loads the saved value, defaulting to 0, and
 * highlights it. Tapping a row changes only the in-memory select and the images. Nothing is saved
 * until the save button, which then finishes the activity, so leaving any other way discards the
 * change.
 */
package com.dalterix.p839.activity.about;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.utils.tools.PreferenceUtils;

public class ChangeUnitActivity extends BaseActivity {
    @BindView(R.id.image1)
    ImageView gzImage;

    @BindView(R.id.image2)
    ImageView yzImage;
    /**
     * Current choice, 0 for the first row and 1 for the second; it is written to preferences only
     * on save.
     */
    int select;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.str_danweiqiehuang));
    }


    @Override
    protected void initData() {
        select = PreferenceUtils.getInstance().getInt(mContext, "changedanwei", 0);
        changeSelect(select);
    }

    @OnClick({R.id.layout1, R.id.layout2, R.id.save})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.layout1:
                changeSelect(0);
                break;
            case R.id.layout2:
                changeSelect(1);
                break;
            case R.id.save:
                PreferenceUtils.getInstance().save(mContext, "changedanwei", select);
                finish();
                break;
        }
    }

    /**
     * Any position other than 0 highlights the second image, so a stored value outside 0 and 1
     * shows as the second option.
     */
    private void changeSelect(int position) {
        select = position;
        if (position == 0) {
            gzImage.setImageResource(R.mipmap.devicebundpet_select);
            yzImage.setImageResource(R.mipmap.devicebundpet_unselect);
        } else {
            gzImage.setImageResource(R.mipmap.devicebundpet_unselect);
            yzImage.setImageResource(R.mipmap.devicebundpet_select);
        }
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_changeunit;
    }
}
