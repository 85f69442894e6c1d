/*
 * Hosts the two main tabs and keeps ConnectService started and bound for as long as it lives.
 * initView reads the codec preference and binds the service. initData shows the first tab, loads
 * pets into App if they have not been queried yet, and calls setTimer. setTimer picks today's next
 * enabled plan and schedules one alarm notification for it. PlanEvent messages rerun setTimer when
 * plans change. Back must be pressed twice to leave, and onDestroy stops the service,
 * uninitialises Camera and ends the process.
 */
package com.dalterix.p839.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.PlanBean;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.database.PlanDBManager;
import com.dalterix.p839.event.PlanEvent;
import com.dalterix.p839.fragment.HomePageFragment;
import com.dalterix.p839.fragment.MyFragment;
import com.dalterix.p839.notice.AlarmTimerUtil;
import com.dalterix.p839.notice.NotificationUtil;
import com.dalterix.p839.notice.NotifyObject;
import com.dalterix.p839.service.ConnectService;
import com.dalterix.p839.utils.DateUtils;
import com.djr.baselib.Utils.ToastUtil;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    int keybackcount = 0;
    public ConnectService connectService;
    private MyServiceConnection serviceConnection;
    private Intent connectServiceIntent;
    /**
     * Static so it can be read without this activity; holds the "unavailable" flag from the
     * CodecSettings preferences, which is false when unset.
     */
    public static boolean isRunSoft = false;

    @Override public void initView() {
        hideHead();
        SharedPreferences settings = getSharedPreferences("CodecSettings", MODE_PRIVATE);
        if (settings != null) {
            isRunSoft = settings.getBoolean("unavailable", false);

        }
        connectServiceIntent = new Intent(mContext, ConnectService.class);
        serviceConnection = new MyServiceConnection();
        // Starting the service before binding keeps it running after unbindService; it stops only
        // through stopService in onDestroy.
        startService(new Intent(mContext, ConnectService.class));

        // connectService stays null until onServiceConnected runs, which Android delivers later on
        // the main thread rather than during this call.
        bindService(connectServiceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Override protected void initData() {
        // Index 0 is HomePageFragment and index 1 is MyFragment; onClick, changeIcon and showTab
        // all rely on these indices.
        fragments = new Fragment[] { new HomePageFragment(), new MyFragment() };
        changeFragment(0);
        // Pets are read from the database only while PetDBManager.queryed is false; otherwise App
        // keeps the list it already holds.
        if (!PetDBManager.queryed) {
            List<Pet> petList = PetDBManager.findPetList();
            App.getInstance().setPets(petList);
        }
        setTimer();
    }

    @OnClick({ R.id.main_item1, R.id.main_item0 }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_item0:
                changeFragment(0);
                break;
            case R.id.main_item1:
                changeFragment(1);

                break;
            default:
                break;
        }
    }

    /**
     * A fragment that is already added has onResume called directly instead of being added again.
     * A new fragment is added in ft, which is committed after showTab's own transactions.
     */
    public synchronized void changeFragment(int index) {
        changeIcon(index);
        Fragment fragment = fragments[index];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            ft.add(R.id.fragment_container, fragment);
        }
        showTab(index);
        ft.commitAllowingStateLoss();
    }

    private void showTab(int index) {
        // Each fragment gets its own transaction, which shows the one at index and hides the rest.
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    class MyServiceConnection implements ServiceConnection {
        @Override public void onServiceConnected(ComponentName componentName, IBinder service) {
            ConnectService.MyBinder binder = (ConnectService.MyBinder) service;
            // Assigned only here; onServiceDisconnected leaves the last reference in place.
            connectService = binder.getService();
        }

        @Override public void onServiceDisconnected(ComponentName componentName) {

        }
    }

    private void changeIcon(int index) {
        for (int i = 0; i < fragments.length; i++) {
            // Radio buttons are found by resource name, so the layout needs the ids main_item0_rb
            // and main_item1_rb to match the fragment indices. For index 1, main_item1_rb is
            // selected and main_item0_rb is cleared.
            RadioButton rb = (RadioButton) findViewById(
                    getResources().getIdentifier("main_item" + i + "_rb", "id", getPackageName()));
            if (i == index) {
                rb.setSelected(true);
            } else {
                rb.setSelected(false);
            }
        }
    }

    @Override protected void onDestroy() {
        Log.e("dengjinrong", "onDestroy11111");
        try {
            // Errors from unbinding or stopping the service are swallowed so the camera shutdown
            // below still runs.
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
            stopService(new Intent(mContext, ConnectService.class));
        } catch (Exception e) {
        }
        // The process ends before the exit timer of onBackPressed would run, so the camera layer
        // is uninitialised here.
        Camera.uninit();
        System.exit(0);
        super.onDestroy();
    }

    /**
     * Press back twice to exit. The first press shows a toast and resets the count after 1500 ms.
     * A second press inside that window disconnects, finishes, and uninitialises the camera 1000
     * ms later on a timer thread, or in onDestroy when the process ends before that.
     */
    @Override public void onBackPressed() {

        // Counts above 1 match no case and only grow until the reset timer sets the count back to
        // 0.
        switch (keybackcount) {
            case 0:
                ToastUtil.showToast(mContext, getString(R.string.str_tap_again_to_exit));
                // The reset runs on the Timer's own thread 1500 ms later, so a second press within
                // that window reaches case 1.
                new Timer().schedule(new TimerTask() {
                    @Override public void run() {
                        keybackcount = 0;
                    }
                }, 1500);
                break;
            case 1:
                connectService.autoReconnect = false;
                if (connectService != null) {
                    connectService.disConnect2();
                }
                new Timer().schedule(new TimerTask() {
                    @Override public void run() {
                        Log.e("dengjinrong", "uninit");
                        Camera.uninit();
                    }
                }, 1000);

                // Moving the task to the back hides it at once while finish and the delayed uninit
                // complete.
                moveTaskToBack(true);

                System.gc();
                finish();

                break;
        }

        // Incremented after the switch, so the first press sees 0 and the next sees 1.
        keybackcount++;
    }

    private List<PlanBean> todayPlans = new ArrayList<>();

    /**
     * Builds todayPlans from every stored plan whose repeat rule matches today. Each plan gets a
     * firing time made of today's date and the plan's clock time. It then schedules a notification
     * for the first enabled plan in sorted order that is still ahead. If the plans have not been
     * queried yet, they are first loaded into App.
     */
    private void setTimer() {
        if (!PlanDBManager.queryed) {
            List<Plan> planList = PlanDBManager.findPLanList();
            App.getInstance().setPlanlist(planList);
        }
        todayPlans.clear();

        ArrayList<Plan> plans = App.getInstance().getPLanList();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long nowL = calendar.getTimeInMillis();
        String simpleTime = DateUtils.getDateTime(calendar.getTime(), "yyyy-MM-dd");
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so nowWeek is 0 for Sunday up to 6
        // for Saturday.
        int nowWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        for (Plan plan : plans) {
            // Only the reminder picked below keeps an alarm: the one set before for its type goes.
            AlarmTimerUtil.cancelAlarmTimer(this, "TIMER_ACTION", plan.getType());
            // From here on, calendar holds the plan's stored date, so the weekly check below tests
            // the plan's weekday.
            calendar.setTimeInMillis(plan.getDate());
            PlanBean planBean = new PlanBean();
            planBean.setId((int) plan.getId());
            // Sdate is split on "_" and its second part is the clock time, the same part joined to
            // today's date below.
            planBean.setTime(plan.getSdate().split("_")[1]);
            planBean.setType(1);
            planBean.setPetTip(plan.getTips());
            planBean.setPlanType(plan.getType());
            // State 1 marks an enabled plan; only enabled plans can be picked for the alarm.
            planBean.setSelect(plan.getState() == 1 ? true : false);
            // Example: a plan whose time part is 08:30 gets an ldate of today at 08:30 local time,
            // whatever day it was first stored for.
            Date date = DateUtils.parseDate("yyyy-MM-dd_HH:mm", simpleTime + "_" + plan.getSdate().split("_")[1]);
            long longtime = date.getTime();
            planBean.setLdate(longtime);

            // Repeat codes: 0 means today is Monday to Friday (1..5); 1 means Saturday or Sunday;
            // 2 means every day; 3 means the plan's weekday equals today's.
            switch (plan.getRepeat()) {
                case 0:
                    if (nowWeek < 6 && nowWeek > 0) {
                        todayPlans.add(planBean);
                    }
                    break;
                case 1:
                    if (nowWeek > 5 || nowWeek == 0) {
                        todayPlans.add(planBean);
                    }
                    break;
                case 2:
                    todayPlans.add(planBean);
                    break;
                case 3:
                    if (calendar.get(Calendar.DAY_OF_WEEK) - 1 == nowWeek) {
                        todayPlans.add(planBean);
                    }
                    break;
                // Monthly: the day-of-month digits of today must match characters 8 to 10 of
                // sdate.
                case 4:
                    if (simpleTime.substring(8).equals(plan.getSdate().substring(8, 10))) {
                        todayPlans.add(planBean);
                    }
                    break;
                // Yearly: month and day, characters 5 to 10, must match today's.
                case 5:
                    if (simpleTime.substring(5, 10).equals(plan.getSdate().substring(5, 10))) {
                        todayPlans.add(planBean);
                    }
                    break;
                // One-off: the whole yyyy-MM-dd part must equal today. Repeat codes outside 0 to 6
                // never join the list.
                case 6:
                    if (simpleTime.equals(plan.getSdate().substring(0, 10))) {
                        todayPlans.add(planBean);
                    }
                    break;
            }
        }
        // With nothing due today no alarm is set, while the cancels made in the loop above still
        // hold.
        if (todayPlans.size() == 0) return;
        //todayPlans中存放的是当天符合的计划
        Map<Integer, NotifyObject> planBeanMap = new HashMap<Integer, NotifyObject>();
        PlanBean planBean = null;
        // The order comes from PlanBean's compareTo. The loop takes the first enabled entry whose
        // time is later than now, so a plan already past today is skipped.
        Collections.sort(todayPlans);
        for (PlanBean planBean1 : todayPlans) {
            if (planBean1.isSelect() == true) {
                if (planBean1.getLdate() > nowL) {
                    planBean = planBean1;
                    break;
                }
            }
        }

        // Without such a plan, every alarm cancelled above stays off.
        if (planBean != null) {

            NotifyObject notifyObject = new NotifyObject();
            notifyObject.type = planBean.getPlanType();
            // Types 0 to 7 each get a title string; any other type leaves title at its default.
            switch (planBean.getPlanType()) {
                case 0:
                    notifyObject.title = getString(R.string.clean);
                    break;
                case 1:
                    notifyObject.title = getString(R.string.health);
                    break;
                case 2:
                    notifyObject.title = getString(R.string.tinei);
                    break;
                case 3:
                    notifyObject.title = getString(R.string.tiwai);
                    break;
                case 4:
                    notifyObject.title = getString(R.string.zhushe);
                    break;
                case 5:
                    notifyObject.title = getString(R.string.meirong);
                    break;
                case 6:
                    notifyObject.title = getString(R.string.shop);
                    break;
                case 7:
                    notifyObject.title = getString(R.string.liuchong);
                    break;
            }

            notifyObject.content = planBean.getTime() + " " + planBean.getPetTip();
            notifyObject.firstTime = planBean.getLdate();
            // The map only ever holds this one entry, so each run of setTimer sets at most one
            // alarm.
            planBeanMap.put(notifyObject.type, notifyObject);

            NotificationUtil.notifyByAlarm(this, planBeanMap);
        }
    }

    @Subscribe
    public void onEvent(PlanEvent planEvent) {
        // Adding or changing a plan reschedules the alarm. Deleting one cancels the alarm for
        // "TIMER_ACTION" with the plan's type, the request code NotificationUtil sets it with, and
        // sets again the alarm of another plan of that type that the cancel also took.
        if (planEvent.type == PlanEvent.Type.TYPE_ADDORCHANGE) {
            setTimer();
        } else if (planEvent.type == PlanEvent.Type.TYPE_DELORCHANGE) {
            AlarmTimerUtil.cancelAlarmTimer(mContext, "TIMER_ACTION", planEvent.plan.getType());
            setTimer();
        }
    }

    @Override public int intiLayout() {
        return R.layout.activity_main;
    }

}
