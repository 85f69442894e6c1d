package com.dalterix.p839.event;

/**
 * Parent of the app's events. BaseActivity and BaseFragment subscribe to it, so every screen has
 * a subscriber method and can be registered on the bus.
 */
public class BaseEvent {
}
