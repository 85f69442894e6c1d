package com.dalterix.p839.event;

/**
 * The stored photos changed; the album reloads them.
 */
public class PhotoEvent extends BaseEvent {
    public enum Type {
        TYPE_REFRESH
    }

    public Type type;

    public PhotoEvent(Type type) {
        this.type = type;
    }
}
