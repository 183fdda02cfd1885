/*
 * Callback told once the user confirms leaving, with a short message string.
 */
package com.jl.sdk.common;

public interface ExitListener {
    void ExitSuccess(String msg);
}
