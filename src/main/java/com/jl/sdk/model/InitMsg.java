/*
 * Holds the parsed init reply: the success flag and the session values that JSONParse.parseInitMsg
 * copies from the data object. The string fields stay null when the reply had no data object, so
 * readers must allow for null.
 */
package com.jl.sdk.model;

public class InitMsg {
    /**
     * False both when the server said false and when the key was missing, since optBoolean
     * defaults to false.
     */
    private boolean result;
    private String sessid;
    private String token;
    private String qq;
    private String phone;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getSessid() {
        return sessid;
    }

    public void setSessid(String sessid) {
        this.sessid = sessid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
