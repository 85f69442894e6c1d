package com.dalterix.p839.event;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * The app's access to the default EventBus.
 */
public class EventHelper {

    /**
     * Registers once; a second call for the same subscriber, or a class without @Subscribe
     * methods, is left alone instead of throwing.
     */
    public static void registerEvent(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            return;
        }
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException e) {
            Log.w("EventHelper", "not registered: " + e.getMessage());
        }
    }

    public static void unregisterEvent(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
