/*
 * Hosts two pages, photos and recorded videos, in a ViewPager whose tab strip sits in the header.
 * The header edit icon toggles an edit mode that is passed to whichever fragment is showing. The
 * bottom bar's share, delete and select-all actions are forwarded the same way. postEvent shows or
 * hides the bottom bar and selectallchangeImage sets the select-all check, and neither calls into
 * a fragment. Switching pages resets edit mode and the select-all check.
 */
package com.dalterix.p839.activity.ablum;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.djr.baselib.adapter.FragmentPagerAdapter;
import com.djr.baselib.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    @BindView(R.id.head_center_layout)
    LinearLayout titleCenterLayout;
    @BindView(R.id.bottom_edit_layout)
    View bottomEditLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.head_right_img)
    ImageView editIcon;
    @BindView(R.id.select_all)
    ImageView checkView;

    private PagerSlidingTabStrip tabStrip;
    /**
     * Page order of the pager: index 0 is photosFragment and index 1 is recordVideoFragment.
     * share, delete and selectall rely on those indexes, and titles is indexed the same way.
     */
    private List<Fragment> fs = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private PhotosFragment photosFragment;
    private RecordVideoFragment recordVideoFragment;
    private FragmentPagerAdapter pagerAdapter;
    private Animation showAction;
    private Animation hideAction;
    /**
     * Shared edit state for whichever page is showing. It is reset to false on every page change.
     */
    private boolean editMode;

    public int intiLayout() {
        return R.layout.activity_album;
    }

    public void initView() {

        showBack();
        // The tab strip comes from its own layout, inflated without a parent and then added to the
        // header's centre layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tabstrip, null);
        tabStrip = ButterKnife.findById(view, R.id.tabStrip);

        titleCenterLayout.addView(view);

        // Flips editMode and hands it to the fragment on screen. The icon's selected state is not
        // changed here; only setEditMode and postEvent change it.
        showRightImage(R.mipmap.selector_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editMode) {
                    editMode = false;
                }else{
                    editMode = true;
                }
                Fragment fragment = fs.get(viewPager.getCurrentItem());
                if(fragment instanceof PhotosFragment){
                    photosFragment.setEditMode(editMode);
                } else{
                    recordVideoFragment.setEditMode(editMode);
                }
            }
        });

        ((ImageView) findViewById(R.id.head_right_img)).setColorFilter(getResources().getColor(R.color.textColor));


        titleCenterLayout.setVisibility(View.VISIBLE);

        // The order of these adds sets the page order: photos first, then videos.
        fs.add(photosFragment = new PhotosFragment());
        fs.add(recordVideoFragment = new RecordVideoFragment());

        // Loaded once and reused by postEvent each time the bottom bar is shown or hidden.
        showAction = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);
        hideAction = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
        titles.add(getString(R.string.str_photos));
        titles.add(getString(R.string.str_record_videos));

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fs, titles);
        viewPager.setAdapter(pagerAdapter);

        initPagerSliding();
    }

    @OnClick({R.id.share, R.id.delete, R.id.select_alllayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                share();
                break;

            case R.id.delete:
                delete();
                break;

            // When the check is clear, this passes true to the current page's selectall; when it
            // is set, it passes false. In both cases it then flips the check.
            case R.id.select_alllayout:{
                if(checkView.isSelected()){
                    selectall(false);
                    checkView.setSelected(false);
                } else {
                    selectall(true);
                    checkView.setSelected(true);
                }
            }
             break;
        }
    }

    private void initPagerSliding() {
        tabStrip.setIndicatorColor(getResources().getColor(R.color.normalcolor2));
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.transparent));
        tabStrip.setTabPaddingLeftRight(24);
        tabStrip.setTextColor(getResources().getColor(R.color.font_gray));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.normalcolor2));
        tabStrip.setTextSize(16);
        tabStrip.setSelectedTabTextSize(16);
        tabStrip.setTabBackground(R.color.transparent);
        // Links the strip's tabs to the pager, which already has its adapter from initView.
        tabStrip.setViewPager(viewPager);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkView.setSelected(false);
                for (int j = 0; j < fs.size(); j++) {
                    editMode = false;
                    editIcon.setSelected(editMode);
                    Fragment fragment = fs.get(viewPager.getCurrentItem());
                    if (fragment instanceof PhotosFragment) {
                        photosFragment.setEditMode(editMode);
                    } else {
                        recordVideoFragment.setEditMode(editMode);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Unlike postEvent, this sets the icon and forwards the mode to the fragment on screen, but
     * leaves the bottom bar as it is.
     */
    public void setEditMode(boolean edit) {
        editMode = edit;
        editIcon.setSelected(edit);
        Fragment fragment = fs.get(viewPager.getCurrentItem());
        if (fragment instanceof PhotosFragment) {
            photosFragment.setEditMode(edit);
        } else {
            recordVideoFragment.setEditMode(edit);
        }
    }

    /**
     * Only updates the header edit icon and the bottom toolbar and does not forward the mode to
     * any fragment. The visibility checks stop the slide animations from replaying when the state
     * has not changed. Leaving edit mode also clears select-all.
     */
    public void postEvent(boolean editMode) {
        this.editMode = editMode;
        editIcon.setSelected(editMode);
        if (editMode) {
            if (bottomEditLayout.getVisibility() == View.GONE) {
                bottomEditLayout.setVisibility(View.VISIBLE);
                bottomEditLayout.startAnimation(showAction);
            }
        } else {
            if (bottomEditLayout.getVisibility() == View.VISIBLE) {
                bottomEditLayout.setVisibility(View.GONE);
                bottomEditLayout.startAnimation(hideAction);
                checkView.setSelected(false);
            }
        }
    }

    protected void initData() {

    }

    /**
     * share, delete and selectall pick the fragment by page index: 0 for photos, any other index
     * for videos.
     */
    public void share() {
        if(viewPager.getCurrentItem()==0){
            photosFragment.share();
        } else {
            recordVideoFragment.share();
        }
    }

    public void delete() {
        if(viewPager.getCurrentItem()==0){
            photosFragment.delete();
        } else {
            recordVideoFragment.delete();
        }
    }

    public void selectall(boolean flag){
        if(viewPager.getCurrentItem()==0){
            photosFragment.selectall(flag);
        } else{
            recordVideoFragment.selectall(flag);
        }
    }

    /**
     * Only sets the check mark, so it does not call back into selectall.
     */
    public void selectallchangeImage(boolean flag){
        checkView.setSelected(flag);
    }

}
