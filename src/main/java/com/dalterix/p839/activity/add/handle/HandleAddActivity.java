/*
 * Lets the user add a camera by hand: a UID (typed or filled in by ScanAcitivity), a name and a
 * password are checked, then a connection is tried through the ConnectService bound in initData.
 * connect() adds a session entry, calls CameraUtils.connect one second later and arms a 60-second
 * Timer; onSuccess, onFailed or the timer task then decides what the user sees. onSuccess and
 * onFailed cancel the shared timer field, and onDestroy does too. On success the device goes into
 * the App maps and the database, a refresh event is posted and the app returns to MainActivity.
 * connectService is set only when MyServiceConnection is called back, so it is null until the
 * binding completes.
 */
package com.dalterix.p839.activity.add.handle;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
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
import com.djr.baselib.Utils.ToastUtil;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;
import com.tutk.IOTC.Camera;

import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives connection results as a CameraUtils.ConnectListener; of the PermissionProxy callbacks
 * only needShowRationale does anything, returning false.
 */
public class HandleAddActivity extends BaseActivity implements CameraUtils.ConnectListener, PermissionProxy {

    @BindView(R.id.textView8)
    TextView uidText;
    @BindView(R.id.editText)
    EditText pwdText;
    @BindView(R.id.nameText)
    EditText nameText;
    @BindView(R.id.imageView68)
    ImageView showPwdIV;

    /**
     * Kept so that initData can bind with it and onDestroy can unbind with the same connection
     * object.
     */
    private Intent connectServiceIntent;
    private MyServiceConnection serviceConnection;
    private ConnectService connectService;
    /**
     * Fields rather than locals because the delayed connect Runnable and onSuccess read them after
     * connect() has returned.
     */
    private String uid, password;

    @Override
    public int intiLayout() {
        return R.layout.activity_handleadd;
    }

    @Override
    public void initView() {
        hideHead();
    }

    @OnClick({R.id.imageView18, R.id.imageView25, R.id.button, R.id.imageView68})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageView18:
                onBackPressed();
                break;
            case R.id.imageView25:
                // With the permission granted the scanner opens with request code 1, which
                // onActivityResult matches; otherwise it asks with code 103, and since grant() is
                // empty the user taps again once the permission is granted.
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(mContext, ScanAcitivity.class), 1);
                } else {
                    MPermissions.requestPermissions(this, 103, this, Manifest.permission.CAMERA);
                }
                break;
            case R.id.button:
                connect();
                break;
            case R.id.imageView68://显示/隐藏密码
                // After each switch the cursor is put back at the end.
                if (pwdText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    pwdText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdText.setSelection(pwdText.getText().length());
                    showPwdIV.setImageResource(R.mipmap.iv_showpwd);
                } else {
                    showPwdIV.setImageResource(R.mipmap.iv_noshowpwd);
                    pwdText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdText.setSelection(pwdText.getText().length());
                }
                break;
        }
    }


    @Override
    protected void initData() {
        serviceConnection = new MyServiceConnection();
        connectServiceIntent = new Intent(mContext, ConnectService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // onDestroy.
        bindService(connectServiceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Checks run in order and stop at the first failure: UID empty, name empty, UID not exactly 20
     * characters, password empty, password under 6 characters. All values are trimmed first, so "
     * " counts as empty, and a 5-character password such as "abcde" is cleared with the same toast
     * as an empty one.
     */
    private void connect() {
        uid = uidText.getText().toString().trim();
        password = pwdText.getText().toString().trim();
        String name = nameText.getText().toString().trim();
        if (TextUtils.isEmpty(uid)) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_uid_please));
            uidText.setText("");
            uidText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_name_please));
            nameText.setText("");
            nameText.requestFocus();
            return;
        }
        if (uid.length() != 20) {
            ToastUtil.showToast(mContext, getString(R.string.uidlengthe));
            uidText.setText("");
            uidText.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_password_please));
            pwdText.setText("");
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToast(mContext, getString(R.string.str_input_password_please));
            pwdText.setText("");
            return;
        }
        progressUtils.showLoading(getString(R.string.connecting));
        // Puts the UID in the session map with -1 before connecting; the timeout task and onFailed
        // remove this entry again.
        App.getInstance().putSessionId(uid, -1);

        // Posted on a view, so CameraUtils.connect runs on the UI thread about 1000 ms after the
        // loading dialog appears.
        uidText.postDelayed(new Runnable() {
            @Override
            public void run() {
                CameraUtils.connect(uid, password, HandleAddActivity.this, connectService);
            }
        }, 1000);

        // A new Timer is made on each valid tap, and its task runs on the Timer's own thread, so
        // the error message is posted back to the UI thread with runOnUiThread.
        timer = new Timer();
        // After 60 * 1000 = 60000 ms with no result, disconnects any camera stored for the UID,
        // drops its session entry and shows a timeout error instead of the loading dialog.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (App.getInstance().getCamera(uid) != null) {
                    App.getInstance().getCamera(uid).disconnect();
                }
                App.getInstance().getSessionMap().remove(uid);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtils.showError(getString(R.string.connection_timeout));
                    }
                });
            }
        }, 60 * 1000);
    }

    /**
     * Non-null only while a connection attempt is pending; onSuccess, onFailed and onDestroy
     * cancel it and set it to null.
     */
    Timer timer;

    @Override
    public void onSuccess(String uid, Camera camera) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        String name = nameText.getText().toString().trim();

        Device device = new Device();
        device.setUid(uid);
        device.setPassword(password);
        device.setStatus(Device.Status.CONNECTED);
        device.setPush(0);
        device.setCameraType(1);
        device.setName(name);

        App.getInstance().putDevice(uid, device);

        // Looks the device up by UID and copies its id across, so a camera that was added before
        // is updated in place instead of getting a second row.
        Device dbDevice = DeviceDBManager.findById(uid);
        if (dbDevice != null) {
            device.setId(dbDevice.getId());
            DeviceDBManager.update(device);
        } else {
            DeviceDBManager.insert(device);
        }

        EventHelper.post(new DeviceEvent(DeviceEvent.EventType.TYPE_REFRESH));
        App.getInstance().putCamera(uid, camera);
        ToastUtil.showToast(mContext, getString(R.string.addsucess));
        // standard UTC offset of the phone, in whole hours
        CameraUtils.setTimeZone(camera, TimeZone.getDefault().getRawOffset() / 3600000);
        // From here on this UID's IOTC listener sends its connection events to the service.
        App.getInstance().getIOTCListener(uid).setConnectListener(connectService);
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP drops the activities above an existing MainActivity in the back stack, and
        // finish() closes this screen as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailed(final String uid, String message) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ThreadUtils.exec(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().getCamera(uid) != null) {
                    App.getInstance().getCamera(uid).disconnect();
                }
            }
        });
        progressUtils.dismiss();
        App.getInstance().getSessionMap().remove(uid);
        // a connection that fails after the user has left the screen shows no message on it
        if (!exit) {
            DialogUtils.showMessage(mContext, message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            uidText.setText(data.getStringExtra("intent_uid"));
            pwdText.requestFocus();
        }
    }

    /**
     * Takes the service from the binder when the bind completes; onServiceDisconnected leaves
     * connectService as it was.
     */
    class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ConnectService.MyBinder myBinder = (ConnectService.MyBinder) service;
            connectService = myBinder.getService();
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
        // Pairs with bindService in initData.
        unbindService(serviceConnection);
    }

    @Override
    public void grant(Object object, int requestCode) {

    }

    @Override
    public void denied(Object object, int requestCode) {

    }

    @Override
    public void rationale(Object object, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
