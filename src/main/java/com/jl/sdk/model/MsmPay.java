/*
 * A bean for one payment order's details, each kept as a string with a matching getter and setter.
 * Nothing here converts, checks or links the fields, so any of them may be present or null.
 */
package com.jl.sdk.model;

public class MsmPay {
    private String msg;
    /**
     * payurl and spurl are separate fields, and nothing in this class chooses between them.
     */
    private String payurl;
    private String billno;
    private String mchntOrderNo;
    private String mz;
    private String spid;
    /**
     * Stored as given; nothing here computes or verifies it.
     */
    private String sign;
    private String spurl;
    private String wzm;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getBillno() {
        return billno;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }

    public String getMchntOrderNo() {
        return mchntOrderNo;
    }

    public void setMchntOrderNo(String mchntOrderNo) {
        this.mchntOrderNo = mchntOrderNo;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSpurl() {
        return spurl;
    }

    public void setSpurl(String spurl) {
        this.spurl = spurl;
    }

    public String getWzm() {
        return wzm;
    }

    public void setWzm(String wzm) {
        this.wzm = wzm;
    }
}
