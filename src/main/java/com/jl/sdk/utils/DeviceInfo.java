/*
 * Reads device and app fields for the server calls. Each reader either returns a platform value as
 * is or turns a null or thrown exception into "", so callers never receive null. The telephony,
 * Wi-Fi and package readers catch every exception, including a SecurityException raised when a
 * permission is missing.
 */
package com.jl.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device fields sent with the server calls; a value that can't be read is "".
 */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        // Keeps the application context, so holding a DeviceInfo does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The single point where a null platform value becomes "".
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getUuid() {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getImei() {
        try {
            // Throws without phone-state permission; the catch then returns "".
            return orEmpty(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return orEmpty(telephony().getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public String getNativePhoneNumber() {
        try {
            return orEmpty(telephony().getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // getConnectionInfo can return null, and the resulting exception falls into the catch,
            // giving "".
            return orEmpty(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceScreen() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width, then height, in pixels, for example "1080*1920". The order follows the current
        // orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String getSerialId() {
        return orEmpty(Build.SERIAL);
    }

    public String getSystemInfo() {
        return orEmpty(Build.DISPLAY);
    }

    public String getSystemVer() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public String getModel() {
        return orEmpty(Build.MODEL);
    }

    public String getAppVersion() {
        try {
            // Flag 0 asks for the plain package info. A missing package throws and is caught,
            // giving "".
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }
}
