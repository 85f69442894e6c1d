/*
 * Keeps the app's devices connected: cameras through CameraUtils on worker threads, and devices of
 * camera type 3 through one websocket to a per-user URL. onStartCommand starts a connect pass and
 * a background checker. The connect pass fills the App device map from the database when needed,
 * starts a ConnectThread for each non-type-3 device, then queues handler message 2, which opens
 * the websocket if some type 3 device exists. CameraUtils reports back through onSuccess, onFailed
 * and receiveIOCtrlData, which update Device status and messages in the App map. Every change
 * reaches listeners as an event posted through the handler, and Wi-Fi broadcasts drive reconnect
 * or disconnect.
 */
package com.dalterix.p839.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.dalterix.p839.R;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.event.DeviceEvent;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.utils.BYAVIOCTRLDEFs;
import com.dalterix.p839.utils.CameraUtils;
import com.dalterix.p839.utils.ThreadUtils;
import com.djr.baselib.Utils.NetWorkUtils;
import com.djr.baselib.Utils.Utils;
import com.djr.baselib.Utils.process.BackgroundUtil;
import com.tutk.IOTC.Camera;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class ConnectService extends Service implements CameraUtils.ConnectListener, CameraUtils.IOCtrlListener {

    /**
     * Public static switch read by ConnectionCheckThread on each loop; while it is false the
     * checker only sleeps and retries no failed device.
     */
    public static boolean autoReconnect = true;
    /**
     * Handler message for Wi-Fi changes; the websocket check uses the literal message 2 instead.
     */
    private static final int NETWORK_STATE_CHANGED = 0x01;

    /**
     * Self-reference used as the lock that keeps connect and disconnect passes from overlapping,
     * as the Context and listener inside inner classes, and as the instance MyBinder hands out.
     */
    private ConnectService connectService;
    /**
     * Non-type-3 devices from the last connect pass, rebuilt under the lock; the disconnect passes
     * walk this list, not the App map.
     */
    private List<Device> deviceList = new ArrayList<>();
    private MyBinder binder;
    /**
     * Cleared in onDestroy to end the checker loop and stop scheduling websocket reconnects.
     */
    private boolean running = true;

    private ConnectionCheckThread checkThread;

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered here and removed in onDestroy, so broadcasts arrive only while the service
        // exists.
        registerNetworkChangeReceiver();
        connectService = this;
        binder = new MyBinder();
    }

    private WebSocketClient client;

    /**
     * Opens the websocket only when none is open (islogin false) and the App map holds a type 3
     * device; otherwise it returns at once. It is reached only through handler message 2, after
     * each connect pass and 10 s after each close. If the URI fails to parse, uri stays null and
     * is passed to the client as is.
     */
    public void checkAndConnectWebsocke() {
        if (islogin) {
            return;
        }
        Map<String, Device> deviceMap = App.getInstance().getDeviceMap();
        boolean ishavetype3 = false;
        if (!deviceMap.isEmpty()){
            Set<String> keys = deviceMap.keySet();
            if(keys != null) {
                for (String key : keys) {
                    Device getdevice = deviceMap.get(key);
                    if(getdevice.getCameraType()==3)
                    {
                        ishavetype3 = true;
                        break;
                    }
                }
            }
        }
        Log.e("ConnectDebug", "ishavetype3=" + ishavetype3);
        if(!ishavetype3)
        {
            return;
        }
        URI uri = null;
        try {
            String Url = "wss://pets.example:8097/mobileFoodMachine/websocket/"+ App.getInstance().getUserid();
            uri = new URI(Url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        headers.put("E-User-Token", "");
        // Incoming text is handed to the handler by postReceiveMsgEvent, so listeners get
        // websocket messages on the handler's thread.
        client = new WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake serverHandshake) {
                Log.e("ConnectDebug", "onOpen=");
                // Once set, later message-2 checks return early and build no second client.
                islogin = true;
            }
            @Override
            public void onMessage(String message) {
                Log.e("ConnectDebug", "message=" + message);
                postReceiveMsgEvent(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e("ConnectDebug", "onClose=" + reason);
                // A closed client cannot connect again: a new one is made (message 2) after a pause.
                islogin = false;
                // After onDestroy clears running, a close schedules no new client.
                if (running)
                    handler.sendEmptyMessageDelayed(2, 10000);
            }

            @Override
            public void onError(Exception e) {
                Log.e("ConnectDebug", "onError=" + e);
            }
        };
        // connect() returns at once; islogin becomes true only when the handshake reaches onOpen.
        client.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command runs a fresh connect pass and replaces the checker. SystemClock.sleep
        // ignores interrupts but keeps the flag, so the old checker leaves its loop at the next
        // check, up to 10 s later.
        connect();
        if (checkThread != null) {
            checkThread.interrupt();
        }
        checkThread = new ConnectionCheckThread();
        checkThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Order matters: the receiver goes first so no new network messages arrive, running is
        // cleared before close so the resulting onClose schedules no reconnect.
        unregisterNetworkChangeReceiver();
        CameraUtils.onDestroy();
        running = false;
        if (client != null) {
            client.close();
        }
        super.onDestroy();
    }

    /**
     * Lets bound components reach the running service instance directly.
     */
    public class MyBinder extends Binder {
        public ConnectService getService() {
            return connectService;
        }
    }

    //连接摄像
    public void connect() {
        // Runs on its own thread because it reads the database and sleeps. It returns silently
        // without network. The database is read only when DeviceDBManager.queryed is false or both
        // lists are empty, and rows whose uid is already in the map do not replace those entries.
        new Thread() {
            public void run() {
                if (!NetWorkUtils.isNetworkAvailable(connectService)) {
                    return;
                }
                try {
                    synchronized (connectService) {
                        if (!DeviceDBManager.queryed || (deviceList.isEmpty() && App.getInstance().getDeviceMap().isEmpty())) {
                            List<Device> result = DeviceDBManager.findDeviceList();
                            if (result != null && result.size() > 0) {
                                for (Device device : result) {
                                    if (App.getInstance().getDevice(device.getUid()) == null) {
                                        App.getInstance().putDevice(device.getUid(), device);
                                    }
                                }
                            }
                        }

                        Map<String, Device> deviceMap = App.getInstance().getDeviceMap();
                        if (!deviceMap.isEmpty()) {
                            Set<String> keys = deviceMap.keySet();
                            deviceList.clear();
                            if (keys != null) {
                                for (String key : keys) {
                                    Device device = deviceMap.get(key);
                                    // Type 3 devices get no camera connection; the websocket
                                    // serves them.
                                    if(device.getCameraType()!=3) {
                                        deviceList.add(device);
                                    }
                                }
                            }
                            for (Device device : deviceList) {
                                // Starts are spaced 500 ms apart while the lock is held, so three
                                // devices keep a disconnect pass waiting about 1.5 s.
                                SystemClock.sleep(500);
                                Log.e("ConnectDebug", "ConnectThread111111");
                                new ConnectThread(device).start();
                            }
                        }
                    }
                    // Sent after every pass that had network, even with an empty map, so the
                    // websocket check always follows.
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    Log.e("出错", "" + e);
                }
            }

        }.start();
    }

    //断开摄像
    public void disConnect() {
        // Runs on the ThreadUtils executor and, device by device, marks the App entry
        // CONNECT_FAILED with the disconnect text, disconnects its stored Camera, writes the
        // Camera back and posts an event. An exception, such as a uid no longer in the map, ends
        // the loop and is only logged.
        ThreadUtils.execRunable(new Runnable() {
            public void run() {
                try {
                    synchronized (connectService) {
                        if (!deviceList.isEmpty()) {
                            for (Device device : deviceList) {
                                SystemClock.sleep(500);
                                App.getInstance().getDevice(device.getUid()).setStatus(Device.Status.CONNECT_FAILED);
                                App.getInstance().getDevice(device.getUid()).setMessage(getString(R.string.connstus_disconnect));
                                Camera camera = App.getInstance().getCamera(device.getUid());
                                if (camera != null) {
                                    camera.disconnect();
                                    App.getInstance().putCamera(device.getUid(), camera);
                                }
                                postConnectChangeEvent(device);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("出错", "" + e);
                }
            }
        });
    }

    //断开摄像2
    public void disConnect2() {
        // Same steps as disConnect with a 50 ms pause per device and a log line per disconnected
        // camera.
        ThreadUtils.execRunable(new Runnable() {
            public void run() {
                try {
                    synchronized (connectService) {
                        if (!deviceList.isEmpty()) {
                            for (Device device : deviceList) {
                                SystemClock.sleep(50);
                                App.getInstance().getDevice(device.getUid()).setStatus(Device.Status.CONNECT_FAILED);
                                App.getInstance().getDevice(device.getUid()).setMessage(getString(R.string.connstus_disconnect));
                                Camera camera = App.getInstance().getCamera(device.getUid());
                                if (camera != null) {
                                    Log.e("ConnectDebug", "disconnect");
                                    camera.disconnect();
                                    App.getInstance().putCamera(device.getUid(), camera);
                                }
                                postConnectChangeEvent(device);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("出错", "" + e);
                }
            }
        });
    }

    //通知设备连接状态变化
    private void postConnectChangeEvent(final Device device) {
        // Events are built and posted on the handler's thread whatever thread reported the change;
        // device may be null, as receiveIOCtrlData sends.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DeviceEvent event = new DeviceEvent(DeviceEvent.EventType.TYPE_CONNECT_CHANGED);
                event.setDevice(device);
                EventHelper.post(event);
            }
        });
    }

    //转发websocket收到的消息
    private void postReceiveMsgEvent(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                WebMsgEvent msgEvent = new WebMsgEvent(message);
                EventHelper.post(msgEvent);
            }
        });
    }

    /**
     * A Handler made without a Looper binds to the creating thread; this field is set when the
     * service is constructed, on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NETWORK_STATE_CHANGED:
                    if (NetWorkUtils.isNetworkAvailable(connectService)) {
                        // Network is up: a new connect pass starts unless Utils.isFastConnected()
                        // returns true; the down branch likewise skips disConnect when
                        // Utils.isFastDisconnected() returns true.
                        if (Utils.isFastConnected()) {
                            return;
                        }
                        connect();
                    } else {
                        if (Utils.isFastDisconnected()) {
                            return;
                        }
                        disConnect();
                    }
                    break;

                // Sent by connect passes and, 10 s later, by each websocket close.
                case 2:
                    checkAndConnectWebsocke();

                default:
                    break;
            }
        }
    };

    private void registerNetworkChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Listens to Wi-Fi state and network state actions only.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    private void unregisterNetworkChangeReceiver() {
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }

    }

    /**
     * WiFi状态变化时, 若应用在运行则延迟处理网络连接或断开
     */
    BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            // Forwarded only when BackgroundUtil.getRunningTask is true for this package; the 10
            // ms delay moves the work from the receiver into the handler.
            if (BackgroundUtil.getRunningTask(context, getPackageName())) {
                handler.sendEmptyMessageDelayed(NETWORK_STATE_CHANGED, 10);
            }
        }
    };

    /**
     * Set in onOpen and cleared in onClose; it gates checkAndConnectWebsocke.
     */
    boolean islogin = false;


    /**
     * Ignores uids no longer in the map; the stored Camera is what disconnect passes and onFailed
     * later look up.
     */
    @Override
    public void onSuccess(String uid, Camera camera) {
        if (App.getInstance().getDevice(uid) == null) {
            return;
        }
        App.getInstance().getDevice(uid)
                .setStatus(Device.Status.CONNECTED);
        App.getInstance().getDevice(uid)
                .setMessage(getString(R.string.connstus_connected));
        App.getInstance().putCamera(uid, camera);
        postConnectChangeEvent(App.getInstance().getDevice(uid));
    }

    @Override
    public void onFailed(String uid, String message) {
        // When the device is not in the map or has no stored Camera, it is reloaded from the
        // database and a new connection starts here directly; a uid missing from the database too
        // is dropped.
        Device device = App.getInstance().getDevice(uid);
        if (device == null || App.getInstance().getCamera(uid) == null) {
            device = DeviceDBManager.findById(uid);
            if (device == null) {
                return;
            }
            CameraUtils.connect(uid, device.getPassword(), this, this);
        }

        try {
            // A wrong-password message gives PASSWORD_WRONG, which ConnectThread skips and the
            // checker never retries, since it retries only CONNECT_FAILED; any other message gives
            // CONNECT_FAILED and is retried.
            if (getResources().getString(R.string.connstus_wrong_password).equals(message)) {
                App.getInstance().getDevice(uid).setStatus(Device.Status.PASSWORD_WRONG);
            } else {
                App.getInstance().getDevice(uid).setStatus(Device.Status.CONNECT_FAILED);
            }
            App.getInstance().getDevice(uid).setMessage(message);
            postConnectChangeEvent(device);
        } catch (Exception e) {

        }
    }

    @Override
    public void receiveIOCtrlData(String uid, Camera camera, int sessionChannel,
                                  int avIOCtrlMsgType, byte[] data) {
        // Only the version reply is handled; every other IO control type is ignored.
        switch (avIOCtrlMsgType) {
            case BYAVIOCTRLDEFs.IOTYPE_USER_IPCAM_VERSION_RESP:
                BYAVIOCTRLDEFs.SMsgAVIoctrlVERSIONResp devicePID = new BYAVIOCTRLDEFs.SMsgAVIoctrlVERSIONResp(
                        data);
                String pid = BYAVIOCTRLDEFs.getString(devicePID.pid);
                Log.e("ConnectDebug", "-----uid" + uid + "pid:" + pid);
                // The pid must be 8 characters; for an example pid "ABCD12EF", substring(4, 6)
                // yields "12" and sets camera type 1, "13" sets type 2, and other values leave the
                // type alone. The database is written only when the type changes.
                if (pid.isEmpty() || pid.length() != 8) {
                    return;
                }
                pid = pid.substring(4, 6);
                if (App.getInstance().getDevice(uid) == null) {
                    return;
                }
                if (pid.equals("12")) {
                    if (App.getInstance().getDevice(uid).getCameraType() != 1) {
                        App.getInstance().getDevice(uid).setCameraType(1);
                        DeviceDBManager.insertOrUpdate(App.getInstance().getDevice(uid));
                    }
                } else if (pid.equals("13")) {
                    if (App.getInstance().getDevice(uid).getCameraType() != 2) {
                        App.getInstance().getDevice(uid).setCameraType(2);
                        DeviceDBManager.insertOrUpdate(App.getInstance().getDevice(uid));
                    }
                }
                // A device-less change event follows every accepted 8-character pid, changed or
                // not.
                postConnectChangeEvent(null);
                break;
            default:
                break;
        }
    }

    /**
     * One-shot thread per attempt. Devices already CONNECTED, CONNECTING or PASSWORD_WRONG are
     * skipped, so overlapping passes do not start a second connection. CONNECTING is set and
     * posted before CameraUtils.connect so listeners see the attempt begin.
     */
    class ConnectThread extends Thread {
        private Device device;

        public ConnectThread(Device device) {
            this.device = device;
        }

        public void run() {
            if (device == null) {
                Log.e("ConnectDebug", "ConnectThreaddevicenull");
                return;
            }
            if (device.getStatus() == Device.Status.CONNECTED
                    || device.getStatus() == Device.Status.CONNECTING
                    || device.getStatus() == Device.Status.PASSWORD_WRONG) {
                Log.e("ConnectDebug", "getStatus=" + device.getStatus());
                return;
            }
            try {
                if (App.getInstance().getDevice(device.getUid()) != null) {
                    App.getInstance().getDevice(device.getUid())
                            .setStatus(Device.Status.CONNECTING);
                    postConnectChangeEvent(device);
                    CameraUtils.connect(device.getUid(), device.getPassword(), connectService, connectService);
                } else {
                    Log.e("ConnectDebug", "getUid=null");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every 10 s while running and not interrupted, starts a ConnectThread, 1 s apart, for each
     * map device in CONNECT_FAILED, type 3 included. mDeviceList is a snapshot of the map values,
     * rebuilt each round. Without network, or while autoReconnect is false, it only sleeps 10 s.
     */
    class ConnectionCheckThread extends Thread {
        private List<Device> mDeviceList = new ArrayList<Device>();

        public void run() {
            while (running && !isInterrupted()) {
                if (!NetWorkUtils.isNetworkAvailable(connectService)) {
                    SystemClock.sleep(10000);
                    continue;
                }
                if (!autoReconnect) {
                    SystemClock.sleep(10000);
                    continue;
                }
                Map<String, Device> deviceMap = App.getInstance().getDeviceMap();
                if (!deviceMap.isEmpty()) {
                    Set<String> keys = deviceMap.keySet();
                    mDeviceList.clear();
                    if (keys != null) {
                        for (String key : keys) {
                            Device device = deviceMap.get(key);

                            mDeviceList.add(device);
                        }
                    }
                    for (Device device : mDeviceList) {
                        if (device.getStatus() == Device.Status.CONNECT_FAILED) {
                            SystemClock.sleep(1000);
                            new ConnectThread(device).start();
                        }
                    }
                }
                SystemClock.sleep(10000);
            }
        }
    }

}
