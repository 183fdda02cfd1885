/*
 * Base for the SDK screens: a public appId slot and a long toast for messages.
 */
package com.jl.sdk.activity;

import android.app.Activity;
import android.widget.Toast;

public class JlBaseActivity extends Activity {
    public int appId;

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
