/*
 * Reads and writes string values in named private preference files through the application
 * context. A key that is absent reads as "".
 */
package com.jl.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preference files.
 */
public class Seference {
    private final Context context;

    public Seference(Context context) {
        this.context = context.getApplicationContext();
    }

    public void savePreferenceData(String file, String key, String value) {
        // apply() changes the in-memory values at once and writes to disk in the background, so a
        // read right after the save already sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getPreferenceData(String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * The three account keys go into the "account" file in a single edit, so they are applied
     * together.
     */
    public void saveAccount(String uname, String pwd, String uid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account", Context.MODE_PRIVATE).edit();
        editor.putString("uname", uname).putString("pwd", pwd).putString("uid", uid).apply();
    }
}
