/*
 * Drives the ways of adding a feeder end to end on Robolectric, starting from the home header. The
 * camera feeder can be added by UID, by its QR code, by LAN search, or by a Wi-Fi QR code followed
 * by a UDP announcement, and the Wi-Fi feeder over BLE or by its QR code. Tests move through
 * screens by tapping views and taking each started screen with host.next, and await polls while
 * running the looper because answers come from other threads. The feeder's side is played here: QR
 * pictures go through the "qrcode.picture" system property, datagrams go to port 47513 on
 * localhost, a BleFeeder answers the app's GATT calls, and serverAnswers swaps a server reply
 * until its Runnable restores it. @After closes every screen left open and clears the property, so
 * nothing carries into the next test.
 */
package com.dalterix.p839.activity.add;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.MainActivity;
import com.dalterix.p839.activity.add.fastadd.ConnectActivity;
import com.dalterix.p839.activity.add.fastadd.QRcodeActivity;
import com.dalterix.p839.activity.add.handle.HandleAddActivity;
import com.dalterix.p839.activity.add.handle.ScanAcitivity;
import com.dalterix.p839.activity.add.net.NetAddActivity;
import com.dalterix.p839.activity.add.net.SearchActivity;
import com.dalterix.p839.activity.wifi.ScanAcitivitywifi;
import com.dalterix.p839.activity.wifi.TipsOpenBlueActivity;
import com.dalterix.p839.activity.wifi.TipsOpenWifiActivity;
import com.dalterix.p839.activity.wifi.WifiConfigInputActivity;
import com.dalterix.p839.activity.wifi.WifiConfigTipsActivity;
import com.dalterix.p839.activity.wifi.WifiConnectActivity;
import com.dalterix.p839.activity.wifi.WifiConnectErrorActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.constants.BlufiConstants;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.google.gson.Gson;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a device, from the home header through each way of adding. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDeviceTest extends AppCase {
    /** Feeders of the device stand-in (stubs/devices.properties). */
    static final String UID1 = "PF7KXM2RQ9W4T1ZA8B11", PWD1 = "feed1234";
    static final String UID2 = "PF3NVB8LD2C6H9YE5J22", PWD2 = "petcam88";

    /**
     * The home screen, set by openSelectAdd. openAddMain2 reuses it when set, and tests read its
     * texts after an add.
     */
    private Activity main;

    /** A user who has let the app use the camera, location and Bluetooth. */
    @Before
    public void grantPermissions() {
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void closeScreens() {
        // Run pending main-looper work first, so screens started by the last step are in
        // host.activities.
        host.idle(0);
        // Copy, then reverse, so the newest screens are closed first.
        List<ActivityController<? extends Activity>> open = new ArrayList<>(host.activities);
        Collections.reverse(open);
        for (ActivityController<? extends Activity> c : open) {
            if (c.get() instanceof MainActivity) {
                // its onDestroy ends the process: only take it and its tabs off the event bus
                for (Fragment f : ((MainActivity) c.get()).getSupportFragmentManager().getFragments()) {
                    EventHelper.unregisterEvent(f);
                }
                EventHelper.unregisterEvent(c.get());
            } else if (!c.get().isDestroyed()) {
                // Only screens not yet destroyed go through pause, stop and destroy.
                c.pause().stop().destroy();
            }
        }
        // Cleared so one test's QR picture never reaches the next test's scanner.
        System.clearProperty("qrcode.picture");
    }

    // ---- choose how to add ---------------------------------------------------------------------

    @Test
    public void choosesHowToAdd() {
        // The select screen's video row opens ConfirmDeviceStateActivity. Its first option leads
        // to AddMainActivity and its second to AddDeviceActivity, and earlier screens stay open
        // below later ones, so their buttons can still be tapped.
        Activity select = openSelectAdd();
        tap(select.findViewById(R.id.videolayout));
        Activity confirm = host.next(0);
        assertTrue(confirm instanceof ConfirmDeviceStateActivity);
        tap(confirm.findViewById(R.id.btn_confirm_device_state_option1));
        assertTrue(host.next(0) instanceof AddMainActivity);
        tap(confirm.findViewById(R.id.btn_confirm_device_state_option2));
        Activity addDevice = host.next(0);
        assertTrue(addDevice instanceof AddDeviceActivity);
        tap(addDevice.findViewById(R.id.btn_add_device_option1));
        Activity reset = host.next(0);
        assertTrue(reset instanceof ResetActivity);
        tap(reset.findViewById(R.id.btn_reset_device_option2));
        // InputWifiActivity is checked by simple class name, since its class is not imported here.
        // It is reached both through ResetActivity's second option and directly through
        // AddDeviceActivity's second option.
        assertEquals("InputWifiActivity", host.next(0).getClass().getSimpleName());
        tap(addDevice.findViewById(R.id.btn_add_device_option2));
        assertEquals("InputWifiActivity", host.next(0).getClass().getSimpleName());
        // The select screen's Wi-Fi row opens AddMainActivity2.
        tap(select.findViewById(R.id.wifilayout));
        assertTrue(host.next(0) instanceof AddMainActivity2);
    }

    // ---- add a camera feeder by UID ------------------------------------------------------------

    @Test
    public void addsCameraFeederByUid() throws Exception {
        // Fill UID, name and password, tap, then poll after 1000 ms until the home screen starts.
        Activity form = openHandAdd();
        fill(form, UID1, "Kitchen", PWD1);
        tap(form.findViewById(R.id.button));
        Activity next = await(1000, () -> host.next(0));
        assertTrue(next instanceof MainActivity);
        assertEquals(host.app.getString(R.string.addsucess), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        // The row keeps the entered name and password, and the App holds a CONNECTED device and a
        // camera for that UID.
        Device kept = DeviceDBManager.findById(UID1);
        assertEquals("Kitchen", kept.getName());
        assertEquals(PWD1, kept.getPassword());
        assertEquals(Device.Status.CONNECTED, App.getInstance().getDevice(UID1).getStatus());
        assertNotNull(App.getInstance().getCamera(UID1));
        // Run the looper so the home list redraws before its texts are read.
        host.idle(0);
        assertTrue(texts(main).contains("Kitchen"));
    }

    @Test
    public void handAddFormChecksAndWrongPassword() throws Exception {
        Activity form = openHandAdd();
        // Each case holds a UID, a name, a password and the string resource name of the toast it
        // must show. The cases are an empty UID, an empty name, a UID one character short (19 of
        // 20), and the five-character password "12345".
        String[][] cases = {
                {"", "Kitchen", PWD1, "str_input_uid_please"},
                {UID1, "", PWD1, "str_input_name_please"},
                {UID1.substring(1), "Kitchen", PWD1, "uidlengthe"},
                {UID1, "Kitchen", "12345", "str_input_password_please"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            tap(form.findViewById(R.id.button));
            host.idle(1500);
            // The resource name is the failure message, so a failing case names itself. message
            // turns the name into its text.
            assertEquals(c[3], message(c[3]), ShadowToast.getTextOfLatestToast());
        }
        assertNull(DeviceDBManager.findById(UID1));

        // A form that passes every check but has the wrong password must show
        // connstus_wrong_password in a dialog. Afterwards there is no row, no App device and no
        // session entry for the UID.
        fill(form, UID1, "Kitchen", "wrong-pass");
        tap(form.findViewById(R.id.button));
        Dialog dialog = await(1000, () -> ShadowDialog.getLatestDialog());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(host.app.getString(R.string.connstus_wrong_password)));
        assertNull(DeviceDBManager.findById(UID1));
        assertNull(App.getInstance().getDevice(UID1));
        assertNull(App.getInstance().getSessionMap().get(UID1));
    }

    @Test
    public void uidComesFromItsQrCode() throws Exception {
        Activity form = openHandAdd();
        // a code that is not a UID (plain text, JSON that does not parse or has no "i") keeps the scanner open with its message
        for (String code : new String[] {"not-a-feeder", "{oops}", "{\"p\":\"PF001301\"}"}) {
            // Reset so the latest toast can only come from this scan.
            ShadowToast.reset();
            scan(form, code);
            assertEquals(host.app.getString(R.string.notrightuid), ShadowToast.getTextOfLatestToast());
            // The scanner stays on top after a code it refuses. A back press closes it before the
            // next code.
            assertTrue(host.top() instanceof ScanAcitivity);
            host.top().onBackPressed();
            host.idle(0);
        }
        // plain UID
        scan(form, UID1);
        assertEquals(UID1, ((TextView) form.findViewById(R.id.textView8)).getText().toString());
        // JSON with the UID in "i"
        scan(form, "{\"i\":\"" + UID2 + "\",\"p\":\"PF001301\"}");
        assertEquals(UID2, ((TextView) form.findViewById(R.id.textView8)).getText().toString());
    }


    @Test
    public void leavingAFormWhileConnectingEndsItsTimeoutAndBinding() throws Exception {
        // A fresh process, so the session map holds nothing from earlier tests.
        newProcess();
        Activity addMain = openAddMain();
        touch(addMain.findViewById(R.id.imageView16));
        Activity hand = host.next(0);
        fill(hand, UID1, "Kitchen", "wrong-pass");
        leaveWhileConnecting(hand);
        touch(addMain.findViewById(R.id.imageView17));
        RecyclerView list = host.next(0).findViewById(R.id.list);
        // await returns the list once its adapter has a row. The first row's UID then fills the
        // LAN form.
        await(0, () -> list.getAdapter().getItemCount() > 0 ? list : null);
        host.idle(100);
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Activity net = host.next(0);
        String netUid = ((TextView) net.findViewById(R.id.textView8)).getText().toString();
        fill(net, netUid, "Hall", "wrong-pass");
        leaveWhileConnecting(net);
        // the connections start after the screens have gone and fail: no message shows on a closed screen
        Map<String, Integer> sessions = App.getInstance().getSessionMap();
        // Inverted poll: the lambda returns null while either UID has a session, so await waits
        // until both are gone, then checks that no dialog was shown.
        await(2000, () -> sessions.containsKey(UID1) || sessions.containsKey(netUid) ? null : sessions);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    // ---- find feeders on the LAN ---------------------------------------------------------------

    @Test
    public void findsFeedersOnLanAndAddsOne() throws Exception {
        // The search must list three rows, with both feeders' UIDs and their addresses among the
        // shown texts.
        Activity addMain = openAddMain();
        touch(addMain.findViewById(R.id.imageView17));
        Activity search = host.next(0);
        assertTrue(search instanceof SearchActivity);
        RecyclerView list = search.findViewById(R.id.list);
        await(0, () -> list.getAdapter().getItemCount() == 3 ? list : null);
        host.idle(100);
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(UID1, "127.0.0.21", UID2, "127.0.0.22")));

        int row = 0;
        // Walk the rows until the one whose uidText shows UID2, since the list order is not fixed
        // here.
        while (!UID2.equals(((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.uidText)).getText().toString())) {
            row++;
        }
        tap(list.findViewHolderForAdapterPosition(row).itemView);
        Activity form = host.next(0);
        assertTrue(form instanceof NetAddActivity);
        assertEquals(UID2, ((TextView) form.findViewById(R.id.textView8)).getText().toString());
        ((TextView) form.findViewById(R.id.nameText)).setText("Hall");
        ((TextView) form.findViewById(R.id.editText)).setText(PWD2);
        // The default zone changes only around the tap that adds, and finally restores it even
        // when the await fails.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")); // short name "PST"
        try {
            tap(form.findViewById(R.id.button));
            assertTrue(await(2000, () -> host.next(0)) instanceof MainActivity);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals(host.app.getString(R.string.addsucess), ShadowToast.getTextOfLatestToast());
        // The added device is kept under the entered name "Hall", and the App's device carries
        // PWD2.
        assertEquals("Hall", DeviceDBManager.findById(UID2).getName());
        assertEquals(PWD2, App.getInstance().getDevice(UID2).getPassword());
        host.idle(0);
        assertTrue(texts(main).contains("Hall"));
    }

    // ---- Wi-Fi settings as a QR code, then the feeder's announcement ----------------------------

    @Test
    public void wifiQrCodeThenFeederAnnouncesItself() throws Exception {
        Activity qr = openWifiQrCode("wifi-pass-1");
        // The screen's QR code, decoded, is JSON: "s" is the SSID, "p" the Wi-Fi password, and "t"
        // the token the feeder must echo back.
        Map<?, ?> settings = new Gson().fromJson(readQr(qr), Map.class);
        assertEquals("HomeNet", settings.get("s"));
        assertEquals("wifi-pass-1", settings.get("p"));
        tap(qr.findViewById(R.id.button2));
        Activity waiting = host.next(0);
        assertTrue(waiting instanceof ConnectActivity);

        // other datagrams on the port come first: not JSON, and another code's token
        listening(waiting);
        announce("hello");
        announce("{\"Uid\":\"" + UID1 + "\",\"token\":\"zz\"}");
        // the feeder, on the Wi-Fi now, announces its UID with the token from the code
        String announcement = "{\"Uid\":\"" + UID2 + "\",\"token\":\"" + settings.get("t") + "\"}";
        Activity form = null;
        // Resend the announcement each round until a screen starts, at most 100 rounds of 50 ms.
        for (int i = 0; i < 100 && form == null; i++) {
            announce(announcement);
            Thread.sleep(50);
            form = host.next(0);
        }
        assertTrue(form instanceof NetAddActivity);
        assertTrue(waiting.isFinishing());
        assertEquals(UID2, ((TextView) form.findViewById(R.id.textView8)).getText().toString());
        ((TextView) form.findViewById(R.id.nameText)).setText("Porch");
        ((TextView) form.findViewById(R.id.editText)).setText(PWD2);
        tap(form.findViewById(R.id.button));
        assertTrue(await(2000, () -> host.next(0)) instanceof MainActivity);
        assertEquals("Porch", DeviceDBManager.findById(UID2).getName());
        // The SSID and password used for the code are kept as last_ssid and last_pwd.
        assertEquals("wifi-pass-1", PreferenceUtils.getInstance().getString(host.app, "last_pwd", ""));
        assertEquals("HomeNet", PreferenceUtils.getInstance().getString(host.app, "last_ssid", ""));
    }

    @Test
    public void wifiFormChecks() {
        // checkWifiForm runs the rules first. After that an empty password is not refused: it
        // raises an is_password_null dialog, whose OK moves on to the QR code.
        wifiOn("HomeNet");
        Activity addDevice = openAddDevice(R.id.btn_confirm_device_state_option2);
        tap(addDevice.findViewById(R.id.btn_add_device_option2));
        Activity form = host.next(0);
        checkWifiForm(form);
        // an empty password is asked about first
        ((TextView) form.findViewById(R.id.editText)).setText("");
        tap(form.findViewById(R.id.button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(host.app.getString(R.string.is_password_null)));
        click(confirm, host.app.getString(android.R.string.ok));
        assertTrue(host.next(0) instanceof QRcodeActivity);
    }

    @Test
    public void wrongTokenIsIgnoredAndWaitingTimesOut() throws Exception {
        // A datagram carrying another token starts nothing. The peek leaves the started-activity
        // queue as it is.
        Activity qr = openWifiQrCode("wifi-pass-1");
        tap(qr.findViewById(R.id.button2));
        Activity waiting = host.next(0);
        listening(waiting);
        announce("{\"Uid\":\"" + UID2 + "\",\"token\":\"zz\"}");
        Thread.sleep(200);
        host.idle(100);
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        // Running the timeout task by hand opens ConnecttimeoutActivity, finishes the waiting
        // screen, and stores no device.
        fire((Timer) field(waiting, "timer"));
        Activity timeout = host.next(0);
        assertTrue(timeout instanceof ConnecttimeoutActivity);
        assertTrue(waiting.isFinishing());
        assertNull(DeviceDBManager.findById(UID2));
    }

    // ---- Wi-Fi setup of a feeder over BLE (Blufi) ----------------------------------------------

    @Test
    public void setsUpWifiFeederOverBle() throws Exception {
        // The BleFeeder is built after the scan starts, because its constructor hands the scan
        // result to the callbacks already registered.
        Activity connecting = openBleSetup("wifi-pass-2");
        BleFeeder feeder = new BleFeeder();
        feeder.connect();
        // Each frame reads as first byte, colon, payload. The app writes four frames in order:
        // type 1 with a payload of char 1, type 2 with the SSID, type 3 with the password, and
        // type 4 with nothing.
        assertEquals(Arrays.asList("1:" + (char) 1, "2:HomeNet", "3:wifi-pass-2", "4:"), feeder.frames);
        feeder.say("wificonnect_" + WIFI_UID + "_1.0.3");
        feeder.say("wificonnect_" + WIFI_UID + "_1.0.3"); // the feeder may repeat itself
        // The message "wificonnect_" + uid + "_" + version leads to WifiConnectFinishActivity. The
        // server then reports the UID online, and the row holds camera type 3 and version "1.0.3",
        // the message's last part.
        Activity done = await(3000, () -> host.next(0));
        assertTrue(done instanceof com.dalterix.p839.activity.wifi.WifiConnectFinishActivity);
        assertTrue(online(WIFI_UID));
        Device kept = DeviceDBManager.findById(WIFI_UID);
        assertEquals(3, kept.getCameraType());
        assertEquals("1.0.3", kept.getVersion());
        assertEquals("wifi-pass-2", PreferenceUtils.getInstance().getString(host.app, "last_pwd", ""));
        tap(done.findViewById(R.id.finish_button));
        assertTrue(host.next(0) instanceof MainActivity);
        // After finish, the home list shows the bluedevice name.
        assertTrue(texts(main).contains(host.app.getString(R.string.bluedevice)));
    }

    @Test
    public void bleSetupWithoutAnswerOffersRetryAndExit() throws Exception {
        Activity connecting = openBleSetup("wifi-pass-2");
        // The connecting screen's timer is fired without any feeder answering, which leads to
        // WifiConnectErrorActivity.
        Timer first = (Timer) field(connecting, "timer");
        fire(first);
        Activity error = host.next(0);
        assertTrue(error instanceof WifiConnectErrorActivity);
        tap(error.findViewById(R.id.retry));
        host.idle(600);
        assertTrue(error.isDestroyed());
        // the retry scans again and waits anew
        Timer again = (Timer) field(connecting, "timer");
        assertNotNull(again);
        assertNotSame(first, again);
        fire(again);
        error = host.next(0);
        // Exit returns home within 500 ms, with no row stored and the UID not online.
        tap(error.findViewById(R.id.exit));
        Activity home = await(500, () -> host.next(0));
        assertTrue(home instanceof MainActivity);
        assertNull(DeviceDBManager.findById(WIFI_UID));
        assertFalse(online(WIFI_UID));
    }

    /** A phone whose Bluetooth stack refuses the MTU request. */
    @Implements(BluetoothGatt.class)
    public static class MtuRefused extends ShadowBluetoothGatt {
        @Implementation
        protected boolean requestMtu(int mtu) {
            // Refuse every MTU request. Used only by the test configured with this shadow.
            return false;
        }
    }

    @Test
    @Config(shadows = MtuRefused.class)
    public void bleSetupSendsTheWifiWhenTheMtuIsRefused() throws Exception {
        openBleSetup("wifi-pass-2");
        BleFeeder feeder = new BleFeeder();
        feeder.connect();
        // The frames match those sent when the MTU is granted.
        assertEquals(Arrays.asList("1:" + (char) 1, "2:HomeNet", "3:wifi-pass-2", "4:"), feeder.frames);
    }

    @Test
    public void bleSetupStoppedWhileScanningConnectsNothing() throws Exception {
        Activity connecting = openBleSetup("wifi-pass-2");
        BleFeeder feeder = new BleFeeder();
        // The newest controller is the connecting screen. It is stopped before the 4 s scan ends.
        ActivityController<? extends Activity> c = host.activities.get(host.activities.size() - 1);
        assertTrue(c.get() == connecting);
        c.pause().stop();
        // After 500 ms of real time no GATT connection to the feeder's device exists.
        Thread.sleep(500);
        assertTrue(shadowOf(feeder.device).getBluetoothGatts().isEmpty());
        c.destroy();
    }

    @Test
    public void bleSetupWhoseBindingFailsShowsTheError() throws Exception {
        MockResponse dropped = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        // Three failures in turn: mainUserReset dropping the connection, boundSmartlock answering
        // 500, and boundSmartlock dropping the connection.
        Object[][] failures = {{"appApiDevice/mainUserReset", dropped},
                {"appApiUser/boundSmartlock", new MockResponse().setResponseCode(500)}, {"appApiUser/boundSmartlock", dropped}};
        for (Object[] failure : failures) {
            Runnable restore = serverAnswers((String) failure[0], (MockResponse) failure[1]);
            openBleSetup("wifi-pass-2");
            BleFeeder feeder = new BleFeeder();
            feeder.connect();
            feeder.say("wificonnect_" + WIFI_UID + "_1.0.3");
            // Each failure ends on WifiConnectErrorActivity.
            Activity error = await(0, () -> host.next(0));
            assertTrue(error instanceof WifiConnectErrorActivity);
            // Restore the normal reply before exiting, so the next round and later tests get
            // working answers.
            restore.run();
            tap(error.findViewById(R.id.exit));
            assertTrue(await(500, () -> host.next(0)) instanceof MainActivity);
        }
        assertNull(DeviceDBManager.findById(WIFI_UID));
        assertFalse(online(WIFI_UID));
    }

    @Test
    public void bleSetupFormChecksAndRadiosOff() throws Exception {
        wifiOn("HomeNet");
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the BLE option opens TipsOpenBlueActivity, and its button starts the
        // Bluetooth settings.
        shadowOf(bt).setEnabled(false);
        Activity addMain2 = openAddMain2();
        touch(addMain2.findViewById(R.id.imageView14));
        Activity tips = host.next(0);
        assertTrue(tips instanceof TipsOpenBlueActivity);
        tap(tips.findViewById(R.id.button5));
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());
        // Bluetooth switched on from the quick settings, which only pause the screen: the form opens
        shadowOf(bt).setEnabled(true);
        // Only AddMainActivity2 is paused and resumed, as a quick settings panel would do, before
        // the option is tried again.
        for (ActivityController<? extends Activity> c : host.activities) {
            if (c.get() == addMain2) {
                c.pause().resume();
            }
        }
        touch(addMain2.findViewById(R.id.imageView14));
        assertTrue(host.next(0) instanceof WifiConfigInputActivity);

        // Wi-Fi off and its network DISCONNECTED. AddMainActivity2 is then opened anew from home,
        // where the option leads to TipsOpenWifiActivity, and its button starts the Wi-Fi
        // settings.
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        tap(addMain2.findViewById(R.id.imageView13));
        host.idle(0);
        touch(openAddMain2().findViewById(R.id.imageView14));
        tips = host.next(0);
        assertTrue(tips instanceof TipsOpenWifiActivity);
        tap(tips.findViewById(R.id.button5));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(host.app).getNextStartedActivity().getAction());

        // With both radios on the form opens, and it keeps the same rules as the camera feeder's
        // Wi-Fi form.
        wifiOn("HomeNet");
        shadowOf(bt).setEnabled(true);
        touch(openAddMain2().findViewById(R.id.imageView14));
        Activity form = host.next(0);
        assertTrue(form instanceof WifiConfigInputActivity);
        checkWifiForm(form);
    }

    @Test
    public void locationDialogGoesOnceLocationIsOn() {
        wifiOn("HomeNet");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        // GPS off before each Wi-Fi form opens. Both the camera feeder's InputWifiActivity and the
        // BLE form's WifiConfigInputActivity must show the location dialog.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(openAddDevice(R.id.btn_confirm_device_state_option2).findViewById(R.id.btn_add_device_option2));
        assertEquals("InputWifiActivity", host.next(0).getClass().getSimpleName());
        locationDialogFollowsGps(location);
        // The helper leaves GPS on, so it is switched off again before the second form.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        touch(openAddMain2().findViewById(R.id.imageView14));
        assertTrue(host.next(0) instanceof WifiConfigInputActivity);
        locationDialogFollowsGps(location);
    }

    // ---- add a Wi-Fi feeder by scanning its QR code --------------------------------------------

    @Test
    public void addsWifiFeederByItsQrCode() throws Exception {
        // The property points the scanner at a PNG of the feeder's JSON code, where "i" is the UID
        // and "v" the version.
        System.setProperty("qrcode.picture", qrPicture("{\"i\":\"" + WIFI_UID + "\",\"p\":\"PF001401\",\"v\":\"1.0.3\"}").getPath());
        touch(openAddMain2().findViewById(R.id.imageView17));
        Activity scanner = host.next(0);
        assertTrue(scanner instanceof ScanAcitivitywifi);
        // Within 600 ms of looper time the scanner binds the feeder and returns home. The row
        // holds camera type 3 and version "1.0.3".
        assertTrue(await(600, () -> host.next(0)) instanceof MainActivity);
        assertTrue(online(WIFI_UID));
        Device kept = DeviceDBManager.findById(WIFI_UID);
        assertEquals(3, kept.getCameraType());
        assertEquals("1.0.3", kept.getVersion());
        host.idle(0);
        assertTrue(texts(main).contains(host.app.getString(R.string.bluedevice)));
    }

    @Test
    public void codeThatIsNotTheWifiFeedersShowsItsMessage() throws Exception {
        // a camera feeder's code: 20 characters, not a Wi-Fi feeder's 12; scanning goes on
        System.setProperty("qrcode.picture", qrPicture("{\"i\":\"" + UID1 + "\"}").getPath());
        touch(openAddMain2().findViewById(R.id.imageView17));
        Activity scanner = host.next(0);
        // The message shows on the scanner itself. After 1500 ms more the scanner is still open,
        // nothing is stored and nothing has started.
        await(600, () -> texts(scanner).contains(host.app.getString(R.string.notrightuid)) ? scanner : null);
        host.idle(1500);
        assertFalse(scanner.isFinishing());
        assertNull(DeviceDBManager.findById(UID1));
        assertNull(shadowOf(host.app).peekNextStartedActivity());

        // plain text and JSON that does not parse show the message too, and scanning goes on to the feeder's code
        for (String code : new String[] {"HELLO-PETS-2024", "{oops}"}) {
            // Changing the property changes the picture the running scanner reads next.
            System.setProperty("qrcode.picture", qrPicture(code).getPath());
            host.idle(1500);
            assertTrue(texts(scanner).contains(host.app.getString(R.string.notrightuid)));
        }
        // The same scanner then takes the feeder's own code and goes home.
        System.setProperty("qrcode.picture", qrPicture("{\"i\":\"" + WIFI_UID + "\",\"p\":\"PF001401\",\"v\":\"1.0.3\"}").getPath());
        assertTrue(await(600, () -> host.next(0)) instanceof MainActivity);
        assertTrue(online(WIFI_UID));
    }

    @Test
    public void wifiFeederCodeWhoseBindingFailsIsScannedAgain() throws Exception {
        System.setProperty("qrcode.picture", qrPicture("{\"i\":\"" + WIFI_UID + "\",\"p\":\"PF001401\",\"v\":\"1.0.3\"}").getPath());
        // Two failures of boundSmartlock in turn: an HTTP 500 and a dropped connection.
        for (MockResponse failure : new MockResponse[] {new MockResponse().setResponseCode(500),
                new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)}) {
            Runnable restore = serverAnswers("appApiUser/boundSmartlock", failure);
            touch(openAddMain2().findViewById(R.id.imageView17));
            Activity scanner = host.next(0);
            // The scanner shows connstus_connection_failed and stays open.
            await(600, () -> texts(scanner).contains(host.app.getString(R.string.connstus_connection_failed)) ? scanner : null);
            assertFalse(scanner.isFinishing());
            // Once the reply is restored, the scanner reads the same picture again and this time
            // reaches home, with the UID online.
            restore.run();
            assertTrue(await(600, () -> host.next(0)) instanceof MainActivity);
            assertTrue(online(WIFI_UID));
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Activity openSelectAdd() {
        // Sets main. imageView3 on the home screen opens SelectAddActivity.
        main = launchToMain();
        tap(main.findViewById(R.id.imageView3));
        Activity select = host.next(0);
        assertTrue(select instanceof SelectAddActivity);
        return select;
    }

    private Activity openHandAdd() {
        Activity addMain = openAddMain();
        touch(addMain.findViewById(R.id.imageView16));
        Activity form = host.next(0);
        assertTrue(form instanceof HandleAddActivity);
        return form;
    }

    private Activity openAddMain() {
        Activity addMain = openAddDevice(R.id.btn_confirm_device_state_option1);
        assertTrue(addMain instanceof AddMainActivity);
        return addMain;
    }

    /** The camera feeder's way of adding, its device state answered with that option. */
    private Activity openAddDevice(int stateOption) {
        // Option 1 of the device state leads to AddMainActivity, option 2 to AddDeviceActivity.
        tap(openSelectAdd().findViewById(R.id.videolayout));
        tap(host.next(0).findViewById(stateOption));
        return host.next(0);
    }

    private Activity openAddMain2() {
        // With no home screen yet, openSelectAdd starts one. Otherwise the home header is tapped
        // again for a new select screen.
        Activity select = main == null ? openSelectAdd() : null;
        if (select == null) {
            tap(main.findViewById(R.id.imageView3));
            select = host.next(0);
        }
        tap(select.findViewById(R.id.wifilayout));
        Activity addMain2 = host.next(0);
        assertTrue(addMain2 instanceof AddMainActivity2);
        return addMain2;
    }

    /** The phone is on the Wi-Fi network of that name, with location on. */
    private void wifiOn(String ssid) {
        // Enables Wi-Fi with that SSID, marks TYPE_WIFI as connected, and turns location and its
        // GPS provider on.
        WifiManager wifi = (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager location = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** InputWifiActivity with the password typed and sent on: the QR code screen. */
    private Activity openWifiQrCode(String wifiPassword) {
        wifiOn("HomeNet");
        Activity addDevice = openAddDevice(R.id.btn_confirm_device_state_option2);
        tap(addDevice.findViewById(R.id.btn_add_device_option2));
        Activity form = host.next(0);
        // The form comes filled with the current SSID.
        assertEquals("HomeNet", ((TextView) form.findViewById(R.id.textView8)).getText().toString());
        ((TextView) form.findViewById(R.id.editText)).setText(wifiPassword);
        tap(form.findViewById(R.id.button));
        Activity qr = host.next(0);
        assertTrue(qr instanceof QRcodeActivity);
        return qr;
    }

    /** The Wi-Fi form's rules, each with its message: Chinese, SSID or password over 20, password under 8. */
    private void checkWifiForm(Activity form) {
        // Each case gives an SSID, a password and the message's resource name. The SSID case is 24
        // characters, the long password 28, and "short" has 5.
        String[][] cases = {
                {"HomeNet", "密码密码密码密码", "wifi_can_not_chinese"},
                {"HomeNet-with-a-long-name", "wifi-pass-1", "str_ssid_maxlength"},
                {"HomeNet", "wifi-pass-1-too-long-to-send", "str_wifi_pwd_max_length"},
                {"HomeNet", "short", "str_wifi_pwd_min_length"},
        };
        for (String[] c : cases) {
            ((TextView) form.findViewById(R.id.textView8)).setText(c[0]);
            ((TextView) form.findViewById(R.id.editText)).setText(c[1]);
            tap(form.findViewById(R.id.button));
            Dialog d = ShadowDialog.getLatestDialog();
            // Each case must show a dialog containing its message. The dialog is dismissed, and no
            // screen may have started.
            assertTrue(c[2], d.isShowing() && texts(d.getWindow().getDecorView()).contains(message(c[2])));
            d.dismiss();
            assertNull(shadowOf(host.app).peekNextStartedActivity());
        }
        ((TextView) form.findViewById(R.id.textView8)).setText("HomeNet");
    }

    /** Through AddMainActivity2, the Wi-Fi form and the tips to the screen that scans for the feeder. */
    private Activity openBleSetup(String wifiPassword) {
        // Both radios and location on, so the BLE option opens the form rather than a tips screen.
        wifiOn("HomeNet");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        touch(openAddMain2().findViewById(R.id.imageView14));
        Activity form = host.next(0);
        assertTrue(form instanceof WifiConfigInputActivity);
        ((TextView) form.findViewById(R.id.editText)).setText(wifiPassword);
        tap(form.findViewById(R.id.button));
        Activity tips = host.next(0);
        assertTrue(tips instanceof WifiConfigTipsActivity);
        tap(tips.findViewById(R.id.button5));
        Activity connecting = host.next(0);
        assertTrue(connecting instanceof WifiConnectActivity);
        return connecting;
    }

    /**
     * Twelve characters, the length a Wi-Fi feeder's UID has in these flows.
     */
    static final String WIFI_UID = "A1B2C3D4E5F6";

    /** The feeder's BLE side: advertises as BLUFI, serves the Blufi service, reads the frames, notifies. */
    class BleFeeder {
        /**
         * Frames the app wrote, in order, each as "type:payload".
         */
        final List<String> frames = new ArrayList<>();
        /**
         * A remote device at a fixed address, the one the app's scan finds and connects to.
         */
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("24:0A:C4:00:00:01");
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BlufiConstants.UUID_WRITE_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BlufiConstants.UUID_NOTIFICATION_CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGatt gatt;
        BluetoothGattCallback app;

        BleFeeder() {
            shadowOf(device).setName("BLUFI_FEEDER");
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            // Every scan callback registered at this moment gets one result for the device. A
            // feeder built before the app starts scanning is never found.
            for (ScanCallback c : shadowOf(scanner).getScanCallbacks()) {
                c.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
            }
        }

        /** Waits out the app's 4 s scan, then takes its GATT connection and lets it set the Wi-Fi. */
        void connect() throws Exception {
            // GATT connections already made to this device, so that the new one is told apart from
            // earlier rounds' connections.
            int known = shadowOf(device).getBluetoothGatts().size();
            host.idle(4500);
            gatt = await(0, () -> shadowOf(device).getBluetoothGatts().size() > known
                    ? shadowOf(device).getBluetoothGatts().get(known) : null);
            // The primary Blufi service with the write and notify characteristics, and
            // notifications allowed on notify.
            BluetoothGattService service = new BluetoothGattService(BlufiConstants.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notify);
            // The app's own callback is kept and wrapped before the connection is reported, so
            // that every write after discovery is recorded.
            app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                    app.onConnectionStateChange(g, status, state);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    app.onMtuChanged(g, mtu, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    byte[] v = c.getValue();
                    // Byte 0 becomes a decimal number, byte 1 is skipped, and the rest is read as
                    // UTF-8. Bytes {2, x, 'H', 'o', 'm', 'e', 'N', 'e', 't'} give "2:HomeNet".
                    frames.add(v[0] + ":" + new String(v, 2, v.length - 2, StandardCharsets.UTF_8));
                    app.onCharacteristicWrite(g, c, status);
                }
            });
            // Reporting the connection starts the app's sequence: service discovery, MTU, then the
            // frames.
            shadowOf(gatt).notifyConnection(device.getAddress());
        }

        void say(String text) {
            // Sets the value and calls the app's onCharacteristicChanged on this thread, as the
            // feeder's notification would.
            notify.setValue(text.getBytes(StandardCharsets.UTF_8));
            app.onCharacteristicChanged(gatt, notify);
        }
    }

    /** Taps connect and leaves with the back key (its first press takes the progress away) before the connection starts. */
    private void leaveWhileConnecting(Activity form) throws Exception {
        tap(form.findViewById(R.id.button));
        // The timer and serviceConnection are read right after the tap, while the form still holds
        // them.
        Timer timeout = (Timer) field(form, "timer");
        Object connection = field(form, "serviceConnection");
        form.onBackPressed();
        host.idle(600);
        // The first back press, then 600 ms, then the second back press, which must destroy the
        // form.
        form.onBackPressed();
        host.idle(0);
        assertTrue(form.isDestroyed());
        Object tasks = field(timeout, "queue");
        Method isEmpty = tasks.getClass().getDeclaredMethod("isEmpty");
        isEmpty.setAccessible(true);
        // Timer.cancel clears the Timer's private queue, so an empty queue shows the timeout was
        // cancelled. The service connection must also be gone from the bound list.
        assertTrue("the timeout is cancelled", (Boolean) isEmpty.invoke(tasks));
        assertFalse(shadowOf(host.app).getBoundServiceConnections().contains(connection));
    }

    /**
     * On the Wi-Fi form just opened with GPS off: its dialog's OK opens the location settings; back from them with
     * GPS still off one dialog shows, with GPS on none.
     */
    private void locationDialogFollowsGps(LocationManager location) {
        // The Wi-Fi form is the newest controller. Its lifecycle is replayed to stand for leaving
        // to the settings and coming back.
        ActivityController<? extends Activity> form = host.activities.get(host.activities.size() - 1);
        tapDialog(host.app.getString(android.R.string.ok));
        // host.outside(0) hands back the intent started outside the app, here the location
        // settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.outside(0).getAction());
        form.pause().stop().restart().resume();
        assertEquals(1, showingDialogs());
        tapDialog(host.app.getString(android.R.string.ok));
        // Take that second settings intent off the queue before GPS is switched on.
        host.outside(0);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        form.pause().stop().restart().resume();
        assertEquals(0, showingDialogs());
    }

    static int showingDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count among those ShadowDialog recorded.
            n += d.isShowing() ? 1 : 0;
        }
        return n;
    }

    /** Waits until the screen listens on the feeders' port. */
    static void listening(Activity waiting) throws Exception {
        // Up to 250 tries 20 ms apart, about 5 s. The private datagramSocket is read each time,
        // since the screen sets it later.
        for (int i = 0; i < 250; i++) {
            DatagramSocket s = (DatagramSocket) field(waiting, "datagramSocket");
            if (s != null && s.isBound()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("not listening");
    }

    /** Reads the QR code the screen shows, as the feeder's camera would. */
    static String readQr(Activity qr) throws Exception {
        ImageView image = qr.findViewById(R.id.qrcodeImage);
        // Up to 200 rounds of 20 ms, running the main looper, until the image has a drawable.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // The bitmap's ARGB pixels go through a luminance source, HybridBinarizer and
        // QRCodeReader. The call throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The feeder's UDP announcement, sent where the app listens. */
    static void announce(String json) throws Exception {
        // A new socket for each datagram, closed by try-with-resources.
        try (DatagramSocket s = new DatagramSocket()) {
            byte[] b = json.getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 47513));
        }
    }

    /** Whether the server has the feeder bound to a user. */
    static boolean online(String uid) throws Exception {
        // Posts the serial number and checks the raw reply text for "isOnline":true, without
        // parsing it.
        return post("appApiDevice/onlineinfore", "{\"serialNumber\":\"" + uid + "\"}").contains("\"isOnline\":true");
    }

    /**
     * Runs now the task a screen's java.util.Timer holds for later (its 60 s run on the real clock,
     * which the host's looper clock does not move), after cancelling the timer as its end would.
     */
    static void fire(Timer timer) throws Exception {
        // Reads the Timer's private queue and takes its earliest task with getMin.
        Field q = Timer.class.getDeclaredField("queue");
        q.setAccessible(true);
        Object queue = q.get(timer);
        Method min = queue.getClass().getDeclaredMethod("getMin");
        min.setAccessible(true);
        TimerTask task = (TimerTask) min.invoke(queue);
        // The task must be taken before cancel, because cancel empties the queue. After cancel the
        // timer's thread no longer runs it, so it runs once, here on the test thread.
        timer.cancel();
        task.run();
    }

    static void click(Dialog d, String text) {
        // Clicks the first TextView in the dialog, in tree order, whose text matches. Throws
        // AssertionError when none does.
        for (View v : views(d.getWindow().getDecorView())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    static List<View> views(View v) {
        // Depth first, each parent before its children.
        List<View> out = new ArrayList<>(Collections.singletonList(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Opens the form's scanner with the QR code of the text as the camera's picture. */
    private void scan(Activity form, String text) throws Exception {
        // The picture is set before the scanner opens. After that the scanner gets 600 ms of
        // looper time to read it.
        System.setProperty("qrcode.picture", qrPicture(text).getPath());
        tap(form.findViewById(R.id.imageView25));
        assertTrue(host.next(0) instanceof ScanAcitivity);
        host.idle(600);
    }

    /** A PNG file of the text's QR code, as a phone camera would see it. */
    static File qrPicture(String text) throws Exception {
        // A 300 by 300 module matrix is drawn black on white into an RGB image and saved as a
        // temporary PNG, deleted when the JVM exits.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File f = File.createTempFile("code", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f;
    }

    /** A tap, after which the screen draws its next frame before the user can tap again. */
    void tap(View v) {
        // Click, then run the looper's due work.
        v.performClick();
        host.idle(0);
    }

    static void fill(Activity form, String uid, String name, String pwd) {
        ((TextView) form.findViewById(R.id.textView8)).setText(uid);
        ((TextView) form.findViewById(R.id.nameText)).setText(name);
        ((TextView) form.findViewById(R.id.editText)).setText(pwd);
    }

    static void touch(View v) {
        // A finger tap sent as events: DOWN at (1, 1), then UP 50 ms later, instead of
        // performClick.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private String message(String name) {
        // Finds the string by resource name. An unknown name gives id 0, for which getString
        // throws.
        return host.app.getString(host.app.getResources().getIdentifier(name, "string", host.app.getPackageName()));
    }

    /** Runs the looper until the call gives a value (the device stand-in answers on its own thread). */
    <T> T await(long millis, Callable<T> call) throws Exception {
        // Runs millis of looper time first, then up to 500 rounds of call, 20 ms real sleep and
        // 100 ms of looper time. It returns the first non-null value and fails after the last
        // round.
        host.idle(millis);
        for (int i = 0; i < 500; i++) {
            T t = call.call();
            if (t != null) {
                return t;
            }
            Thread.sleep(20);
            host.idle(100);
        }
        throw new AssertionError("nothing came");
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only TextViews that are shown count, collected depth first, so the list holds what the
        // user can see.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
