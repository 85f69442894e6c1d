package com.dalterix.p839;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.ThreadUtils;
import com.dalterix.p839.utils.tools.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import feeder.server.FeederServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Base of the tests: the server stand-in runs, the host plays Android, the app starts as a new user's would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected FeederServer server;
    protected Host host;

    @Before
    public void startHost() throws Exception {
        // a new process: the last one's queued work (its release() queues the camera layer's uninit) is done
        CountDownLatch drained = new CountDownLatch(1);
        ThreadUtils.execRunable(drained::countDown);
        drained.await(10, TimeUnit.SECONDS);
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
        PreferenceUtils.getInstance().save(host.app, Constants.UPGRADE_SERVER, "https://api.example:8097/");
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
        Request request = new Request.Builder().url("https://api.example:8097/mobileFoodMachine/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** The server stand-in answers the app's calls of that path with the answer, until the returned step sets it back. */
    protected Runnable serverAnswers(String path, MockResponse answer) throws Exception {
        MockWebServer web = (MockWebServer) field(server, "web");
        Dispatcher own = (Dispatcher) field(web, "dispatcher");
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getPath().endsWith(path) ? answer : own.dispatch(request);
            }
        });
        return () -> web.setDispatcher(own);
    }

    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // ---- what the user sees, taps and waits for --------------------------------------------------

    /** Taps the button of that text in the dialog shown last; then the looper runs. */
    protected void tapDialog(String button) {
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v instanceof TextView && button.contentEquals(((TextView) v).getText())) {
                v.performClick();
                host.idle(0);
                return;
            }
        }
        throw new AssertionError("no " + button + " in the dialog");
    }

    protected static void assertShown(Activity a, String text) {
        if (!shown(a, text)) {
            StringBuilder seen = new StringBuilder();
            for (View v : all(a.getWindow().getDecorView())) {
                if (v instanceof TextView && v.isShown()) {
                    seen.append(" | ").append(((TextView) v).getText());
                }
            }
            throw new AssertionError("not shown: " + text + "; shown:" + seen);
        }
    }

    protected static boolean shown(Activity a, String text) {
        for (View v : all(a.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return true;
            }
        }
        return false;
    }

    /** A new process: ButterKnife's click debounce starts enabled and no click was made yet (statics outlive a test). */
    protected static void newProcess() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        java.lang.reflect.Field lastClick = com.djr.baselib.Utils.Utils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true); // the clock restarts with each test; a new process has no last click
        lastClick.setLong(null, 0);
    }

    /** The visible text view of that label under v (in a visible branch); null when there is none. */
    protected static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    protected static List<View> find(View root, int id) {
        List<View> found = new ArrayList<>();
        for (View v : all(root)) {
            if (v.getId() == id) {
                found.add(v);
            }
        }
        return found;
    }

    protected static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    protected interface Cond {
        boolean ok();
    }

    /** Runs the main looper while the app's threads, the stand-ins and the server work, until the condition holds. */
    protected void waitFor(Cond c) throws Exception {
        for (int i = 0; i < 200 && !c.ok(); i++) {
            run(50);
        }
        if (!c.ok()) {
            assertShown(host.top(), "(what the test waited for)");
        }
    }

    /** Runs the main looper for that long while real time passes. */
    protected void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            host.idle(50);
        }
    }
}
