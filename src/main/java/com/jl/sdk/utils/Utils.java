/*
 * Builds request signatures and reads the configured agent. getmap sorts the fields, joins them,
 * appends the key and returns the MD5 digest as 32 lowercase hex digits.
 */
package com.jl.sdk.utils;

import android.content.Context;

import com.jl.fsdk.utils.ConfigUtils;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Utils {

    /**
     * The sign: fields sorted by name, joined as k=v with &amp; (null as empty), the key appended,
     * MD5 in lowercase hex.
     */
    public static String getmap(Map<String, String> map, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders the fields by key and leaves the caller's map as it was.
        // Example: {c=3, a=1, b=null} with key "key" is hashed as "a=1&b=&c=3key", the case
        // StartTest checks.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        // The key follows the last pair directly, with no separator.
        text.append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Formatter treats a byte as unsigned for %x, so every byte gives exactly two
                // digits and the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Rethrown unchecked, so callers never receive a partial or empty sign.
            throw new IllegalStateException(e);
        }
    }

    public static String getAgent(Context context) {
        JSONObject config = ConfigUtils.getConfigData(context);
        // A missing config gives "", and a config without "agent" also gives "" through optString.
        return config == null ? "" : config.optString("agent");
    }
}
