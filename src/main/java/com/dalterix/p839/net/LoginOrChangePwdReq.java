/*
 * Login body with serial number, owner type, user id and password.
 */
package com.dalterix.p839.net;

public class LoginOrChangePwdReq {

    public String serialNumber;
    public String owerType;// 设备宠主，friend
    public int userId; //用户id
    public String password; //密码

}
