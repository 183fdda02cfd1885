/*
 * Copies AppConfig's app id and app key and the configured agent into the caller's PaymentInfo,
 * stores the listener in a static field and opens JlPaymentActivity with the info under the extra
 * "pay_info".
 */
package com.jl.sdk.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jl.sdk.activity.JlPaymentActivity;
import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.utils.Utils;

/**
 * Opens the SDK's payment screen; the listener is kept for JLApi.handler.
 */
public class PayDataRequest {
    public static ApiListenerInfo listener;

    public static void getInstatnce(Activity activity, PaymentInfo paymentInfo, ApiListenerInfo listenerInfo) {
        // Stored statically and overwritten by every call, so only the most recent payment's
        // listener is held.
        listener = listenerInfo;
        // These three setters overwrite whatever the caller put in the same fields.
        paymentInfo.setAppid(AppConfig.appId);
        paymentInfo.setAppKey(AppConfig.appKey);
        paymentInfo.setAgent(Utils.getAgent(activity));
        Intent intent = new Intent(activity, JlPaymentActivity.class);
        // PaymentInfo crosses to the screen as a parcel, which PayTest checks field by field.
        intent.putExtra("pay_info", paymentInfo);
        activity.startActivity(intent);
    }
}
