/*
 * Request body carrying only a MAC address string, sent by creatUser.
 */
package com.dalterix.p839.net;

public class CreatUser {
    public String mac;//网卡地址
}
