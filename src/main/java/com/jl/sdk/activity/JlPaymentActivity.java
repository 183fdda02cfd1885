/*
 * Runs the payment screen: it reads a PaymentInfo from the intent, asks PayRequest for the pay
 * configuration, and lists the pay methods in a grid. Every request goes through the shared
 * PayRequest.get() instance: handleData is called first with this activity's fields and its
 * handler, and then one request call follows. Results come back to handleMessage as codes. Code 6
 * fills the grid and labels, 8 opens JlPaywebActivity, 9 and 18 show a result, and 7 shows a
 * message and closes. Each way of leaving posts "close" to JLApi.handler through callBack, and the
 * ispay flag makes sure only one pay web page is open at a time.
 */
package com.jl.sdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jl.sdk.adapter.PaymethodAdapter;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.MsmPay;
import com.jl.sdk.model.PayConfig;
import com.jl.sdk.model.PayData;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.PayRequest;
import com.jl.sdk.view.ResultDialog;

import java.util.ArrayList;
import java.util.List;

public class JlPaymentActivity extends JlBaseActivity {

	private ResultDialog mQresultdialog;
	private TextView mQusername;
	private TextView mQmoney;
	private TextView mQqq;
	private TextView mQiphone;
	private GridView mCardgrid;
	private PaymethodAdapter mPaymethodAdapter;
	private List<PayData> mkypaydataList;
	private Button mBFflatpay;
	private TextView mTeflat;
	private LinearLayout mLlpt;
	public String appKey = "";
	public String agent = "";
	public String serverId = "";
	public String billNo = "";
	public String amount = "";
	public String extraInfo = "";
	public String subject = "";
	public String uid = "";
	public String isTest = "";
	public String oritation = "";
	public String pt = "";
	public String gudinjine="";
	
