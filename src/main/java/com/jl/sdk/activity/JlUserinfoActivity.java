/*
 * Shows in a WebView, with JavaScript on, the page named by the url extra; tapping close finishes
 * the activity.
 */
package com.jl.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jl.sdk.config.AppConfig;

/**
 * Shows the page of the extra url; the close control finishes.
 */
public class JlUserinfoActivity extends JlBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConfig.resourceId(this, "jl_webview", "layout"));
        WebView webview = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
        findViewById(AppConfig.resourceId(this, "close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the overridable finish, so a subclass such as JlPaywebActivity runs
                // its own finish here too.
                finish();
            }
        });
    }
}
