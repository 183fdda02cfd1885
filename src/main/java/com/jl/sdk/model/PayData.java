/*
 * One pay method: the display name that PaymethodAdapter puts in a grid cell, and a paychar string
 * carried alongside it.
 */
package com.jl.sdk.model;

public class PayData {
    private String paychar;
    private String payname;

    public String getPaychar() {
        return paychar;
    }

    public void setPaychar(String paychar) {
        this.paychar = paychar;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }
}
