/*
 * Holds a response tag and a success flag string from a WebSocket reply.
 */
package com.dalterix.p839.bean;

public class WebSocketBean {
    public String responseTag;
    public String isSucess;

    public WebSocketBean(){

    }
}
