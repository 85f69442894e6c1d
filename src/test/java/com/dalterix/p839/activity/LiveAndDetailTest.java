/*
 * Drives the app end to end under Robolectric to check the live screen, the recordings timeline
 * and the device detail screen for one feeder. addFeeder stores the feeder and installs a
 * SeenCamera, which logs every command the app sends it in camera.sent, so tests can assert what
 * reached the feeder and in what order. The helpers open the main screen once per test (kept in
 * main), find a feeder's row, and open live or detail from it. waitFor and pause alternate real
 * sleeps, which let the connection threads work, with steps of the main looper. Tests then read
 * the drawn picture's centre pixel, shown texts, the messages caught by hearMessages, dialogs and
 * the databases.
 */
package com.dalterix.p839.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.ablum.AlbumActivity;
import com.dalterix.p839.activity.devicedetail.CamerShareQRActivity;
import com.dalterix.p839.activity.devicedetail.DeviceDetailActivity;
import com.dalterix.p839.activity.pet.BundlePetActivity;
import com.dalterix.p839.activity.setting.SetMainActivity;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.DailyData;
import com.dalterix.p839.bean.VideoDailyData;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.commondata.Video;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.database.PhotoDBManager;
import com.dalterix.p839.database.VideoDBManager;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.WebMsgEvent;
import com.dalterix.p839.fragment.play.XmTimeLineFragment;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miterio.core.timeline.XmTimelineView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live view and device detail, reached from the home list of the main screen with a
 * camera feeder of stubs/devices.properties kept in the database as the app keeps devices and
 * connected by ConnectService through the device stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveAndDetailTest extends AppCase {
    /**
     * Serial of the feeder that addFeeder stores and gives a SeenCamera; row() matches it against
     * each row's uidText.
     */
    private static final String UID = "PF7KXM2RQ9W4T1ZA8B11";
    /**
     * Second serial, stored only by wifiFeederDetailTakesItsStateFromTheServer; openDetail takes
     * its row as it stands, since no SeenCamera is registered for it.
     */
    private static final String WIFI = "WF00000000000000AA01";
    /**
     * ARGB colour expected at the centre of the drawn monitor while the live stream plays;
     * openLive waits until color() returns it.
     */
    private static final int LIVE = 0xFF4E9A6B;
    /**
     * ARGB colour expected at the centre during timeline playback, so a single pixel tells
     * recorded video from live.
     */
    private static final int PLAYBACK = 0xFF3F5FA8;

    /** The app's session with a feeder; keeps what the app sends to it. */
    static class SeenCamera extends Camera {
        /**
         * Written by whatever thread calls the camera and read by the test thread, hence
         * synchronized. Entries are "type:firstByte" strings or one of the words listen, mute,
         * speak, silent.
         */
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void sendIOCtrl(int channel, int type, byte[] data) {
            // For example, type 4097 with data starting 6 is logged as "4097:6", and null or empty
            // data as "4097:-1". Only the first byte is kept, so two commands that differ further
            // on log the same entry.
            sent.add(type + ":" + (data != null && data.length > 0 ? data[0] : -1));
            // The command is logged and still passed on, so the session behaves as it would
            // without the log.
            super.sendIOCtrl(channel, type, data);
        }

        /** Set by a test: the phone is slow once to start listening to the feeder. */
        volatile boolean slowListener;

        /**
         * When slowListener is set, the first registration after it waits 500 ms, so the app's
         * listener starts late for the feeder's first replies.
         */
        @Override
        public void registerIOTCListener(IRegisterIOTCListener listener) {
            if (slowListener) {
                // Cleared before sleeping, so the delay happens once even if another listener
                // registers during the sleep.
                slowListener = false;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Rethrown unchecked because the overridden method cannot declare
                    // InterruptedException.
                    throw new RuntimeException(e);
                }
            }
            super.registerIOTCListener(listener);
        }

        @Override
        public void startListening(int channel, boolean recordAudio) {
            // Logged as a plain word with no channel, so sent("listen") counts every call.
            sent.add("listen");
            super.startListening(channel, recordAudio);
        }

        @Override
        public void stopListening(int channel) {
            sent.add("mute");
            super.stopListening(channel);
        }

        @Override
        public void startSpeaking(int channel) {
            sent.add("speak");
            super.startSpeaking(channel);
        }

        @Override
        public void stopSpeaking(int channel) {
            sent.add("silent");
            super.stopSpeaking(channel);
        }
    }

    private SeenCamera camera;
    private Activity main;

    @Before
    public void addFeeder() {
        // These static flags keep their values across tests in the same JVM, so they are put back
        // to false before each test.
        DeviceDBManager.queryed = false;
        PetDBManager.queryed = false;
        MainActivity.isRunSoft = false;
        // the phone's clock, which the timeline reads through android.text.format.Time: Robolectric's
        // framework clock starts in 1970 and moves on only as the looper runs
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Stored before any screen opens, so the main list finds the feeder when it first loads.
        keepDevice(UID, "Kitchen", "feed1234", 1);
        camera = new SeenCamera();
        // Registered under UID before launch, so the app reaches the feeder through this
        // SeenCamera and every command lands in camera.sent.
        App.getInstance().putCamera(UID, camera);
    }

    // ---- ways through the app --------------------------------------------------------------

    /** Main screen with the feeder connected through ConnectService; returns its row in the home list. */
    private View onlineRow(final String uid) throws Exception {
        // The main screen is launched once per test and then reused by later calls.
        if (main == null) {
            main = launchToMain();
        }
        // Polls for up to 10 s until two things agree: the device reports CONNECTED, and the row's
        // imageView50 is gone.
        waitFor(() -> {
            Device d = App.getInstance().getDevice(uid);
            // imageView50 sits in the parent of item_layout, not inside the row that row()
            // returns.
            return d != null && d.getStatus() == Device.Status.CONNECTED
                    && ((View) row(uid).getParent()).findViewById(R.id.imageView50).getVisibility() == View.GONE;
        }, 10000);
        // The row is looked up again after the wait, so the caller gets the view that is in the
        // list at that moment.
        return row(uid);
    }

    /**
     * Every item_layout in the main window is collected. The first whose uidText equals uid, in
     * tree order, is returned; with no match the test fails with AssertionError.
     */
    private View row(String uid) {
        List<View> rows = new ArrayList<>();
        find(main.getWindow().getDecorView(), R.id.item_layout, rows);
        for (View r : rows) {
            if (uid.equals(((TextView) r.findViewById(R.id.uidText)).getText().toString())) {
                return r;
            }
        }
        throw new AssertionError("no row " + uid);
    }

    /** Taps the video icon of the feeder's row; waits for the first picture. */
    private LiveActivity openLive(String uid) throws Exception {
        // imageView6 is the row's video icon, and performClick is enough for it, unlike the row
        // itself.
        onlineRow(uid).findViewById(R.id.imageView6).performClick();
        // Takes the activity that the click started.
        final LiveActivity live = (LiveActivity) host.next(0);
        // Attached before the wait, so messages that appear while the stream starts are caught.
        hearMessages(live);
        // Waits up to 8 s until the spinner is gone and the centre pixel is LIVE, so a live frame
        // has really been drawn.
        waitFor(() -> live.findViewById(R.id.progress_bar).getVisibility() == View.GONE && color(live) == LIVE, 8000);
        return live;
    }

    /** Taps the row itself (touch down and up, as its touch handler wants). */
    private DeviceDetailActivity openDetail(String uid) throws Exception {
        // The WIFI feeder never gets a SeenCamera, so waiting for CONNECTED would time out; its
        // row is taken as it stands.
        View row = uid.equals(WIFI) ? row(uid) : onlineRow(uid);
        // A DOWN followed by an UP at (10, 10), sent as events, because the row acts on touch
        // events rather than clicks.
        row.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        row.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10, 10));
        DeviceDetailActivity detail = (DeviceDetailActivity) host.next(0);
        hearMessages(detail);
        return detail;
    }

    // ---- helpers ---------------------------------------------------------------------------

    private void waitFor(Callable<Boolean> done, long ms) throws Exception {
        // Deadline in wall-clock time; the Robolectric clock moves only as the looper idles.
        long end = System.currentTimeMillis() + ms;
        // A condition that is already true returns without any sleep.
        host.idle(0);
        while (!done.call()) {
            // Checked only after done() returned false, so a condition that becomes true in the
            // last round still passes. With ms 8000 there are at most about 160 rounds of 50 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets background threads run; idle(50) then runs the main looper 50 ms
            // ahead.
            Thread.sleep(50);
            host.idle(50);
        }
    }

    /**
     * Like waitFor but with no condition: for example, 700 ms gives about 14 rounds of sleep and
     * looper steps.
     */
    private void pause(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            host.idle(50);
        }
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time and event time are both the framework's uptime, which advances only as the
        // looper idles.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Depth-first with the parent before its children; every match is added, so nested matches are
     * all kept.
     */
    private static void find(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private static boolean shows(View v, String text) {
        // Only TextViews that are shown, meaning they and all their ancestors are visible, with
        // exactly equal text count; the search stops at the first match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Texts of the messages put over the screen (ProgressUtils) since it opened: they go away by
     * themselves after a short time, which the main looper's clock may pass in one step.
     */
    private final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Replaces any hierarchy listener already on the content view. Only direct children added
     * after this call are recorded, with their whole subtree.
     */
    private void hearMessages(Activity a) {
        ((ViewGroup) a.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Texts are read when the child is added, so text set on it later is missed.
                texts(child, messages);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /**
     * Collects the text of every TextView in the subtree, depth-first, whether visible or not.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private boolean shows(final Activity a, final int text) {
        // True if the text was ever caught as a message since hearMessages or is shown now.
        // messages is shared by all watched screens and emptied only by the test.
        return messages.contains(a.getString(text)) || shows(a.getWindow().getDecorView(), a.getString(text));
    }

    private void waitShows(final Activity a, final int text) throws Exception {
        // Fails if the text has not appeared within 8 s.
        waitFor(() -> shows(a, text), 8000);
    }

    /** The colour in the middle of the picture as the screen draws it. */
    private static int color(Activity live) {
        View monitor = live.findViewById(R.id.hardMonitor);
        // Before layout the width is 0 and Bitmap.createBitmap would throw, so 0 is returned and
        // polling goes on.
        if (monitor.getWidth() == 0) {
            return 0;
        }
        // With GraphicsMode NATIVE the view is really rendered into this offscreen bitmap, so its
        // pixels can be read.
        Bitmap b = Bitmap.createBitmap(monitor.getWidth(), monitor.getHeight(), Bitmap.Config.ARGB_8888);
        monitor.draw(new Canvas(b));
        // The centre pixel; for a 1080 by 608 view that is (540, 304).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private int sent(String what) {
        int n = 0;
        // Iterating a synchronized list needs its lock held by hand, or concurrent adds could
        // break the loop.
        synchronized (camera.sent) {
            for (String s : camera.sent) {
                if (s.equals(what)) {
                    n++;
                }
            }
        }
        return n;
    }

    private void tap(View v) {
        // Down and up at (100, 100) with the same time, read as a tap and not a swipe.
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        v.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
    }

    // ---- 1. live video ---------------------------------------------------------------------

    @Test
    public void liveShowsTheFeederPictureAndItsQuality() throws Exception {
        LiveActivity live = openLive(UID);
        assertEquals(View.GONE, live.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(LIVE, color(live));
        TextView quality = live.findViewById(R.id.iv_btn_quality);
        assertEquals(live.getString(R.string.str_middle_quality), quality.getText().toString());
    }

    // ---- 2. controls -----------------------------------------------------------------------

    @Test
    public void tapTogglesControlsAndSwipeTurnsTheCamera() throws Exception {
        LiveActivity live = openLive(UID);
        View monitor = live.findViewById(R.id.hardMonitor);
        View controls = live.findViewById(R.id.control_panel);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(monitor);
        // 400 ms of looper time for the show or hide to finish.
        host.idle(400);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.leftpanel).getVisibility());
        tap(monitor);
        host.idle(400);
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Cleared so the counts below include only these swipes.
        camera.sent.clear();
        monitor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The finger moves +100 in x and +10 in y; the app takes this as right and sends "4097:6".
        monitor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 110)); // right
        assertEquals(1, sent("4097:6"));
        monitor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200, 110));
        // Lifting sends "4097:0", the stop.
        assertEquals(1, sent("4097:0")); // stop
        monitor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 200));
        // A move of -100 in y is taken as up and logs "4097:1"; the log was not cleared, so stops
        // now total 2.
        monitor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 105, 100)); // up
        assertEquals(1, sent("4097:1"));
        monitor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 105, 100));
        assertEquals(2, sent("4097:0"));
        assertEquals(View.VISIBLE, controls.getVisibility()); // a swipe is not a tap
    }

    // ---- 3. listen and talk ----------------------------------------------------------------

    @Test
    public void listenAndTalkOnceTheMicrophoneIsAllowed() throws Exception {
        LiveActivity live = openLive(UID);
        TextView voice = live.findViewById(R.id.iv_btn_voice);
        voice.performClick();
        // 200 ms of real time and looper steps for the listen call to reach the camera.
        pause(200);
        assertTrue(voice.isSelected());
        assertTrue(sent("listen") > 0);
        voice.performClick();
        pause(200);
        assertFalse(voice.isSelected());

        View speak = live.findViewById(R.id.iv_btn_speak);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // Without permission, the first press requests RECORD_AUDIO and starts no talk.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(live).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(speak.isSelected());
        assertEquals(0, sent("speak"));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));

        // Granted on the application shadow, so the next press starts talking at once.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(speak.isSelected());
        assertEquals(1, sent("speak"));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertFalse(speak.isSelected());
        assertTrue(sent("silent") > 0);

        // the gesture is taken from the button (as when the screen pauses): talk ends, and starts again
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // A CANCEL has to end the talk just as an UP does.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 5, 5));
        assertFalse(speak.isSelected());
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // Three speaks: the press after the grant, the one before the cancel, and this one.
        assertEquals(3, sent("speak"));
    }

    @Test
    public void talkRefusedAgainLeadsToTheSettings() throws Exception {
        LiveActivity live = openLive(UID);
        View speak = live.findViewById(R.id.iv_btn_speak);
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // The first refusal records audio_permission as true, so the second press shows a dialog
        // instead of asking again.
        assertTrue(PreferenceUtils.getInstance().getBoolean(live, "audio_permission", false));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(shows(d.getWindow().getDecorView(), live.getString(R.string.str_please_grant_record_permission)));
        // No talk starts while the permission is missing.
        assertEquals(0, sent("speak"));
    }

    // ---- 4. snapshot -----------------------------------------------------------------------

    @Test
    public void snapshotIsSavedAndShownInTheAlbum() throws Exception {
        LiveActivity live = openLive(UID);
        // 700 ms for frames to arrive before the snapshot.
        pause(700);
        live.findViewById(R.id.iv_btn_snapshot).performClick();
        // The camera shutter sound is played through the activity's soundPool.
        assertTrue(shadowOf(live.soundPool).wasResourcePlayed(R.raw.camera));
        waitShows(live, R.string.str_alread_saved_photo);
        ArrayList<DailyData> days = PhotoDBManager.findPhotoListSort();
        // A single day group that holds the snapshot.
        assertEquals(1, days.size());
        final File photo = new File(days.get(0).getPhotos().get(0).getPath());
        assertEquals(UID, days.get(0).getPhotos().get(0).getUid());
        // The file is written in the background, so its size is polled for up to 3 s.
        waitFor(() -> photo.length() > 0, 3000);

        live.findViewById(R.id.iv_btn_album).performClick();
        final Activity album = host.next(0);
        assertTrue(album instanceof AlbumActivity);
        waitFor(() -> {
            List<View> images = new ArrayList<>();
            find(album.getWindow().getDecorView(), R.id.photo_image, images);
            // The album must show exactly one photo_image, and that image must have a drawable
            // loaded.
            return images.size() == 1 && ((ImageView) images.get(0)).getDrawable() != null;
        }, 5000);
    }

    // ---- 5. record -------------------------------------------------------------------------

    @Test
    public void recordingIsKeptWithItsThumbnail() throws Exception {
        LiveActivity live = openLive(UID);
        pause(700);
        TextView record = live.findViewById(R.id.iv_btn_record);
        record.performClick();
        assertTrue(record.isSelected());
        assertTrue(shows(live, R.string.str_start_recording));
        // About 1.5 s of recording.
        pause(1500);
        // Cleared so waitShows below can only match texts added after the stop.
        messages.clear();
        record.performClick();
        assertFalse(record.isSelected());
        waitShows(live, R.string.str_stop_recording);

        ArrayList<VideoDailyData> days = VideoDBManager.findVideoListSort();
        assertEquals(1, days.size());
        Video video = days.get(0).getVideos().get(0);
        // At least 10 × 1024 = 10240 bytes.
        assertTrue(new File(video.getPath()).length() >= 10 * 1024);
        assertTrue(new File(video.getSnapShot()).length() > 0);
        assertEquals(UID, video.getUid());
    }

    // ---- 6. quality ------------------------------------------------------------------------

    @Test
    public void qualityChangeAsksTheFeederAndRestartsTheStream() throws Exception {
        final LiveActivity live = openLive(UID);
        final TextView quality = live.findViewById(R.id.iv_btn_quality);
        assertEquals(live.getString(R.string.str_middle_quality), quality.getText().toString());
        camera.sent.clear();
        quality.performClick();
        // The label changes at once, before the command reaches the feeder.
        assertEquals(live.getString(R.string.str_high_quality), quality.getText().toString());
        pause(800);
        waitFor(() -> color(live) == LIVE, 3000);

        // After the clear, exactly one "800:0" entry for the high quality request.
        assertEquals(1, sent("800:0")); // high asked of the feeder

        // opened again, on a phone slow to start listening: the label is the feeder's quality
        live.onBackPressed();
        host.idle(0);
        // Set after leaving live, so only the new screen's first listener registration is slowed.
        camera.slowListener = true;
        final LiveActivity again = openLive(UID);
        final TextView label = again.findViewById(R.id.iv_btn_quality);
        // Even with the late listener, the label must catch up to high within 3 s.
        waitFor(() -> again.getString(R.string.str_high_quality).equals(label.getText().toString()), 3000);
        label.performClick(); // back to middle
        assertEquals(again.getString(R.string.str_middle_quality), label.getText().toString());
        pause(800);
        // The request back to middle also logs "800:0", since only the first byte is kept, so the
        // count is 2.
        assertEquals(2, sent("800:0"));
    }

    // ---- 7. hand feed ----------------------------------------------------------------------

    @Test
    public void handFeedFromLiveAsksTheStateThenFeeds() throws Exception {
        LiveActivity live = openLive(UID);
        camera.sent.clear();
        live.findViewById(R.id.iv_btn_feed).performClick();
        waitShows(live, R.string.feeded);
        synchronized (camera.sent) {
            // The state request, 24726, must come before the feed, 24688.
            assertTrue(camera.sent.indexOf("24726:0") < camera.sent.indexOf("24688:0"));
        }
    }

    // ---- 8. recordings timeline ------------------------------------------------------------

    @Test
    public void timelinePlaysTheChosenRecordingAndScrollingPastNowGoesLive() throws Exception {
        final LiveActivity live = openLive(UID);
        live.findViewById(R.id.iv_btn_feed).performClick(); // each feed is filmed on the SD card
        waitShows(live, R.string.feeded);
        // Taken when the feed's message shows; the recording is placed against this time.
        long fed = System.currentTimeMillis(); // its 30 s recording has begun
        pause(2500);

        // Opens the recordings timeline.
        live.findViewById(R.id.iv_btn_palayback).performClick();
        host.idle(100);
        assertEquals(View.VISIBLE, live.findViewById(R.id.time_line_container).getVisibility());
        final XmTimelineView timeline = live.findViewById(R.id.play_timeline);
        // Drawn once so the timeline has a frame to measure against.
        draw(timeline);
        camera.sent.clear();
        // Waits up to 4 s for exactly one "24608:0" after the clear.
        waitFor(() -> sent("24608:0") == 1, 4000);
        pause(500);

        // the middle shows when the screen opened, just before the feed's recording: drag the timeline
        // away and back onto the recording (a drag is at least 10 px, minutes on this scale); it plays back
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock catches up
        // pxOffsetToCenterTime gives the pixel offset that brings time fed + 1 s to the centre of
        // the timeline.
        float onto = timeline.mScale.pxOffsetToCenterTime(fed + 1000);
        drag(timeline, -20);
        // -20 and then onto + 20 give a net move of onto, and each drag is well over 10 px.
        drag(timeline, onto + 20);
        pause(600);
        waitFor(() -> color(live) == PLAYBACK, 5000);

        // drag past now: live again
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock catches up
        // Ten minutes, 600000 ms, past now.
        drag(timeline, timeline.mScale.pxOffsetToCenterTime(System.currentTimeMillis() + 600000));
        pause(600);
        waitFor(() -> color(live) == LIVE, 5000);
        assertEquals(live.getString(R.string.str_back_to_live), ShadowToast.getTextOfLatestToast());

        // back to this midnight: its line is labelled with the date
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        drag(timeline, timeline.mScale.pxOffsetToCenterTime(midnight.getTimeInMillis()));
        // Formatted as a four-digit year, a two-digit month and a two-digit day, separated by
        // dots.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(midnight.getTime()), timeline.mDayTip.getText());
    }

    /** A finger moves the timeline by px (its middle moves later for positive px), then rests and lifts. */
    private static void drag(View timeline, float px) {
        long t = SystemClock.uptimeMillis();
        // The finger starts at the horizontal centre, 20 px down.
        float x = timeline.getWidth() / 2f;
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        // x - px moves the finger left for positive px.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x - px, 20, 0));
        draw(timeline); // the frame the move asks for: the timeline's tips show the time in the middle
        // The same position 600 ms later, so the finger has no velocity when it lifts and the
        // timeline does not fling.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x - px, 20, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x - px, 20, 0));
    }

    private static void draw(View v) {
        // The view must already have a non-zero size, or Bitmap.createBitmap throws.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    // ---- 9. device detail ------------------------------------------------------------------

    @Test
    public void detailShowsStateBindsSharesAndDeletes() throws Exception {
        Pet pet = new Pet();
        pet.setId(7);
        pet.setName("Miso");
        // The pet is stored before detail opens, so the pet picker can list it.
        PetDBManager.insertOrUpdate(pet);
        final DeviceDetailActivity detail = openDetail(UID);
        assertEquals(UID, ((TextView) detail.findViewById(R.id.textView19)).getText().toString());
        assertEquals(R.mipmap.iv_dvdetailnormal, shadowOf(((ImageView) detail.findViewById(R.id.imageView35)).getDrawable()).getCreatedFromResId());
        // Waits up to 5 s for both state icons to show the normal image.
        waitFor(() -> icon(detail, R.id.imageView41) == R.mipmap.iv_dvdetailnormal
                && icon(detail, R.id.imageView38) == R.mipmap.iv_dvdetailnormal, 5000);

        // bind the pet
        View bind = detail.findViewById(R.id.unbutton3);
        assertEquals(View.VISIBLE, bind.getVisibility());
        // A touch DOWN and UP rather than performClick, since unbutton3 acts on touch events.
        bind.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        bind.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        Activity pets = host.next(0);
        assertTrue(pets.getClass().getName(), pets instanceof BundlePetActivity);
        android.support.v7.widget.RecyclerView list = pets.findViewById(R.id.petIist);
        // Measured and laid out by hand at 480 by 800 so the RecyclerView creates its rows;
        // without this getChildAt(0) is null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        pets.findViewById(R.id.button4).performClick();
        // The binding is saved as soon as the button is pressed.
        assertEquals(7, DeviceDBManager.findById(UID).getPetid());
        // 1100 ms of looper time, after which the picker has closed.
        host.idle(1100);
        assertTrue(pets.isDestroyed());
        // Detail reads the pet name again only when it resumes.
        uncover(detail);
        assertEquals("Miso", ((TextView) detail.findViewById(R.id.textView17)).getText().toString());

        // unbind it
        View unbind = detail.findViewById(R.id.button3);
        unbind.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        unbind.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        // -1 once the pet is unbound.
        assertEquals(-1, DeviceDBManager.findById(UID).getPetid());
        assertTrue(shows(detail, R.string.unbundlesucess));

        // share
        detail.findViewById(R.id.button5).performClick();
        Activity share = host.next(0);
        assertTrue(share instanceof CamerShareQRActivity);
        Bitmap qr = ((android.graphics.drawable.BitmapDrawable) ((ImageView) share.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // Reads the drawn QR code's ARGB pixels so ZXing can decode the text inside it.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // On failure the message shows the decoded text.
        assertTrue(code, code.contains(UID));
        share.finish();
        // Lets detail come back before the next click.
        host.idle(0);

        // settings
        detail.findViewById(R.id.head_right_img).performClick();
        Activity settings = host.next(0);
        assertTrue(settings instanceof SetMainActivity);
        settings.finish();
        host.idle(0);

        // delete
        detail.findViewById(R.id.button4).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Presses the dialog's OK button by its text.
        clickText(confirm.getWindow().getDecorView(), detail.getString(android.R.string.ok));
        // 900 ms of looper time for the delete to finish and the screen to close.
        host.idle(900);
        assertTrue(detail.isDestroyed());
        assertNull(DeviceDBManager.findById(UID));
        assertNull(App.getInstance().getDevice(UID));
        // textView2 is the main screen's empty-list view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.textView2).getVisibility()); // the list is empty
    }

    /** The screen above closed: this one comes back to the front (paused and resumed, as Android does). */
    private void uncover(Activity a) {
        // Only the controller that holds this very activity is paused and resumed.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : host.activities) {
            if (c.get() == a) {
                c.pause().resume();
            }
        }
        host.idle(0);
    }

    private static boolean clickText(View v, String text) {
        // Matches on text alone, visible or not. performClick returns false when no listener is
        // set, and the search then goes on to later views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void wifiFeederDetailTakesItsStateFromTheServer() throws Exception {
        // Stored with type 3, whereas addFeeder's feeder uses type 1.
        keepDevice(WIFI, "Porch", "", 3);
        // Launched here so the bind below happens while the app is running.
        main = launchToMain();
        int user = App.getInstance().getUserid();
        post("appApiUser/boundSmartlock", "{\"userId\":" + user + ",\"smartlockSerialNumber\":\"" + WIFI + "\"}");
        // 500 ms for the bind to reach the app.
        pause(500);
        // a full hopper: food and gate normal
        final DeviceDetailActivity detail = openDetail(WIFI);
        waitFor(() -> icon(detail, R.id.imageView41) == R.mipmap.iv_dvdetailnormal
                && icon(detail, R.id.imageView38) == R.mipmap.iv_dvdetailnormal, 8000);
        // the server reports an upgrade under way: that is no failure
        EventHelper.post(new WebMsgEvent("{\"responseTag\":\"deviceUpgrade\",\"isSucess\":\"greading\"}"));
        host.idle(0);
        assertFalse(shown(detail, "升级失败！"));
        // an empty hopper: food red, gate still normal
        detail.onBackPressed();
        host.idle(0);
        // A manual feed of 100 food copies, which empties the hopper, as the comment above says.
        post("appApiDevice/manualFeed", "{\"userId\":" + user + ",\"serialNumber\":\"" + WIFI + "\",\"foodCopies\":100}");
        pause(500);
        // Reopened so detail loads the server's new state.
        final DeviceDetailActivity again = openDetail(WIFI);
        waitFor(() -> icon(again, R.id.imageView38) == R.mipmap.iv_dvdetailnormal, 8000);
        assertEquals(R.mipmap.iv_dvdetailerror, icon(again, R.id.imageView41));
    }

    private static int icon(Activity a, int id) {
        // The resource id that the ImageView's drawable was created from.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
