/*
 * Reuses the web page screen for the pay page and, however the page is left, hands RESULT_OK with
 * the close_pay string back to the screen that started it.
 */
package com.jl.sdk.activity;

import android.content.Intent;

import com.jl.sdk.config.AppConfig;

/**
 * The pay page of the extra url; leaving it returns the extra result = close_pay.
 */
public class JlPaywebActivity extends JlUserinfoActivity {

    @Override
    public void finish() {
        // The result is set before super.finish so that it is delivered with the finish.
        setResult(RESULT_OK, new Intent().putExtra("result", AppConfig.getString(this, "close_pay")));
        super.finish();
    }
}
