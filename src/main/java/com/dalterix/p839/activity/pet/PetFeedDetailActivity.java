/*
 * Shows one feeder's feeding plans and today's feeding counts, and lets the user start a manual
 * feed or record a voice clip for it. Devices with camera type 3 are driven through a Retrofit
 * HTTP API plus websocket events delivered to onEvent. All other devices use IOCtrl commands whose
 * replies arrive in receiveIOCtrlData. Timer data from either path lands in the shared feedTimers
 * list, after which createItem rebuilds the plan lists and updateUnfeedinttime writes the next
 * feed time and totals; feed history lands in messageList, and updateStatistics redraws the
 * counters. initView must run before initData and onResume, since it creates feedTimers and the
 * request client they use.
 */
package com.dalterix.p839.activity.pet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.adapter.PlanListAdapter;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.FeedTimer;
import com.dalterix.p839.bean.GetFeedHistroyContent;
import com.dalterix.p839.bean.HistroyItemBean;
import com.dalterix.p839.bean.HistroyItemcontent;
import com.dalterix.p839.bean.PlanItem;
import com.dalterix.p839.bean.WebSocketBean;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.commondata.Voice;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.jiekou.OnItemCheckChangeListener;
import com.dalterix.p839.jiekou.OnItemClickListener;
import com.dalterix.p839.jiekou.OnItemLongClickListener;
import com.dalterix.p839.jiekou.RdtCreateFailedListener;
import com.dalterix.p839.jiekou.SendCompeletedListener;
import com.dalterix.p839.messagebean.FeedInfo;
import com.dalterix.p839.messagebean.GetFeedTimerRESQ;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.Handfeedreq;
import com.dalterix.p839.net.QueryTimereq;
import com.dalterix.p839.net.QueryTimeresq;
import com.dalterix.p839.net.SetTimereq;
import com.dalterix.p839.net.TimerInfo;
import com.dalterix.p839.rdt.SendThread;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.DateUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.FileUtil;
import com.dalterix.p839.utils.MyTimeTask;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.dalterix.p839.utils.voice.AudioCapturer;
import com.dalterix.p839.utils.voice.G711Code;
import com.djr.baselib.Utils.PermissionUtils;
import com.djr.baselib.Utils.ToastUtil;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.djr.baselib.view.AroundCircleView;
import com.djr.baselib.view.CustomImageView;
import com.google.gson.Gson;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registered as an IOCtrl listener in initView and removed in onDestroy. It also receives the
 * upload callbacks from the SendThread started in receiveIOCtrlData, and permission callbacks
 * whose handlers here are empty.
 */
public class PetFeedDetailActivity extends BaseActivity implements PermissionProxy, CameraUtils.IOCtrlListener, SendCompeletedListener, RdtCreateFailedListener {
    @BindView(R.id.textView29)
    TextView autoNumText;
    @BindView(R.id.textView32)
    TextView handNumText;
    @BindView(R.id.imageView49)
    AroundCircleView circleView;
    @BindView(R.id.planlist)
    RecyclerView planlist;
    @BindView(R.id.totalpart)
    TextView totalfeedtext;
    @BindView(R.id.feedpart)
    TextView feededtext;
    @BindView(R.id.textView35)
    TextView nexttimetext;
    @BindView(R.id.imageView46)
    CustomImageView petImage;
    @BindView(R.id.textView21)
    TextView petname;
    @BindView(R.id.textView25)
    TextView weight;
    @BindView(R.id.textView24)
    TextView weightLabel;
    @BindView(R.id.rl)
    ConstraintLayout rl;
    @BindView(R.id.imageView47)
    ImageView voiceImage;
    @BindView(R.id.textView27)
    TextView totaltext;
    @BindView(R.id.textView43)
    TextView feedpart;
    @BindView(R.id.textView30)
    TextView danweiText;

