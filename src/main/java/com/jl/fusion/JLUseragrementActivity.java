/*
 * Shows the web page named by the "url" intent extra in a WebView, with buttons to go back, close,
 * agree or refuse. Agreeing saves "1" through Seference under "agrement"/"agree" and closes the
 * page, while refusing ends the whole process. Links the page opens reveal a close icon, WeChat
 * pay links are handed to another app, and the hardware back key only steps back through the page
 * history and never leaves the screen.
 */
package com.jl.fusion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.jl.sdk.activity.JlBaseActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.utils.JsInterface;
import com.jl.sdk.utils.Seference;

public class JLUseragrementActivity extends JlBaseActivity implements View.OnClickListener {

	private Button mBagclose;
	private Button mBagclose2;
	private ImageView mBack;
	private String murl;
	private WebView mWebview;
	private ImageView mClose;
	public static Seference seference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppConfig.resourceId(this, "jl_useragrement", "layout"));
		murl = getIntent().getStringExtra("url");
		initView();
		// seference is assigned after initView has started the page load, but clicks are only
		// delivered after onCreate returns, so onClick always finds it set.
		seference = new Seference(this);
	}

	private void initView() {
		mWebview = (WebView) findViewById(AppConfig.resourceId(this, "webview", "id"));
		mBack = (ImageView) findViewById(AppConfig.resourceId(this, "iphoneback", "id"));
		mBack.setOnClickListener(this);
		mBagclose = (Button) findViewById(AppConfig.resourceId(this, "agclose", "id"));
		mBagclose.setOnClickListener(this);
		mBagclose2 = (Button) findViewById(AppConfig.resourceId(this, "agclose1", "id"));
		mBagclose2.setOnClickListener(this);
		mClose = (ImageView) findViewById(AppConfig.resourceId(this, "ivclose", "id"));
		mClose.setOnClickListener(this);

		mWebview.setVerticalScrollBarEnabled(false);
		mWebview.getSettings().setSupportZoom(false);
		mWebview.getSettings().setSaveFormData(false);
		mWebview.getSettings().setSavePassword(false);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setBuiltInZoomControls(false);
		// Page scripts can reach JsInterface under the name "AndroidWebView".
		mWebview.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
		mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebview.requestFocus(View.FOCUS_DOWN);
		// Requesting focus on touch down and up lets text fields in the page receive keyboard
		// input. Returning false leaves the event to the WebView, so scrolling and taps still
		// work.
		mWebview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any navigation from the first page reveals the close icon; going back with the
				// back image hides it again.
				mClose.setVisibility(View.VISIBLE);
				// WeChat pay links are handed to the WeChat app
				if (url.startsWith("weixin://wap/pay")) {
					try {
						// The link is parsed as an intent URI and started. If that fails, the
						// error is only printed, and the method still returns true so the WebView
						// never tries to load the weixin scheme itself.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						view.getContext().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return true;
				}
				// For every other URL the default result lets the WebView load the page itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler,
					SslError error) {
				// Both dialog buttons call handler.cancel(), so whatever the user picks, the page
				// or resource with the certificate error is not loaded.
				AlertDialog.Builder builder = new AlertDialog.Builder(JLUseragrementActivity.this);
				builder.setMessage("error_ssl_cert_invalid");
				builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.cancel();
					}
				});
				builder.create().show();
			}
		});

		mWebview.setWebChromeClient(new WebChromeClient());
		mWebview.loadUrl(murl);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Ids are compared through fresh AppConfig.resourceId lookups, since the views come from
		// name-based resources rather than generated constants.
		if (v.getId() == AppConfig.resourceId(this, "iphoneback", "id")) {
			if (mWebview.canGoBack()) {
				mWebview.goBack();
				mClose.setVisibility(View.GONE);
			} else {
				finish();
			}

		} else if (v.getId() == AppConfig.resourceId(this, "ivclose", "id")) {
			finish();
		} else if (v.getId() == AppConfig.resourceId(this, "agclose", "id")) {
			seference.savePreferenceData("agrement", "agree", "1");
			finish();
		} else if (v.getId() == AppConfig.resourceId(this, "agclose1", "id")) {
			System.exit(0);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is history, back steps through it. Otherwise the key is consumed, so the user
		// can only leave through the on-screen buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
			mWebview.goBack();
			return true;
		}else if( keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
