/*
 * Response holder for a Uid and a token, with getters and setters and no validation.
 */
package com.dalterix.p839.gsonbean;

public class ScanResp {
     private String Uid;
     private String token;

    public String getUid() {
        return Uid;
    }

    /**
     * The field keeps its capital U, so code that serializes by field uses that spelling as the
     * key.
     */
    public void setUid(String uid) {
        Uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
