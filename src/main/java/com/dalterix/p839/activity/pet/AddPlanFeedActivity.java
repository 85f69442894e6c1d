/*
 * Edits or adds one timed feeding entry made of an hour and minute from two pickers, a portion
 * count, and a set of weekdays packed into a bit mask. initView decides from the intent whether
 * this is an add or an edit and loads the entry; initPickerView fills the pickers and seeds
 * startHour/startMinute. initData ticks the weekday icons and, for devices of camera type 3,
 * builds the Retrofit client. On save, onClick validates the input, rebuilds the entry and rejects
 * duplicates through judgeHave against the list shared from PetFeedDetailActivity. It then sends
 * the entry over HTTP or through the camera connection and returns it in the result intent.
 */
package com.dalterix.p839.activity.pet;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.FeedTimer;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.SetTimereq;
import com.dalterix.p839.net.TimerInfo;
import com.dalterix.p839.utils.CameraUtils;
import com.djr.baselib.Utils.DatePickerView;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddPlanFeedActivity extends BaseActivity {
    @BindView(R.id.hour_pv)
    DatePickerView hour_pv;
    @BindView(R.id.minute_pv)
    DatePickerView minute_pv;
    @BindView(R.id.stateimage1) ImageView state1;
    @BindView(R.id.stateimage2) ImageView state2;
    @BindView(R.id.stateimage3) ImageView state3;
    @BindView(R.id.stateimage4) ImageView state4;
    @BindView(R.id.stateimage5) ImageView state5;
    @BindView(R.id.stateimage6) ImageView state6;
    @BindView(R.id.stateimage7) ImageView state7;
    @BindView(R.id.part) EditText parttext;
    /**
     * Hold the picker texts that onClick parses on save; the "10" defaults are overwritten from
     * feedTimer.time at the end of initPickerView, before any save can run.
     */
    String startHour="10";
    String startMinute="10";
    FeedTimer feedTimer;
    Camera     camera;
    String uid;
    Api request;
    /**
     * Position from the "index" extra, -1 when absent; for a new entry it becomes the entry's
     * index, which judgeHave compares and which is sent as the timer id.
     */
    int index;
    /**
     * The same list object held statically by PetFeedDetailActivity, read here only to look for
     * duplicates.
     */
    ArrayList<FeedTimer> feedTimers;
    /**
     * True when no entry came in the intent; it selects the add branch of judgeHave.
     */
    boolean isadd=false;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.addplan));
        uid= getIntent().getStringExtra("intent_uid");
        camera= App.getInstance().getCamera(uid);
        feedTimers= PetFeedDetailActivity.feedTimers;

        index=getIntent().getIntExtra("index",-1);
        //index代表当前是在编辑第几条还是新加一条。
        feedTimer=getIntent().getParcelableExtra("EXTRA_DATA");
        // No EXTRA_DATA means a new entry, built with the incoming index and "00:00" as its only
        // string argument, which initPickerView later splits into hour and minute.
        if (feedTimer==null){
            isadd=true;
            //表示新加一条记录
            feedTimer=new FeedTimer(index,1,1,127,0,0,1,"00:00");
        }
        // Must run after feedTimer is set, because the pickers and startHour/startMinute are
        // seeded from it.
        initPickerView();
        parttext.setText(""+feedTimer.num);
    }

    @Override
    protected void initData() {
        // Weekday bits: state1..state6 map to 2, 4, 8, 16, 32, 64 and state7 maps to 1, the same
        // mapping onClick uses to rebuild the mask; for example, week 127 ticks all seven icons
        // and week 3 ticks state1 and state7.
        if ((feedTimer.week&2)==2){
            state1.setSelected(true);
        }
        if ((feedTimer.week&4)==4){
            state2.setSelected(true);
        }
        if ((feedTimer.week&8)==8){
            state3.setSelected(true);
        }
        if ((feedTimer.week&16)==16){
            state4.setSelected(true);
        }
        if ((feedTimer.week&32)==32){
            state5.setSelected(true);
        }

        if ((feedTimer.week&64)==64){
            state6.setSelected(true);
        }
        if ((feedTimer.week&1)==1){
            state7.setSelected(true);
        }

        // Only camera type 3 gets an HTTP client; request stays null otherwise, and onClick uses
        // it only under the same check.
        if (App.getInstance().getDevice(uid).getCameraType()==3){
            // Logs full request and response bodies under the FeedPlan tag.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){
                @Override public void log(String data) {
                    Log.e("FeedPlan","retrofitBack = " + data);
                }
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .build();
            Retrofit retrofit=new Retrofit.Builder().baseUrl("https://pets.vendor.example:8097/mobileFoodMachine/").client(mOkHttpClient).addConverterFactory(GsonConverterFactory.create()).build();
            request=retrofit.create(Api.class);
        }
    }

    private void initPickerView() {
        List<String> hours = new ArrayList<>();
        List<String> minute = new ArrayList<>();
        // Zero-padded two-digit labels, 00..23 and 00..59, so a selected text matches the HH:mm
        // parts kept in feedTimer.time.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minute.add("0" + i);
            } else {
                minute.add("" + i);
            }
        }
        hour_pv.setData(hours);
        minute_pv.setData(minute);
        hour_pv.setSelected(feedTimer.hour);
        minute_pv.setSelected(feedTimer.minute);
        // Each scroll only replaces the stored text; nothing is parsed until save.
        hour_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                startHour=text;
            }
        });
        minute_pv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                startMinute=text;
            }
        });
        // Seeds the saved values from the entry's time, so saving without touching the pickers
        // keeps the existing time; time must contain a colon or the [1] index throws.
        startHour=feedTimer.time.split(":")[0];
        startMinute=feedTimer.time.split(":")[1];
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_addplanfeed;
    }

    @OnClick({R.id.layout1, R.id.layout2,R.id.layout3,  R.id.layout4,R.id.layout5,  R.id.layout6,R.id.layout7, R.id.save})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout1:
                state1.setSelected(!state1.isSelected());
                break;
            case R.id.layout2:
                state2.setSelected(!state2.isSelected());
                break;
            case R.id.layout3:
                state3.setSelected(!state3.isSelected());
                break;
            case R.id.layout4:
                state4.setSelected(!state4.isSelected());
                break;
            case R.id.layout5:
                state5.setSelected(!state5.isSelected());
                break;
            case R.id.layout6:
                state6.setSelected(!state6.isSelected());
                break;
            case R.id.layout7:
                state7.setSelected(!state7.isSelected());
                break;
            case R.id.save:
                // An empty portion field stops the save and puts focus back on the field.
                if (parttext.getText().toString().trim().isEmpty()){
                    progressUtils.showError(getString(R.string.inputpart));
                    parttext.requestFocus();
                    return;
                }
                int num=Integer.valueOf(parttext.getText().toString().trim());
                // Portions above 30 are rejected the same way.
                if (num>30){
                    progressUtils.showError(getString(R.string.maxfeed));
                    parttext.requestFocus();
                    return;
                }
                // Rebuilds the weekday mask from the icons with the bit mapping used in initData;
                // with state2 and state5 ticked, week = 4|32 = 36. A mask of 0 means no day was
                // chosen and blocks the save.
                int week=0;
                if (state1.isSelected()){
                    week=week|2;
                }
                if (state2.isSelected()){
                    week=week|4;
                }
                if (state3.isSelected()){
                    week=week|8;
                }
                if (state4.isSelected()){
                    week=week|16;
                }
                if (state5.isSelected()){
                    week=week|32;
                }
                if (state6.isSelected()){
                    week=week|64;
                }
                if (state7.isSelected()){
                    week=week|1;
                }
                if (week==0){
                    progressUtils.showError(getString(R.string.selectweektips));
                    return;
                }
                // feedTimer is changed in place before the duplicate check, so judgeHave compares
                // the edited values, not the ones the screen opened with.
                feedTimer.week=week;
                feedTimer.hour=Integer.valueOf(startHour);
                feedTimer.minute= Integer.valueOf(startMinute);
                feedTimer.time= startHour+":"+startMinute;
                Log.e("FeedPlan","time="+feedTimer.time);
                feedTimer.num=num;
                if (judgeHave(feedTimer)){
                    progressUtils.showError(getString(R.string.doubleselect));
                    return;
                }
                if (App.getInstance().getDevice(uid).getCameraType()==3){
                    // The request carries a single TimerInfo with the entry's index as id and
                    // isOpen set, and the serial number is the uid in upper case.
                    SetTimereq setTimereq=new SetTimereq();
                    setTimereq.userId= App.getInstance().getUserid();
                    setTimereq.owerType="owned";
                    setTimereq.serialNumber=uid.toUpperCase();
                    ArrayList<TimerInfo> infos=new ArrayList<>();
                    TimerInfo info=new TimerInfo();
                    info.copies=feedTimer.num;
                    info.feedTime=feedTimer.time;
                    info.id= feedTimer.index;
                    info.week=feedTimer.week;
                    Log.e("FeedPlan","week="+info.week);
                    info.isOpen=true;
                    infos.add(info);
                    setTimereq.timerInfos=infos;
                    request.SetTime(setTimereq).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            Log.e("FeedPlan","SetTime=="+ response.toString());
                            // Success only when the body parsed to a map whose "result" is the
                            // string "0"; anything else shows an error and leaves the screen open.
                            if (!(response.body() instanceof Map) || !"0".equals(((Map) response.body()).get("result"))){
                                progressUtils.showError(getString(R.string.str_set_failed));
                                return;
                            }
                            // Returns the edited entry to the caller under EXTRA_DATA with
                            // RESULT_OK.
                            Intent intent=new Intent();
                            intent.putExtra("EXTRA_DATA",feedTimer);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            // A network failure is only logged; the screen stays open and shows no
                            // message.
                            Log.e("FeedPlan","SetTimeFailure==");
                        }
                    });

                }else{
                    // Other camera types send the entry over the camera connection and return it
                    // at once, without waiting for any reply.
                    CameraUtils.setTimeSetting(camera,feedTimer.index, feedTimer.audioNo,feedTimer.enable,feedTimer.week, Integer.valueOf(startHour), Integer.valueOf(startMinute),feedTimer.num);
                    Intent intent=new Intent();
                    intent.putExtra("EXTRA_DATA",feedTimer);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 判断列表中是否已经拥有该数据
     */
    private boolean judgeHave(FeedTimer feedTimer){
        // Equality here is whatever FeedTimer.equals compares. In add mode, any equal entry in the
        // list counts as a duplicate.
        if (isadd){
            //如果是新添加，则判断和原来的一条记录是否一样，一样就返回记录存在
            for (FeedTimer time:  feedTimers){
               if (time.equals(feedTimer)) {
                    return true;
                }
            }
        }else{
            //如果是编辑，则判断除它本身之外，是否有一条和它相同的记录，有就返回记录存在
            for (FeedTimer time:  feedTimers){
                // In edit mode the first equal entry decides: if it has the entry's own index it
                // is the entry itself and not a duplicate. For example, editing index 2 to match
                // the entry at index 0 returns true.
                if (time.equals(feedTimer)) {
                    //如果存在一条记录时间和当前相同，则判断对应的index是否和原来相同，如果不相同，
                    // 说明的存在一条同时间的记录，
                    return feedTimer.index!=time.index;
                }
            }
        }
        // Reached with no equal entry, including when the list is empty.
        return false;
    }
}
