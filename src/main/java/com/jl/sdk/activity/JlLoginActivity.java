/*
 * Collects account and password on the SDK's login screen and, on the login click, sends them
 * through JlSDK.startLogon with AppConfig.appId, AppConfig.appKey and the agent string. The reply
 * comes back on the main thread, and both success and failure go to FApi together with the static
 * listener.
 */
package com.jl.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jl.sdk.common.ApiListenerInfo;
import com.jl.sdk.common.FApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own login screen; the result goes to the listener given to FApi.login.
 */
public class JlLoginActivity extends JlBaseActivity {
    /**
     * Static and shared by every instance; it is read when the reply arrives, not when the screen
     * opens.
     */
    public static ApiListenerInfo listener;
    private EditText mAccount;
    private EditText mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "jl_login", "layout"));
        mAccount = (EditText) findViewById(AppConfig.resourceId(this, "account", "id"));
        mPassword = (EditText) findViewById(AppConfig.resourceId(this, "password", "id"));
        findViewById(AppConfig.resourceId(this, "login", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The field text is read at click time, so empty fields are sent as empty strings.
     */
    private void login() {
        JlSDK.get().startLogon(this, AppConfig.appId, AppConfig.appKey, Utils.getAgent(this),
                mAccount.getText().toString(), mPassword.getText().toString(), new CallBackString() {
            @Override
            public void onFailure(int statusCode, String msg) {
                // The failure message is toasted and FApi.loginFail is told; the screen stays open
                // so the user can try again.
                showMsg(msg);
                FApi.loginFail(listener);
            }

            @Override
            public void onResponse(String returnTag) {
                // FApi.loginSuccess gets the raw reply whatever its result field says. Only a
                // reply whose result is true closes the screen; a reply that is not JSON prints
                // the trace and leaves it open.
                FApi.loginSuccess(JlLoginActivity.this, returnTag, listener);
                try {
                    if (new JSONObject(returnTag).optBoolean("result")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