	public PaymentInfo payInfo;
	private ImageView mIvback;
	private Boolean ispay = true;
	private Boolean isportrait = true;
	private Boolean ispayback = false;
	private String rolename;
	private String level;
	private String gameuid;
	private String roleid;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = this.getResources().getConfiguration().orientation; //获取屏幕方向
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			setContentView(AppConfig.resourceId(this, "jl_pay_portrait","layout"));
			isportrait = true;
		}else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(AppConfig.resourceId(this, "jl_pay","layout"));
			isportrait = false;
		}
		// initData must come before initView because the adapter is built from the list it
		// creates, and requestHttp comes last because its replies update the views.
		initData();
		initView();
		requestHttp();
	}

	private void initView() {
		mIvback = (ImageView) findViewById(AppConfig.resourceId(this, "ky_backiv","id"));
		mQusername = (TextView) findViewById(AppConfig.resourceId(this, "usernametv","id"));
		mQmoney = (TextView) findViewById(AppConfig.resourceId(this, "tvamount","id"));
		mQqq = (TextView) findViewById(AppConfig.resourceId(this, "tvqq","id"));
		mQiphone = (TextView) findViewById(AppConfig.resourceId(this, "tviphone","id"));
		mCardgrid = (GridView) findViewById(AppConfig.resourceId(this, "cardgrid","id"));
		// This adapter starts with an empty list and is replaced with a new one when the code 6
		// reply arrives in initConfigData.
		mPaymethodAdapter = new PaymethodAdapter(JlPaymentActivity.this,mkypaydataList);
		mCardgrid.setAdapter(mPaymethodAdapter);
		mCardgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "platform" is sent with id "2" and every other method with "5". "smspay" and
				// "wechatxcx" go through the MSM request, and the rest through the center pay
				// request.
				PayData mdata = mkypaydataList.get(position);
				if(mdata.getPaychar().equals("platform")){
					requestpayHttp("2",mdata.getPaychar());
				}else if(mdata.getPaychar().equals("smspay")){
					requestMSMpayHttp("5", mdata.getPaychar());
				}else if(mdata.getPaychar().equals("wechatxcx")){
					requestMSMpayHttp("5", mdata.getPaychar());
				}else{
					requestpayHttp("5",mdata.getPaychar());
				}
			}

		});
		
		mIvback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack("close");
				finish();
			}
		});
		
		mBFflatpay = (Button) findViewById(AppConfig.resourceId(this, "btptb", "id"));
		// Opens AppConfig.PURL in an outside app, reports "close" and leaves the payment screen.
		mBFflatpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goTopay(AppConfig.PURL);
				callBack("close");
				finish();
			}
		});
		mTeflat = (TextView)findViewById(AppConfig.resourceId(this, "kyflatpaymoney", "id"));
		mLlpt = (LinearLayout)findViewById(AppConfig.resourceId(this, "ptl", "id"));
		
	}


	public void initData() {

		Intent intent = getIntent();
		if (intent == null) {
			return;
		} else {
			payInfo = intent.getParcelableExtra("pay_info");
		}
		appId = payInfo.getAppid();
		appKey = payInfo.getAppKey();
		agent = payInfo.getAgent();
		serverId = payInfo.getServerid();
		billNo = payInfo.getBillno();
		amount = payInfo.getAmount();
		extraInfo = payInfo.getExtrainfo();
		subject = payInfo.getSubject();
		uid = payInfo.getUid();
		pt = "0";
		// An empty or null uid in the PaymentInfo falls back to the global AppConfig.uid.
		if(uid==null||uid.equals("")){
			uid = AppConfig.uid;
		}
		isTest = payInfo.getIstest();
		rolename = payInfo.getRolename();
		level = payInfo.getRolelevel();
		roleid = payInfo.getRoleid();
		mkypaydataList = new ArrayList<PayData>();

	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the activity, which
	 * is the main thread, so the reply handling below can change views directly.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 18:
				MsmPay msmpay = (MsmPay) msg.obj;
				showResult(msmpay.getMsg()); 
			break;
			case 6:
				PayConfig mPayConfig = (PayConfig) msg.obj;
				initConfigData(mPayConfig);
				break;
			case 8:
				MsmPay msmpay1 = (MsmPay) msg.obj;
				turnToActivity(10, msmpay1.getPayurl());
				break;
			case 9:
				 // With no PURL set the message is shown in the result dialog. Otherwise the
				 // payment is reported closed and the user is sent to PURL in a browser.
				 String msg1 = (String) msg.obj;
				 if(TextUtils.isEmpty(AppConfig.PURL)){
					 showResult(msg1);
				 }else{
					 callBack("close");
					 goTopay(AppConfig.PURL);
					 finish();
				 }
				
				break;
			case 21:
				// Code 21 is only logged and changes nothing on screen.
				MsmPay msmpay2 = (MsmPay) msg.obj;
				Log.i("kk", "zhi"+msmpay2.getBillno()+msmpay2.getMchntOrderNo());
				break;
			case 7:
				// Code 7 shows the text, then reports "close" and ends the activity at once
				// without a dialog.
				String text = (String) msg.obj;
				showMsg(text);
				callBack("close");
				finish();
				break;
			default:
			}
		}
	};

	public void msmPAY(MsmPay msm) {

		msm.getMz();
		msm.getBillno();
		msm.getSpid();
		msm.getSign();
		msm.getSpurl();
		msm.getWzm();
	}

	/**
	 * The pay list from the reply replaces both the list and the adapter, so the grid's click
	 * handler, which reads mkypaydataList, now indexes the new items.
	 */
	public void initConfigData(PayConfig mPayConfig){
		try {
			mkypaydataList =  mPayConfig.getPaylist();
			mPaymethodAdapter = new PaymethodAdapter(JlPaymentActivity.this,mkypaydataList);
			mPaymethodAdapter.notifyDataSetChanged();
			mCardgrid.setAdapter(mPaymethodAdapter);
			mQmoney.setText(amount);
			if(isportrait){
				mQqq.setText(AppConfig.getString(this, "wechat")+
						AppConfig.initMap.get("qq"));
			}else{
				mQqq.setText(AppConfig.getString(this, "wechat")+
					AppConfig.initMap.get("qq"));
			}
			mQiphone.setText(AppConfig.getString(this, "website")+AppConfig.initMap.get("phone"));
             String username =AppConfig.userName;
             // The shown name falls back to the uid when AppConfig.userName is empty or null.
             if(username==null||username.equals("")){
              	username = AppConfig.uid;
              }
            // The flat-pay button is only offered when a PURL is configured.
            if(TextUtils.isEmpty(AppConfig.PURL)){
            	mBFflatpay.setVisibility(View.GONE);
            }else{
            	mBFflatpay.setVisibility(View.VISIBLE);
            }
			mQusername.setText(""+username);
			mTeflat.setText(""+mPayConfig.getMoney());
		}catch (Exception e){
			
		}

	}

	/**
	 * The first request sends id "5" with an empty pay method, and its reply arrives as code 6.
	 */
	private void requestHttp() {
		PayRequest.get().handleData(this, appId, appKey, agent, billNo, uid, amount, "5", "", serverId,
				extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
		PayRequest.get().initRequest();
	}

	private void requestpayHttp(String id,String pay) {

		PayRequest.get().handleData(this, appId, appKey, agent, billNo, uid, amount, id, pay, serverId,
				extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
		PayRequest.get().CenterToPayRequest();
	}
	
	private void requestMSMpayHttp(String id,String pay) {

		PayRequest.get().handleData(this, appId, appKey, agent, billNo, uid, amount, id, pay, serverId,
				extraInfo, subject, isTest, rolename, level, gameuid, roleid, "", handler);
		PayRequest.get().CentertoMSMPayRequest();
	}

	/**
	 * ispay blocks a second pay page while one is open; for example, a second code 8 before the
	 * page returns is ignored. type is used both as an extra and as the request code, and
	 * onActivityResult only resets ispay for code 10.
	 */
	public void turnToActivity(int type, String url) {
		if(ispay){
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.setClass(this, JlPaywebActivity.class);
		startActivityForResult(intent, type);
		ispay = false;
		}
	}
	public void showResult(String msg) {
		// The dialog is only built once. While mQresultdialog is set, later calls do nothing, so
		// only the first message of a session appears.
		if (mQresultdialog == null) {
			mQresultdialog = new ResultDialog(JlPaymentActivity.this,getResources().getIdentifier("jl_MyDialog", "style", getPackageName()), 
					msg, new ResultDialog.ResultListener() {

				@Override
				public void onClick(String msg) {
					// Closing the dialog reports "close" to the caller and ends the payment
					// screen.
					if (msg.equals("close")) {
						if (mQresultdialog != null) {
							mQresultdialog.dismiss();
						}
						 callBack("close");
						 finish();
					}

				}

			});
			if (mQresultdialog != null) {
				mQresultdialog.setCancelable(false);
				mQresultdialog.show();
			}

		}
	}

	public void callBack(String status) {

		Message msg = new Message();
		msg.obj = status;
		// The caller gets status as the object of a message with what 2, and AppConfig.ispay is
		// cleared first.
		msg.what = 2;
		AppConfig.ispay = false;
		JLApi.handler.sendMessage(msg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		super.onActivityResult(requestCode, resultCode, mIntent);
		// A result without data returns here, so ispay is not reset and the dialog is not shown.
		if (mIntent == null) {
			return;
		}
		if(requestCode == 10){
			ispay = true;
			String msg = mIntent.getStringExtra("result");
			showResult(msg);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports "close" before the default handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			callBack("close");
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("kk", "payonRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ispayback starts false, and this class never changes it.
		if(ispayback){
		showResult(AppConfig.getString(this, "close_pay"));
		}
		Log.i("kk", "payonResume");
	}



	public void goTopay(String url){
		// ACTION_VIEW hands the URL to whatever app on the device handles it, usually a browser.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
	}
	/**
	 *移除多于的0 
	 * 
	 **/
	
    public static String subZeroAndDot(String s){   
        // Only strings with a dot after the first character are trimmed: "12.500" becomes "12.5",
        // and "12.00" loses its zeros to become "12.", then its dot to become "12". "100" has no
        // dot and keeps its zeros, and ".50" is left as is because its dot is at index 0. The lazy
        // "0+?" still strips every trailing zero because it is anchored at the end.
        if(s.indexOf(".") > 0){   
            s = s.replaceAll("0+?$", "");//去掉多余的0   
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉   
        }   
        return s;   
    } 

}
