package com.dalterix.p839.activity.pet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.wifi.ScanAcitivitywifi;
import com.dalterix.p839.application.App;
import com.dalterix.p839.bean.FeedTimer;
import com.dalterix.p839.commondata.Device;
import com.dalterix.p839.commondata.Pet;
import com.dalterix.p839.database.DeviceDBManager;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.utils.Constants;
import com.dalterix.p839.utils.tools.PreferenceUtils;
import com.djr.baselib.Utils.ProgressUtils;
import com.djr.baselib.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pets, binding a pet to a feeder, the feeding page, today's history, hand feed, feeding
 * timers and the voice message. Camera feeders are the device stand-in's (one feeder per test, as
 * the feeders keep their state within the class); the Wi-Fi feeder is added by scanning its code.
 */
@Config(qualifiers = "w411dp-h914dp")
public class PetsAndFeedingTest extends AppCase {
    private static final String[] FEEDER1 = {"PF7KXM2RQ9W4T1ZA8B11", "feed1234"};
    private static final String[] FEEDER2 = {"PF3NVB8LD2C6H9YE5J22", "petcam88"};
    private static final String[] FEEDER3 = {"PF9QZT4HW7R1M3KS6D33", "888888"};
    private static final String WIFI = "A1B2C3D4E5F6";
    /** A 1x1 PNG: what the stand-in camera and gallery hand over. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    @Before
    public void startAsNewProcess() throws Exception {
        // a new app process (the JVM holds the screens of the tests before): nothing read from the
        // database yet, no subscriber on the event bus, ButterKnife taking clicks; one phone's storage
        PetDBManager.queryed = false;
        DeviceDBManager.queryed = false;
        setStatic(EventBus.class, "defaultInstance", null);
        newProcess();
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.BASE_PATH).getParentFile().toPath());
        // an exception on a background thread is printed, not handed to the crash reporter (which ends the JVM)
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.err.println("UNCAUGHT in " + t.getName());
            e.printStackTrace();
        });
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- pets ----------------------------------------------------------------------------------

    @Test
    public void addEditAndDeletePet() throws Exception {
        Device feeder = keepCameraFeeder(FEEDER3);
        feeder.setPetid(1);
        DeviceDBManager.update(feeder);
        Activity main = launchToMain();
        tap(main, R.id.petlayout);
        Activity list = host.next(0);
        assertEquals("My pets(0)", title(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptytext).getVisibility());

        tap(list, R.id.head_right_img);
        Activity edit = host.next(0);
        assertEquals("Add pet", title(edit));
        assertEquals(View.GONE, edit.findViewById(R.id.save).getVisibility());
        type(edit, R.id.petname, "Mochi");
        tap(edit, R.id.sexlayout);
        tapInDialog("Female (spayed)");
        tap(edit, R.id.birthlayout);
        ViewGroup picker = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.datecontent)).getChildAt(0);
        ((NumberPicker) picker.getChildAt(0)).setValue(2020);
        ((NumberPicker) picker.getChildAt(1)).setValue(3);
        ((NumberPicker) picker.getChildAt(2)).setValue(14);
        tap(edit, R.id.complete);
        EditText weight = edit.findViewById(R.id.weighttext);
        assertTrue(weight.requestFocus());
        weight.setText("4.5");
        weight.clearFocus();
        assertEquals("4.5kg", weight.getText().toString());
        // photo from the gallery, through the crop
        tap(edit, R.id.headlayout);
        tap(edit, R.id.layout2);
        Intent pick = host.outside(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(host.app.getExternalFilesDir(null), "cat.png");
        write(picture, PNG);
        host.answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(host.outside(0));
        tap(edit, R.id.head_right_text);
        message(edit, "Added successfully", 3000);
        host.idle(1000);
        frame();
        assertEquals("My pets(1)", title(list));
        Pet kept = PetDBManager.findPetList().get(0);
        assertEquals("Mochi", kept.getName());
        assertEquals("Female (spayed)", kept.getSex());
        assertEquals("03-14-2020", kept.getBirth());
        assertEquals("4.5kg", kept.getWeight());
        assertTrue(new File(kept.getPhotoPath()).length() > 0);

        // edit: a tap opens the pet
        RecyclerView grid = list.findViewById(R.id.petlist);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        edit = host.next(0);
        assertEquals("Edit pet", title(edit));
        assertEquals("Mochi", text(edit, R.id.petname));
        type(edit, R.id.petname, "Mochi II");
        tap(edit, R.id.head_right_text);
        message(edit, "Saved", 3000);
        host.idle(1000);
        frame();
        assertEquals("Mochi II", PetDBManager.findPetList().get(0).getName());
        assertTrue(shows(list, "Mochi II"));

        // delete: long press, then tap
        grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        frame();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        tapInDialog("OK");
        assertEquals("My pets(0)", title(list));
        assertEquals(0, PetDBManager.findPetList().size());
        // the feeder the pet was bound to is kept unbound (read as a new process reads it)
        App.getInstance().getDaoSession().getDeviceDao().detachAll();
        assertEquals(-1, DeviceDBManager.findById(FEEDER3[0]).getPetid());
    }

    @Test
    public void petFormRulesCameraPhotoPoundsAndDeleteButton() throws Exception {
        Device feeder = keepCameraFeeder(FEEDER3);
        feeder.setPetid(1);
        DeviceDBManager.update(feeder);
        Activity main = launchToMain();
        tap(main, R.id.petlayout);
        Activity list = host.next(0);
        tap(list, R.id.head_right_img);
        Activity edit = host.next(0);
        type(edit, R.id.petname, "Rex");
        tap(edit, R.id.head_right_text);
        message(edit, "Please fill in the pet information", 3000);
        tap(edit, R.id.sexlayout);
        tapInDialog("Male (not neutered)");
        tap(edit, R.id.birthlayout);
        tap(edit, R.id.complete);
        EditText weight = edit.findViewById(R.id.weighttext);
        weight.requestFocus();
        weight.setText("0");
        weight.clearFocus();
        assertEquals("", weight.getText().toString());
        tap(edit, R.id.head_right_text);
        assertEquals(0, PetDBManager.findPetList().size());
        weight.requestFocus();
        weight.setText("5");
        weight.clearFocus();
        // photo from the camera, through the crop
        tap(edit, R.id.headlayout);
        tap(edit, R.id.layout1);
        Intent shot = host.outside(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        write(fileOf((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), PNG);
        host.answer(shot, Activity.RESULT_OK, null);
        crop(host.outside(0));
        tap(edit, R.id.head_right_text);
        host.idle(1000);
        frame();
        Pet kept = PetDBManager.findPetList().get(0);
        assertEquals("5kg", kept.getWeight());
        assertTrue(new File(kept.getPhotoPath()).length() > 0);

        // in pounds the weight shows converted; the delete button of the edit screen removes the pet
        PreferenceUtils.getInstance().save(host.app, "changedanwei", 1);
        ((RecyclerView) list.findViewById(R.id.petlist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        edit = host.next(0);
        assertEquals("11.0lb", text(edit, R.id.weighttext));
        tap(edit, R.id.save);
        tapInDialog("OK");
        host.idle(0);
        assertEquals("My pets(0)", title(list));
        assertEquals(0, PetDBManager.findPetList().size());
        App.getInstance().getDaoSession().getDeviceDao().detachAll();
        assertEquals(-1, DeviceDBManager.findById(FEEDER3[0]).getPetid());
    }

    @Test
    public void weightKeepsItsUnit() throws Exception {
        keepPet(1, "Bella", "11lb");
        Activity main = launchToMain();
        tap(main, R.id.petlayout);
        Activity list = host.next(0);
        frame();
        ((RecyclerView) list.findViewById(R.id.petlist)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity edit = host.next(0);
        // in kilograms a weight kept in pounds shows converted; focus in and out keeps it
        EditText weight = edit.findViewById(R.id.weighttext);
        assertEquals("5.0KG", weight.getText().toString());
        assertTrue(weight.requestFocus());
        weight.clearFocus();
        assertEquals("5.0kg", weight.getText().toString());
        // saved while the weight still has focus: its unit is kept
        assertTrue(weight.requestFocus());
        weight.setText("6");
        tap(edit, R.id.head_right_text);
        host.idle(1000);
        assertEquals("6kg", PetDBManager.findPetList().get(0).getWeight());
    }

    // ---- bind a pet ----------------------------------------------------------------------------

    @Test
    public void bindPetToFeederFromDeviceDetail() {
        keepPet(1, "Bella", "6kg");
        keepCameraFeeder(FEEDER3);
        Activity main = launchToMain();
        View row = online(main, FEEDER3[0]);
        // down and up with no frame between: a list refresh in between cancels the tap, as on a phone
        View item = row.findViewById(R.id.item_layout);
        long t = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        Activity detail = host.next(0);
        touch(detail.findViewById(R.id.unbutton3), MotionEvent.ACTION_DOWN);
        touch(detail.findViewById(R.id.unbutton3), MotionEvent.ACTION_UP);
        Activity bind = host.next(0);
        assertEquals("Bind a pet", title(bind));
        // nothing picked: nothing is bound
        tap(bind, R.id.button4);
        message(bind, "Please select a pet", 3000);
        assertFalse(bind.isFinishing());
        RecyclerView pets = bind.findViewById(R.id.petIist);
        pets.findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(bind, R.id.button4);
        message(bind, "Pet bound", 3000);
        host.idle(1000);
        assertEquals(1, DeviceDBManager.findById(FEEDER3[0]).getPetid());
        assertEquals("Bella", text(detail, R.id.textView17));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button3).getVisibility());
    }

    // ---- feeding page, history and hand feed of a camera feeder --------------------------------

    @Test
    public void cameraFeederPageHandFeedAndHistory() throws Exception {
        keepPet(1, "Bella", "6kg");
        Device feeder = keepCameraFeeder(FEEDER1);
        feeder.setPetid(1);
        DeviceDBManager.update(feeder);
        Activity main = launchToMain();
        Activity page = feedingPage(main, FEEDER1[0]);
        assertEquals("Bella", text(page, R.id.textView21));
        assertEquals("6kg", text(page, R.id.textView25));
        View ring = page.findViewById(R.id.imageView49);

        // the system takes the gesture away, or the finger lets go too early: nothing is fed
        touch(ring, MotionEvent.ACTION_DOWN);
        waitReal(1000);
        touch(ring, MotionEvent.ACTION_CANCEL);
        assertEquals("Hold the button until the circle is full to feed", ShadowToast.getTextOfLatestToast());
        touch(ring, MotionEvent.ACTION_DOWN);
        waitReal(1000);
        touch(ring, MotionEvent.ACTION_UP);
        assertEquals("Hold the button until the circle is full to feed", ShadowToast.getTextOfLatestToast());
        String handBefore = text(page, R.id.textView32);

        touch(ring, MotionEvent.ACTION_DOWN);
        message(page, "Food dispensed", 8000);
        touch(ring, MotionEvent.ACTION_UP);
        until(() -> text(page, R.id.textView32).equals("" + (Integer.parseInt(handBefore) + 3)), 3000);

        // today's history comes from the feeder's feed events when the page opens again
        back(page);
        Activity again = feedingPage(main, FEEDER1[0]);
        until(() -> text(again, R.id.textView32).equals("" + (Integer.parseInt(handBefore) + 3)), 3000);
        assertTrue(text(again, R.id.textView27).endsWith("portions"));
    }

    // ---- history and hand feed of a Wi-Fi feeder -----------------------------------------------

    @Test
    public void wifiFeederHandFeedThroughServer() throws Exception {
        Activity main = launchToMain();
        addWifiFeeder(main);
        Activity page = feedingPage(main, WIFI);
        until(() -> "0 portion".equals(text(page, R.id.textView27)), 3000);
        assertEquals(View.GONE, page.findViewById(R.id.imageView47).getVisibility());
        View ring = page.findViewById(R.id.imageView49);
        touch(ring, MotionEvent.ACTION_DOWN);
        message(page, "Food dispensed", 8000);
        touch(ring, MotionEvent.ACTION_UP);
        // the server's "histroychange" fetches today's history again
        until(() -> "3".equals(text(page, R.id.textView32)), 3000);
        assertEquals("0", text(page, R.id.textView29));
        assertEquals("3 portions", text(page, R.id.textView27));
    }

    // ---- feeding timers ------------------------------------------------------------------------

    @Test
    public void cameraFeederTimers() throws Exception {
        keepCameraFeeder(FEEDER2);
        Activity main = launchToMain();
        Activity page = feedingPage(main, FEEDER2[0]);
        RecyclerView plans = page.findViewById(R.id.planlist);
        int before = plans.getAdapter().getItemCount();

        tap(page, R.id.head_right_img);
        Activity add = host.next(0);
        assertEquals("Feeding plan", title(add));
        type(add, R.id.part, "");
        tap(add, R.id.save);
        message(add, "Please enter the portions", 3000);
        type(add, R.id.part, "31");
        tap(add, R.id.save);
        message(add, "At most 30 portions per feeding", 3000);
        type(add, R.id.part, "2");
        for (int id : new int[]{R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6, R.id.layout7}) {
            tap(add, id);
        }
        tap(add, R.id.save);
        message(add, "Select at least one day", 3000);
        tap(add, R.id.layout1);
        tap(add, R.id.layout7);
        pickOneBack(add.findViewById(R.id.hour_pv));
        pickOneBack(add.findViewById(R.id.minute_pv));
        tap(add, R.id.save);
        host.idle(0);
        until(() -> shows(page, "23:59"), 3000);
        assertEquals(before + 1, plans.getAdapter().getItemCount());

        // the same time again is refused
        tap(page, R.id.head_right_img);
        add = host.next(0);
        pickOneBack(add.findViewById(R.id.hour_pv));
        pickOneBack(add.findViewById(R.id.minute_pv));
        tap(add, R.id.save);
        message(add, "There is already a feeding plan at this time", 3000);
        back(add);

        // edit it, turn it off, then read the feeder's timers again
        View row = rowShowing(plans, "23:59");
        row.findViewById(R.id.contentlayout).performClick();
        Activity edit = host.next(0);
        type(edit, R.id.part, "4");
        tap(edit, R.id.save);
        frame();
        row = rowShowing(plans, "23:59");
        assertEquals("4 portions", ((TextView) row.findViewById(R.id.textView42)).getText().toString());
        ((CheckBox) row.findViewById(R.id.switch2)).performClick();
        waitReal(300);
        back(page);
        Activity again = feedingPage(main, FEEDER2[0]);
        RecyclerView plans2 = again.findViewById(R.id.planlist);
        until(() -> rowShowing(plans2, "23:59") != null, 3000);
        row = rowShowing(plans2, "23:59");
        assertEquals("4 portions", ((TextView) row.findViewById(R.id.textView42)).getText().toString());
        assertFalse(((CheckBox) row.findViewById(R.id.switch2)).isChecked());

        // delete with a long press
        row.findViewById(R.id.contentlayout).performLongClick();
        tapInDialog("OK");
        frame();
        assertEquals(null, rowShowing(plans2, "23:59"));
        back(again);
        Activity third = feedingPage(main, FEEDER2[0]);
        waitReal(500);
        assertEquals(null, rowShowing((RecyclerView) third.findViewById(R.id.planlist), "23:59"));
    }

    @Test
    public void wifiFeederTimersThroughServer() throws Exception {
        Activity main = launchToMain();
        addWifiFeeder(main);
        Activity page = feedingPage(main, WIFI);
        RecyclerView plans = page.findViewById(R.id.planlist);
        tap(page, R.id.head_right_img);
        Activity add = host.next(0);
        type(add, R.id.part, "2");
        pickOneBack(add.findViewById(R.id.hour_pv));
        pickOneBack(add.findViewById(R.id.minute_pv));
        tap(add, R.id.save);
        until(() -> add.isDestroyed(), 3000);
        until(() -> plans.getAdapter().getItemCount() == 1 && rowShowing(plans, "23:59") != null, 3000);
        assertEquals("23:59", text(page, R.id.textView35));
        assertEquals("2", text(page, R.id.totalpart));

        // off: the next feed time goes
        View row = rowShowing(plans, "23:59");
        ((CheckBox) row.findViewById(R.id.switch2)).performClick();
        until(() -> "--:--".equals(text(page, R.id.textView35)), 3000);
        // delete
        rowShowing(plans, "23:59").findViewById(R.id.contentlayout).performLongClick();
        tapInDialog("OK");
        until(() -> plans.getAdapter().getItemCount() == 0, 3000);

        // another phone sets eight timers (the first two at 00:00, the first four on): the list
        // follows, in the server's order, with what is fed today; a ninth is refused
        StringBuilder timers = new StringBuilder();
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        int fed = 0;
        for (int i = 0; i < 8; i++) {
            String time = "0" + Math.max(i - 1, 0) + ":00";
            fed += now.compareTo(time) > 0 ? i + 1 : 0;
            timers.append(i == 0 ? "" : ",").append("{\"id\":").append(i).append(",\"isOpen\":").append(i < 4)
                    .append(",\"feedTime\":\"").append(time).append("\",\"copies\":").append(i + 1).append(",\"week\":127}");
        }
        post("appApiDevice/editDeviceTimer2", "{\"userId\":" + App.getInstance().getUserid() + ",\"serialNumber\":\"" + WIFI
                + "\",\"timerInfos\":[" + timers + "]}");
        back(page);
        Activity again = feedingPage(main, WIFI);
        RecyclerView plans2 = again.findViewById(R.id.planlist);
        until(() -> plans2.getAdapter().getItemCount() == 8, 3000);
        frame();
        assertEquals("1 portion", ((TextView) plans2.getChildAt(0).findViewById(R.id.textView42)).getText().toString());
        assertEquals("2 portions", ((TextView) plans2.getChildAt(1).findViewById(R.id.textView42)).getText().toString());
        assertEquals("" + fed, text(again, R.id.feedpart));
        // scrolling the list down and back switches no timer
        plans2.scrollBy(0, 5000);
        frame();
        plans2.scrollBy(0, -5000);
        frame();
        for (FeedTimer timer : PetFeedDetailActivity.feedTimers) {
            assertEquals(timer.index < 4 ? 1 : 0, timer.enable);
        }
        tap(again, R.id.head_right_img);
        message(again, "You can add at most 8 feeding plans", 3000);
        assertEquals(null, host.outside(0));

        // the feeder is reset from another phone: the server refuses changes, and the list keeps them
        post("appApiDevice/mainUserReset", "{\"userId\":" + App.getInstance().getUserid() + ",\"serialNumber\":\"" + WIFI
                + "\",\"resetType\":\"main\"}");
        rowShowing(plans2, "00:00").findViewById(R.id.contentlayout).performClick();
        Activity edit = host.next(0);
        type(edit, R.id.part, "9");
        tap(edit, R.id.save);
        message(edit, "Could not save the setting", 3000);
        assertFalse(edit.isFinishing());
        back(edit);
        rowShowing(plans2, "00:00").findViewById(R.id.contentlayout).performLongClick();
        tapInDialog("OK");
        waitReal(1000);
        assertEquals(8, plans2.getAdapter().getItemCount());
        assertEquals("1 portion", ((TextView) rowShowing(plans2, "00:00").findViewById(R.id.textView42)).getText().toString());
    }

    // ---- voice message -------------------------------------------------------------------------

    @Test
    public void voiceMessageToCameraFeeder() throws Exception {
        keepCameraFeeder(FEEDER3);
        Activity main = launchToMain();
        Activity page = feedingPage(main, FEEDER3[0]);
        // the phone's microphone: a tone, at the pace of real time (8000 samples a second)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInShorts / 8);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (i % 16 < 8 ? 3000 : -3000);
                }
                return sizeInShorts;
            }
        });
        View voice = page.findViewById(R.id.imageView47);
        // the voice file cannot be opened (its folder is gone): nothing is recorded
        File voiceFile = new File(Constants.VOICE_PATH, "voice.txt");
        assertTrue(voiceFile.delete() && voiceFile.getParentFile().delete());
        touch(voice, MotionEvent.ACTION_DOWN);
        assertFalse(((PetFeedDetailActivity) page).popupWindow.isShowing());
        assertTrue(voiceFile.getParentFile().mkdirs());
        touch(voice, MotionEvent.ACTION_DOWN);
        waitReal(1200);
        touch(voice, MotionEvent.ACTION_UP);
        tapInDialog("OK");
        until(() -> voiceOf(FEEDER3[0]) != null, 5000);
        byte[] sent = voiceOf(FEEDER3[0]);
        assertTrue(sent.length > 0);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private void keepPet(long id, String name, String weight) {
        PetDBManager.insertOrUpdate(new Pet(id, name, "Female (spayed)", "03-14-2020", weight, "", "", ""));
    }

    /** A camera feeder as the add screen keeps it. */
    private Device keepCameraFeeder(String[] f) {
        return keepDevice(f[0], "Feeder " + f[0].substring(0, 4), f[1], 1);
    }

