/*
 * Holds the result code as a String, so compare it as text, not as an int.
 */
package com.dalterix.p839.net;

public class NormalReq {
    //返回
    public String result ; // 0：正常，1：系统业务异常，2：推送服务异常，3：参数错误
}
