/*
 * Searches the local network for cameras and lists them; tapping one opens NetAddActivity with its
 * UID. initData shows the empty-state image spinning and starts a SearchThread, which calls
 * CameraUtils.SearchLAN off the main thread and posts the outcome to the handler. The handler runs
 * on the main thread and acts only while searching is true. It stops the spin, clears the flag,
 * and either fills the list or shows the empty state and a toast. The refresh icon clears the list
 * and runs initData again.
 */
package com.dalterix.p839.activity.add.net;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.adapter.SearchDeviceAdapter;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.utils.CameraUtils;
import com.djr.baselib.Utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * Set by startSearching and cleared by the handler. It stops a second thread from starting
     * while one runs, and it makes the handler ignore results that arrive when no search is
     * active.
     */
    boolean searching;
    private final int SEARCH_SUCCEED = 1;
    private final int SEARCH_FAILED = 2;
    /**
     * Shared with the adapter, so each change must be followed by notifyDataSetChanged; both the
     * handler and the refresh click change it on the main thread.
     */
    private List<Device> devices = new ArrayList<>();
    SearchDeviceAdapter adapter;
    @BindView(R.id.list)
    RecyclerView deviceList;
    @BindView(R.id.imageView28)
    ImageView emptImage;
    @BindView(R.id.textView16)
    TextView emptText;

    @Override
    public void initView() {
        hideHead();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(manager);
        deviceList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of the y10 dimension under each row and none on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.y10));
            }
        });
        adapter = new SearchDeviceAdapter(mContext, devices);
        deviceList.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(View view, int position) {
                Intent intent = new Intent(mContext, NetAddActivity.class);
                // The position indexes the shared list, so this reads the UID of the tapped row.
                intent.putExtra("intent_uid", devices.get(position).getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The empty state stays visible during a search, with its image used as the spinner.
        emptImage.setVisibility(View.VISIBLE);
        emptText.setVisibility(View.VISIBLE);
        // Clearing first lets a refresh replace any rotation that is still running.
        stopAnimation();
        startAnimation();
        startSearching();
    }

    private void startSearching() {
        // If a search is already running, a refresh starts no new thread; the running thread's
        // result is still shown because the flag stays true.
        if (!searching) {
            searching = true;
            SearchThread searchThread = new SearchThread();
            searchThread.start();
        }
    }

    private void stopSearching() {
        searching = false;
    }

    private void startAnimation() {
        // Turns once around the image centre every 1500 ms, repeating until stopAnimation.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setStartOffset(10);
        emptImage.setAnimation(animation);
    }

    private void stopAnimation() {
        emptImage.clearAnimation();
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search;
    }

    class SearchThread extends Thread {
        @Override
        public void run() {
            // This local list shadows the field, and results reach the screen only through the
            // message. A null or empty result is reported as SEARCH_FAILED.
            List<Device> devices = CameraUtils.SearchLAN();
            Message message = handler.obtainMessage();
            if (devices != null && devices.size() > 0) {
                message.what = SEARCH_SUCCEED;
                message.obj = devices;
            } else {
                message.what = SEARCH_FAILED;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Created on the main thread during construction with no Looper given, so it is tied to the
     * main looper and handleMessage can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_SUCCEED: {
                    if (searching) {
                        stopAnimation();
                        stopSearching();
                        // Results are appended, so the refresh click clears the list first to
                        // avoid duplicate rows.
                        devices.addAll((ArrayList<Device>) msg.obj);
                        if (devices.size() == 0) {
                            emptImage.setVisibility(View.VISIBLE);
                            emptText.setVisibility(View.VISIBLE);
                            deviceList.setVisibility(View.GONE);
                        } else {
                            emptImage.setVisibility(View.GONE);
                            emptText.setVisibility(View.GONE);
                            deviceList.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                case SEARCH_FAILED: {
                    if (searching) {
                        stopAnimation();
                        emptImage.setVisibility(View.VISIBLE);
                        emptText.setVisibility(View.VISIBLE);
                        deviceList.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        stopSearching();
                        ToastUtil.showToast(mContext, getString(R.string.str_no_search_result));
                    }
                    break;
                }
            }
        }
    };

    @OnClick({R.id.imageView18, R.id.imageView27})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView18:
                onBackPressed();
                break;
            case R.id.imageView27:
                // Clearing and notifying first empties the visible list before initData restarts
                // the search.
                devices.clear();
                adapter.notifyDataSetChanged();
                initData();
                break;
        }
    }

}
