/*
 * A type with no fields or methods; its constructor takes a context and stores none.
 */
package com.jl.sdk.utils;

import android.content.Context;

/**
 * The object the SDK's web pages reach as AndroidWebView.
 */
public class JsInterface {

    public JsInterface(Context context) {
    }
}
