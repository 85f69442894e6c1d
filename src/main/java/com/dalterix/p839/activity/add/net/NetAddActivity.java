/*
 * Lets the user confirm a camera UID, enter its password and a name, then connects to the camera
 * and, on success, saves it as a device and returns to the main screen. initData binds
 * ConnectService. The Connect button checks the fields, connects through CameraUtils after a
 * 2-second delay using the bound service, and starts a 60-second timeout. CameraUtils reports back
 * through onSuccess or onFailed, and both cancel the timeout: success stores the Device in App and
 * the database and the Camera in App, while failure or timeout disconnects and drops the UID from
 * App's session map. onDestroy cancels the timeout and unbinds the service.
 */
package com.dalterix.p839.activity.add.net;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.MainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.service.ConnectService;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.DialogUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.ToastUtil;
import com.tutk.IOTC.Camera;

import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class NetAddActivity extends BaseActivity implements CameraUtils.ConnectListener {
    @BindView(R.id.textView8)
    TextView uidText;
    @BindView(R.id.editText)
    EditText pwdText;
    @BindView(R.id.nameText)
    EditText nameText;
    @BindView(R.id.imageView68)
    ImageView showPwdIV;

    /**
     * Trimmed UID and password captured by connect(); onSuccess stores this password in the
     * Device.
     */
    private String uid;
    private String password;
    /**
     * Taken from the "pwd" extra. SearchActivity starts this screen with only "intent_uid", so
     * from there it stays null and onSuccess saves nothing under "last_pwd".
     */
    private String wifipwd;
    private MyServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs; connect() hands it to CameraUtils and onSuccess gives it
     * to the camera's IOTC listener.
     */
    private ConnectService connectService;
    private Intent connectServiceIntent;
    @Override
    public void initView() {
        hideHead();
        uidText.setText(getIntent().getStringExtra("intent_uid"));
        wifipwd = getIntent().getStringExtra("pwd");
    }


    @Override
    protected void initData() {
        serviceConnection = new MyServiceConnection();
        connectServiceIntent = new Intent(mContext, ConnectService.class);
        // Paired with unbindService in onDestroy; BIND_AUTO_CREATE starts the service if it is not
        // already running.
        bindService(connectServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick({R.id.imageView18, R.id.button,R.id.imageView68})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView18:
                onBackPressed();
                break;
            case R.id.button:
                connect();
                break;
            case R.id.imageView68:{
                // The field counts as hidden only when its input type is exactly text plus the
                // password variation; any other type falls to the else branch and is switched to
                // hidden.
                if (pwdText.getInputType()== (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //设置EditText文本为可见的
                    pwdText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    pwdText.setSelection(pwdText.getText().length());
                    showPwdIV.setImageResource(R.mipmap.iv_showpwd);
                }else {
                    showPwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                    pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdText.setSelection(pwdText.getText().length());
                }
                break;
            }
        }
    }

    private void connect() {
        // Fields are trimmed before checking, so input of only spaces counts as empty. The checks
        // run UID, name, password, then length, and the first failure shows a toast and stops.
        this.uid = uidText.getText().toString().trim();
        this.password = pwdText.getText().toString().trim();
        String deviceName = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_uid_please));
            uidText.setText("");
            uidText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_name_please));
            nameText.setText("");
            nameText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_password_please));
            pwdText.setText("");
            return;
        }
        // A password shorter than six characters after trimming gets the same message as an empty
        // one: "12345" fails, "123456" passes.
        if (password.length() < 6) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_password_please));
            pwdText.setText("");
            return;
        }

        // Registers the UID in App with session id -1 before connecting; onFailed and the timeout
        // remove this entry again.
        App.getInstance().putSessionId(uid, -1);//添加一个sessionid
        progressUtils.showLoading(getString(R.string.connecting));
        // The connection starts 2000 ms after the click while the timeout below counts from now,
        // so the device has about 58 seconds to answer once the call is made.
        uidText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraUtils.connect(uid, password, NetAddActivity.this, connectService);//添加一个连接
            }
        }, 2000);
        //设置一个超时时间，一分钟
        timer = new Timer();
        // Runs on the Timer's own thread after 60 000 ms unless onSuccess, onFailed or onDestroy
        // cancels it first. It disconnects any camera App holds for the UID and drops the session
        // entry, and only the error message is posted to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (App.getInstance().getCamera(uid) != null) {
                    App.getInstance().getCamera(uid).disconnect();
                }
                App.getInstance().getSessionMap().remove(uid);//如果连接失败，删除
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtils.showError(getString(R.string.connection_timeout));
                    }
                });
            }
        }, 60 * 1000);
    }

    @Override
    public int intiLayout() {
        return R.layout.activity_netadd;
    }
    Timer timer;
    @Override
    public void onSuccess(String uid, Camera camera) {
        // Cancelling the timeout first keeps it from disconnecting the camera that is being added.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (wifipwd != null) {
            PreferenceUtils.getInstance().save(mContext, "last_pwd", wifipwd);
        }
        String deviceName = nameText.getText().toString().trim();
        // A new device is saved as connected, with push off (0) and camera type 1, and takes the
        // name read from the field at this moment.
        Device device = new Device();
        device.setUid(uid);
        device.setPassword(password);
        device.setStatus(Device.Status.CONNECTED);
        device.setPush(0);
        device.setCameraType(1);
        device.setName(deviceName);

        progressUtils.dismiss();

        App.getInstance().putDevice(uid, device);
        // Upsert by UID: an existing row keeps its database id and is updated, otherwise a new row
        // is inserted, so adding the same UID twice leaves one row.
        Device dbDevice = DeviceDBManager.findById(uid);
        if (dbDevice != null) {
            device.setId(dbDevice.getId());
            DeviceDBManager.update(device);
        } else {
            DeviceDBManager.insert(device);
        }
        EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_REFRESH));//通知界面设备数据改变了
        App.getInstance().putCamera(uid, camera);//存放Camera对象
        ToastUtil.showToast(mContext, getString(R.string.addsucess));
        // Relies on App already holding an IOTC listener for this UID, which is given the bound
        // service as its connect listener.
        App.getInstance().getIOTCListener(uid).setConnectListener(connectService);
        int timeZone = TimeZone.getDefault().getRawOffset() / 3600000;
        // The standard UTC offset in whole hours, whatever the zone's short name ("PST", "GMT"): for
        // example GMT+08:00 gives 8, and GMT+05:30 gives 5, so only whole hours are sent.
        CameraUtils.setTimeZone(camera, timeZone);
        Intent intent = new Intent(mContext, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
        // closed; finish() also removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();


    }

    @Override
    public void onFailed(final String uid, String errorMsg) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The disconnect is handed to ThreadUtils.exec and does not run on the calling thread.
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().getCamera(uid) != null) {
                    App.getInstance().getCamera(uid).disconnect();
                }
            }
        });
        progressUtils.dismiss();
        App.getInstance().getSessionMap().remove(uid);//如果连接失败，删除

        // a connection that fails after the user has left the screen shows no message on it
        if (!exit) {
            DialogUtils.showMessage(mContext, errorMsg);
        }
    }

    /**
     * Receives the service's binder once bindService completes and keeps the ConnectService it
     * returns; onServiceDisconnected leaves that reference in place.
     */
    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ConnectService.MyBinder binder = (ConnectService.MyBinder) service;
            connectService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a pending connection's timeout must not run after the screen is gone
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Matches the bindService call in initData.
        unbindService(serviceConnection);
    }

}
