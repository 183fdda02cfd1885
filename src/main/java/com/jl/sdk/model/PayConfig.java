package com.jl.sdk.model;

import java.util.List;

/**
 * One reply of pay options: the list of pay methods and a money amount kept as a string.
 */
public class PayConfig {
    /**
     * Null until set; a PaymethodAdapter built from it needs a non-null list, since getCount calls
     * size.
     */
    private List<PayData> paylist;
    private String money;

    public List<PayData> getPaylist() {
        return paylist;
    }

    public void setPaylist(List<PayData> paylist) {
        this.paylist = paylist;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
