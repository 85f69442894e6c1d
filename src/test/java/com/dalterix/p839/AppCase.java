package com.dalterix.p839;

import android.app.Activity;

import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.tools.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feeder.server.FeederServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Base of the job tests: the server stand-in runs, the host plays Android, the app starts as a new user's would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected FeederServer server;
    protected Host host;

    @Before
    public void startHost() throws Exception {
        server = new FeederServer();
        for (int tries = 0; ; tries++) {
            try {
                server.start();
                break;
            } catch (java.net.BindException e) {
                // another build on this machine has the server's port: wait until it is free
                if (tries == 1500) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        host = new Host();
        PreferenceUtils.getInstance().save(host.app, Constants.UPGRADE_SERVER, "http://api.example:8097/");
    }

    @After
    public void stopServer() {
        try {
            host.end();
        } finally {
            server.stop();
        }
    }

    /** Launches the app and waits out the splash screen; returns the main screen. */
    protected Activity launchToMain() {
        host.launch();
        return host.next(1600);
    }

    /** A device in the app's database, as the add screens keep it; returns it as stored. */
    protected static Device keepDevice(String uid, String name, String password, int cameraType) {
        Device device = new Device();
        device.setUid(uid);
        device.setName(name);
        device.setPassword(password);
        device.setCameraType(cameraType);
        DeviceDBManager.insert(device);
        return DeviceDBManager.findById(uid);
    }

    /** A call of the server's REST API from outside the app (another phone, a Wi-Fi feeder); returns the answer. */
    protected static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url("http://api.example:8097/mobileFoodMachine/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
