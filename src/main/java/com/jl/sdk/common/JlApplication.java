/*
 * Reads the app config once at process start into static fields and FApi, then initializes
 * GameCenterSDK with the secret it read.
 */
package com.jl.sdk.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.jl.fsdk.utils.ConfigUtils;
import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;

public class JlApplication extends Application {
    /**
     * These fields keep their defaults, zero or null, when no config data is found.
     */
    public static long time;
    public static String yxzzr;
    public static String fwdw;
    public static String pzwh;
    public static String cbwh;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appinit();
        // appinit must run first, because it sets FApi.appsecret; without config data the secret
        // passed here is null.
        GameCenterSDK.init(FApi.appsecret, this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    private void appinit() {
        JSONObject jsonObject = ConfigUtils.getConfigData(this);
        if (jsonObject!=null){
            FApi.appkey = jsonObject.optString("appkey");
            time = jsonObject.optLong("time");
            yxzzr = jsonObject.optString("yxzzr");
            fwdw = jsonObject.optString("fwdw");
            // pzwh is filled from the config key "spwh".
            pzwh = jsonObject.optString("spwh");
            cbwh = jsonObject.optString("cbwh");
            FApi.appsecret = jsonObject.optString("appsecret");
        }
        Log.i("kk", "get meta appkey = " + FApi.appkey);
    }

}
