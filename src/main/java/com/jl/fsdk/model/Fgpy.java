/*
 * A bean for a payment reply, filled through setters. The order id, payself and purl can be read
 * back, while result, message and uid are only ever written through this class.
 */
package com.jl.fsdk.model;

public class Fgpy {
    private boolean result;
    private String msg;
    private String uid;
    private String orderid;
    private String payself;
    private String purl;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPayself() {
        return payself;
    }

    public void setPayself(String payself) {
        this.payself = payself;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }
}
