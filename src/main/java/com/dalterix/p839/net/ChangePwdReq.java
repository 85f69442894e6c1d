/*
 * Password change body with old and new passwords, owner type, serial number and user id.
 */
package com.dalterix.p839.net;

public class ChangePwdReq {

    public String newpassword;
    public String oldpassword;
    public String owerType;// 设备宠主，friend
    public String serialNumber;// 设备id
    public int userId;
}
