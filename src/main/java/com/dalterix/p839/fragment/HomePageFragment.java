/*
 * Shows the home screen: a pull-to-refresh list of devices taken from the App device map, a
 * five-page banner with dot indicators, and shortcuts to the add, pet, plan and shop screens.
 * initView has to run before initData, because it builds the list adapter and the Retrofit Api
 * that initData and the network helpers use. initData fills the shared App map from the database
 * while DeviceDBManager.queryed is false. It then copies the map into deviceList, sorts it and
 * asks the server whether each type-3 device is online. EventBus handlers on the main thread later
 * patch single rows in place or rebuild the list through initData. Websocket messages trigger
 * server logins for type-3 devices and set their islogin flag.
 */
package com.dalterix.p839.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.R;
import com.dalterix.p839.activity.LiveActivity;
import com.dalterix.p839.activity.MainActivity;
import com.dalterix.p839.activity.ShopActivity;
import com.dalterix.p839.activity.add.SelectAddActivity;
import com.dalterix.p839.activity.devicedetail.DeviceDetailActivity;
import com.dalterix.p839.activity.pet.PetFeedDetailActivity;
import com.dalterix.p839.activity.pet.PetListActivity;
import com.dalterix.p839.activity.plan.PlanMainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.WebSocketBean;
import com.dalterix.p839.bean.WebSocketBean2;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.LoginOrChangePwdReq;
import com.dalterix.p839.net.QueryOnlinereq;
import com.dalterix.p839.net.QueryOnlineresq;
import com.dalterix.p839.net.UnBundDevice;
import com.dalterix.p839.service.ConnectService;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.djr.baselib.adapter.CommonAdapter;
import com.djr.baselib.adapter.ViewHolder;
import com.djr.baselib.widget.XListView;
import com.google.gson.Gson;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HomePageFragment extends BaseFragment implements XListView.IXListViewListener {

    @BindView(R.id.devicelist)
    XListView mListView;
    @BindView(R.id.imageView4)
    ImageView noDataImage;
    @BindView(R.id.textView2)
    TextView noDataText;
    @BindView(R.id.viewpager)
    public ViewPager vp;
    @BindView(R.id.shoplayout)
    LinearLayout shoplayout;
    @BindView(R.id.circle_image1)
    ImageView circleImage1;
    @BindView(R.id.circle_image2)
    ImageView circleImage2;
    @BindView(R.id.circle_image3)
    ImageView circleImage3;
    @BindView(R.id.circle_image4)
    ImageView circleImage4;
    @BindView(R.id.circle_image5)
    ImageView circleImage5;

    /**
     * Banner pages, one ImageView per entry of img, built once in initView and handed out by
     * MyAdapter by index.
     */
    private List<ImageView> imgList;
    private MyAdapter myAdapter;

    /**
     * Rows shown by the list, built from the App device map's values. initData clears and refills
     * it, and the event handlers and network callbacks change it in place. The adapter is built
     * over this list object, and each change is followed by notifyDataSetChanged.
     */
    private List<Device> deviceList = new ArrayList<>();
    CommonAdapter<Device> adapter;

    /**
     * Retrofit service created in initView; LoginWifiDevice, unBindDevice and login all call
     * through it, so none of them may run before initView.
     */
    Api request;

    /**
     * Five banner images; changeImage handles positions 0 to 4 only, so this count has to match
     * the five dot views.
     */
    private Integer[] img = new Integer[]{
            R.mipmap.iv_banner_0,
            R.mipmap.iv_banner_0,
            R.mipmap.iv_banner_0,
            R.mipmap.iv_banner_0,
            R.mipmap.iv_banner_0,
    };

    /**
     * Sets up the list with pull-to-refresh and no auto-load, the per-row adapter, the HTTP client
     * and the banner pager.
     */
    @Override
    public void initView(View view) {
        hideHead();

        mListView.setPullRefreshEnable(true);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        // Each row binds name and uid, then styles the offline overlay and both action icons from
        // the device status; any status other than CONNECTED is drawn as offline.
        adapter = new CommonAdapter<Device>(mContext, deviceList, R.layout.item_devicelist) {
            @Override
            protected void convert(final ViewHolder holder, final Device item, final int position) {
                holder.setText(R.id.nameText, item.getName());
                holder.setText(R.id.uidText, item.getUid());
                //如果在线了不显示离线背景
                holder.getView(R.id.imageView50).setVisibility(item.getStatus() == Device.Status.CONNECTED ? View.GONE : View.VISIBLE);
                //如果不在线，图标变灰
                ((ImageView) holder.getView(R.id.imageView6)).setImageResource(item.getStatus() == Device.Status.CONNECTED ? R.drawable.selector_video : R.mipmap.deviceoffline);
                ((ImageView) holder.getView(R.id.imageView7)).setImageResource(item.getStatus() == Device.Status.CONNECTED ? R.drawable.selector_feed : R.mipmap.deviceoffline_feed);
                //wifi 设备图标隐藏
                holder.getView(R.id.imageView6).setVisibility(item.getCameraType() == 3 ? View.INVISIBLE : View.VISIBLE);
                // The whole row is driven by raw touch events instead of a click listener. DOWN
                // highlights the icons and texts, CANCEL restores them, and UP restores them and
                // opens the detail screen. Returning true for every event keeps the rest of the
                // gesture coming to this listener; MOVE events are consumed but change nothing.
                holder.getView(R.id.item_layout).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            holder.getView(R.id.imageView6).setSelected(true);
                            holder.getView(R.id.imageView7).setSelected(true);
                            ((TextView) holder.getView(R.id.uidText)).setTextColor(mContext.getResources().getColor(R.color.text3));
                            ((TextView) holder.getView(R.id.nameText)).setTextColor(mContext.getResources().getColor(R.color.text3));
                            ((TextView) holder.getView(R.id.nameText2)).setTextColor(mContext.getResources().getColor(R.color.text3));
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            holder.getView(R.id.imageView6).setSelected(false);
                            holder.getView(R.id.imageView7).setSelected(false);
                            ((TextView) holder.getView(R.id.uidText)).setTextColor(mContext.getResources().getColor(R.color.actionsheet_gray));
                            ((TextView) holder.getView(R.id.nameText)).setTextColor(mContext.getResources().getColor(R.color.textColor));
                            ((TextView) holder.getView(R.id.nameText2)).setTextColor(mContext.getResources().getColor(R.color.actionsheet_gray));
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            holder.getView(R.id.imageView6).setSelected(false);
                            holder.getView(R.id.imageView7).setSelected(false);
                            ((TextView) holder.getView(R.id.uidText)).setTextColor(mContext.getResources().getColor(R.color.actionsheet_gray));
                            ((TextView) holder.getView(R.id.nameText)).setTextColor(mContext.getResources().getColor(R.color.textColor));
                            ((TextView) holder.getView(R.id.nameText2)).setTextColor(mContext.getResources().getColor(R.color.actionsheet_gray));
                            // The detail, feed and live screens are all started with the device
                            // uid under the same intent_uid extra.
                            Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                            intent.putExtra("intent_uid", item.getUid());
                            startActivity(intent);
                        }
                        return true;
                    }
                });

                //点击跳转 喂食页面
                holder.getView(R.id.imageView7).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Feeding needs a CONNECTED device; any other status shows a message and
                        // stops here.
                        if (item.getStatus() != Device.Status.CONNECTED) {
                            Log.e("HomeDebug", "item.getStatus()===" + item.getStatus());
                            DialogUtils.showMessage(mContext, getString(R.string.str_current_devie_not_online));
                            return;
                        }
                        // Type-3 devices also need islogin, which only the WebMsgEvent handler
                        // sets from a websocket login reply; until a successful reply arrives the
                        // password error is shown.
                        if (item.getCameraType() == 3 && !item.isIslogin()) {
                            progressUtils.showError(R.string.devicepwderror);
                            return;
                        }
                        Intent intent = new Intent(mContext, PetFeedDetailActivity.class);
                        intent.putExtra("intent_uid", item.getUid());
                        startActivity(intent);
                    }
                });
                // Opens live video for a connected device. This reads the uid from deviceList by
                // position and has no login check, so a connected type-3 device passes straight
                // through if the icon is reached.
                holder.getView(R.id.imageView6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getStatus() != Device.Status.CONNECTED) {
                            DialogUtils.showMessage(mContext, getString(R.string.str_current_devie_not_online));
                            return;
                        }
                        Intent intent = new Intent(mContext, LiveActivity.class);
                        intent.putExtra("intent_uid", deviceList.get(position).getUid());
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);

        // HTTP traffic is logged at BASIC level, which covers request and response lines only,
        // under the HomeDebug tag.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("HomeDebug", "retrofitBack = " + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor).build();
        // Every call made through request resolves against this base URL, and Gson maps the
        // request and response beans.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8097/mobileFoodMachine/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        request = retrofit.create(Api.class);

        // MyAdapter reuses these same ImageView instances, adding and removing them rather than
        // creating new pages.
        imgList = new ArrayList<ImageView>();
        for (int i = 0; i < img.length; i++) {
            ImageView imageView = new ImageView(App.getContext());
            imageView.setImageResource(img[i]);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgList.add(imageView);
        }

        myAdapter = new MyAdapter();
        vp.setAdapter(myAdapter);
        // Only onPageSelected is used: it moves the red dot to the page just selected.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeImage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds deviceList from the App device map and switches between the list and the
     * empty-state views. The event handlers call it whenever a full reload is needed.
     */
    @Override
    protected void initData() {
        // The database is read only while DeviceDBManager.queryed is false. Nothing here sets that
        // flag, so each call while it stays false reloads the map and drops devices that were held
        // only in memory.
        if (!DeviceDBManager.queryed) {
            List<Device> deviceList = DeviceDBManager.findDeviceList();
            // Because the map is cleared first, the null check below skips only uids that repeat
            // inside the database result. For example, two rows with uid A leave only the first
            // one in the map.
            App.getInstance().getDeviceMap().clear();
            if (deviceList != null && deviceList.size() > 0) {
                for (Device device : deviceList) {
                    if (App.getInstance().getDevice(device.getUid()) == null) {
                        App.getInstance().putDevice(device.getUid(), device);
                    }
                }
            }
        }

        Map<String, Device> deviceMap = App.getInstance().getDeviceMap();
        deviceList.clear();
        if (!deviceMap.isEmpty()) {
            Set<String> uidSet = deviceMap.keySet();
            if (uidSet != null) {
                for (String s : uidSet) {
                    Device device = deviceMap.get(s);
                    deviceList.add(device);
                }
            }
            // With at least one device the list is shown and the empty image and text are hidden;
            // an empty map shows the reverse.
            mListView.setVisibility(View.VISIBLE);
            noDataImage.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            noDataImage.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.VISIBLE);
        }

        // Sorting uses Device's natural ordering, so Device must be Comparable; an empty list
        // sorts without effect.
        Collections.sort(deviceList);
        adapter.notifyDataSetChanged();

        // Online queries start only after the list is filled, because their callbacks look devices
        // up in deviceList.
        LoginWifiDevice();
    }

    /**
     * 查询wifi 设备是否在线
     **/
    private void LoginWifiDevice() {
        // Sends one QueryOnline request per type-3 device, with the uid upper-cased as serial
        // number; devices of other types get no request here.
        for (Device device : deviceList) {
            if (device.getCameraType() == 3) {
                QueryOnlinereq req = new QueryOnlinereq();
                req.serialNumber = device.getUid().toUpperCase();
                Call<QueryOnlineresq> call = request.QueryOnline(req);
                call.enqueue(new Callback<QueryOnlineresq>() {
                    @Override
                    public void onResponse(Call<QueryOnlineresq> call, Response<QueryOnlineresq> response) {
                        // A response is matched back by case-insensitive serial number, so the
                        // upper-casing above does not stop the match. The result sets status2 to
                        // CONNECTED or CONNECT_FAILED. A null body, as Retrofit gives for a
                        // non-2xx reply, changes nothing.
                        if (response.body() != null) {
                            for (Device device : deviceList) {
                                if (device.getUid().equalsIgnoreCase(response.body().serialNumber)) {
                                    device.setStatus2(response.body().isOnline ? Device.Status.CONNECTED : Device.Status.CONNECT_FAILED);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<QueryOnlineresq> call, Throwable t) {
                        // A failed request is only logged and leaves every device's status as it
                        // was.
                        Log.e("HomeDebug", "QueryOnlineFailure==");
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread so it can change deviceList and the adapter directly. Refresh and
     * connect-changed events patch a single row when a device is attached and fall back to
     * initData when none is. Delete and rename events always reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {

        if (event.getDevice() != null) {
            Log.e("eventpust", event.getEventType() + " " + event.getDevice().getUid() + " " + event.getDevice().getStatus());
        }
        //刷新单个
        if (event.getEventType() == DeviceEvent.EventType.TYPE_REFRESH) {
            if (event.getDevice() != null) {
                // The database copy replaces the row, but first takes the row's current status and
                // alarm flag. A refresh therefore updates stored fields without losing live state,
                // and the App map gets the same object.
                Device storedDevice = DeviceDBManager.findById(event.getDevice().getUid());
                for (int i = 0; i < deviceList.size(); i++) {
                    if (storedDevice.getUid().equals(deviceList.get(i).getUid())) {
                        storedDevice.setStatus(deviceList.get(i).getStatus());
                        storedDevice.setAlarmOn(deviceList.get(i).isAlarmOn());
                        deviceList.set(i, storedDevice);
                        App.getInstance().putDevice(storedDevice.getUid(), storedDevice);
                        // uids come from map keys, so at most one row can match and the loop can
                        // stop at the first.
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                // A refresh with no device attached reloads the whole list.
                initData();
            }
        } else if (event.getEventType() == DeviceEvent.EventType.TYPE_CONNETWEBSOCKET) {
            ((MainActivity) getActivity()).connectService.checkAndConnectWebsocke();
        } else if (event.getEventType() == DeviceEvent.EventType.TYPE_DELETE) {        //删除
            initData();
        } else if (event.getEventType() == DeviceEvent.EventType.TYPE_CONNECT_CHANGED) {
            // Copies the event's message text into the matching row; rows without a match are left
            // as they are.
            Device temp = event.getDevice();
            if (temp != null) {
                for (int i = 0; i < deviceList.size(); i++) {
                    Device device = deviceList.get(i);
                    if (temp.getUid().equals(device.getUid())) {
                        deviceList.get(i).setMessage(temp.getMessage());
                        // When the event reports CONNECTED, a version request with a 4-byte
                        // payload is sent on channel 0 to that device's camera.
                        if (temp.getStatus() == Device.Status.CONNECTED) {
                            Log.e("eventpust", "同步计划表 " + event.getDevice().getUid() + " " + event.getDevice().getStatus());
                            App.getInstance().getCamera(temp.getUid()).sendIOCtrl(0, BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_VERSION_REQ, new byte[4]);
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                initData();
            }
        } else if (event.getEventType() == DeviceEvent.EventType.TYPE_RENAME) {
            initData();
        } else if (event.getEventType() == DeviceEvent.EventType.TYPE_CHANGEPWD) {
            // Marks the device CONNECT_FAILED with the connecting message, then restarts its
            // camera with the new password from the event. The camera calls run on a worker thread
            // in the order disconnect, stop channel 0, connect and start channel 0. Without a
            // camera only the status and message change.
            final String uid = event.getDevice().getUid();
            final String pwd = event.getDevice().getPassword();
            App.getInstance().getDevice(uid).setStatus(Device.Status.CONNECT_FAILED);
            App.getInstance().getDevice(uid).setMessage(getString(R.string.connstus_connecting));
            final Camera camera = App.getInstance().getCamera(uid);
            if (camera != null) {
                ThreadUtils.exec(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            camera.disconnect();
                            camera.stop(0);
                            camera.connect(uid);
                            camera.start(0, "admin", pwd);
                        } catch (Exception e) {
                            // A failing camera call is only logged; the device keeps the status
                            // set above until another event changes it.
                            Log.e("", "" + e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Layout resource this fragment inflates.
     */
    @Override
    public int intiLayout() {
        return R.layout.fragment_homepage;
    }

    /**
     * One ButterKnife handler for the four shortcut views; each opens its screen directly except
     * the plan screen.
     */
    @OnClick({R.id.imageView3, R.id.petlayout, R.id.shoplayout, R.id.panellayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView3:
                startActivity(new Intent(getActivity(), SelectAddActivity.class));
                break;
            case R.id.petlayout:
                startActivity(new Intent(getActivity(), PetListActivity.class));
                break;
            case R.id.panellayout:
                // The plan screen opens only when app notifications are enabled; otherwise a
                // dialog offers to open the system notification settings.
                if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()) {
                    startActivity(new Intent(getActivity(), PlanMainActivity.class));
                } else {
                    notifypromise();
                }
                break;
            case R.id.shoplayout:
                startActivity(new Intent(getActivity(), ShopActivity.class));
                break;
        }
    }

    /**
     * 提示用户 没有打开通知权限
     **/
    private void notifypromise() {
        // The confirm button passes the host activity to gotoNotificationSetting, which opens this
        // app's notification settings.
        DialogUtils.showConfirm2(mContext, getString(R.string.str_no_promise_notify), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNotificationSetting(getActivity());
            }
        });
    }

    /**
     * After the user confirms, removes a device from the database and the App maps and reloads the
     * list, with the removal posted 800 ms later on the static handler. Type-3 devices are unbound
     * on the server at once. Other devices first get their camera disconnected on a worker thread.
     */
    private void deleteCamera(final String uid) {
        DialogUtils.showConfirm(mContext, getString(R.string.str_are_you_sure_to_remove), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Device device = App.getInstance().getDevice(uid);
                // A null uid or a uid with no device in the App map leaves everything unchanged.
                if (uid == null || device == null) {
                    return;
                }
                //wifi设备解绑后延时删除 其他设备先断开连接再延时删除
                if (device.getCameraType() == 3) {
                    // This path clears the camera and device maps but not the session map, and it
                    // shows no success message.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceDBManager.delete(device);
                            App.getInstance().getCameraMap().remove(uid);
                            App.getInstance().getDeviceMap().remove(uid);
                            initData();
                        }
                    }, 800);
                    // The unbind request goes out right away while the removal waits 800 ms; the
                    // removal runs whatever the server replies.
                    unBindDevice(uid);
                } else {
                    final Camera camera = App.getInstance().getCamera(uid);
                    if (camera == null) {
                        return;
                    }
                    // For other types, a device without a camera ends here before anything is
                    // deleted; disconnect errors are ignored. The 800 ms removal below is posted
                    // whether or not the disconnect has finished.
                    ThreadUtils.exec(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                camera.disconnect();
                            } catch (Exception e) {
                            }
                        }
                    });
                    // Besides the database row and the camera and device maps, this path also
                    // drops the session entry and reports success.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("HomeDebug", "uid = " + device.getUid());
                            DeviceDBManager.delete(device);
                            App.getInstance().getCameraMap().remove(uid);
                            App.getInstance().getDeviceMap().remove(uid);
                            App.getInstance().getSessionMap().remove(uid);
                            initData();
                            progressUtils.showSuccess(getString(R.string.str_delete_success));
                        }
                    }, 800);
                }
            }
        });
    }

    /**
     * Static handler bound to the looper of the thread that first loads this class; the delayed
     * removals post their work through it.
     */
    public static Handler handler = new Handler();

    /**
     * 解绑 wifi 设备
     **/
    private void unBindDevice(String uid) {
        // Asks the server to unbind the uid for the current user with the literal role "main".
        // Only the HTTP code or the failure is logged, and nothing reacts to the result.
        UnBundDevice req = new UnBundDevice(App.getInstance().getUserid(), uid, "main");
        Call<Object> call = request.unbandingDevice(req);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("HomeDebug", "unbundDevice==" + response.code());
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("HomeDebug", "unbundDeviceFailure==");
            }
        });
    }


    /**
     * Pull-to-refresh waits 1.5 s, then starts ConnectService, re-queries the type-3 devices and
     * ends the refresh animation.
     */
    @Override
    public void onRefresh() {
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                //热加载 连接设备
                mContext.startService(new Intent(mContext, ConnectService.class));
                LoginWifiDevice();
                // View.postDelayed already runs its task on the main thread, so this runOnUiThread
                // call runs stopRefresh at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.stopRefresh();
                    }
                });
            }
        }, 1500);
    }

    /**
     * Paging is not used; auto-load is switched off in initView.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Logs in to the server for one device as an owned device of the current user, sending its
     * stored password. This callback only logs; islogin is set later from the websocket reply
     * tagged login in the WebMsgEvent handler.
     */
    private void login(Device device) {
        LoginOrChangePwdReq req = new LoginOrChangePwdReq();
        req.owerType = "owned";
        req.password = device.getPassword();
        req.serialNumber = device.getUid();
        req.userId = App.getInstance().getUserid();
        Call<Object> call = request.logindevice(req);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("HomeDebug", "logindevice==" + response.code());
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("HomeDebug", "logindeviceFailure==");
            }
        });
    }

    /**
     * The literal websocket-connected message starts a login for every type-3 device. Any other
     * message is parsed as JSON, and only replies whose responseTag is login are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebMsgEvent event) {
        if ("websocket 连接成功".equals(event.message)) {
            for (Device device : deviceList) {
                if (device.getCameraType() == 3) {
                    login(device);
                }
            }
        } else {
            // The message is parsed twice: first only to read the tag, then as WebSocketBean2 for
            // serial number and result.
            if (new Gson().fromJson(event.message, WebSocketBean.class).responseTag.equals("login")) {
                WebSocketBean2 bean2 = new Gson().fromJson(event.message, WebSocketBean2.class);
                for (Device device : deviceList) {
                    if (device.getUid().equalsIgnoreCase(bean2.serialNumber)) {
                        Log.e("HomeDebug", "bean2.isSucess=" + bean2.isSucess);
                        // The serial number matches case-insensitively, so a reply for abc123
                        // updates device ABC123. The literal "sucess" sets islogin true and any
                        // other value sets it false. The handler returns after the first matching
                        // device.
                        if (bean2.isSucess.equals("sucess")) {
                            device.setIslogin(true);
                        } else {
                            device.setIslogin(false);
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }


    /**
     * Pager over imgList in which each page's key object is its ImageView, so isViewFromObject is
     * an identity check.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        /**
         * The page view is added to the pager and returned as its own key; destroyItem later
         * removes the same view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imgList.get(position));
            return imgList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * Turns dot i red and the other four grey; for example, i = 2 makes the third dot red.
     * Positions outside 0 to 4 change nothing, so a new banner image needs a matching dot and
     * branch.
     */
    private void changeImage(int i) {
        if (i == 0) {
            circleImage1.setBackgroundResource(R.drawable.circle_red);
            circleImage2.setBackgroundResource(R.drawable.circle_ash);
            circleImage3.setBackgroundResource(R.drawable.circle_ash);
            circleImage4.setBackgroundResource(R.drawable.circle_ash);
            circleImage5.setBackgroundResource(R.drawable.circle_ash);
        } else if (i == 1) {
            circleImage1.setBackgroundResource(R.drawable.circle_ash);
            circleImage2.setBackgroundResource(R.drawable.circle_red);
            circleImage3.setBackgroundResource(R.drawable.circle_ash);
            circleImage4.setBackgroundResource(R.drawable.circle_ash);
            circleImage5.setBackgroundResource(R.drawable.circle_ash);
        } else if (i == 2) {
            circleImage1.setBackgroundResource(R.drawable.circle_ash);
            circleImage2.setBackgroundResource(R.drawable.circle_ash);
            circleImage3.setBackgroundResource(R.drawable.circle_red);
            circleImage4.setBackgroundResource(R.drawable.circle_ash);
            circleImage5.setBackgroundResource(R.drawable.circle_ash);
        } else if (i == 3) {
            circleImage1.setBackgroundResource(R.drawable.circle_ash);
            circleImage2.setBackgroundResource(R.drawable.circle_ash);
            circleImage3.setBackgroundResource(R.drawable.circle_ash);
            circleImage4.setBackgroundResource(R.drawable.circle_red);
            circleImage5.setBackgroundResource(R.drawable.circle_ash);
        } else if (i == 4) {
            circleImage1.setBackgroundResource(R.drawable.circle_ash);
            circleImage2.setBackgroundResource(R.drawable.circle_ash);
            circleImage3.setBackgroundResource(R.drawable.circle_ash);
            circleImage4.setBackgroundResource(R.drawable.circle_ash);
            circleImage5.setBackgroundResource(R.drawable.circle_red);
        }
    }

    /**
     * Opens a notification settings screen chosen by SDK level, always with request code 1. On
     * Lollipop and later it sends the app notification settings action, with the package and uid
     * under two sets of extra keys. On KitKat it opens the app details screen, and on anything
     * else the general settings screen.
     */
    public static void gotoNotificationSetting(Activity activity) {
        ApplicationInfo appInfo = activity.getApplicationInfo();
        String pkg = activity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
                intent.putExtra("android.provider.extra.CHANNEL_ID", uid);

                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent, 1);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + "com.dalterix.p839"));
                activity.startActivityForResult(intent, 1);
            } else {
                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
            }
        } catch (Exception e) {
            // Any exception while starting a screen, such as no activity handling the action,
            // falls back to the general settings screen.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 1);
        }
    }
}
