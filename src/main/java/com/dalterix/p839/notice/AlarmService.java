/*
 * Turns a start intent into a shown notification. It reads a NotifyObject string from the
 * KEY_NOTIFY extra, decodes it with NotifyObject.from and hands it to
 * NotificationUtil.notifyByAlarmByReceiver. A null intent, a blank string or a decode error all
 * end at the default return.
 */
package com.dalterix.p839.notice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.io.IOException;

public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String notifyStr = intent.getStringExtra("KEY_NOTIFY");

        if (notifyStr == null || notifyStr.trim().length() == 0){
            return super.onStartCommand(intent, flags, startId);
        }

        NotifyObject obj = null;

        try {
            obj = NotifyObject.from(notifyStr);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (obj != null){
            NotificationUtil.notifyByAlarmByReceiver(this, obj);
        }



        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
