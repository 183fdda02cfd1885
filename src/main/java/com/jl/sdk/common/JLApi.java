/*
 * Connects SDK screens back to the game. Payment results posted to the main-looper handler reach
 * PayDataRequest.listener, and Myexit asks the user before reporting exit.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jl.sdk.sdk.PayDataRequest;

public class JLApi {
    public static UserApiListenerInfo userlistenerinfo;

    /**
     * what 2 carries the payment screen's result to the listener given to FApi.payment.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other what, or arriving while no listener is set, are dropped.
            if (msg.what == 2 && PayDataRequest.listener != null) {
                PayDataRequest.listener.onSuccess(msg.obj);
            }
        }
    };

    /**
     * Needs a live activity to show the dialog. Only the positive button reports, with the string
     * exit; the negative button just closes the dialog and the listener never hears.
     */
    public static void Myexit(Activity context, final ExitListener exitListener) {
        new AlertDialog.Builder(context)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitListener.ExitSuccess("exit");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
