package com.dalterix.p839.activity.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.devicedetail.DeviceDetailActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.net.Api;
import com.dalterix.p839.net.BundDevice;
import com.dalterix.p839.net.LoginOrChangePwdReq;
import com.dalterix.p839.utils.CameraUtils;
import com.tutk.IOTC.Camera;

import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.tools.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;


import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device settings, reached from device detail's settings icon. */
public class DeviceSettingsTest extends AppCase {
    /** Camera feeders of stubs/devices.properties: with an SD card, another, and one without a card. */
    private static final String CAM1 = "PF7KXM2RQ9W4T1ZA8B11";
    private static final String CAM2 = "PF3NVB8LD2C6H9YE5J22";
    private static final String CAM3 = "PF9QZT4HW7R1M3KS6D33";
    /** A Wi-Fi feeder, known to the server stand-in once bound. */
    private static final String WIFI = "WF5T8K2M4Q7X1C9B3N66";

    /** The SD card's total and free space from the device; formatting frees what the feeds filled. */
    @Test
    public void sdCardSpaceShownAndFormatted() throws Exception {
        SetMainActivity set = settings(camera(CAM1, "feed1234"));
        CameraUtils.handlerFeed(App.getInstance().getCamera(CAM1), 1); // a feed films a 2 MB clip onto the card
        run(300);
        tap(set, R.id.alarmlayout);
        AlarmSettingActivity sd = (AlarmSettingActivity) host.next(0);
        run(300);
        assertEquals("7580 MB", text(sd, R.id.total_size));
        assertEquals("7578 MB", text(sd, R.id.surplus_size));

        tap(sd, R.id.save);
        assertTrue(dialogShows(sd.getString(R.string.formatcard)));
        tapDialog(sd.getString(android.R.string.ok));
        run(300);
        tap(sd, R.id.head_left_text);
        host.idle(0);
        tap(set, R.id.alarmlayout);
        sd = (AlarmSettingActivity) host.next(0);
        run(300);
        assertEquals("7580 MB", text(sd, R.id.surplus_size));
    }

    /** A feeder without an SD card says so and does not open the SD card screen. */
    @Test
    public void noSdCardSaysSo() throws Exception {
        SetMainActivity set = settings(camera(CAM3, "888888"));
        run(300);
        tap(set, R.id.alarmlayout);
        assertShown(set, set.getString(R.string.withoutsdcard));
        assertNull(host.next(0));
    }

    /** Password, camera feeder: the device takes the new password, it is kept, and the feeder connects with it. */
    @Test
    public void cameraFeederPasswordChangesThroughTheDevice() throws Exception {
        Device device = camera(CAM2, "petcam88");
        tap(settings(device), R.id.pwdlayout);
        ChangepwdActvity pwd = (ChangepwdActvity) host.next(0);
        fill(pwd, "petcam88", "newpass1", "newpass1");
        tap(pwd, R.id.save);
        final ChangepwdActvity screen = pwd;
        waitFor(() -> shown(screen, screen.getString(R.string.str_modify_pwd_succeed)));
        assertEquals("newpass1", DeviceDBManager.findById(CAM2).getPassword());
        host.idle(1200);
        assertTrue(pwd.isDestroyed());

        final boolean[] connected = new boolean[1];
        CameraUtils.connect(CAM2, DeviceDBManager.findById(CAM2).getPassword(), new CameraUtils.ConnectListener() {
            public void onSuccess(String uid, Camera camera) {
                connected[0] = true;
            }

            public void onFailed(String uid, String message) {
            }
        }, null);
        waitFor(() -> connected[0]);
    }

    /** Password, Wi-Fi feeder: the server takes the new password, the websocket's answer is shown, the feeder logs in with it. */
    @Test
    public void wifiFeederPasswordChangesThroughTheServer() throws Exception {
        tap(settings(wifi("wf1234", "1.0.5")), R.id.pwdlayout);
        ChangepwdActvity pwd = (ChangepwdActvity) host.next(0);
        fill(pwd, "wf1234", "wfnew99", "wfnew99");
        tap(pwd, R.id.save);
        waitFor(() -> "wfnew99".equals(DeviceDBManager.findById(WIFI).getPassword()));
        final ChangepwdActvity screen = pwd;
        waitFor(() -> shown(screen, screen.getString(R.string.str_modify_pwd_succeed)));
        host.idle(1200);
        assertTrue(pwd.isDestroyed());

        login("wf1234");
        waitFor(() -> !App.getInstance().getDevice(WIFI).isIslogin());
        login(DeviceDBManager.findById(WIFI).getPassword());
        waitFor(() -> App.getInstance().getDevice(WIFI).isIslogin());
    }

