/*
 * Manual-add screen whose image buttons react to raw touch events rather than clicks. Pressing
 * imageView16 or imageView17 turns its caption white. Releasing it opens HandleAddActivity or
 * SearchActivity and sets the caption back to gray. imageView14 is bound to the same handler but
 * has no branch of its own.
 */
package com.dalterix.p839.activity.add;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTouch;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.add.handle.HandleAddActivity;
import com.dalterix.p839.activity.add.net.SearchActivity;

/**
 * @description 添加设备(手动添加)
 */
public class AddMainActivity extends BaseActivity {
    /**
     * Caption tied to imageView16; it turns white while that image is pressed.
     */
    @BindView(R.id.textView47)
    TextView handleAddLabel;
    /**
     * Caption tied to imageView17, with the same press coloring as handleAddLabel.
     */
    @BindView(R.id.textView48)
    TextView searchLabel;

    @Override
    public int intiLayout() {
        return R.layout.activity_addmain;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.add_device_online));

    }

    @Override
    protected void initData() {

    }

    @OnTouch({R.id.imageView16, R.id.imageView17, R.id.imageView14})
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP change anything. Other actions, such as ACTION_CANCEL,
        // leave the caption color as it was set.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == R.id.imageView16) {
                handleAddLabel.setTextColor(getResources().getColor(R.color.white));
            } else if (view.getId() == R.id.imageView17) {
                searchLabel.setTextColor(getResources().getColor(R.color.white));
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (view.getId() == R.id.imageView16) {
                Intent intent = new Intent(mContext, HandleAddActivity.class);
                startActivity(intent);
                handleAddLabel.setTextColor(getResources().getColor(R.color.font_gray));
            } else if (view.getId() == R.id.imageView17) {
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);
                searchLabel.setTextColor(getResources().getColor(R.color.font_gray));
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