    /** Scans the Wi-Fi feeder's code on the add screen; back on the home screen once it is bound. */
    private void addWifiFeeder(Activity main) throws Exception {
        Activity scan = host.start(new Intent(host.app, ScanAcitivitywifi.class));
        ((QRCodeView.Delegate) scan).onScanQRCodeSuccess("{\"i\":\"" + WIFI + "\",\"p\":\"wifi0001\",\"v\":\"1.0.3\"}");
        until(() -> scan.isDestroyed(), 5000);
        host.outside(0);   // its MainActivity with CLEAR_TOP: the home screen below stays
        until(() -> App.getInstance().getDevice(WIFI) != null && App.getInstance().getDevice(WIFI).isIslogin(), 3000);
    }

    /** The home row of a feeder once it is online. */
    private View online(Activity main, String uid) {
        until(() -> {
            View v = find(main.getWindow().getDecorView(), uid);
            return v != null && row(v).findViewById(R.id.imageView50).getVisibility() == View.GONE;
        }, 8000);
        return row(find(main.getWindow().getDecorView(), uid));
    }

    private static View row(View v) {
        while (v.findViewById(R.id.imageView50) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private Activity feedingPage(Activity main, String uid) {
        online(main, uid).findViewById(R.id.imageView7).performClick();
        Activity page = host.next(0);
        assertEquals("Healthy feeding", title(page));
        waitReal(300);
        return page;
    }

    /** The stand-in crop: copies the picture into the file asked for, as a 1:1 crop of a square picture does. */
    private void crop(Intent crop) throws Exception {
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(fileOf(out), Files.readAllBytes(fileOf(crop.getData()).toPath()));
        host.answer(crop, Activity.RESULT_OK, new Intent());
    }

    /** The file behind a file: URI or one of the app's FileProvider (its "external" root). */
    private static File fileOf(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            return new File(Environment.getExternalStorageDirectory(), uri.getPath().substring("/external/".length()));
        }
        return new File(uri.getPath());
    }

    private static void write(File f, byte[] bytes) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
    }

