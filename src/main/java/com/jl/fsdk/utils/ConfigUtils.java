/*
 * Loads the bundled asset jl_config.json as a JSONObject for callers that need the shipped
 * settings.
 */
package com.jl.fsdk.utils;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the config shipped in the assets as jl_config.json.
 */
public class ConfigUtils {

    /**
     * Copies the asset in 1 KB chunks and decodes it as UTF-8. A missing asset, a read error or
     * malformed JSON prints the trace and returns null, so callers must check for null.
     */
    public static JSONObject getConfigData(Context context) {
        try {
            InputStream in = context.getAssets().open("jl_config.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
