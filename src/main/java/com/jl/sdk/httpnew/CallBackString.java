/*
 * The two outcomes of a request: the HTTP status and message on failure, or the reply body on
 * success.
 */
package com.jl.sdk.httpnew;

/**
 * Result of a server call, delivered on the main thread.
 */
public interface CallBackString {
    void onFailure(int statusCode, String msg);

    void onResponse(String returnTag);
}
