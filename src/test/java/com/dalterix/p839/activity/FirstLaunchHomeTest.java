/*
 * Drives the app through Host in Robolectric tests, each one a fresh launch. A test keeps devices,
 * users or pets in storage or on the feeder server, starts the app up to its main screen, then
 * clicks or touches views. Between steps the main looper is run through host.idle and host.next,
 * and the test checks started intents, shown texts and device statuses held by the App singleton.
 * The app's service works on threads of its own, so checks that wait on those threads poll with
 * until: each round runs the looper and also lets real time pass. The static flags reset in
 * freshProcess are shared with the app's own code.
 */
package com.dalterix.p839.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.about.AboutActivity;
import com.dalterix.p839.activity.about.AppVersionActivity;
import com.dalterix.p839.activity.about.ChangeUnitActivity;
import com.dalterix.p839.activity.add.SelectAddActivity;
import com.dalterix.p839.activity.devicedetail.DeviceDetailActivity;
import com.dalterix.p839.activity.pet.EditPetActivity;
import com.dalterix.p839.activity.pet.PetFeedDetailActivity;
import com.dalterix.p839.activity.pet.PetListActivity;
import com.dalterix.p839.activity.plan.PlanMainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.database.PlanDBManager;
import com.dalterix.p839.fragment.HomePageFragment;
import com.dalterix.p839.fragment.MyFragment;
import com.dalterix.p839.service.ConnectService;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.constant.Constant;
import com.djr.baselib.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import feeder.server.FeederServer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** First launch, main screen, home list, connections, exit, about, shop. */
public class FirstLaunchHomeTest extends AppCase {
    /**
     * FEEDER1 is kept with feed1234 where a test expects CONNECTED, and FEEDER2 with a wrong
     * password where it expects PASSWORD_WRONG.
     */
    static final String FEEDER1 = "PF9MBY8HJ3C0Q5XQ4C55"; // stand-in feeder, password feed1234
    static final String FEEDER2 = "PF9PDE7HA6I2W7BC4K98"; // stand-in feeder, password petcam88
    /**
     * UNKNOWN is a serial that no feeder answers to, so a kept device with it ends as
     * CONNECT_FAILED with the unknown-device message.
     */
    static final String UNKNOWN = "PFZZZZZZZZZZZZZZZZ99"; // no such feeder
    static final String WIFI = "WF00A1B2C3D4";

    /** Each test is a fresh start of the process: the app's process-wide flags begin as they would. */
    @Before
    public void freshProcess() {
        // Static fields keep their values from one test to the next, so each flag is set back to
        // its start value here; otherwise a test would begin with whatever an earlier test left.
        DeviceDBManager.queryed = false;
        PetDBManager.queryed = false;
        PlanDBManager.queryed = false;
        // Set to true again because a test that exits the app may leave it false.
        ConnectService.autoReconnect = true;
    }

    // ---- the start: splash, registration, main screen with its home tab ------------------------

