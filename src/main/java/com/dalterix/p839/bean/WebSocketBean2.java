/*
 * Holds a WebSocket reply's tag, success flag and serial number.
 */
package com.dalterix.p839.bean;

public class WebSocketBean2 {
    public String responseTag;
    public String isSucess;
    public String serialNumber;

    public WebSocketBean2() {

    }


}
