/*
 * Callback for initialisation, with one method for success and one for failure.
 */
package com.jl.sdk.common;

/**
 * Result of FApi.initInterface.
 */
public interface InitListener {
    void Success(String msg);

    void fail(String msg);
}
