/*
 * Robolectric tests that drive care reminders through the app's own screens and then check three
 * things: the agenda list, the plan database and the scheduled alarm or posted notification. Each
 * test first stores plans with store(), then launches through the AppCase host and walks screens
 * with host.next and host.idle. The default time zone is swapped in @Before for one where it is
 * about noon, and restored in @After, so every Calendar built here stays within today. The helpers
 * below feed the views raw touch events with explicit times, and they force a RecyclerView layout
 * before reading rows.
 */
package com.dalterix.p839.activity.plan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dalterix.p839.AppCase;
import com.dalterix.p839.R;
import com.dalterix.p839.activity.MainActivity;
import com.dalterix.p839.commondata.Plan;
import com.dalterix.p839.database.PetDBManager;
import com.dalterix.p839.database.PlanDBManager;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.notice.NotifyObject;
import com.dalterix.p839.utils.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Care reminders, from the home header's reminder panel to the notification they post. */
public class CareRemindersTest extends AppCase {

    /**
     * Captured when JUnit builds the instance for a test, which happens before freshCaches
     * replaces the default, so it holds the zone to restore afterwards.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /** A zone in which it is about noon now, so that a time later today always exists. */
    private final TimeZone noon = zoneAt(12 * 60 - (int) (System.currentTimeMillis() / 60000 % (24 * 60)));

    /**
     * Builds a custom GMT id from signed minutes, so -210 gives "GMT-03:30" and 5 gives
     * "GMT+00:05". Locale.US keeps the digits ASCII so TimeZone can parse the id.
     */
    private static TimeZone zoneAt(int minutes) {
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
    }

    @Before
    public void freshCaches() {
        // Set before any test body runs, because day(), soon() and store() all read the default
        // zone through Calendar.getInstance.
        TimeZone.setDefault(noon);
        // Static flags of the app outlive the Application of a former test in this JVM.
        PlanDBManager.queryed = false;
        PetDBManager.queryed = false;
    }

    @After
    public void leaveScreens() {
        // Restored so that test classes running later in the same JVM see the original zone again.
        TimeZone.setDefault(zone);
        // Screens of this test stay registered on the app-wide EventBus unless unregistered.
        for (int i = 0; host != null && i < host.activities.size(); i++) {
            EventHelper.unregisterEvent(host.activities.get(i).get());
        }
    }

