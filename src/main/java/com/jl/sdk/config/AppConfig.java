/*
 * Process-wide static fields shared by the SDK's screens and calls, so every screen reads whatever
 * value was written last.
 */
package com.jl.sdk.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Session state shared by the SDK's screens and calls, and resource lookup by name.
 */
public class AppConfig {
    public static int appId;
    public static String appKey;
    public static String Sessid;
    public static String Token;
    public static String gametoken;
    public static String time;
    public static String uid;
    public static String userName;
    public static String USERURL;
    public static String ORDERURL;
    public static String PURL;
    public static boolean show;
    public static boolean isShow;
    public static boolean ispay;
    public static Map<String, String> initMap = new HashMap<>();

    /**
     * Looks up a resource by name in the calling context's package; getIdentifier returns 0 when
     * no such resource exists.
     */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A missing name gives id 0, and getString then throws Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        return context.getString(resourceId(context, name, "string"));
    }
}