    String uid;
    Device device;
    Camera camera;
    /**
     * Cleared when the feed-status check fails, so the next successful FEED_RESP is absorbed
     * without a success message; that response then sets it back to true.
     */
    boolean showfeeded = true;
    /**
     * Rebuilt by createItem from feedTimers in the same sorted order, so adapter positions index
     * feedTimers directly. todayplans holds the items whose week mask includes today, split into
     * feeded (time already passed) and unfeeded.
     */
    ArrayList<PlanItem> plans = new ArrayList<>();
    ArrayList<PlanItem> todayplans = new ArrayList<>();
    ArrayList<PlanItem> feeded = new ArrayList<>();
    ArrayList<PlanItem> unfeeded = new ArrayList<>();
    PlanListAdapter adapter;
    /**
     * Static, and replaced by a new list in every initView, so it holds the timers of the screen
     * opened most recently; each branch that loads timers clears it before refilling.
     */
    public static ArrayList<FeedTimer> feedTimers;
    public PopupWindow popupWindow;
    AudioCapturer capturer;
    ImageView mVoiceImage;
    TextView mVoiceTextView;
    /**
     * Created fresh on each press of the feed circle and stopped on release or when progress
     * reaches 100.
     */
    MyTimeTask myTimeTask;
    String path;
    File file;
    /**
     * Opened on a voice-button press, written by the capture callback, then closed and set to null
     * in the capturer's onCompeleted.
     */
    FileOutputStream outputStream;
    Api request;
    /**
     * Percent shown on the circle, from 0 to 100 in steps of 5; 0 also means no hold is in
     * progress.
     */
    int progress = 0;
    /**
     * The timer task posts what=0 ticks here so the circle is updated on the handler's thread, and
     * the touch handler posts what=1 on release.
     */
    Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Twenty ticks of 5 take progress from 0 to exactly 100. The equality test depends
                // on that step dividing 100 evenly.
                progress += 5;
                circleView.setProgress(progress);
                if (progress == 100) {
                    progress = 0;
                    circleView.setProgress(0);
                    myTimeTask.stop();
                    // For camera type 3 the feed goes straight to the HTTP call. Other devices are
                    // asked for their state first, and the feed-status branch of receiveIOCtrlData
                    // calls handlefeed when both status bytes are 1.
                    if (device.getCameraType() == 3) handlefeed(); else CameraUtils.getDeviceState(App.getInstance().getCamera(uid));
                }
            } else if (msg.what == 1) {
                // A release before 100 leaves progress nonzero and shows the press-and-hold hint.
                // After a completed hold, progress is already 0, so no hint appears.
                if (progress != 0) {
                    progress = 0;
                    ToastUtil.showCenterToast(mContext, R.string.tip_pressbutton);
                }
                circleView.setProgress(0);
            }
        }
    };

    /**
     * Sets up identity, listeners, the list adapter and the Retrofit client. request is assigned
     * last, so initData, onResume and the list callbacks that call it depend on this having run.
     */
    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.healthfeed));
        feedTimers = new ArrayList<FeedTimer>();
        // uid keys every App lookup and is upper-cased as the serialNumber of each HTTP request,
        // so the extra has to be present.
        uid = getIntent().getStringExtra("intent_uid");
        device = App.getInstance().getDevice(uid);
        camera = App.getInstance().getCamera(uid);
        // Storage permission is requested with code 104 unless the library reports that a
        // rationale should be shown; grant and denied are empty, so the result is not acted on
        // here.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 104, this)) {
            MPermissions.requestPermissions(this, 104, this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Registration is skipped when no IOTC listener exists for this uid; in that case
        // receiveIOCtrlData gets no replies.
        if (App.getInstance().getIOTCListener(uid) != null) {
            App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
        }


        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        planlist.setLayoutManager(manager);
        // The adapter holds the plans list itself, so createItem refills it in place and calls
        // notifyDataSetChanged instead of creating a new adapter.
        adapter = new PlanListAdapter(mContext, plans);
        planlist.setAdapter(adapter);
        adapter.setCheckChangeListener(new OnItemCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
                Log.e("feedlog", "position==" + position);
                // position indexes feedTimers because plans was built from it in the same order.
                // The new enable value is written into the shared FeedTimer before it is sent.
                feedTimers.get(position).enable = isChecked ? 1 : 0;
                FeedTimer feedTimer = feedTimers.get(position);
                // Type 3 sends a SetTime request holding this one timer. The next-time text is
                // refreshed on success and on failure alike, since the local enable value has
                // already changed.
                if (device.getCameraType() == 3) {
                    SetTimereq setTimereq=new SetTimereq();
                    setTimereq.userId= App.getInstance().getUserid();
                    setTimereq.owerType="owned";
                    setTimereq.serialNumber=uid.toUpperCase();
                    ArrayList<TimerInfo> timerInfos=new ArrayList<TimerInfo>();
                    TimerInfo timerInfo=new TimerInfo();
                    timerInfo.copies=feedTimer.num;
                    timerInfo.feedTime=feedTimer.time;
                    timerInfo.id=feedTimer.index;
                    timerInfo.week=feedTimer.week;
                    timerInfo.isOpen=isChecked;
                    timerInfos.add(timerInfo);
                    setTimereq.timerInfos=timerInfos;
                    // The callback runs after the request completes, so the toggle returns at once
                    // and the UI update comes later.
                    request.SetTime(setTimereq).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            Log.e("feedlog", "SetTime==" + response.toString());
                            updateUnfeedinttime();
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            Log.e("feedlog", "SetTimeFailure==");
                            updateUnfeedinttime();
                        }
                    });
                } else {
                    // Other devices receive the whole timer over IOCtrl; the SET_TIMER_EX_RESP
                    // branch shows success and refreshes the next-time text when the result is 0.
                    CameraUtils.setTimeSetting(camera, feedTimer.index, feedTimer.audioNo, feedTimer.enable,
                            feedTimer.week, feedTimer.hour, feedTimer.minute,feedTimer.num);
                }
            }
        });
        adapter.setLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean ItemLongClick(View v, final int position) {
                // The FeedTimer object is captured now, so the delete callback removes this object
                // even if the list is re-sorted before the response arrives.
                final FeedTimer feedTimer = feedTimers.get(position);
                DialogUtils.showConfirm(mContext, getString(R.string.suredeleplan), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (device.getCameraType() == 3) {
                            SetTimereq setTimereq = new SetTimereq();
                            setTimereq.userId = App.getInstance().getUserid();
                            setTimereq.owerType = "owned";
                            setTimereq.serialNumber = uid.toUpperCase();
                            ArrayList<TimerInfo> timerInfos = new ArrayList<TimerInfo>();
                            TimerInfo timerInfo = new TimerInfo();
                            timerInfo.copies = feedTimer.num;
                            timerInfo.feedTime = feedTimer.time;
                            timerInfo.id = feedTimer.index;
                            timerInfo.week = feedTimer.week;
                            timerInfo.isOpen = true;
                            timerInfos.add(timerInfo);
                            setTimereq.timerInfos = timerInfos;
                            request.DelTime(setTimereq).enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    Log.e("feedlog", "DelTime==" + response.toString());
                                    // Gson turns an Object body into a Map. Success requires a
                                    // result value equal to the string "0"; otherwise an error is
                                    // shown and nothing is removed locally.
                                    if (!(response.body() instanceof Map) || !"0".equals(((Map) response.body()).get("result"))) {
                                        progressUtils.showError(getString(R.string.str_set_failed));
                                        return;
                                    }
                                    feedTimers.remove(feedTimer); // the server's "getTimers2" may have refreshed the list already
                                    createItem();
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    Log.e("feedlog", "DelTimeimeFailure==");
                                }
                            });
                        } else {
                            // The timer is removed by position at once, without waiting for any
                            // reply from the device.
                            CameraUtils.deletTimetSetting(camera, feedTimers.get(position).index);
                            feedTimers.remove(position);
                            createItem();
                        }
                    }
                });
                return true;
            }
        });
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemclick(View view, int position) {
                Intent intent = new Intent(mContext, AddPlanFeedActivity.class);
                // The timer is handed to the editor and position is stored in index, so
                // onActivityResult replaces that slot.
                intent.putExtra("EXTRA_DATA", feedTimers.get(position));
                intent.putExtra("intent_uid", uid);
                startActivityForResult(intent, 0);
                index = position;
            }
        });
        showRightImage(R.drawable.slector_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With eight timers the add is refused. Otherwise at most seven exist, and
                // getIndex's nine candidates (0 to 8) leave a free slot unless timers carry
                // indices outside that range.
                if (feedTimers.size() > 7) {
                    progressUtils.showInfo(getString(R.string.maxfeednum));
                } else {
                    Intent intent = new Intent(mContext, AddPlanFeedActivity.class);
                    intent.putExtra("index", getIndex());
                    intent.putExtra("intent_uid", uid);
                    startActivityForResult(intent, 0);
                    // 10 is the marker onActivityResult uses to append. Edit positions stay below
                    // 8, so it cannot clash with an edit.
                    index = 10;
                }
            }
        });
        // Every request and response body is logged under the feedlog tag.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.e("feedlog", "retrofitBack = " + message);
            }
        });
        //设定日志的级别
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // The Gson converter lets Api calls declare bean types such as HistroyItemcontent, or a
        // raw Object that arrives as a Map.
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl("https://feeder-api.example:8097/mobileFoodMachine/").
                client(client).
                addConverterFactory(GsonConverterFactory.create()).
                build();
        request = retrofit.create(Api.class);
    }


    @Override
    public int intiLayout() {
        return R.layout.activity_petfeeddetail;
    }

    /**
     * Loads today's feed history and the timer list, then prepares the recording popup, file and
     * capturer; it uses request, so initView must have run.
     */
    @Override
    protected void initData() {
        // starttime is local midnight today and endtime is now. For example, at 14:20 the window
        // runs from 00:00:00 to 14:20.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long starttime = calendar.getTimeInMillis();
        long endtime = System.currentTimeMillis();
        // For type 3, history comes over HTTP and the voice button is hidden. Other devices search
        // events over IOCtrl, and the GET_EVENT_RESP branch collects the answer.
        if (device.getCameraType() == 3) {
            gethistroy();
            voiceImage.setVisibility(View.GONE);
        }else {
            CameraUtils.searchFeedEvent(camera, starttime, endtime);
        }
        // Sent for every camera type, type 3 included.
        CameraUtils.getTimeSetting(camera);
        initPopupWindow();
        // The recording path is fixed, so each recording overwrites the last; SendThread uploads
        // from this same path.
        path = Constants.VOICE_PATH + File.separator + "voice.txt";
        FileUtil.createIfNotExists(path);
        file = new File(path);
        initCapturer();
    }
    /**
     * Today's feed events from either source. Only gethistroy clears it, so IOCtrl reports and
     * events add to whatever is already there.
     */
    ArrayList<FeedInfo> messageList = new ArrayList<>();
    /**
     * Last whole second shown in the recording popup; reset to 0 on each press.
     */
    int atime = 0;
    /**
     * Asks the HTTP API for this device's feeds from midnight until now, converts each one to a
     * FeedInfo, then recomputes the counters.
     */
    private void gethistroy() {
        // The list is cleared before the request. The counters keep showing the old values until
        // the response arrives, and a failure leaves the list empty without redrawing them.
        messageList.clear();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long starttime = calendar.getTimeInMillis();
        long endtime = System.currentTimeMillis();
        GetFeedHistroyContent getFeedHistroyContent=new GetFeedHistroyContent();
        getFeedHistroyContent.lockUserType="owned";
        getFeedHistroyContent.userId= App.getInstance().getUserid();
        getFeedHistroyContent.serialNumbers=new ArrayList<>();
        getFeedHistroyContent.serialNumbers.add(uid.toUpperCase());
        getFeedHistroyContent.openTimeStart=starttime;
        getFeedHistroyContent.openTimeStop=endtime;
        request.getFeedHistroy(getFeedHistroyContent).enqueue(new Callback<HistroyItemcontent>() {
            @Override
            public void onResponse(Call<HistroyItemcontent> call, Response<HistroyItemcontent> response) {
                Log.e("feedlog", "getFeedHistroy==" + response.toString());
                if(response.body()!=null){
                    for (HistroyItemBean item:response.body().content){
                        String time=sdf.format(new Date(item.openTime));
                        FeedInfo feedInfo=new FeedInfo();
                        // Items whose userType equals the fixed label are given type 5, which
                        // updateStatistics counts as automatic; every other item gets type 2 and
                        // is counted as manual.
                        feedInfo.setType(item.userType.equals("定时喂食")?5:2);
                        feedInfo.setNum(item.foodCopies);
                        feedInfo.setTime(item.openTime);
                        // The formatted string is split at its single space into the yyyy-MM-dd
                        // and HH:mm:ss parts.
                        feedInfo.setSdate(time.split(" ")[0]);
                        feedInfo.setStime(time.split(" ")[1]);
                        messageList.add(feedInfo);
                    }
                    updateStatistics();
                }
            }

            @Override
            public void onFailure(Call<HistroyItemcontent> call, Throwable t) {
                Log.e("feedlog", "getFeedHistroyFailure==");
            }
        });
    }

    /**
     * Press-and-hold on the circle. The press starts a periodic task that sends ticks to mhandle,
     * and release or cancel stops it. Returning true keeps the following move and up events coming
     * to this view.
     */
    @OnTouch(R.id.imageView49)
    public boolean onTouchv(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 手指按下事件
            case MotionEvent.ACTION_DOWN: {
                myTimeTask = new MyTimeTask(200, new TimerTask() {
                    @Override
                    public void run() {
                        mhandle.sendEmptyMessage(0);
                    }
                });
                myTimeTask.start();
            }
            break;
            // 离开事件
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                mhandle.sendEmptyMessage(1);
                // After a completed hold the handler has already stopped this same task, so the
                // call here stops it a second time.
                myTimeTask.stop();
            }
            break;
        }
        return true;
    }


    /**
     * Returns the smallest slot from 0 to 8 that no timer uses; for example, indices 0, 1 and 3
     * give 2. If all nine are taken, it falls back to 0.
     */
    public int getIndex() {
        for (int i = 0; i < 9; i++) {
            boolean flag = false;
            for (FeedTimer f : feedTimers) {
                if (f.index == i) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Position being edited, or 10 when adding. It is set before AddPlanFeedActivity is launched
     * and read in onActivityResult.
     */
    int index;

    /**
     * For type 3 it sends a timer query whose HTTP reply is only logged; feedTimers changes only
     * in the getTimers2 branch of onEvent. Pet info is reloaded on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (device != null && device.getCameraType()==3) {
            QueryTimereq queryTimereq=new QueryTimereq();
            queryTimereq.userId= App.getInstance().getUserid();
            queryTimereq.serialNumber=uid.toUpperCase();
            queryTimereq.owerType="owned";
            request.QueryTime(queryTimereq).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("feedlog", "QueryTime==" + response.toString());
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("feedlog", "QueryTimeimeFailure==");
                }
            });
        }
        initPet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled, and data must then carry the FeedTimer
        // under EXTRA_DATA.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            FeedTimer feedTimer = data.getParcelableExtra("EXTRA_DATA");
            // index 10 appends and any other value replaces that position. createItem then
            // re-sorts, so the new or edited timer can change position.
            if(index==10){
                feedTimers.add(feedTimer);
            }else{
                feedTimers.set(index,feedTimer);
            }
            createItem();
        }
    }


    /**
     * Removes every timer whose index field matches, going through the iterator so removal during
     * the walk is allowed.
     */
    private void deletFeed(int index) {
        for (Iterator<FeedTimer> iterator = feedTimers.iterator(); iterator.hasNext(); ) {
            FeedTimer feed = iterator.next();
            if (feed.index == index) {
                iterator.remove();
            }
        }
    }

    /**
     * Rebuilds plans, todayplans, feeded and unfeeded from feedTimers for the current day and
     * time, then refreshes the summary texts and the list.
     */
    private void createItem() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        plans.clear();
        todayplans.clear();
        feeded.clear();
        unfeeded.clear();
        // DAY_OF_WEEK counts from Sunday as 1, so week runs from 0 for Sunday to 6 for Saturday,
        // and each case tests the bit 1 shifted left by week. For example, Wednesday gives week 3
        // and mask 8.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // HH:mm strings compare correctly as text when both are zero-padded. For example, at 09:30
        // a timer at 08:00 counts as fed, while timers at 09:30 or 10:00 do not.
        String currentdtime = DateUtils.getDateTime(calendar.getTime(), "HH:mm");
        // Sorting feedTimers before building plans keeps the positions of both lists aligned,
        // which the list callbacks rely on.
        Collections.sort(feedTimers);

        // Every case adds each timer to plans; the cases differ only in the bit they test.
        // DAY_OF_WEEK lies between 1 and 7, so week is always covered.
        switch (week) {
            case 0:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 1) == 1) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;

            case 1:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 2) == 2) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;
            case 2:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 4) == 4) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;

            case 3:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 8) == 8) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;
            case 4:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 16) == 16) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;


            case 5:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 32) == 32) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;
            case 6:
                for (FeedTimer timer : feedTimers) {
                    PlanItem item = new PlanItem();
                    item.time = timer.time;
                    item.isopen = timer.enable == 1;
                    item.flag = timer.enable == 1;
                    item.indext = timer.index;
                    item.num=timer.num;
                    item.week=timer.week;
                    plans.add(item);
                    if ((timer.week & 64) == 64) {
                        todayplans.add(item);
                        if (currentdtime.compareTo(timer.time) > 0) {
                            feeded.add(item);
                        } else {
                            unfeeded.add(item);
                        }
                    }
                }
                break;
        }

        // The next time and the totals are derived from the lists just filled, so this call has to
        // come after the switch.
        updateUnfeedinttime();
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the earliest enabled time not yet fed, or --:-- when there is none, plus today's total
     * and fed portion counts.
     */
    private void updateUnfeedinttime() {
        nexttimetext.setText("--:--");
        // Sorted by PlanItem's own ordering; the first enabled entry after sorting is the one
        // shown.
        Collections.sort(unfeeded);
        if (unfeeded.size() != 0) {
            for (PlanItem unfeede : unfeeded) {
                if (unfeede.flag) {
                    nexttimetext.setText(unfeede.time);
                    break;
                }
            }
        }
        int num = 0;
        int feedednum = 0;
        // The total adds the portions of today's enabled plans. For example, enabled plans of 2
        // and 3 with a disabled one of 4 give 5.
        for (PlanItem todayplan : todayplans) {
            if(todayplan.flag){
                num = num + todayplan.num;
            }
        }
        // The fed count adds every past plan for today without checking flag, so a disabled past
        // plan still counts here.
        for (PlanItem feede : feeded) {
            feedednum = feedednum + feede.num;
        }
        feededtext.setText("" + feedednum);
        totalfeedtext.setText("" + num);
    }

    /**
     * Dispatches IOCtrl replies and reports from the device by message type. The feed-status check
     * sits outside the else-if chain and is tested for every message.
     */
    @Override
    public void receiveIOCtrlData(String did, Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Log.e("feedlog", "avIOCtrlMsgType=" + avIOCtrlMsgType);
        if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_FEED_RESP) {
            // The first four bytes, read little-endian, hold the result; 0 means success.
            int result = Packet.byteArrayToInt_Little(data);
            progressUtils.dismiss();
            if (result == 0) {
                // When showfeeded is false, this success belongs to the fallback feed sent after a
                // failed status check. No message is shown in that case, and the flag is restored.
                if (showfeeded) {
                    progressUtils.showSuccess(getString(R.string.feeded));
                } else {
                    showfeeded = true;
                }
            }
        } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMER_EX_RESP) {
            // A nonzero result shows nothing and leaves the next-time text as it was.
            int result = Packet.byteArrayToInt_Little(data);
            if (result == 0) {
                progressUtils.showSuccess(getString(R.string.str_set_succeed));
                updateUnfeedinttime();
            }
        } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMER_EX_RESP) {
            // The list is cleared before parsing, timers with num 0 are left out, and createItem
            // runs only when the response carried a timer array.
            GetFeedTimerRESQ timerResp = new GetFeedTimerRESQ(data);
            feedTimers.clear();
            if (timerResp != null && timerResp.feedTimer != null) {

                for (FeedTimer f : timerResp.feedTimer) {
                    if(f.num!=0){
                        feedTimers.add(f);
                    }
                }
                createItem();
            }
        } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_EVENT_RESP) {
            // Events come as 12-byte records. For example, 40 bytes give 3 records and the last 4
            // bytes are ignored. Only records dated today are kept.
            int count = data.length / 12;
            String time = DateUtils.getDateTime(new Date(), "yyyy-MM-dd");
            int index = 0;
            for (int i = 0; i < count; i++) {
                byte[] b = new byte[12];
                System.arraycopy(data, index, b, 0, 12);
                FeedInfo info = new FeedInfo(b);
                if (time.equalsIgnoreCase(info.getSdate()))
                    messageList.add(info);
                index += 12;
            }
            updateStatistics();
        } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_AUDIO_RESP) {
            // Once the device acknowledges the audio settings, the recorded file is sent on a new
            // SendThread for this session. Results come back through onCompeleted or
            // onCreateFailed.
            SendThread sendVoiceThread = new SendThread(App.getInstance().getSessionId(did), path, this, this);
            sendVoiceThread.start();
        } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_FEED_REPORT) {
            FeedInfo info = new FeedInfo();
            // Type and portion count are read little-endian at byte offsets 24 and 28, so data
            // must be at least 32 bytes long.
            int type = Packet.byteArrayToInt_Little(data, 24);
            int num = Packet.byteArrayToInt_Little(data, 28);
            info.setType(type);
            info.setNum(num);
            messageList.add(info);
            updateStatistics();
        } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_TIMER_EX_REPORT) {
            // A timer change report is not parsed; it triggers a fresh timer query instead.
            CameraUtils.getTimeSetting(camera);
        }
        if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_FEED_STATUS_RESP) {
            byte first = data[0];
            byte status = data[1];
            // Bytes 0 and 1 both equal to 1 allow the normal feed path.
            if (status == 1 && first == 1) {
                handlefeed();
            } else {
                // Otherwise a feed of 3 is still sent, with showfeeded cleared so that its success
                // reply shows no message, and the error toast is shown.
                showfeeded = false;
                CameraUtils.handlerFeed(camera, 3);
                ToastUtil.showCenterToast(mContext, R.string.feed_situation_error);
            }
        }
    }


    /**
     * The recording popup is built once; the capture callback later updates its level image and
     * seconds text.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_voice, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(false);
        mVoiceImage = ButterKnife.findById(view, R.id.iv_level);
        mVoiceTextView = ButterKnife.findById(view, R.id.tv_level);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the capture listener stops callbacks into this activity, and unregistering
        // stops IOCtrl replies; capturer comes from initData, so that must have run.
        capturer.setOnAudioFrameCapturedListener(null);
        if (App.getInstance().getIOTCListener(uid) != null) {
            App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
        }
    }

    @Override
    public void onCreateFailed() {
        // Moves to the UI thread before touching the progress dialog and the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressUtils.dismiss();
                ToastUtil.showCenterToast(mContext, PetFeedDetailActivity.this.getString(R.string.connecttimeout));
            }
        });
    }

    /**
     * Dismisses the progress dialog when the voice upload ends; unlike onCreateFailed, it does not
     * post to the UI thread first.
     */
    @Override
    public void onCompeleted() {
        progressUtils.dismiss();
    }

    @Override
    public void grant(Object object, int requestCode) {

    }



    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means this screen never asks for a rationale step.
        return false;
    }

    @Override
    public void rationale(Object object, int requestCode) {

    }

    @Override
    public void denied(Object object, int requestCode) {

    }

    /**
     * Hold-to-record on the voice image. The press checks permission, opens the file and starts
     * capture; release stops capture, and the capturer's onCompeleted finishes the file.
     */
    @OnTouch(R.id.imageView47)
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // aBoolean records whether permission was requested before this press. A later
                // press that still lacks permission calls rationale, which is empty here.
                boolean aBoolean = PreferenceUtils.getInstance().getBoolean(mContext, "audio_permission", false);
                // The request is asynchronous, so on a first press permission is usually not
                // granted yet and the check below returns false.
                if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO, 101, this)) {
                    MPermissions.requestPermissions(this, 101, this, Manifest.permission.RECORD_AUDIO);
                    PreferenceUtils.getInstance().save(mContext, "audio_permission", true);
                }
                if (!PermissionUtils.hasPermission(mContext.getApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
                    if (aBoolean) {
                        rationale(PetFeedDetailActivity.this, 123);
                    }
                    return false;
                }
                try {
                    // A new FileOutputStream truncates the file, so each recording replaces the
                    // previous one; if opening fails, the press is abandoned.
                    outputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                // With atime reset to 0, the first seconds update appears once a whole second has
                // passed.
                atime=0;
                capturer.startCapture();
                popupWindow.showAtLocation(rl, Gravity.CENTER, 0, 0);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Without permission no capture was started, so the release is ignored.
                if (!PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
                    return false;
                }
                capturer.stopCapture();
                return true;
        }
        return true;
    }

    /**
     * Connects the capturer so that it encodes audio into outputStream, updates the popup once a
     * second, caps recordings at 10 seconds and offers the file for sending when done.
     */
    private void initCapturer() {
        capturer = new AudioCapturer();
        capturer.setOnAudioFrameCapturedListener(new AudioCapturer.OnAudioFrameCapturedListener() {
            @Override
            public void onAudioFrameCaptured(short[] audioData) {
                // One output byte per 16-bit sample; for example, 160 samples become 160 bytes
                // appended to the file.
                byte[] g711data = new byte[audioData.length];
                G711Code.G711aEncoder(audioData, g711data, audioData.length);
                try {
                    // Writes need outputStream to be open, which holds between the press and
                    // onCompeleted.
                    outputStream.write(g711data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVolume(final double volume, final long time) {
                // time is in milliseconds, and the UI updates only when the whole-second value
                // changes. For example, 1999 ms and 2000 ms give 1 and then 2.
                int t= (int) (time/1000);
                if(t !=atime){
                    atime=t;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only volumes strictly between 0 and 70 change the drawable level;
                            // any other value leaves the last level in place.
                            if (volume > 0 && volume < 70) {
                                mVoiceImage.getDrawable().setLevel((int) volume);
                            }
                            mVoiceTextView.setText(time / 1000 +" "+ getString(R.string.second));
                            // When the tenth second is reached, capture is stopped and the
                            // maximum-length toast is shown.
                            if (time/1000==10)
                            {
                                capturer.stopCapture();
                                ToastUtil.showCenterToast(mContext,PetFeedDetailActivity.this.getString(R.string.voicemaxlength));
                            }
                        }
                    });
                }

            }

            @Override
            public void onCompeleted(final long time, final int size) {
                popupWindow.dismiss();
                try {
                    // The stream is flushed and closed before the confirm dialog, so file.length()
                    // in the send reflects the whole recording.
                    outputStream.flush();
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Voice voice = new Voice();
                // A single formatted string is split at the underscore into the date and time
                // parts.
                String sdate = DateUtils.getDateTime(new Date(time), "yyyy-MM-dd_HH:mm:ss");
                voice.setSdate(sdate.split("_")[0]);
                voice.setStime(sdate.split("_")[1]);
                voice.setTime(time);
                voice.setTimesize(size);
                voice.isselected = false;
                // index is fixed at 1 and passed as the first voice argument to setVoice.
                voice.index = 1;
                mVoiceTextView.setText("0 " + getString(R.string.second));
                DialogUtils.showConfirm(mContext, getString(R.string.voicecompelet), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming sends the audio settings with the file's byte length; the
                        // SET_AUDIO_RESP branch of receiveIOCtrlData then starts the upload.
                        CameraUtils.setVoice(camera, voice.index, (int) file.length(), voice.getTimesize(), voice.getTime());
                    }
                });
            }
        });
    }


    /**
     * Recomputes the three counters from messageList: types 3 and 5 count as automatic and all
     * other types as manual. For example, type 5 with 2 portions, type 2 with 1 and type 3 with 1
     * give auto 3, hand 1 and total 4.
     */
    private void updateStatistics() {
        int autoNum = 0;
        int handNum = 0;
        int allNum = 0;
        for (FeedInfo f : messageList) {
            if(f.getType()==3||f.getType()==5){
                autoNum=autoNum+f.getNum();
            }else{
                handNum=handNum+f.getNum();
            }
            allNum=allNum+f.getNum();
        }
        autoNumText.setText(autoNum+"");
        handNumText.setText(handNum + "");
        // A total of 0 or 1 uses the singular string; 2 or more uses the plural.
        if(allNum<=1){
            totaltext.setText(allNum +" "+getString(R.string.portion2_odd));
        }else {
            totaltext.setText(allNum +" "+getString(R.string.portion2));
        }
    }


    /**
     * Runs on the main thread. The message is parsed into WebSocketBean to read its tag, and for
     * getTimers2 it is parsed again into QueryTimeresq.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebMsgEvent webMsgEvent) {
        WebSocketBean webSocketBean = new Gson().fromJson(webMsgEvent.message, WebSocketBean.class);
        // responseTag and isSucess must be present, since equals is called on them directly.
        if (webSocketBean.responseTag.equals("manualFeed")) {
            if (webSocketBean.isSucess.equals("sucess")) {
                progressUtils.showSuccess(getString(R.string.feeded));
            } else {
                // Any value other than sucess shows the feeding2 text, still through showSuccess.
                progressUtils.showSuccess(getString(R.string.feeding2));
            }
        } else if (webSocketBean.responseTag.equals("getTimers2")) {
            QueryTimeresq queryTimeresq = new Gson().fromJson(webMsgEvent.message, QueryTimeresq.class);
            feedTimers.clear();
            Log.e("feedlog", "queryTimeresq.timerInfos="+queryTimeresq.timerInfos.size());
            for (TimerInfo info:queryTimeresq.timerInfos){
                // feedTime is split at ':' into hour and minute; for example, 07:45 gives 7 and
                // 45. The second constructor argument is 0, and isOpen becomes enable 1 or 0.
                FeedTimer feedTimer=new FeedTimer(info.id,0,info.isOpen?1:0,info.week, Integer.valueOf(info.feedTime.split(":")[0]),
                        Integer.valueOf(info.feedTime.split(":")[1]),info.copies,info.feedTime);
                feedTimers.add(feedTimer);
            }
            // createItem re-sorts feedTimers and rebuilds the plan lists from it.
            createItem();
        } else if (webSocketBean.responseTag.equals("editTimer2")) {
            if (webSocketBean.isSucess.equals("sucess")) {
                progressUtils.showSuccess(getString(R.string.str_set_succeed));
            } else {
                progressUtils.showSuccess(getString(R.string.str_set_failed));
            }
        }else if(webSocketBean.responseTag.equals("histroychange")){
            // A history change triggers a full reload, which clears messageList first.
            gethistroy();
        }else if(webSocketBean.responseTag.equals("timerlistchange")){
            // A timer list change only sends a query, and its HTTP reply is only logged;
            // feedTimers itself changes only when a getTimers2 event arrives.
            QueryTimereq queryTimereq=new QueryTimereq();
            queryTimereq.userId= App.getInstance().getUserid();
            queryTimereq.serialNumber=uid.toUpperCase();
            queryTimereq.owerType="owned";
            request.QueryTime(queryTimereq).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("feedlog", "QueryTime==" + response.toString());
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("feedlog", "QueryTimeimeFailure==");
                }
            });
        }
    }
    /**
     * Starts a manual feed of 3 portions. For type 3 it goes over HTTP, and the manualFeed
     * websocket event shows the outcome; other devices get an IOCtrl command and a feeding
     * message, and FEED_RESP reports the result.
     */
    private void handlefeed() {
        if (device != null && device.getCameraType()==3) {
            Handfeedreq handfeedreq=new Handfeedreq();
            handfeedreq.userId= App.getInstance().getUserid();
            handfeedreq.foodCopies=3;
            handfeedreq.owerType="owned";
            handfeedreq.serialNumber=uid.toUpperCase();
            request.handFeed(handfeedreq).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    Log.e("feedlog", "handlfeed==" + response.toString());
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("feedlog", "handlfeedFailure==");
                }
            });
        }else {
            CameraUtils.handlerFeed(camera, 3);
            progressUtils.showInfo(getString(R.string.feeding));
        }
    }

    /**
     * Pet bound to this device, refreshed by initPet on each resume; null when no pet matches.
     */
    Pet pet;

    /**
     * Finds the pet bound to this device, shows its photo and name, and formats its weight for the
     * chosen unit. If nothing matches, the device's pet id is set to -1.
     */
    public void initPet() {
        // Reset first, so a match from an earlier resume is not reused.
        pet = null;
        for (Pet pe : App.getInstance().getPets()) {
            if (pe.getId() == device.getPetid()) {
                pet = pe;
                break;
            }
        }
        if (pet != null) {
            // A missing or unreadable photo leaves the current image as it is.
            Bitmap bm = BitmapFactory.decodeFile(pet.getPhotoPath());
            if (null != bm) {
                petImage.setImageBitmap(bm);
            }
            petname.setText(pet.getName());
        } else {
            device.setPetid(-1);
        }
        // A stored value of 1 selects pounds; any other value, including the default 0, selects
        // kilograms.
        if (PreferenceUtils.getInstance().getInt(mContext, "changedanwei", 0) == 1) {
            danweiText.setText(R.string.unitchang2);
            feedpart.setText(R.string.feedweight2);
            if (pet != null) {
                String value = pet.getWeight();
                boolean isKG = false;
                // The uppercase unit is checked before the lowercase one, and replace strips every
                // occurrence of the matched unit.
                if (pet.getWeight().contains("KG")) {
                    value = pet.getWeight().replace("KG", "");
                    isKG = true;
                } else if (pet.getWeight().contains("kg")) {
                    value = pet.getWeight().replace("kg", "");
                    isKG = true;
                }
                weight.setVisibility(View.VISIBLE);
                weightLabel.setVisibility(View.VISIBLE);
                if (isKG) {
                    // Only plain decimals that start with a digit are converted; for example,
                    // "5KG" becomes 11.0lb. Text such as ".5KG" fails the match, and the previous
                    // weight text stays.
                    if (value.matches("\\d+\\.?\\d*")) {
                        weight.setText(String.format("%.1f", Float.valueOf(value) * 2.2) + "lb");
                    }
                } else {
                    // A weight without a kg unit is shown exactly as stored.
                    weight.setText(value);
                }
            }
        } else {
            if (pet != null) {
                String value = pet.getWeight();
                boolean isLb = false;
                if (pet.getWeight().contains("LB")) {
                    value = pet.getWeight().replace("LB", "");
                    isLb = true;
                } else if (pet.getWeight().contains("lb")) {
                    value = pet.getWeight().replace("lb", "");
                    isLb = true;
                }
                weight.setVisibility(View.VISIBLE);
                weightLabel.setVisibility(View.VISIBLE);
                if (isLb) {
                    // For example, "22lb" becomes 10.0KG after division by 2.2.
                    if (value.matches("\\d+\\.?\\d*")) {
                        Log.e("feedlog",String.format("%.1f", Float.valueOf(value) / 2.2));
                        weight.setText(String.format("%.1f", Float.valueOf(value) / 2.2) + "KG");
                    }
                } else {
                    Log.e("feedlog22",value);
                    weight.setText(value);
                }
            }
        }
        // The click opens the binding screen only when no pet is bound. The listener reads the pet
        // field, so it sees the result of the latest initPet.
        petImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pet != null) {
                    return;
                } else {
                    Intent intent = new Intent(mContext, BundlePetActivity.class);
                    intent.putExtra("intent_uid", uid);
                    startActivity(intent);
                }
            }
        });
    }
}
