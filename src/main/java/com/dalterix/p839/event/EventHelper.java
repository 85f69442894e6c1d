/*
 * Thin static wrappers so subscribers register, unregister and post on the default EventBus.
 */
package com.dalterix.p839.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's access to the default EventBus.
 */
public class EventHelper {

    public static void registerEvent(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregisterEvent(Object subscriber) {
        // Checking first turns unregistering a subscriber that is not registered, or unregistering
        // it twice, into a no-op.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