    /** The feeder logs in as the home list does it; the websocket's answer marks the row. */
    private static void login(String password) throws Exception {
        LoginOrChangePwdReq login = new LoginOrChangePwdReq();
        login.owerType = "owned";
        login.password = password;
        login.serialNumber = WIFI;
        login.userId = App.getInstance().getUserid();
        api().logindevice(login).execute();
    }

    /** The password checks, each with its message; nothing is sent or kept. */
    @Test
    public void passwordChecksShowTheirMessages() throws Exception {
        tap(settings(wifi("wf1234", "1.0.5")), R.id.pwdlayout);
        ChangepwdActvity pwd = (ChangepwdActvity) host.next(0);

        fill(pwd, "wrong1", "wfnew99", "wfnew99");
        tap(pwd, R.id.save);
        assertTrue(dialogShows(pwd.getString(R.string.str_input_old_password_error)));
        fill(pwd, "wf1234", "short", "short");
        tap(pwd, R.id.save);
        assertShown(pwd, pwd.getString(R.string.str_pwd_length_lessth_six));
        fill(pwd, "wf1234", "wfnew99", "wfnew98");
        tap(pwd, R.id.save);
        assertShown(pwd, pwd.getString(R.string.str_pwd_not_the_same));
        fill(pwd, "wf1234", "wf1234", "wf1234");
        tap(pwd, R.id.save);
        assertShown(pwd, pwd.getString(R.string.str_pwd_not_equal));
        run(300);
        assertEquals("wf1234", DeviceDBManager.findById(WIFI).getPassword());
        assertFalse(pwd.isFinishing());
    }

    /** The camera's versions from the device; a newer one on the upgrade server is installed through the device. */
    @Test
    public void cameraFirmwareChecksAndUpgrades() throws Exception {
        tap(settings(camera(CAM1, "feed1234")), R.id.infolayout);
        DeviceInfoActivity info = (DeviceInfoActivity) host.next(0);
        run(300);
        assertEquals("1.0.1", text(info, R.id.textView58));
        assertEquals("3.10.14", text(info, R.id.textView59));
        assertEquals("HW-1.0", text(info, R.id.textView61));
        assertEquals("PF001201", text(info, R.id.textView65));

        tap(info, R.id.checkupdata);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogShows(info.getString(R.string.updataornot)));
        tapDialog(info.getString(android.R.string.ok));
        final DeviceInfoActivity screen = info;
        waitFor(() -> shown(screen, screen.getString(R.string.upgradsuccese)));
        assertEquals("1.1.0", text(info, R.id.textView58));

        host.idle(2000);
        tap(info, R.id.checkupdata);
        waitFor(() -> shown(screen, screen.getString(R.string.latestversion)));

