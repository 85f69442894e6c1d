/*
 * Lets the user pick a camera's time zone from 24 named cities and set the camera's clock.
 * initView builds the zone picker and registers for camera replies. initData asks the camera for
 * its current zone and adds a date-time picker. The save button sends the zone and then the picked
 * date and time. Replies come back through receiveIOCtrlData, which either moves the picker to the
 * reported zone or shows whether setting the time worked. The timezone field is written both by
 * the picker and by the camera reply, so save sends whichever was written last.
 */
package com.dalterix.p839.activity.setting;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.CameraUtils;
import com.djr.baselib.view.date.CustomNumberPicker;
import com.djr.baselib.view.date.DateTimePickerView3;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeZoneSetActivity extends BaseActivity implements CameraUtils.IOCtrlListener {
  Camera camera;
  @BindView(R.id.repeat)
  CustomNumberPicker repeat_pv;
  /**
   * Hour offset from UTC that is sent on save. It starts at 8, which matches picker position 0,
   * whose regionValue entry is 8.
   */
  int timezone = 8;
  /**
   * Offsets indexed by picker position. Entry n pairs with the nth name added below, so both lists
   * must keep the same length and order.
   */
  ArrayList<Integer> regionValue;
  String uid;
  @BindView(R.id.datecontent)
  RelativeLayout dateContent;
  private DateTimePickerView3 mDateTimePicker;

  @Override
  public void initView() {
    showBack();
    showTitle(getString(R.string.timezoneset));
    // Runs before uid and camera are read; the picker needs only resources.
    initPickerView();
    uid = getIntent().getStringExtra("intent_uid");
    camera = App.getInstance().getCamera(uid);
    //注册监听事件
    if (App.getInstance().getIOTCListener(uid)!=null){
      App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
    }

  }

  @OnClick(R.id.save)
  public void onClick() {
    // The zone is sent first, then the time taken from the date-time picker.
    CameraUtils.setTimeZone(camera, timezone);

    Calendar c = Calendar.getInstance();
    c.setTime(mDateTimePicker.getDate());
    // Calendar months start at 0, so March, read as 2, is sent as 3; the other fields are sent as
    // read.
    CameraUtils.setTime(camera, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
  }

  @Override
  protected void initData() {
    // Uses the camera set in initView, so initView must run first; the GET_TIMEZONE reply handled
    // in receiveIOCtrlData moves the picker.
    CameraUtils.getTimeZone(camera);

    mDateTimePicker = new DateTimePickerView3(mContext);
    dateContent.addView(mDateTimePicker, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    Calendar calendar = Calendar.getInstance();
    // The picker starts at the phone's current local date and time, and the 0-based month is
    // passed as is.
    mDateTimePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), null);
    mDateTimePicker.isShowHM(true);
  }

  @Override
  public int intiLayout() {
    return R.layout.activity_timezoneset;
  }

  private void initPickerView() {
    ArrayList<String> name = new ArrayList<>();
    regionValue = new ArrayList<>();

    regionValue.add(8);
    regionValue.add(9);
    regionValue.add(10);
    regionValue.add(11);
    regionValue.add(12);
    regionValue.add(-11);
    regionValue.add(-10);
    regionValue.add(-9);
    regionValue.add(-8);
    regionValue.add(-7);
    regionValue.add(-6);
    regionValue.add(-5);
    regionValue.add(-4);
    regionValue.add(-3);
    regionValue.add(-2);
    regionValue.add(-1);
    regionValue.add(0);
    regionValue.add(1);
    regionValue.add(2);
    regionValue.add(3);
    regionValue.add(4);
    regionValue.add(5);
    regionValue.add(6);
    regionValue.add(7);
    name.add(getString(R.string.beijin));//北京
    name.add(getString(R.string.seoul));//首尔
    name.add(getString(R.string.sydney));//悉尼
    name.add(getString(R.string.honiara));
    name.add(getString(R.string.wellington));//惠灵顿
    name.add(getString(R.string.midwayislands));//中途岛
    name.add(getString(R.string.hawaii));//夏威夷
    name.add(getString(R.string.alaska));//阿拉斯加
    name.add(getString(R.string.losangeles));//洛杉机
    name.add(getString(R.string.salinelake));//盐湖城
    name.add(getString(R.string.chicago));//芝加哥
    name.add(getString(R.string.newyork));//纽约
    name.add(getString(R.string.santiago));//圣地亚哥
    name.add(getString(R.string.riodejaneiro));//里约热内卢
    name.add(getString(R.string.southgeorgiaisland));//南乔治亚岛
    name.add(getString(R.string.nok));
    name.add(getString(R.string.london));//伦敦
    name.add(getString(R.string.paris));//巴黎
    name.add(getString(R.string.cairo));//开罗
    name.add(getString(R.string.moscow));//莫斯科
    name.add(getString(R.string.abudhabi));//阿布扎比
    name.add(getString(R.string.islamabad));//伊斯兰堡
    name.add(getString(R.string.dhaka));//达卡
    name.add(getString(R.string.bangkok));//曼谷

    // 24 slots, matching the 24 names added above and the picker range of 0 to 23.
    String[] strings = new String[24];
    name.toArray(strings);
    repeat_pv.setFormatter(CustomNumberPicker.getTwoDigitFormatter());
    // 100 * 50 = 5000 ms between value steps while a press is held.
    repeat_pv.setOnLongPressUpdateInterval(100 * 50);
    repeat_pv.setDescendantFocusability(CustomNumberPicker.FOCUS_BLOCK_DESCENDANTS);
    repeat_pv.setDisplayedValues(strings);
    repeat_pv.setMinValue(0);
    repeat_pv.setMaxValue(23);
    repeat_pv.setValue(0);

    repeat_pv.setOnValueChangedListener(new CustomNumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(CustomNumberPicker picker, int oldVal, int newVal) {
        // Maps the picker position to an offset; for example, position 11 gives -5.
        timezone = regionValue.get(newVal);

        // Builds a zone id: 0 gives "UTC", -5 gives "GMT-5" and 9 gives "GMT+9". The plus sign is
        // added by hand because a positive int prints without one.
        String gmt="UTC";
        if (timezone>0){
          gmt="GMT+"+timezone;
        }else if (timezone<0){
          gmt="GMT"+timezone;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(gmt));
        // Shows the current time in the chosen zone, so the time saved follows the selection.
        mDateTimePicker.setData(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters from the same listener that initView registered with, so camera replies stop
    // reaching this activity.
    mDateTimePicker.removelistener();
    //取消注册监听事件
    if (App.getInstance().getIOTCListener(uid)!=null){
      App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
    }
  }


  @Override
  public void receiveIOCtrlData(String uid, Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    // Reply to the time zone request: the data holds the offset as a little-endian int.
    if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP_2) {
      timezone = Packet.byteArrayToInt_Little(data);
      int a = 0;
      // Finds the first picker position with that offset. If none matches, a stays 0 and the
      // picker shows the first entry, while timezone keeps the reported value.
      for (int i = 0; i < regionValue.size(); i++) {
        if (regionValue.get(i) == timezone) {
          a = i;
          break;
        }
      }
      repeat_pv.setValue(a);
    } else if (avIOCtrlMsgType == BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIME_RESP_2) {
      // A result of 0 counts as success; any other value shows the failure message.
      int result = Packet.byteArrayToInt_Little(data);
      if (result==0){
        progressUtils.showSuccess(getString(R.string.str_set_succeed));
      }else {
        progressUtils.showError(getString(R.string.str_settimezone_failed));
      }
    }

  }
}