    @Test
    public void firstLaunchRegistersUserThenShowsHomeTab() throws Exception {
        Activity splash = host.launch();
        // The splash's start time on the main looper's clock, which host.idle moves on; it is used
        // to time the 1.5 s wait below.
        long shown = SystemClock.uptimeMillis();
        assertTrue(splash instanceof SplashActivity);
        until("user registered", () -> PreferenceUtils.getInstance().getInt(host.app, "user_id", 0) != 0);
        // The server gives id 1 to the first user it registers, and the app keeps it both in
        // preferences and in the App singleton.
        assertEquals(1, PreferenceUtils.getInstance().getInt(host.app, "user_id", 0));
        assertEquals(1, App.getInstance().getUserid());

        // Time still left of the splash's 1.5 s after registration. For example, if registration
        // took 400 ms of looper time, left is 1100: next(1050) must find nothing, and next(100)
        // passes the 1.5 s mark.
        long left = shown + 1500 - SystemClock.uptimeMillis();
        // The check needs at least 100 ms left, so that the two next calls fall on either side of
        // the mark.
        assertTrue(left > 100);
        assertNull("the main screen waits out 1.5 s", host.next(left - 50));
        Activity main = host.next(100);
        assertTrue(main instanceof MainActivity);
        // The splash finished itself, and Host.idle destroys finished screens.
        assertTrue(splash.isDestroyed());
        HomePageFragment home = fragment(main, HomePageFragment.class);
        assertTrue(home.isVisible());
        assertTrue(main.findViewById(R.id.main_item0_rb).isSelected());
        assertFalse(main.findViewById(R.id.main_item1_rb).isSelected());
        // no devices yet: the empty state
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.devicelist).getVisibility());
    }

    @Test
    public void laterLaunchSkipsRegistrationAndNoServerStillOpensMain() throws Exception {
        returningUser(); // user 1 on the server, kept by the app
        // Registers a second user, so a new registration by the app would be given id 2; finding 1
        // afterwards shows the app did not register again.
        post("appApiDevice/createUser", "{\"mac\":\"other\"}"); // the server's next id would be 2
        launchToMain();
        // Real time for the app's background work to reach the server before the looper delivers
        // any answer.
        Thread.sleep(500);
        host.idle(10);
        assertEquals(1, PreferenceUtils.getInstance().getInt(host.app, "user_id", 0));
        assertEquals(1, App.getInstance().getUserid());

        // a new user without the server: no id is kept, the main screen still comes after 1.5 s
        server.stop();
        // Both copies of the id are cleared, so the next launch acts as a new user while the
        // server is down.
        PreferenceUtils.getInstance().save(host.app, "user_id", 0);
        App.getInstance().setUserid(0);
        host.launch();
        Thread.sleep(500);
        // 1.6 s of looper time covers the splash's 1.5 s wait even though registration fails.
        assertTrue(host.next(1600) instanceof MainActivity);
        assertEquals(0, PreferenceUtils.getInstance().getInt(host.app, "user_id", 0));

        // back on the splash leaves it: the main screen does not come after it
        Activity splash = host.launch();
        splash.onBackPressed();
        host.idle(0);
        assertTrue(splash.isDestroyed());
        // 1.6 s after leaving the splash, no screen has been started.
        assertNull(host.next(1600));
    }

    // ---- tabs --------------------------------------------------------------------------------

    @Test
    public void tabsSwitchFragmentAndSelectedButton() {
        Activity main = launchToMain();
        // The My tab: its fragment is shown, the home fragment is hidden, and the radio marks
        // swap.
        main.findViewById(R.id.main_item1).performClick();
        host.idle(10);
        assertTrue(fragment(main, MyFragment.class).isVisible());
        assertTrue(fragment(main, HomePageFragment.class).isHidden());
        assertTrue(main.findViewById(R.id.main_item1_rb).isSelected());
        assertFalse(main.findViewById(R.id.main_item0_rb).isSelected());

        main.findViewById(R.id.main_item0).performClick();
        host.idle(10);
        assertTrue(fragment(main, HomePageFragment.class).isVisible());
        assertTrue(fragment(main, MyFragment.class).isHidden());
        assertTrue(main.findViewById(R.id.main_item0_rb).isSelected());
    }

    // ---- home list ---------------------------------------------------------------------------

    @Test
    public void homeListShowsKeptDevicesNewestFirstAndRowOpensDetail() throws Exception {
        returningUser();
        // Devices kept later come first in the list, so FEEDER1 is in row 0 and UNKNOWN in row 1.
        keepDevice(UNKNOWN, "Kitchen", "x", 1);
        keepDevice(FEEDER1, "Hall", "feed1234", 1);
        Activity main = launchToMain();
        XListView list = main.findViewById(R.id.devicelist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.textView2).getVisibility());
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("Hall", text(rows.get(0), R.id.nameText));
        assertEquals(FEEDER1, text(rows.get(0), R.id.uidText));
        assertEquals("Kitchen", text(rows.get(1), R.id.nameText));
        // imageView50 shows on rows of devices that are not connected; UNKNOWN never connects.
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.imageView50).getVisibility());

        View row = rows.get(0).findViewById(R.id.item_layout);
        // The row is tapped with a down and then an up event at the same point, 10 ms apart, sent
        // through dispatchTouchEvent.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity detail = host.next(10);
        assertTrue(detail instanceof DeviceDetailActivity);
        assertEquals(FEEDER1, detail.getIntent().getStringExtra("intent_uid"));
    }

    @Test
    public void homeHeaderOpensAddPetsRemindersShopOrAsksForNotifications() {
        Activity main = launchToMain();
        // Each assertStarted takes the intent off the started list, so every click is checked on
        // its own; main stays on top because Host does not start these screens.
        main.findViewById(R.id.imageView3).performClick();
        assertStarted(SelectAddActivity.class);
        main.findViewById(R.id.petlayout).performClick();
        assertStarted(PetListActivity.class);
        main.findViewById(R.id.panellayout).performClick();
        assertStarted(PlanMainActivity.class);
        main.findViewById(R.id.shoplayout).performClick();
        assertStarted(ShopActivity.class);

        // With notifications turned off, the reminders entry starts nothing and shows a dialog
        // asking for them.
        shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        main.findViewById(R.id.panellayout).performClick();
        host.idle(10);
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.str_no_promise_notify)));
    }

    // ---- camera feeders kept connected -------------------------------------------------------

    @Test
    public void cameraFeedersConnectAndShowTheirStates() throws Exception {
        returningUser();
        keepDevice(UNKNOWN, "Attic", "x", 1);
        keepDevice(FEEDER2, "Porch", "wrong", 1);
        keepDevice(FEEDER1, "Hall", "feed1234", 1);
        final Activity main = launchToMain();
        // Waits until all three devices have answered; UNKNOWN is checked by its message because
        // its status is CONNECT_FAILED from the start as well as after the failure.
        until("feeders answered", () -> status(FEEDER1) == Device.Status.CONNECTED && status(FEEDER2) == Device.Status.PASSWORD_WRONG
                && main.getString(R.string.connstus_unknown_device).equals(App.getInstance().getDevice(UNKNOWN).getMessage()));
        assertEquals(Device.Status.CONNECT_FAILED, status(UNKNOWN));
        List<View> rows = rows((XListView) main.findViewById(R.id.devicelist));
        // Rows in newest-first order: Hall (connected, mark gone), Porch (wrong password), Attic
        // (unknown).
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.imageView50).getVisibility());
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.imageView50).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.imageView50).getVisibility());

        // online: the video and feed icons open live video and the feeding page
        rows.get(0).findViewById(R.id.imageView6).performClick();
        assertEquals(FEEDER1, assertStarted(LiveActivity.class).getStringExtra("intent_uid"));
        rows.get(0).findViewById(R.id.imageView7).performClick();
        assertEquals(FEEDER1, assertStarted(PetFeedDetailActivity.class).getStringExtra("intent_uid"));
        // wrong password: not online
        rows.get(1).findViewById(R.id.imageView6).performClick();
        host.idle(10);
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.str_current_devie_not_online)));
    }

    @Test
    public void failedFeederIsRetriedWhenTheNetworkIsBack() throws Exception {
        returningUser();
        keepDevice(FEEDER1, "Hall", "feed1234", 1);
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network while the app starts, so the connection attempt fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        launchToMain();
        // Real time for the service's check thread to try to connect and fail.
        Thread.sleep(1500);
        host.idle(10);
        assertEquals(Device.Status.CONNECT_FAILED, status(FEEDER1));

        // The saved network info is restored; without another launch the device reaches CONNECTED,
        // so the retry comes from the app itself.
        shadowOf(cm).setActiveNetworkInfo(network);
        until("retried", () -> status(FEEDER1) == Device.Status.CONNECTED);
    }

    /** The service started again (a pull to refresh does it) leaves one connection check running, not two. */
    @Test
    public void serviceStartedAgainKeepsOneConnectionCheck() throws Exception {
        launchToMain();
        // The check threads started by the first start of the service.
        Set<Thread> before = checkThreads();
        host.app.startService(new Intent(host.app, ConnectService.class));
        host.idle(10);
        // Waits until none of the threads found earlier is still alive; the count that follows
        // then means exactly one new thread replaced them.
        until("the earlier check ended", () -> Collections.disjoint(before, checkThreads()));
        assertEquals(1, checkThreads().size());
    }

    private static Set<Thread> checkThreads() {
        Set<Thread> found = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Finds the threads by the name ending of their class, among all live threads of the
            // JVM.
            if (t.isAlive() && t.getClass().getName().endsWith("$ConnectionCheckThread")) {
                found.add(t);
            }
        }
        return found;
    }

    // ---- Wi-Fi feeders over the server and its websocket -------------------------------------

    @Test
    public void wifiFeederOnlineLoggedInOpensFeedingPage() throws Exception {
        int user = returningUser();
        bindOnServer(user, WIFI);
        // Kept with 3 as the last argument, while the camera feeders above use 1; the server
        // binding made just before is what lets it log in.
        keepDevice(WIFI, "Garden", "1234", 3);
        final Activity main = launchToMain();
        until("online and logged in", () -> status(WIFI) == Device.Status.CONNECTED && App.getInstance().getDevice(WIFI).isIslogin());
        View row = rows((XListView) main.findViewById(R.id.devicelist)).get(0);
        assertEquals(View.GONE, row.findViewById(R.id.imageView50).getVisibility());
        // On this row the video icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageView6).getVisibility());
        row.findViewById(R.id.imageView7).performClick();
        Activity feeding = host.next(10);
        assertTrue(feeding instanceof PetFeedDetailActivity);
        assertEquals(WIFI, feeding.getIntent().getStringExtra("intent_uid"));
    }

    @Test
    public void wifiFeederUnboundIsOfflineUntilRefresh() throws Exception {
        // No binding on the server this time, so the feeder stays CONNECT_FAILED after launch.
        int user = returningUser();
        keepDevice(WIFI, "Garden", "1234", 3);
        final Activity main = launchToMain();
        Thread.sleep(500);
        host.idle(10);
        assertEquals(Device.Status.CONNECT_FAILED, status(WIFI));
        // its detail says it is not connected
        View row = rows((XListView) main.findViewById(R.id.devicelist)).get(0).findViewById(R.id.item_layout);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity detail = host.next(10);
        assertShown(detail, "The device is not connected");
        detail.onBackPressed();
        host.idle(10);

        // bound meanwhile: pull to refresh finds it online; its login (at launch) was refused
        bindOnServer(user, WIFI);
        XListView list = main.findViewById(R.id.devicelist);
        // Lays the list out, so it has a size and children before the touch events reach it.
        rows(list);
        // Pulls down by 400 px, from y 100 to y 500, and lets go: a pull to refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50, 500, 0));
        // A second layout, so the header shows its new text before it is read.
        rows(list);
        assertTrue(texts(list).contains("Refreshing\u2026"));
        // 1.6 s of looper time for the refresh's delayed work to run.
        host.idle(1600);
        until("online after refresh", () -> status(WIFI) == Device.Status.CONNECTED);
    }

    /** The websocket, closed by the server (here it restarts), is opened again after a pause: the feeder logs in again. */
    @Test
    public void websocketOpensAgainAfterTheServerClosedIt() throws Exception {
        // The id is registered on the first server; the binding is made for it.
        bindOnServer(returningUser(), WIFI);
        keepDevice(WIFI, "Garden", "1234", 3);
        launchToMain();
        until("logged in", () -> App.getInstance().getDevice(WIFI).isIslogin());
        server.stop();
        // A new server starts with no users or bindings, so the user is registered and the feeder
        // bound again below.
        server = new FeederServer();
        server.start();
        bindOnServer(returningUser(), WIFI);
        Thread.sleep(500);
        // Cleared by hand so that only a login on the new socket can set it back to true.
        App.getInstance().getDevice(WIFI).setIslogin(false); // the mark of the closed socket's login
        // Moves the looper's clock 10 s on, so any reopen delay posted on the main looper runs.
        host.idle(10000);
        until("logged in again", () -> App.getInstance().getDevice(WIFI).isIslogin());
    }

    // ---- exit --------------------------------------------------------------------------------

    @Test
    public void backTwiceLeavesBackOnceAsksAgain() throws Exception {
        returningUser();
        keepDevice(FEEDER1, "Hall", "feed1234", 1);
        Activity main = launchToMain();
        until("connected", () -> status(FEEDER1) == Device.Status.CONNECTED);
        main.onBackPressed();
        // The first back only warns with a toast.
        assertEquals(main.getString(R.string.str_tap_again_to_exit), ShadowToast.getTextOfLatestToast());
        // 1.7 s of real time pass, more than the app allows between two presses, so the next press
        // only warns again.
        Thread.sleep(1700); // too slow: the next back asks again
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // Two presses in quick succession finish the screen; Host.idle is not run, so it is not
        // destroyed.
        assertTrue(main.isFinishing());
        // the feeder is let go (MainActivity is not destroyed here: its onDestroy ends the process)
        Thread.sleep(1300);
        assertFalse(App.getInstance().getCamera(FEEDER1).isSessionConnected());
        assertEquals(Device.Status.CONNECT_FAILED, status(FEEDER1));
    }

    /** Back twice before the service is bound (here it never is): the app still leaves. */
    @Test
    public void backTwiceBeforeTheServiceIsBoundStillLeaves() {
        // Binding to ConnectService fails, so the main screen never gets the service.
        shadowOf(host.app).declareComponentUnbindable(new ComponentName(host.app, ConnectService.class));
        Activity main = launchToMain();
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---- about -------------------------------------------------------------------------------

    @Test
    public void aboutFromMyTabSetsUnitShowsVersionClearsCache() throws Exception {
        // A pet stored before launch; with the unit changed to pounds, its 5 kg shows as 11.0lb (5
        // × 2.2).
        Pet pet = new Pet();
        pet.setId(1);
        pet.setName("Rex");
        pet.setWeight("5kg");
        pet.setSex("");
        pet.setBirth("");
        pet.setKind("");
        pet.setTezheng("");
        pet.setPhotoPath("");
        PetDBManager.insertOrUpdate(pet);
        Activity main = launchToMain();
        main.findViewById(R.id.main_item1).performClick();
        host.idle(10);
        main.findViewById(R.id.my_about).performClick();
        Activity about = host.next(10);
        assertTrue(about instanceof AboutActivity);

        about.findViewById(R.id.layout2).performClick();
        Activity unit = host.next(10);
        assertTrue(unit instanceof ChangeUnitActivity);
        // Picks the other unit on the unit screen; saving keeps it as changedanwei 1 and finishes
        // the screen, which Host.idle then destroys.
        unit.findViewById(R.id.layout2).performClick();
        host.idle(10);
        unit.findViewById(R.id.save).performClick();
        host.idle(10);
        assertEquals(1, PreferenceUtils.getInstance().getInt(host.app, "changedanwei", 0));
        assertTrue(unit.isDestroyed());

        about.findViewById(R.id.layout4).performClick();
        Activity version = host.next(10);
        assertTrue(version instanceof AppVersionActivity);
        assertEquals("1.0", ((TextView) version.findViewById(R.id.visiontext)).getText().toString());
        version.onBackPressed();
        host.idle(10);
        assertTrue(version.isDestroyed());

        // A file in the image cache, which the clear-cache entry must delete.
        final File cached = new File(Constant.CACHE_IMAGE_PATH, "old.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        about.findViewById(R.id.layout3).performClick();
        // Right after the click the screen shows the clearing text; waitFor then waits for the
        // done text.
        assertTrue(texts(about.getWindow().getDecorView()).contains(about.getString(R.string.clearning)));
        waitFor(() -> texts(about.getWindow().getDecorView()).contains(about.getString(R.string.clearnsucess)));
        assertFalse(cached.exists());

        // the pet screens show the weight in pounds now
        about.onBackPressed();
        host.idle(10);
        main.findViewById(R.id.main_item0).performClick();
        host.idle(10);
        main.findViewById(R.id.petlayout).performClick();
        Activity pets = host.next(100);
        ViewGroup grid = pets.findViewById(R.id.petlist);
        // The grid's first child is the single stored pet.
        grid.getChildAt(0).performClick();
        Activity edit = host.next(10);
        assertTrue(edit instanceof EditPetActivity);
        assertEquals("11.0lb", ((EditText) edit.findViewById(R.id.weighttext)).getText().toString());
    }

    // ---- shop --------------------------------------------------------------------------------

    @Test
    public void shopShowsThePetStorePageAndKeepsLinksInside() {
        Activity main = launchToMain();
        main.findViewById(R.id.shoplayout).performClick();
        Activity shop = host.next(10);
        assertTrue(shop instanceof ShopActivity);
        assertTrue(texts(shop.getWindow().getDecorView()).contains(shop.getString(R.string.petstore)));
        WebView web = shop.findViewById(R.id.content);
        // The shop screen loads this page in its WebView with JavaScript on.
        assertEquals("http://petstore.example", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The WebView client catches a link and loads it in the same view instead of leaving the
        // screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://petstore.example/food"));
        assertEquals("http://petstore.example/food", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A user registered before: known to the server, its id kept as the app keeps it. */
    private int returningUser() throws Exception {
        // Registers a user on the server with its own mac and keeps the returned id as the app
        // would, so launch skips registration.
        String answer = post("appApiDevice/createUser", "{\"mac\":\"returning-user\"}");
        // Removes every non-digit from the answer; an answer whose only digits are the id, such as
        // {"userId":3}, gives 3.
        int id = Integer.parseInt(answer.replaceAll("\\D", ""));
        PreferenceUtils.getInstance().save(host.app, "user_id", id);
        App.getInstance().setUserid(id);
        return id;
    }

    private void bindOnServer(int user, String uid) throws Exception {
        // Binds the serial to the user on the server, which the Wi-Fi feeder needs in order to be
        // online.
        post("appApiUser/boundSmartlock", "{\"userId\":" + user + ",\"smartlockName\":\"feeder\",\"smartlockSerialNumber\":\""
                + uid + "\",\"lockVersion\":\"1.0.0\",\"isDefault\":true}");
    }

    private static Device.Status status(String uid) {
        return App.getInstance().getDevice(uid).getStatus();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    private void until(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is in real time, because background threads progress only in real time,
        // whatever the looper's clock says.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round moves the looper 20 ms on and hands on started services and finished
            // screens.
            host.idle(20);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("not reached: " + what);
            }
            // Real time for the app's threads between rounds.
            Thread.sleep(20);
        }
    }

    private Intent assertStarted(Class<? extends Activity> screen) {
        host.idle(10);
        // Taken off the started list without being started by Host, so the calling screen stays on
        // top.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " not started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T> T fragment(Activity main, Class<T> type) {
        // Searches MainActivity's support fragments by type; the tests keep one fragment of each
        // type.
        for (Object f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The device rows the list shows, top first, laid out as on a screen. */
    private List<View> rows(XListView list) {
        // Runs the looper so the list's adapter has the latest data before layout.
        host.idle(10);
        // An exact 1080 by 1600 measure and layout makes the list create its row views; without a
        // layout pass it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a nameText view, such as any header or footer, are skipped.
            if (list.getChildAt(i).findViewById(R.id.nameText) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Dialog dialog) {
        // Fails when no dialog has been shown or when the latest one has been closed.
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of the shown TextViews under the view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE gives nothing, and neither do its children, so text on hidden
        // parts is not counted.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth first, so texts come in view order with a parent's text before its children's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
