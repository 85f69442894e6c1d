package com.dalterix.p839.event;

/**
 * A text message received on the server's websocket, handed on as it came.
 */
public class WebMsgEvent extends BaseEvent {
    public String message;

    public WebMsgEvent(String message) {
        this.message = message;
    }
}
