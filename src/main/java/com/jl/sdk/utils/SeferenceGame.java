/*
 * Empties whole preference files, for example the "gameuser" file that LoginTest checks after
 * switchAccount. Each getInstance call builds a new object that holds only the application
 * context.
 */
package com.jl.sdk.utils;

import android.content.Context;

/**
 * Clears the preference files that Seference writes.
 */
public class SeferenceGame {
    private final Context context;

    private SeferenceGame(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SeferenceGame getInstance(Context context) {
        return new SeferenceGame(context);
    }

    public void clearPreferenceData(String file) {
        // clear() removes every key in that file, not one value; afterwards Seference reads each
        // of them as "".
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