        // an upgrade the device reports as failed shows as a failure
        info.receiveIOCtrlData(CAM1, App.getInstance().getCamera(CAM1), 0, 24601, new byte[]{1, 0, 0, 0, 0, 0, 0, 0});
        host.idle(0);
        assertShown(info, "\u2715");
        assertShown(info, info.getString(R.string.upgradfailure));
        // an upgrade server that cannot be reached: the check says it failed
        PreferenceUtils.getInstance().save(host.app, Constants.UPGRADE_SERVER, "https://api.example:8099/");
        host.idle(2000);
        tap(info, R.id.checkupdata);
        waitFor(() -> shown(screen, screen.getString(R.string.checkfail)));
    }

    /** The Wi-Fi feeder's version against the server's newest; the upgrade goes through the server, the websocket's answer is kept. */
    @Test
    public void wifiFeederFirmwareUpgradesThroughTheServer() throws Exception {
        tap(settings(wifi("wf1234", "1.0.5")), R.id.infolayout);
        final DeviceInfoWFActivity info = (DeviceInfoWFActivity) host.next(0);
        waitFor(() -> !"--".equals(text(info, R.id.textView59))); // "--" until the server answers
        assertEquals("1.0.5", text(info, R.id.textView58));
        assertEquals("1.1.0", text(info, R.id.textView59));

        tap(info, R.id.update);
        waitFor(() -> "1.1.0".equals(DeviceDBManager.findById(WIFI).getVersion()));
        assertShown(info, info.getString(R.string.upgradsuccese));
        assertEquals("1.1.0", text(info, R.id.textView58));

        host.idle(2000);
        tap(info, R.id.update);
        assertShown(info, info.getString(R.string.latestversion));
    }

    /** Requests the server refuses (an error status) or never gets: the failure shows, the password stays. */
    @Test
    public void wifiFeederRequestsThatFailShowTheFailure() throws Exception {
        MockResponse dropped = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        SetMainActivity set = settings(wifi("wf1234", "1.0.5"));
        tap(set, R.id.infolayout);
        final DeviceInfoWFActivity info = (DeviceInfoWFActivity) host.next(0);
        waitFor(() -> !"--".equals(text(info, R.id.textView59)));
        serverAnswers("appApiDevice/deviceUpgrade", dropped);
        tap(info, R.id.update);
        waitFor(() -> shown(info, info.getString(R.string.upgradfailure)));

        tap(info, R.id.head_left_text);
        tap(set, R.id.pwdlayout);
        final ChangepwdActvity pwd = (ChangepwdActvity) host.next(0);
        fill(pwd, "wf1234", "wfnew99", "wfnew99");
        for (MockResponse failure : new MockResponse[] {new MockResponse().setResponseCode(500), dropped}) {
            Runnable restore = serverAnswers("appApiDevice/changepwd", failure);
            tap(pwd, R.id.save);
            waitFor(() -> shown(pwd, pwd.getString(R.string.str_modify_pwd_failed)));
            assertEquals("wf1234", DeviceDBManager.findById(WIFI).getPassword());
            restore.run();
            host.idle(1600);
        }
    }

    /** The feeder's zone (set when it was added) is read and shown; saving sends the zone and the clock, with the result shown. */
    @Test
    public void timeZoneReadAndSaved() throws Exception {
        SetMainActivity set = settings(camera(CAM3, "888888"));
        CameraUtils.setTimeZone(App.getInstance().getCamera(CAM3), 9); // as adding the feeder does, here Seoul's
        run(300);
        tap(set, R.id.timezonelayout);
        final TimeZoneSetActivity zone = (TimeZoneSetActivity) host.next(0);
        run(300);
        NumberPicker picker = (NumberPicker) zone.findViewById(R.id.repeat);
        assertEquals(zone.getString(R.string.seoul), picker.getDisplayedValues()[picker.getValue()]);

        tap(zone, R.id.save);
        waitFor(() -> shown(zone, zone.getString(R.string.str_set_succeed)));
    }

    // ---- the way there -------------------------------------------------------------------------

    private Device camera(String uid, String password) {
        Device device = new Device();
        device.setUid(uid);
        device.setPassword(password);
        device.setName("Feeder " + uid.substring(16));
        device.setCameraType(1);
        return device;
    }

    /** A Wi-Fi feeder as its setup leaves it: in the database, bound to this user on the server. */
    private Device wifi(String password, String version) {
        Device device = new Device();
        device.setUid(WIFI);
        device.setPassword(password);
        device.setName("Porch");
        device.setCameraType(3);
        device.setVersion(version);
        return device;
    }

    /** The app starts with the feeder in its list; its row opens device detail, whose settings icon opens the settings. */
    private SetMainActivity settings(Device stored) throws Exception {
        DeviceDBManager.insert(stored);
        DeviceDBManager.queryed = false; // a new process has not read the list yet
        newProcess();
        host.launch();
        waitFor(() -> App.getInstance().getUserid() != 0); // the splash registers the user with the server
        Activity main = host.next(1600);
        final String uid = stored.getUid();
        if (stored.getCameraType() == 3) {
            api().bandingDevice(new BundDevice(App.getInstance().getUserid(), stored.getName(), uid,
                    stored.getVersion(), true)).execute();
        } else {
            waitFor(() -> App.getInstance().getDevice(uid) != null
                    && App.getInstance().getDevice(uid).getStatus() == Device.Status.CONNECTED);
        }
        run(300);
        View row = find(main.getWindow().getDecorView(), R.id.item_layout).get(0);
        touch(row, MotionEvent.ACTION_DOWN);
        touch(row, MotionEvent.ACTION_UP);
        DeviceDetailActivity detail = (DeviceDetailActivity) host.next(0);
        tap(detail, R.id.head_right_img);
        SetMainActivity set = (SetMainActivity) host.next(0);
        run(300);
        return set;
    }

    private static Api api() {
        return new Retrofit.Builder().baseUrl("https://api.example:8097/mobileFoodMachine/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(Api.class);
    }

    // ---- what the user sees and does -----------------------------------------------------------

    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        host.idle(50);
    }

    private static void fill(ChangepwdActvity pwd, String old, String neu, String sure) {
        ((EditText) pwd.findViewById(R.id.pwd_old)).setText(old);
        ((EditText) pwd.findViewById(R.id.pwd_new)).setText(neu);
        ((EditText) pwd.findViewById(R.id.pwd_sure)).setText(sure);
    }

    private static void touch(View v, int action) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        for (View v : all(dialog.getWindow().getDecorView())) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