    /** The next seven days, a heading each, with the reminders of every repeat kind that fall on it. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void agendaListsEachRepeatKindOnItsDays() {
        // Arguments are id, type, repeat code, day, time, tip and on/off state. Each tip names the
        // repeat kind the expectations below assume for that code, and the agenda shows it after
        // the type.
        store(1, 0, 0, day(0), "07:00", "weekdays", 1);
        store(2, 1, 1, day(0), "08:00", "weekends", 1);
        store(3, 2, 2, day(0), "09:00", "daily", 1);
        // Stored four days ago, so a weekly repeat falls again at d == 3.
        store(4, 3, 3, day(3 - 7), "10:00", "weekly", 1);
        // Its year is moved to 2020 but it keeps the month and day of day(2), so it recurs only at
        // d == 2 within the week. State 0 makes the row show R.string.planclose instead of the
        // time.
        store(5, 4, 4, yearEarlier(day(2)), "11:00", "monthly", 0);
        store(6, 5, 5, yearEarlier(day(5)), "12:00", "yearly", 1);
        // A single reminder six days ahead, listed only on that day.
        store(7, 7, 6, day(6), "13:00", "once", 1);
        // Same repeat code as the one above but dated yesterday, so no day in the week lists it.
        store(8, 0, 6, day(-1), "14:00", "gone", 1);

        Activity agenda = openAgenda();

        List<String> expected = new ArrayList<>();
        // Expectations are built per day: a heading in MM/dd/yyyy first, then that day's rows in
        // time order.
        for (int d = 0; d < 7; d++) {
            Calendar c = day(d);
            int week = c.get(Calendar.DAY_OF_WEEK);
            expected.add(DateUtils.getDateTime(c.getTime(), "MM/dd/yyyy"));
            // Code 0 applies Monday to Friday and code 1 on Saturday and Sunday, so each day gets
            // exactly one of the first two reminders.
            if (week != Calendar.SATURDAY && week != Calendar.SUNDAY) {
                expected.add("07:00 Bathing weekdays");
            } else {
                expected.add("08:00 Health check weekends");
            }
            expected.add("09:00 " + text(R.string.tinei) + " daily");
            if (d == 3) {
                expected.add("10:00 " + text(R.string.tiwai) + " weekly");
            }
            if (d == 2) {
                expected.add(text(R.string.planclose) + " Vaccination monthly");
            }
            if (d == 5) {
                expected.add("12:00 " + text(R.string.meirong) + " yearly");
            }
            if (d == 6) {
                expected.add("13:00 Walk once");
            }
        }
        assertEquals(expected, rows(agenda));
        // R.id.textView3 is gone once any reminder is listed; addedReminderIsStoredAndListed
        // checks that it is visible when none are.
        assertEquals(View.GONE, agenda.findViewById(R.id.textView3).getVisibility());
    }

    /** + on the agenda, a type, then time, repeat, tip and on/off: kept and listed. */
    @Test
    public void addedReminderIsStoredAndListed() {
        Activity agenda = openAgenda();
        // No plans are stored, so the empty-state view shows.
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.textView3).getVisibility());

        agenda.findViewById(R.id.head_right_img).performClick();
        Activity types = host.next(0);
        assertTrue(types instanceof PlanItemActivity);
        View vaccine = types.findViewById(R.id.yimiaolayout);
        // The type rows react to raw touches rather than to performClick, so a press is sent as a
        // down followed by an up.
        touch(vaccine, MotionEvent.ACTION_DOWN, 10, 10);
        touch(vaccine, MotionEvent.ACTION_UP, 10, 10);
        Activity detail = host.next(0);
        assertEquals("Vaccination", ((TextView) detail.findViewById(R.id.typetext)).getText().toString());

        Calendar due = day(2);
        // The first child of datecontent holds five wheels: year, month, day, hour and minute.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.datecontent)).getChildAt(0);
        // Calendar.MONTH is zero-based while the month wheel counts from 1.
        int[] values = {due.get(Calendar.YEAR), due.get(Calendar.MONTH) + 1, due.get(Calendar.DATE), 18, 45};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        NumberPicker repeat = (NumberPicker) detail.findViewById(R.id.repeat);
        // Turns at most seven times, so a wheel that never shows R.string.meizhou cannot loop
        // forever. The assertion below then fails instead.
        for (int turns = 0; turns < 7 && !text(R.string.meizhou).equals(repeat.getDisplayedValues()[repeat.getValue()]); turns++) {
            turnDown(repeat);
        }
        assertEquals(text(R.string.meizhou), repeat.getDisplayedValues()[repeat.getValue()]);
        ((EditText) detail.findViewById(R.id.tipstext2)).setText("rabies shot");
        ((CheckBox) detail.findViewById(R.id.switch1)).setChecked(true);
        // Saving closes the detail screen only after the idle that follows.
        detail.findViewById(R.id.save).performClick();
        host.idle(1000);
        assertTrue(detail.isDestroyed());

        // The type list stays on the stack under the detail, so it is backed out before the agenda
        // can resume.
        types.onBackPressed();
        backTo(agenda);

        List<Plan> kept = PlanDBManager.findPLanList();
        assertEquals(1, kept.size());
        Plan plan = kept.get(0);
        assertEquals(4, plan.getType());
        // The wheel entry R.string.meizhou is stored as code 3, the same code the weekly reminder
        // in the agenda test is stored with.
        assertEquals(3, plan.getRepeat());
        assertEquals(1, plan.getState());
        assertEquals("rabies shot", plan.getTips());
        // sdate joins the date and the time as yyyy-MM-dd_HH:mm, the same form store() writes.
        assertEquals(DateUtils.getDateTime(due.getTime(), "yyyy-MM-dd") + "_18:45", plan.getSdate());
        // The row shows the tip after the type, not the repeat kind.
        assertEquals(Arrays.asList(DateUtils.getDateTime(due.getTime(), "MM/dd/yyyy"), "18:45 Vaccination rabies shot"),
                rows(agenda));
    }

    /** A type left without saving adds nothing. */
    @Test
    public void leavingTheDetailUnsavedAddsNothing() {
        Activity agenda = openAgenda();
        agenda.findViewById(R.id.head_right_img).performClick();
        Activity types = host.next(0);
        // a press the system cancels (the list scrolls) opens nothing and leaves the row as it was
        touch(types.findViewById(R.id.bathlayout), MotionEvent.ACTION_DOWN, 10, 10);
        touch(types.findViewById(R.id.bathlayout), MotionEvent.ACTION_CANCEL, 10, 10);
        // A null result means no screen was started.
        assertNull(host.next(0));
        // The row's text colour after the cancelled press must equal the normal colour.
        assertEquals(types.getResources().getColor(R.color.textColor), ((TextView) types.findViewById(R.id.bathetext)).getCurrentTextColor());
        touch(types.findViewById(R.id.bathlayout), MotionEvent.ACTION_DOWN, 10, 10);
        touch(types.findViewById(R.id.bathlayout), MotionEvent.ACTION_UP, 10, 10);
        Activity detail = host.next(0);
        detail.onBackPressed();
        // The back press only finishes the detail; idling lets the finish complete before the type
        // list is backed out.
        host.idle(0);
        types.onBackPressed();
        backTo(agenda);

        assertTrue(PlanDBManager.findPLanList().isEmpty());
        assertTrue(rows(agenda).isEmpty());
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.textView3).getVisibility());
    }

    /** Tapping a row opens it; the changes are kept and listed; a reminder switched off keeps no alarm. */
    @Test
    public void editedReminderKeepsItsChanges() {
        // Five minutes ahead today, so the app schedules an alarm for it at launch.
        Calendar due = soon(5);
        store(3, 1, 6, due, hm(due), "check teeth", 1);
        Activity agenda = openAgenda();
        assertEquals(Arrays.asList(DateUtils.getDateTime(due.getTime(), "MM/dd/yyyy"), hm(due) + " Health check check teeth"),
                rows(agenda));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());

        ((ViewGroup) ((RecyclerView) agenda.findViewById(R.id.planlist)).getChildAt(1)).findViewById(R.id.item_layout).performClick();
        Activity detail = host.next(0);
        assertEquals("Health check", ((TextView) detail.findViewById(R.id.typetext)).getText().toString());
        ViewGroup wheels = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.datecontent)).getChildAt(0);
        // Wheel 3 is the hour, and it must come back with the stored hour.
        assertEquals(due.get(Calendar.HOUR_OF_DAY), ((NumberPicker) wheels.getChildAt(3)).getValue());
        assertEquals("check teeth", ((EditText) detail.findViewById(R.id.tipstext2)).getText().toString());
        ((NumberPicker) wheels.getChildAt(3)).setValue(16);
        ((EditText) detail.findViewById(R.id.tipstext2)).setText("check ears");
        CheckBox on = (CheckBox) detail.findViewById(R.id.switch1);
        assertTrue(on.isChecked());
        on.setChecked(false);
        detail.findViewById(R.id.save).performClick();
        host.idle(1000);
        backTo(agenda);

        List<Plan> kept = PlanDBManager.findPLanList();
        assertEquals(1, kept.size());
        assertEquals(3, kept.get(0).getId());
        assertEquals(6, kept.get(0).getRepeat());
        assertEquals(0, kept.get(0).getState());
        assertEquals("check ears", kept.get(0).getTips());
        // substring(3) keeps the minutes, so "12:07" becomes "_16:07" once the hour is set to 16.
        assertEquals(DateUtils.getDateTime(due.getTime(), "yyyy-MM-dd") + "_16:" + hm(due).substring(3), kept.get(0).getSdate());
        // A switched-off reminder shows "Off" where the time would be.
        assertEquals(Arrays.asList(DateUtils.getDateTime(due.getTime(), "MM/dd/yyyy"), "Off Health check check ears"),
                rows(agenda));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** Swipe a row, delete, confirm: gone from the agenda and the database, its alarm cancelled. */
    @Test
    public void swipedAndConfirmedReminderIsDeletedWithItsAlarm() {
        Calendar due = soon(5);
        // Only this plan is due later today. The other one is tomorrow, so exactly one alarm
        // exists.
        store(1, 4, 6, due, hm(due), "booster", 1);
        store(2, 0, 6, day(1), "08:00", "bath", 1);
        Activity agenda = openAgenda();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // soon() zeroes seconds and milliseconds, so the trigger equals the stored minute exactly.
        assertEquals(due.getTimeInMillis(), alarms.getScheduledAlarms().get(0).triggerAtTime);

        ViewGroup row = (ViewGroup) ((RecyclerView) agenda.findViewById(R.id.planlist)).getChildAt(1);
        swipeLeft(row);
        row.findViewById(R.id.delet).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Cancel must leave both plans in the database.
        click(confirm, "Cancel");
        assertEquals(2, PlanDBManager.findPLanList().size());

        swipeLeft(row);
        row.findViewById(R.id.delet).performClick();
        confirm = ShadowDialog.getLatestDialog();
        // The second confirmation must carry the R.string.suredelplan message.
        assertTrue(find(confirm.getWindow().getDecorView(), text(R.string.suredelplan)) != null);
        // The message goes by itself; it is read before the looper runs on.
        find(confirm.getWindow().getDecorView(), "OK").performClick();
        // The R.string.deletsucess message appears in the agenda's own window.
        assertTrue(find(agenda.getWindow().getDecorView(), text(R.string.deletsucess)) != null);
        host.idle(0);

        assertEquals(1, PlanDBManager.findPLanList().size());
        // The row removed was id 1, so only id 2 remains.
        assertEquals(2, PlanDBManager.findPLanList().get(0).getId());
        assertEquals(Arrays.asList(DateUtils.getDateTime(day(1).getTime(), "MM/dd/yyyy"), "08:00 Bathing bath"), rows(agenda));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** The alarm set for the next reminder today posts the notification; a tap shows it; the next is set. */
    @Test
    public void reminderFiresNotifiesOpensNoticeAndSetsTheNext() throws Exception {
        // Two and ten minutes ahead, so a five-minute and a twelve-minute shift of the clock each
        // pass exactly one more of them.
        Calendar first = soon(2);
        Calendar second = soon(10);
        store(1, 7, 2, first, hm(first), "around the lake", 1);
        store(2, 3, 6, second, hm(second), "drops", 1);
        // Launching is what schedules the alarm for the earliest plan ahead.
        launchToMain();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(first.getTimeInMillis(), alarm.triggerAtTime);

        // At the alarm's time: java.util.Date reads the real clock, so the wall clock is moved on
        // by moving the zone's offset past the reminder's minute.
        TimeZone.setDefault(zoneAt(noon.getRawOffset() / 60000 + 5));
        // Firing with the default zone moved five minutes ahead puts the wall clock past the first
        // reminder (2 minutes ahead) and before the second (10 minutes ahead).
        alarms.fireAlarm(alarm);
        host.idle(0);
        // Set back at once so that hm() and the later checks read the same clock as store() did.
        TimeZone.setDefault(noon);

        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification note = posted.get(0);
        assertEquals("Walk", shadowOf(note).getContentTitle().toString());
        assertEquals(hm(first) + " around the lake", shadowOf(note).getContentText().toString());

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        // The next alarm's PendingIntent carries the notice as a string extra under KEY_NOTIFY.
        // NotifyObject.from reads it back.
        NotifyObject nextNotice = NotifyObject.from(shadowOf(next.operation).getSavedIntent().getStringExtra("KEY_NOTIFY"));
        assertEquals(hm(second) + " drops", nextNotice.content);

        // the next fires too before the first is tapped: each notification opens its own notice
        TimeZone.setDefault(zoneAt(noon.getRawOffset() / 60000 + 12));
        // The shift is twelve minutes this time, so the second reminder is past too.
        alarms.fireAlarm(next);
        host.idle(0);
        TimeZone.setDefault(noon);
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // Sends the first notification's own intent, so the notice must show the first reminder
        // and not the latest one.
        note.contentIntent.send();
        Activity notice = host.next(0);
        assertTrue(notice instanceof NoticeActivity);
        assertEquals(DateUtils.getDateTime(first.getTime(), "yyyy-MM-dd"), label(notice, R.id.textView57));
        assertEquals(hm(first), label(notice, R.id.textView66));
        assertEquals("Walk", label(notice, R.id.textView68));
        assertEquals("around the lake", label(notice, R.id.textView69));
        // R.id.button6 closes the notice screen.
        notice.findViewById(R.id.button6).performClick();
        host.idle(0);
        assertTrue(notice.isDestroyed());
    }

    /**
     * The alarm goes to the first enabled reminder still ahead today: weekdays and weekends go by
     * today's weekday (not the stored date's), and ones off or past are passed over.
     */
    @Test
    public void alarmGoesToFirstEnabledReminderAheadToday() throws Exception {
        // at gets the alarm; later is two minutes after it and must be passed over.
        Calendar at = soon(4);
        Calendar later = soon(6);
        // Today's kind of day decides which repeat code applies, whatever date the plan was stored
        // with.
        boolean weekend = at.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        // Each stored on a day of the other kind: weekdays on a Saturday, weekends on a Monday.
        Calendar saturday = day(0);
        // The nearest Saturday from today, counting today itself.
        while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
            saturday.add(Calendar.DATE, 1);
        }
        Calendar monday = day(0);
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DATE, 1);
        }
        // 00:00 today, which is already past at about noon.
        store(1, 5, 2, day(0), "00:00", "past", 1);
        // Switched off and two minutes ahead, which is earlier than at. It would win if state were
        // ignored.
        store(2, 6, 2, soon(2), hm(soon(2)), "off", 0);
        // On a weekday, weekdays gets at and weekends gets later. On a weekend the two swap, so
        // the kind matching today always sits at at.
        store(3, 0, 0, saturday, hm(weekend ? later : at), "weekdays", 1);
        store(4, 1, 1, monday, hm(weekend ? at : later), "weekends", 1);
        launchToMain();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Only one alarm is set, and it points at at.
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime);
        NotifyObject notice = NotifyObject.from(shadowOf(alarm.operation).getSavedIntent().getStringExtra("KEY_NOTIFY"));
        assertEquals(hm(at) + (weekend ? " weekends" : " weekdays"), notice.content);
    }

    /** The panel opens the agenda only when notifications are allowed; else it offers the settings. */
    @Test
    public void panelAsksForNotificationsWhenOff() {
        // Switched off before launch, so the panel sees it at its first click.
        shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity main = launchToMain();
        main.findViewById(R.id.panellayout).performClick();
        // No agenda screen was started.
        assertNull(host.next(0));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(find(ask.getWindow().getDecorView(), text(R.string.str_no_promise_notify)) != null);
    }

    /**
     * Launches to the main screen and taps the reminder panel, which must open the agenda screen.
     */
    private Activity openAgenda() {
        Activity main = launchToMain();
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.panellayout).performClick();
        Activity agenda = host.next(0);
        assertTrue(agenda instanceof PlanMainActivity);
        return agenda;
    }

    /** Android resumes the screen below once the top one has closed; the host leaves that to the test. */
    private void backTo(Activity screen) {
        host.idle(0);
        // Checks that the given screen is on top, then pauses and resumes the last activity record
        // the host holds.
        assertTrue(host.top() == screen);
        host.activities.get(host.activities.size() - 1).pause().resume();
        host.idle(0);
    }

    private void store(long id, int type, int repeat, Calendar day, String time, String tips, int state) {
        // Builds the stored text date from the calendar's date and the given time, then parses it
        // back in the default zone to get the millisecond value the Plan also keeps.
        String sdate = DateUtils.getDateTime(day.getTime(), "yyyy-MM-dd") + "_" + time;
        PlanDBManager.insertOrUpdate(new Plan(id, state, type, repeat,
                DateUtils.parseDate("yyyy-MM-dd_HH:mm", sdate).getTime(), sdate, tips));
    }

    /**
     * Only the date moves; the time of day stays as it is now.
     */
    private static Calendar day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return c;
    }

    /** The same day of month in 2020 (a leap year, so every day exists). */
    private static Calendar yearEarlier(Calendar c) {
        // Mutates and returns the calendar passed in.
        c.set(Calendar.YEAR, 2020);
        return c;
    }

    /** A whole minute some minutes from now, today. */
    private static Calendar soon(int minutes) {
        // Built in the noon zone, so a few minutes ahead is still today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static String hm(Calendar c) {
        return DateUtils.getDateTime(c.getTime(), "HH:mm");
    }

    private String text(int id) {
        return host.app.getString(id);
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The agenda as shown: a day heading's date, or a row's time (or Off), type and tip. */
    private List<String> rows(Activity agenda) {
        RecyclerView list = (RecyclerView) agenda.findViewById(R.id.planlist);
        // Measuring and laying out at the current size makes the RecyclerView bind its rows now,
        // without waiting for a frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only heading rows contain R.id.date; every other row is a reminder.
            if (row.findViewById(R.id.date) != null) {
                rows.add(((TextView) row.findViewById(R.id.date)).getText().toString());
            } else {
                rows.add(((TextView) row.findViewById(R.id.textView5)).getText() + " "
                        + ((TextView) row.findViewById(R.id.typeText)).getText() + " "
                        + ((TextView) row.findViewById(R.id.petname)).getText());
            }
        }
        // Fails if some rows were not laid out because the list was too short, which is why the
        // agenda test asks for a 2000dp-high screen.
        assertEquals(list.getAdapter().getItemCount(), rows.size());
        return rows;
    }

    private static void touch(View v, int action, float x, float y) {
        touch(v, action, x, y, SystemClock.uptimeMillis());
    }

    /** Background threads of the app move the shared clock on, so a gesture's events carry their own times. */
    private static void touch(View v, int action, float x, float y, long t) {
        // Down time and event time are the same, and the meta state is 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on the lower third of the wheel turns it one value on, as a finger does. */
    private void turnDown(NumberPicker wheel) {
        // Five sixths of the height is inside the wheel's lower third.
        float y = wheel.getHeight() * 5f / 6;
        long t = SystemClock.uptimeMillis();
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, t);
        // The up comes 20 ms after the down, which is short enough to count as a tap.
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, t + 20);
        // The wheel rolls on as it is drawn, frame by frame.
        for (int frame = 0; frame < 60; frame++) {
            host.idle(20);
            wheel.computeScroll();
        }
    }

    private void swipeLeft(View row) {
        float y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts ten pixels from the right edge and moves 30 pixels every 16 ms. On a 360-pixel
        // row the moves land at 320, 290, down to 20, which is eleven moves, before the up at 10.
        touch(row, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, t);
        for (int x = row.getWidth() - 40; x > 10; x -= 30) {
            touch(row, MotionEvent.ACTION_MOVE, x, y, t += 16);
        }
        touch(row, MotionEvent.ACTION_UP, 10, y, t + 16);
        host.idle(1000);
        // A positive scroll means the row has slid open to show its delete button.
        assertTrue(row.getScrollX() > 0);
    }

    private void click(Dialog dialog, String label) {
        // The button is found by its label text, then the looper is idled so the dialog can close.
        find(dialog.getWindow().getDecorView(), label).performClick();
        host.idle(0);
    }
}
