package com.dalterix.p839.event;

/**
 * The stored recordings changed; the album reloads them.
 */
public class VideoEvent extends BaseEvent {
    public enum Type {
        TYPE_REFRESH
    }

    public Type type;

    public VideoEvent(Type type) {
        this.type = type;
    }
}
