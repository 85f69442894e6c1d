/*
 * Device settings hub with rows that open alarm, info, password and time-zone screens, each
 * passing on the device uid. Devices of camera type 3 get no alarm or time-zone rows, and their
 * info row opens DeviceInfoWFActivity. For other types, initData sends an IO-control query, and
 * receiveIOCtrlData records whether the reply reports no SD card. That record is used to block the
 * alarm screen.
 */
package com.dalterix.p839.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.utils.CameraUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

public class SetMainActivity extends BaseActivity implements CameraUtils.IOCtrlListener {

    String uid;
    /**
     * Looked up by uid and used only to send the query in initData.
     */
    Camera camera;

    @BindView(R.id.alarmlayout)
    RelativeLayout alarmLayout;
    @BindView(R.id.timezonelayout)
    RelativeLayout timezonelayout;


    @Override
    public int intiLayout() {
        return R.layout.activity_setmain;
    }

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceconfig2));
        uid = getIntent().getStringExtra("intent_uid");
        camera = App.getInstance().getCamera(uid);
        // Registered so camera replies reach receiveIOCtrlData; onDestroy unregisters the same
        // way.
        if(App.getInstance().getIOTCListener(uid)!=null){
            App.getInstance().getIOTCListener(uid).registerIOCtrlListener(this);
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(App.getInstance().getIOTCListener(uid)!=null){
            App.getInstance().getIOTCListener(uid).unregisterIOCtrlListener(this);
        }
    }

    @Override
    protected void initData() {
        // Type 3 devices hide both rows and send no query, so nothavesd stays false for them.
        if(App.getInstance().getDevice(uid).getCameraType()==3){
            timezonelayout.setVisibility(View.GONE);
            alarmLayout.setVisibility(View.GONE);
        }else {
            // request device info to learn the SD card state
            camera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        }
    }


    @OnClick({R.id.alarmlayout, R.id.infolayout, R.id.pwdlayout, R.id.timezonelayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmlayout:
                // Stays false until a reply with state 0 arrives, so tapping before the reply
                // opens the alarm screen.
                if(nothavesd){
                    progressUtils.showError(getString(R.string.withoutsdcard));
                    return;
                }
                Intent it2 = new Intent(mContext, AlarmSettingActivity.class);
                it2.putExtra("intent_uid", uid);
                startActivity(it2);
                break;
            case R.id.infolayout:
                // The same type-3 check as in initData picks which info screen to open.
                if(App.getInstance().getDevice(uid).getCameraType()==3){
                    Intent it3 = new Intent(mContext, DeviceInfoWFActivity.class);
                    it3.putExtra("intent_uid", uid);
                    startActivity(it3);
                }else {
                    Intent it3 = new Intent(mContext, DeviceInfoActivity.class);
                    it3.putExtra("intent_uid", uid);
                    startActivity(it3);
                }
                break;
            case R.id.pwdlayout:
                Intent it4 = new Intent(mContext, ChangepwdActvity.class);
                it4.putExtra("intent_uid", uid);
                startActivity(it4);
                break;
            case R.id.timezonelayout:
                Intent it5 = new Intent(mContext, TimeZoneSetActivity.class);
                it5.putExtra("intent_uid", uid);
                startActivity(it5);
                break;
        }
    }

    /**
     * Only ever set to true and never reset while this activity lives.
     */
    boolean nothavesd = false;

    @Override
    public void receiveIOCtrlData(String devid, Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // device info response
        if(avIOCtrlMsgType == 817){
            // Reads a little-endian int at byte offset 40 (4*10) of the reply; a value of 0 marks
            // the SD card as missing.
            int sdcardstate = Packet.byteArrayToInt_Little(data, 4*10);
            if(sdcardstate==0){
                nothavesd = true;
            }
        }
    }



}