    /** Drags a wheel down by one item: the item before the one shown (00 becomes 23 or 59). */
    private void pickOneBack(View wheel) {
        float step = Math.max(1f, wheel.getHeight() / 5f);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + step, 0));
    }

    /** Runs the looper on to the next frame: a screen that has come back or changed its list lays out what it now holds. */
    private void frame() {
        host.idle(20);
    }

    /** Back, once the screen's message has gone by itself (back while it shows only closes the message). */
    private void back(Activity a) {
        if (ProgressUtils.getInstance(a).isShowing()) {
            host.idle(1500);
        }
        until(() -> !ProgressUtils.getInstance(a).isShowing(), 3000);
        a.onBackPressed();
        host.idle(0);
        assertTrue(a.isDestroyed());
    }

    /** A tap; then the looper runs (ButterKnife takes one click a frame). */
    private void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        host.idle(0);
    }

    private void touch(View v, int action) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
        host.idle(0);
    }

    private static View rowShowing(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), label) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The voice message the stand-in feeder keeps (index 1), or null. */
    private static byte[] voiceOf(String uid) throws Exception {
        Class<?> feeder = Class.forName("com.tutk.IOTC.Feeder");
        Method find = feeder.getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        Field voices = feeder.getDeclaredField("voices");
        voices.setAccessible(true);
        Object v = ((Map<?, ?>) voices.get(find.invoke(null, uid))).get(1);
        if (v == null) {
            return null;
        }
        Field data = v.getClass().getDeclaredField("data");
        data.setAccessible(true);
        return (byte[]) data.get(v);
    }

    /** Runs the looper while real time passes (device and server answer on their own threads). */
    private void until(Callable<Boolean> condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("not shown within " + ms + " ms");
                }
                waitReal(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void waitReal(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            host.idle(10);
        }
    }

    private static String title(Activity a) {
        return text(a, R.id.head_center_text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private void tapInDialog(String label) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label, v);
        v.performClick();
        host.idle(0);
    }

    /** Waits for the screen's message (ProgressUtils) to read text. */
    private void message(final Activity a, final String text, long ms) {
        until(() -> text.equals(lastMessage(a)), ms);
    }

    /** The text of the message (ProgressUtils) the screen shows; it goes by itself after a while. */
    private static String lastMessage(Activity a) throws Exception {
        ProgressUtils utils = ProgressUtils.getInstance(a);
        if (!utils.isShowing()) {
            return null;
        }
        Field text = utils.getClass().getDeclaredField("textView");
        text.setAccessible(true);
        return text.get(utils) == null ? null : ((TextView) text.get(utils)).getText().toString();
    }

    private static boolean shows(Activity a, String label) {
        return find(a.getWindow().getDecorView(), label) != null;
    }
}
