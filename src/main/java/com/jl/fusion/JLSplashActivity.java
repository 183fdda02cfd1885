/*
 * Shows a full-screen splash whose layout is picked by screen orientation, and may fill in and
 * reveal a block of text from the static JlApplication fields. A three-second TimeCount then
 * starts the activity that answers the "jl.MAIN" action in this package and finishes the splash.
 * onStop cancels the timer and onRestart starts it again, so the hand-off only happens while the
 * splash is in the foreground.
 */
package com.jl.fusion;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jl.sdk.common.JlApplication;
import com.jl.sdk.config.AppConfig;

public class JLSplashActivity extends Activity{
	
	private TimeCount time;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		SplashLayout(JlApplication.time);
		// The timer ends after 3000 ms; the 1000 ms interval only drives onTick, which does
		// nothing, so only onFinish matters.
		time = new TimeCount(3000, 1000);
		time.start();
	}
	private void SplashLayout(long mtime) {
			 int ori = getResources().getConfiguration().orientation; //获取屏幕方向
			   if(ori == Configuration.ORIENTATION_LANDSCAPE){
				   setContentView(AppConfig.resourceId(this, "jl_splash_landscape", "layout"));
			   }else if(ori == Configuration.ORIENTATION_PORTRAIT){
				   setContentView(AppConfig.resourceId(this, "jl_splash_portrait", "layout"));
			   }
			   Log.e("kk","*"+mtime+"*");
			   LinearLayout linearlayout = (LinearLayout)findViewById(AppConfig.resourceId(this, "banhao", "id"));
			   // mtime is compared with whole seconds since the epoch, so it acts as a cut-off in
			   // seconds: with now at 1000 and mtime 999 the block is skipped. It is also skipped
			   // when mtime is 0 or yxzzr holds the literal text "null".
			   if(mtime == 0 || System.currentTimeMillis()/1000 >= mtime  || JlApplication.yxzzr.equals("null")){
			
			   }else{
				   TextView  yxzzr = (TextView)findViewById(AppConfig.resourceId(this, "yxzzr", "id"));
				   yxzzr.setText("游戏著作人："+JlApplication.yxzzr);
				   TextView  fwdw = (TextView)findViewById(AppConfig.resourceId(this, "fwdw", "id"));
				   fwdw.setText("服务单位："+JlApplication.fwdw);
				   TextView  pzwh = (TextView)findViewById(AppConfig.resourceId(this, "pzwh", "id"));
				   pzwh.setText("批准文号："+JlApplication.pzwh);
				   TextView  cbwh = (TextView)findViewById(AppConfig.resourceId(this, "cbwh", "id"));
				   cbwh.setText("出版物号："+JlApplication.cbwh);
				   linearlayout.setVisibility(View.VISIBLE);
			   }

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Without this cancel, the timer would still fire while the app is in the background and
		// bring the main activity forward.
		time.cancel();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// start() begins the count again from the full 3000 ms, not from where it was cancelled.
		time.start();
	}


	class TimeCount extends CountDownTimer {  
	    public TimeCount(long millisInFuture, long countDownInterval) {  
	        super(millisInFuture, countDownInterval); 
	    }  
	   
	    @Override  
	    public void onFinish() {
	        Log.e("kk", "Splash close");
			Intent intent = new Intent();
			intent.setAction("jl.MAIN");
			// Setting the package limits intent resolution to this app, so only its own activity
			// with the "jl.MAIN" action can be launched.
			intent.setPackage(getPackageName());
			startActivity(intent);
	        finish();
	    }
	    @Override  
	    public void onTick(long millisUntilFinished) {

	    }  
	}
}
