/*
 * A single callback whose argument type is left open as Object.
 */
package com.jl.sdk.common;

/**
 * Set by the game as JLApi.userlistenerinfo; told when the user is logged out.
 */
public interface UserApiListenerInfo {
    void onLogout(Object obj);
}
