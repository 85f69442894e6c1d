package com.dalterix.p839.activity.wifi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.MainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.utils.tools.PreferenceUtils;

/**
 * Last step of the BLE Wi-Fi setup started by WifiConnectActivity, which has already bound the
 * feeder to the user. The new Wi-Fi feeder (uid in "intent_uid", version in "EXTRA_DATA") is kept
 * in App and the database as ScanAcitivitywifi does, the Wi-Fi password ("pwd") is remembered as
 * NetAddActivity does, and the done button returns to MainActivity.
 */
public class WifiConnectFinishActivity extends BaseActivity {

    @Override
    public int intiLayout() {
        return R.layout.activity_wificonnectfinish;
    }

    @Override
    public void initView() {
        showTitle(getString(R.string.deviceconfig));
        ((TextView) findViewById(R.id.finish_text)).setText(R.string.addsucess);
        findViewById(R.id.finish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAdd();
            }
        });
    }

    @Override
    protected void initData() {
        String uid = getIntent().getStringExtra("intent_uid");
        String wifipwd = getIntent().getStringExtra("pwd");
        if (wifipwd != null) {
            PreferenceUtils.getInstance().save(mContext, "last_pwd", wifipwd);
        }
        Device device = new Device();
        device.setUid(uid);
        device.setStatus2(Device.Status.CONNECTED);
        device.setPush(0);
        device.setIslogin(true);
        device.setCameraType(3);
        device.setVersion(getIntent().getStringExtra("EXTRA_DATA"));
        device.setName(getString(R.string.bluedevice));
        App.getInstance().putDevice(uid, device);

        Device dbDevice = DeviceDBManager.findById(uid);
        if (dbDevice != null) {
            device.setId(dbDevice.getId());
            DeviceDBManager.update(device);
        } else {
            DeviceDBManager.insert(device);
        }
        App.getInstance().putCamera(uid, null);
        EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_CONNETWEBSOCKET));
        EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_REFRESH));
    }

    @Override
    public void onBackPressed() {
        finishAdd();
    }

    private void finishAdd() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
