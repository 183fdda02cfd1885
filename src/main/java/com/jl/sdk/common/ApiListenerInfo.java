/*
 * Callback the game passes to FApi.login and FApi.payment to receive their result object.
 */
package com.jl.sdk.common;

/**
 * Result of login (a LoginMessageinfo) and of payment ("close").
 */
public interface ApiListenerInfo {
    void onSuccess(Object obj);
}
