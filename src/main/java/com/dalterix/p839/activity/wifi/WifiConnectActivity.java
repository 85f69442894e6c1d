/*
 * Provisions a device's Wi-Fi over Bluetooth LE. initData asks for location permission and starts
 * an LE scan that keeps devices whose name begins with "BLUFI". A single-thread worker then ends
 * the scan and connects GATT to one collected device. Once the BluFi service and its two
 * characteristics are found, a BlufiClient is built, and after the MTU step it is sent the station
 * SSID and password from the launching intent. A device message "wificonnect_<uid>_<version>"
 * cancels a 60-second failure timer and starts an unbind call followed by a bind call, which ends
 * at WifiConnectFinishActivity. onStop stops the scan, shuts down the worker and closes the BluFi
 * client and GATT.
 */
package com.dalterix.p839.activity.wifi;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

import butterknife.BindView;

import com.dalterix.p839.BaseActivity;
import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.constants.BlufiConstants;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.BundDevice;
import com.dalterix.p839.net.UnBundDevice;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.permission.MPermissions;
import com.djr.baselib.Utils.permission.PermissionProxy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import libs.espressif.app.SdkUtil;
import libs.espressif.ble.EspBleClient;
import libs.espressif.ble.ScanListener;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WifiConnectActivity extends BaseActivity implements PermissionProxy {

    /**
     * Set to true just before the configure params go out, either from onMtuChanged or from a
     * failed MTU request; it is volatile because GATT callbacks run off the main thread.
     */
    private volatile boolean mGetServiced = false;
    /**
     * The device picked by the scan worker on its own thread; connectGatt reads it there.
     */
    private BluetoothDevice mDevice;

    /**
     * The Retrofit proxy built in initView; unBindDevice and bindDevice both send their calls
     * through it.
     */
    Api request;

    @BindView(R.id.imageView63)
    ImageView outerRing;
    @BindView(R.id.imageView65)
    ImageView innerRing;
    /**
     * Keyed by device, so repeated advertisements overwrite the RSSI instead of adding entries;
     * the scan callback writes it and the worker reads its keys after the scan stops.
     */
    private Map<BluetoothDevice, Integer> mDeviceRssiMap;
    private ScanCallback mScanCallback;

    /**
     * Volatile because the worker thread compares against it while scan() sets it.
     */
    private volatile long mScanStartTime;
    private String mBlufiFilter;
    /**
     * The worker checks once a second, so the scan stops on the first wake more than 4000 ms after
     * the start, in about the fifth second.
     */
    private static final long TIMEOUT_SCAN = 4000L;

    /**
     * Handle to the scan worker; stopScan cancels it with interrupt so the worker skips
     * connecting.
     */
    private Future mUpdateFuture;

    private BlufiClient mBlufiClient;

    /**
     * Replaced on each connectGatt; the previous GATT is closed first.
     */
    private BluetoothGatt mGatt;

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread;
     * bindDevice uses it to delay the finish screen.
     */
    protected Handler mHandler = new Handler();
    /**
     * A single worker thread, created anew in each initData because onStop's shutdownNow leaves
     * the old pool unable to take tasks.
     */
    private ExecutorService mThreadPool;

    @Override
    public int intiLayout() {
        return R.layout.activity_wificonnect;
    }

    /**
     * Taken from the "ssid" and "pwd" extras, and null when the intent lacks them; both go to the
     * device through checkSta, and pwd is also forwarded to the finish screen.
     */
    private String ssid;
    private String pwd;
    /**
     * The 60-second watchdog; it is nulled once cancelled, and onReceiveCustomData reads that null
     * as the flow having already moved on.
     */
    Timer timer;
    /**
     * The third part of the device's "wificonnect" message; it is sent with the bind request and
     * passed to the finish screen.
     */
    String version;

    @Override
    public void initView() {
        showBack();
        showTitle(getString(R.string.deviceconfig));
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");
        //初始化retrofit
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // With level BODY, every request and response body is written to the log under
                // "devtag".
                Log.e("devtag", "retrofitBack = " + message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example:8097/mobileFoodMachine/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        request = retrofit.create(Api.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the 60-second task from opening the error screen after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void initData() {

        //检查权限
        if (!MPermissions.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                105, this)) {
            MPermissions.requestPermissions(this, 105,
                    this, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The retry path from the error screen calls initData again, so it gets a fresh pool, an
        // empty device map and a new listener.
        mThreadPool = Executors.newSingleThreadExecutor();
        mDeviceRssiMap = new HashMap<>();
        mScanCallback = new ScanCallback();
        scan();

        // The outer ring turns 0 to 360 degrees around its own center every 2000 ms without end;
        // the inner ring below turns the opposite way at the same rate.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setDuration(2000);//设置动画持续周期
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setFillAfter(true);
        animation.setStartOffset(10);//执行前的等待时间
        outerRing.setAnimation(animation);

        RotateAnimation animation2 = new RotateAnimation(360f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animation2.setInterpolator(lin);
        animation2.setDuration(2000);//设置动画持续周期
        animation2.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation2.setFillAfter(true);
        animation2.setStartOffset(10);//执行前的等待时间
        innerRing.setAnimation(animation2);

        // If no valid "wificonnect" message has cancelled it within 60 000 ms, the timer thread
        // stops both animations and hops to the UI thread to open the error screen with request
        // code 1.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                animation.cancel();
                animation2.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntent = new Intent(mContext, WifiConnectErrorActivity.class);
                        startActivityForResult(mIntent, 1);
                    }
                });

            }
        }, 60 * 1000);


    }


    private void scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            Toast.makeText(this, R.string.main_bt_disable_msg, Toast.LENGTH_SHORT).show();
            return;
        }

        // From Android 6, LE scans return no results while both GPS and network location are off,
        // so the scan is skipped with a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                boolean locGps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean locNet = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!locGps && !locNet) {
                    Toast.makeText(this, R.string.main_location_disable_msg, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        mBlufiFilter = "BLUFI";
        mScanStartTime = SystemClock.elapsedRealtime();
        EspBleClient.startScanBle(mScanCallback);

        // The worker sleeps in one-second steps until the timeout or an interrupt. It then stops
        // the scan and connects to a collected device.
        mUpdateFuture = mThreadPool.submit(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restoring the interrupt flag lets the check after the loop see it and skip
                    // connecting.
                    Thread.currentThread().interrupt();
                    break;
                }

                long now = SystemClock.elapsedRealtime();
                if (now - mScanStartTime > TIMEOUT_SCAN) {
                    break;
                }
            }
            EspBleClient.stopScanBle(mScanCallback);
            // get(0) takes the first device in the HashMap's iteration order, which follows
            // hashing, not signal strength or discovery time.
            List<BluetoothDevice> keys = new LinkedList<>(mDeviceRssiMap.keySet());
            // stopped by onStop, which closes the connection: none is made after it
            if (!(keys.size() == 0) && !Thread.currentThread().isInterrupted()) {
                mDevice = keys.get(0);
                connectGatt();
            }
        });

    }


    private void stopScan() {
        EspBleClient.stopScanBle(mScanCallback);
        if (mUpdateFuture != null) {
            mUpdateFuture.cancel(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        stopScan();
        // shutdownNow also interrupts the worker if it is still sleeping.
        mThreadPool.shutdownNow();

        // This asks the device, through BluFi, to close its side before the client and GATT are
        // closed locally; it does nothing when no client exists.
        disconnectGatt();

        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }

        if (mGatt != null) {
            mGatt.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on request code 1, the error screen's retry, restarts the whole flow:
        // permission, scan, animations and a new 60-second timer.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                initData();
            }
        }
    }

    /**
     * Receives BluFi protocol events from mBlufiClient; most only log, while onReceiveCustomData
     * moves the flow on to the server calls.
     */
    private class BlufiCallbackMain extends BlufiCallback {
        @Override
        public void onNegotiateSecurityResult(BlufiClient client, int status) {
            if (status == 0) {
                Log.e("devtag", "Negotiate security complete");
            } else {
                Log.e("devtag", "Negotiate security failed");
            }
        }

        @Override
        public void onConfigureResult(BlufiClient client, int status) {
            if (status == 0) {
                Log.e("devtag", "Post configure params complete");
            } else {
                Log.e("devtag", "Post configure params failed");
            }
        }

        @Override
        public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
            if (status == 0) {
                Log.e("devtag", String.format("Receive device status response:\n%s", response.generateValidInfo()));
                if (response.generateValidInfo().contains("SoftAP current connection: 0")) {

                } else {

                }

            } else {
                Log.e("devtag", "Device status response error");
            }
        }

        @Override
        public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
            if (status == 0) {
                StringBuilder msg = new StringBuilder();
                msg.append("Receive device scan result:\n");
                for (BlufiScanResult scanResult : results) {
                    msg.append(scanResult.toString()).append("\n");
                }
                Log.e("devtag", msg.toString());
            } else {
                Log.e("devtag", "Device scan result error");
            }
        }


        @Override
        public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
            if (status == 0) {

                Log.e("devtag", String.format("Receive device version: %s", response.getVersionString()));
            } else {
                Log.e("devtag", "Device version error");
            }
        }

        @Override
        public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
            String dataStr = new String(data);
            String format = "Post data %s %s";
            if (status == 0) {

                format = String.format(format, dataStr, "complete");
                Log.e("devtag", format);
            } else {
                format = String.format(format, dataStr, "failed");
                Log.e("devtag", format);
            }

        }

        @Override
        public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
            if (status == 0) {
                String customStr = new String(data);
                // Example: "wificonnect_A1B2_1.0" splits into "wificonnect", "A1B2" and "1.0",
                // giving uid A1B2 and version 1.0; a uid or version containing "_" gives more than
                // three parts and the message is ignored.
                String[] contents = customStr.split("_");
                Log.e("devtag", String.format("Receive custom data:\n%s", customStr));
                Log.e("devtag", "contents.length" + contents.length);
                // only the first: a repeated message, or one after onDestroy, finds the timer gone
                if (contents.length == 3 && contents[0].equals("wificonnect") && timer != null) {
                    String uid = contents[1];
                    version = contents[2];
                    // The timer is cancelled before the network calls so the watchdog cannot open
                    // the error screen while they are pending.
                    timer.cancel();
                    timer = null;
                    unBindDevice(uid);
                }
            } else {
                Log.e("devtag", "Receive custom data error");
            }

        }

        @Override
        public void onError(BlufiClient client, int errCode) {
            Log.e("devtag", String.format(Locale.ENGLISH, "Receive error code %d", errCode));

        }
    }


    /**
     * Drives the GATT link: connect, then discover services, then build the BluFi client, then the
     * MTU step, then configure; it also relays write and notify events into BlufiClient.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String devAddr = gatt.getDevice().getAddress();
            // Any non-success status closes the GATT, whatever the new state.
            switch (status) {
                case BluetoothGatt.GATT_SUCCESS:
                    switch (newState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            // Discovery results arrive in onServicesDiscovered.
                            gatt.discoverServices();
                            mConnected = true;
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            gatt.close();
                            mConnected = false;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    gatt.close();
                    mConnected = false;
                    break;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The service and both characteristics are all required; if any is missing the
                // link is dropped, and the resulting disconnect callback closes the GATT.
                BluetoothGattService service = gatt.getService(BlufiConstants.UUID_SERVICE);
                if (service == null) {
                    Log.e("devtag", "Discover service failed");
                    gatt.disconnect();
                    return;
                }
                BluetoothGattCharacteristic writeCharact = service.getCharacteristic(BlufiConstants.UUID_WRITE_CHARACTERISTIC);
                if (writeCharact == null) {
                    gatt.disconnect();
                    Log.e("devtag", "Get write characteristic failed");
                    return;
                }

                BluetoothGattCharacteristic notifyCharact = service.getCharacteristic(BlufiConstants.UUID_NOTIFICATION_CHARACTERISTIC);
                if (notifyCharact == null) {
                    gatt.disconnect();
                    Log.e("devtag", "Get notification characteristic failed");
                    return;
                }

                Log.e("devtag", "Discover service and characteristics success");

                // Closing any earlier client stops it handling events once it is replaced.
                BlufiClient blufiClient = mBlufiClient;
                if (blufiClient != null) {
                    blufiClient.close();
                }
                mBlufiClient = new BlufiClient(gatt, writeCharact, notifyCharact, new BlufiCallbackMain());

                // Turning on local notification delivery routes device frames to
                // onCharacteristicChanged, which passes them to BlufiClient.
                gatt.setCharacteristicNotification(notifyCharact, true);

                if (SdkUtil.isAtLeastL()) {
                    gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);

                    // The MTU comes from the "esp_settings_mtu_length" preference, with 128 as the
                    // default.
                    int mtuLength = PreferenceUtils.getInstance().getInt(mContext, "esp_settings_mtu_length", 128);

                    if (!gatt.requestMtu(mtuLength)) {
                        Log.e("devtag", "Request mtu failed");
                        mGetServiced = true;
                        // no onMtuChanged will come: the settings go now
                        mBlufiClient.configure(checkInfo());
                    }
                }
            } else {
                gatt.disconnect();
                Log.e("devtag", "Discover services error status=" + status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Configuration is sent whether or not the MTU change succeeded.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("devtag", String.format(Locale.ENGLISH, "Set mtu %d complete", mtu));
            } else {
                Log.e("devtag", String.format(Locale.ENGLISH, "Set mtu %d error status %d", mtu, status));
            }
            mGetServiced = true;
            mBlufiClient.configure(checkInfo());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Forwarding lets BlufiClient learn when each write completes.
            mBlufiClient.onCharacteristicWrite(gatt, characteristic, status);
            Log.e("devtag", "onCharacteristicWrite" + status);

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.e("devtag", "onCharacteristicChanged");
            mBlufiClient.onCharacteristicChanged(gatt, characteristic);
        }
    }

    private class ScanCallback implements ScanListener {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            String devName = device.getName();
            // Filter devices by name prefix
            if (!TextUtils.isEmpty(mBlufiFilter) && (devName == null || !devName.startsWith(mBlufiFilter))) {
                return;
            }
            mDeviceRssiMap.put(device, rssi);
        }
    }

    /**
     * Runs on the scan worker. It closes any earlier client and GATT so only one connection
     * exists, and autoConnect false makes this a direct connection attempt.
     */
    private void connectGatt() {
        Log.e("devtag", "connectGatt 开始");

        if (mBlufiClient != null) {
            mBlufiClient.close();
            mBlufiClient = null;
        }

        if (mGatt != null) {
            mGatt.close();
        }
        GattCallback callback = new GattCallback();
        if (SdkUtil.isAtLeastM()) {
            // 23
            mGatt = mDevice.connectGatt(this, false, callback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mGatt = mDevice.connectGatt(this, false, callback);
        }
    }

    private void disconnectGatt() {
        if (mBlufiClient != null) {
            mBlufiClient.requestCloseConnection();
        }
    }

    private volatile boolean mConnected;

    /**
     * Op mode 1 is station; the switch on the constant 1 always takes case 1, and checkSta always
     * returns true, so the result is always these params carrying ssid and pwd.
     */
    private BlufiConfigureParams checkInfo() {
        BlufiConfigureParams params = new BlufiConfigureParams();
        // Station mode
        params.setOpMode(1);
        switch (1) {

            case 0:
                return params;
            case 1:
                if (checkSta(params)) {
                    return params;
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    private boolean checkSta(BlufiConfigureParams params) {
        params.setStaSSID(ssid);
        params.setStaPassword(pwd);
        return true;
    }

    /**
     * Unbind runs first, then bind. Retrofit calls onResponse for any HTTP reply, error codes
     * included, so bind follows any answer; only a transport failure opens the error screen.
     */
    private void unBindDevice(String uid) {
        UnBundDevice unBundDevice = new UnBundDevice(App.getInstance().getUserid(), uid, "main");

        Call<Object> objectCall = request.unbandingDevice(unBundDevice);
        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("devtag", "unbundDevice==" + response.code());

                bindDevice(uid);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("devtag", "unbundDeviceFailure==");
                startActivityForResult(new Intent(mContext, WifiConnectErrorActivity.class), 1);

            }
        });
    }

    private void bindDevice(String uid) {
        // The product id is the string resource bluedevice.
        String productid = getString(R.string.bluedevice);
        BundDevice bundDevice = new BundDevice(App.getInstance().getUserid(), productid, uid, version, true);
        Call<Object> objectCall = request.bandingDevice(bundDevice);
        objectCall.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                Log.e("devtag", "bandingDevice==" + response.code());
                // A non-2xx reply goes to onFailure with a null throwable, which opens the error
                // screen.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                // After a 3000 ms delay, the finish screen gets the uid, the password and the
                // version under the extras "intent_uid", "pwd" and "EXTRA_DATA".
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mIntent = new Intent(mContext, WifiConnectFinishActivity.class);
                        mIntent.putExtra("intent_uid", uid);
                        mIntent.putExtra("pwd", pwd);
                        mIntent.putExtra("EXTRA_DATA", version);
                        startActivity(mIntent);
                    }
                }, 3000);


            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e("devtag", "bandingDeviceFailure==");
                startActivityForResult(new Intent(mContext, WifiConnectErrorActivity.class), 1);
            }
        });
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

    /**
     * Returning false reports that no rationale should be shown for any request code.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
