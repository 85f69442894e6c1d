/*
 * Shows notices in two ways. notifyByAlarm serializes each NotifyObject into alarm extras and sets
 * one AlarmTimerUtil timer per object. notifyByAlarmByReceiver shows an object at once through
 * notifyMsg. notifyMsg builds a notification for the running SDK level, posts it under obj.type
 * and then posts a PlanEvent. obj.type is the key throughout: it is the alarm id, the notification
 * id and the PendingIntent request code.
 */
package com.dalterix.p839.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dalterix.p839.R;
import com.dalterix.p839.activity.plan.NoticeActivity;
import com.dalterix.p839.event.EventHelper;
import com.dalterix.p839.event.PlanEvent;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtil {

	/**
	 * A null value ends the whole loop, so entries after it are not scheduled.
	 */
	public static void notifyByAlarm(Context context, Map<Integer, NotifyObject> notifyMap) {

		NotifyObject obj = null;

		for (Integer key : notifyMap.keySet()) {
			if (!notifyMap.containsKey(key)) {
				break;
			}
			obj = notifyMap.get(key);
			if (obj == null) {
				break;
			}
			// Entries whose firstTime is zero or less are skipped, and the loop goes on.
			if (obj.firstTime > 0) {

				Map<String, Serializable> extras = new HashMap<String, Serializable>();
				extras.put("KEY_NOTIFY_ID", obj.type);
				// If encoding fails, the alarm is still set, but its extras hold only
				// KEY_NOTIFY_ID.
				try {
					extras.put("KEY_NOTIFY", NotifyObject.to(obj));
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.e("notifydebug", "objcontent=" + obj.content + "obj.firstTime=" + obj.firstTime + "title=" + obj.title);
				AlarmTimerUtil.setAlarmTimer(context, obj.type, obj.firstTime, "TIMER_ACTION", extras);

			}
		}
	}

	/**
	 * Notifying with obj.type as the id means a later object of the same type replaces this
	 * notification in the shade.
	 */
	public static void notifyByAlarmByReceiver(Context context, NotifyObject obj) {

		if (context == null || obj == null) {
			return;
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notifyMsg(context, obj, obj.type, System.currentTimeMillis(), notificationManager);
		return;
	}

	/**
	 * 通知消息
	 */
	private static void notifyMsg(Context context, NotifyObject obj, int notifyId, long time, NotificationManager nm) {

		if (context == null || obj == null) {
			return;
		}

		// A null manager is looked up again here.
		if (nm == null) {
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// When time is zero or less, nothing is posted.
		if (time <= 0) {
			return;
		}

		Intent intent = new Intent(context, NoticeActivity.class);
		// NotifyObject is Serializable, so it can travel as an extra to NoticeActivity.
		intent.putExtra("EXTRA_DATA", obj);

		Notification notification = null;
		String content = obj.content;
		// Request code notifyId with FLAG_UPDATE_CURRENT gives one PendingIntent per type;
		// reposting the same type swaps in the newest object's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// API 26 and up needs a channel, 23 to 25 use NotificationCompat and 16 to 22 use the
		// platform builder. Below 16, notification stays null and nothing is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String id = "my_channel_01";
			CharSequence name = "notice";
			String description = "just show notice";
			int importance = NotificationManager.IMPORTANCE_LOW;
			NotificationChannel mChannel = new NotificationChannel(id, name, importance);

			mChannel.enableLights(true);
			mChannel.setDescription(description);
			mChannel.setLightColor(Color.GREEN);
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[] { 100, 200, 300, 400, 400, 300, 200, 400 });
			// The platform allows the channel to be created again with the same id on every call.
			nm.createNotificationChannel(mChannel);
			Notification.Builder notificationBuilder = new Notification.Builder(context ,id);
			notificationBuilder.setAutoCancel(true)
					.setContentIntent(contentIntent)
					.setContentTitle(obj.title)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentText(obj.content)
					.setOngoing(false)
					.setWhen(System.currentTimeMillis())
			;
			notification = notificationBuilder.build();

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context);
			notificationCompat.setContentTitle(obj.title).setContentText(content)
					.setSmallIcon(R.mipmap.ic_launcher).setContentIntent(contentIntent)
					.setAutoCancel(true).setOngoing(false)
					.setWhen(System.currentTimeMillis());

			notification = notificationCompat.build();

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {

			Notification.Builder notificationBuilder = new Notification.Builder(context);
			notificationBuilder.setAutoCancel(true).setContentIntent(contentIntent)
					.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(obj.title).setContentText(obj.content)
					.setOngoing(false)
					.setWhen(System.currentTimeMillis());
			notification = notificationBuilder.build();

		}

		// The PlanEvent is posted only when a notification was actually shown.
		if (notification != null) {
			nm.notify(notifyId, notification);
			EventHelper.post(new PlanEvent(PlanEvent.Type.TYPE_ADDORCHANGE));
		}
	}
}
