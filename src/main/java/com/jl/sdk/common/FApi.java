/*
 * Acts as a static front for game login, payment, exit and lifecycle hooks, choosing between the
 * JL screens and GameCenterSDK by the logostaus flag taken from the init response. initInterface
 * must run first: it creates seference, stores app id and key in AppConfig, calls the fusion init
 * server and sets logostaus, which login, createOrder, exit, onResume and onPause branch on. On
 * the GameCenterSDK path, login goes through doLogin, then doGetTokenAndSsoid, then
 * logindatasucces for the server login, and then loginSuccess, which stores the session in
 * AppConfig and preferences. Payment goes through createOrder to the fusion server, which sets
 * notifyurl, then payWithThirdPlatform opens a browser or calls doPay.
 */
package com.jl.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jl.fsdk.model.Fgpy;
import com.jl.fusion.JLUseragrementActivity;
import com.jl.sdk.activity.JlLoginActivity;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.JSONParse;
import com.jl.sdk.model.InitMsg;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.sdk.PayDataRequest;
import com.jl.sdk.utils.FloatManager;
import com.jl.sdk.utils.Seference;
import com.jl.sdk.utils.SeferenceGame;
import com.jl.sdk.utils.Utils;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import java.math.BigDecimal;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FApi {
    /**
     * Set from the init response's logostatus; true sends login, payment, exit and the float view
     * through the JL screens, false through GameCenterSDK.
     */
    public static boolean logostaus;
    /**
     * Created in initInterface and used later by loginSuccess and turnToIntentxy, so init must run
     * before either.
     */
    public static Seference seference;

    /**
     * appkey and appsecret are filled by JlApplication.appinit at process start; appsecret is then
     * passed to GameCenterSDK.init.
     */
    public static String appkey;
    public static String appsecret;
    /**
     * Written by createOrder from the order reply and read by payWithThirdPlatform as the pay
     * callback url; each new order overwrites it.
     */
    public static String notifyurl;



    /**
     * The context must be an Activity, because it is cast for the agreement screen. A null
     * response, a JSON error or a false result each call listener.fail("fail"); success is
     * reported only through initSdk.
     */
    public static void initInterface(final Context context, int appid, String appKey,final InitListener listener){
        seference = new Seference(context);
        AppConfig.appId = appid;
        AppConfig.appKey = appKey;
        JlSDK.get().startFusionInit(context, appid, appKey, Utils.getAgent(context),new CallBackString(){
            @Override
            public void onFailure(int statusCode, String msg) {
                listener.fail("fail");
            }

            @Override
            public void onResponse(String returnTag) {
                if (returnTag!=null){
                    try {
                        InitMsg initMsg = JSONParse.parseInitMsg(returnTag);
                        AppConfig.Sessid = initMsg.getSessid();
                        AppConfig.Token = initMsg.getToken();
                        AppConfig.initMap.put("qq",String.valueOf(initMsg.getQq()));
                        AppConfig.initMap.put("phone",String.valueOf(initMsg.getPhone()));
                        JSONObject jsonObject = new JSONObject(returnTag).optJSONObject("data");
                        // The agreement screen opens before the result check, so it can appear
                        // even when init then fails.
                        logostaus = jsonObject.optBoolean("logostatus");
                        turnToIntentxy((Activity) context,jsonObject.optString("xieyi"));
                        if (logostaus){
                            // The float view is created only on the JL path; onResume and onPause
                            // later show and hide it.
                            FloatManager.initView(context);
                        }
                        if (initMsg.isResult()){
                            initSdk(context, listener);
                        }else {
                            listener.fail("fail");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.fail("fail");
                    }
                }else {
                    listener.fail("fail");
                }
            }
        });

    }



    /**
     * With logostaus true, the JL login screen handles everything and reports to this listener.
     * Otherwise the flow is GameCenterSDK login, then token and ssoid, then server
     * login.
     */
    public static void login(final Activity context,int Appid,String Appkey,final ApiListenerInfo listener){
        if (logostaus){
            // The listener is handed over through a static field before the activity starts, so
            // the login screen can report to it.
            JlLoginActivity.listener = listener;
            context.startActivity(new Intent(context,JlLoginActivity.class));
        }else {
            // GameCenterSDK login starts on the UI thread, and the callbacks nest so the token
            // request runs only after login succeeds.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {
                        @Override
                        public void onSuccess(String response) {
                            GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
                                @Override
                                public void onSuccess(String response1) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response1);
                                        String ssoid = jsonObject.getString("ssoid");
                                        String token = jsonObject.getString("token");
                                        JSONObject json = new JSONObject();
                                        try {
                                            // The token is URL-encoded as UTF-8; an encoding error
                                            // is caught here and reported as a failed login.
                                            json.put("token", URLEncoder.encode(token,"UTF-8"));
                                            json.put("ssoid",ssoid);
                                            logindatasucces(context,json,listener);
                                        } catch (Exception e) {
                                            loginFail(listener);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        loginFail(listener);
                                    }
                                }

                                @Override
                                public void onFailure(String s, int i) {
                                    loginFail(listener);
                                }
                            });
                        }
                        @Override
                        public void onFailure(String s, int i) {
                            // Every failure on this path goes to loginFail, so the game always
                            // gets a LoginMessageinfo.
                            loginFail(listener);
                        }
                    });
                }
            });
        }

    }

    public static void payment(final Activity context,PaymentInfo paymentInfo,ApiListenerInfo listenerInfo){
        createOrder(context, paymentInfo,listenerInfo);
    }


    /**
     * Clears the gameuser preferences, where loginSuccess saved gameurl, then tells the game
     * through JLApi's user listener that the user logged out.
     */
    public static void switchAccount(final Context context){
        SeferenceGame.getInstance(context).clearPreferenceData("gameuser");
        JLApi.userlistenerinfo.onLogout("logout");

    }

    /**
     * Most lifecycle hooks only log under tag kk; only onResume and onPause act, and only when
     * logostaus is true.
     */
    public static void onCreate(Activity context) {
        Log.i("kk","onCreate");
    }
    public static void onStart(Activity context) {
        Log.i("kk","onStart");
    }
    public static void onStop(Activity context) {
        Log.i("kk","onstop");
    }
    public static void onDestroy(Activity context) {

    }
    public static void onResume(Activity context) {
        // The float shows only if AppConfig.isShow also allows it, while onPause hides it whenever
        // logostaus is true.
        if (logostaus && AppConfig.isShow){
            FloatManager.showFloat();
        }
    }
    public static void onPause(Activity context) {
        if (logostaus){
            FloatManager.hideFloat();
        }
    }
    public static void onRestart(Activity context) {
        Log.i("kk","onRestart");
    }
    public static void onNewIntent(Intent newIntent) {
        Log.i("kk","onNewIntent");
    }
    public static void onActivityResult(Activity context,int requestCode, int resultCode, Intent data) {
        Log.i("kk","onActivityResult");
    }
    /**
     * Every field is logged, but only role id, name and level and server id and name reach
     * GameCenterSDK. roleLevel goes through Integer.parseInt, so an empty or non-numeric level
     * throws NumberFormatException before the report call.
     */
    public static void setExtData(Context context,String dataType,String roleId,String roleName,String roleLevel,String serverId,String serverName,String balance,String vip,String partyName,String roleCreateTime,String roleLevelTime) {
        Log.i("kk","额外信息场景"+dataType+"角色id"+roleId+"角色名"+roleName+"角色等级"+roleLevel+"服务器id"+serverId+"服务器名"+serverName+"游戏币余额"+balance+"帮派"+partyName+"创建时间"+roleCreateTime+"升级时间"+roleLevelTime);

        GameCenterSDK.getInstance().doReportUserGameInfoData(new ReportUserGameInfoParam(
                roleId,
                roleName,
                Integer.parseInt(roleLevel),
                serverId,
                serverName,
                "default",
                null
        ), new ApiCallback() {
            // The report result is ignored either way.
            @Override
            public void onSuccess(String obj) {
            }

            @Override
            public void onFailure(String msg, int resultCode) {
            }
        });
    }
    public static void exit(Activity context,final ExitListener exitListener) {
        if (logostaus){
            JLApi.Myexit(context,exitListener);
        }else {
            // ExitSuccess is sent only when GameCenterSDK calls exitGame; no other outcome is
            // passed to exitListener.
            GameCenterSDK.getInstance().onExit(context, new GameExitCallback() {
                @Override
                public void exitGame() {
                    exitListener.ExitSuccess("exit");
                }
            });
        }

    }



    /**
     * Reports success at once, with no further setup.
     */
    public static void initSdk(final Context context,final InitListener listener){
        listener.Success("success");
    }


    public static void createOrder(final Activity activity, PaymentInfo paymentInfo, final ApiListenerInfo listener) {
        if (logostaus){
            PayDataRequest.getInstatnce(activity,paymentInfo,listener);
        }else {
            JlSDK.get().startFusionPay(activity,AppConfig.appId,AppConfig.appKey,Utils.getAgent(activity),"",
                    paymentInfo.getBillno(), paymentInfo.getAmount(),paymentInfo.getExtrainfo(),paymentInfo.getServerid(),paymentInfo.getIstest(),paymentInfo.getRolename(),paymentInfo.getRolelevel(),paymentInfo.getRoleid(),"",paymentInfo.getSubject(),
                    new CallBackString(){
                @Override
                public void onFailure(int statusCode, String msg) {
                    // Network failure, a parse error, a refused order and every payment result all
                    // reach the game as onSuccess("close"), so the game gets the same signal
                    // whatever the outcome.
                    listener.onSuccess("close");
                }

                @Override
                public void onResponse(String returnTag) {
                    if (returnTag!=null){
                        Fgpy fgpy = new Fgpy();
                        try {
                            JSONObject jsonObject = new JSONObject(returnTag);
                            boolean result = jsonObject.optBoolean("result");
                            fgpy.setResult(result);
                            fgpy.setMsg(jsonObject.optString("msg"));
                            if (result){
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                fgpy.setUid(jsonObject1.optString("uid"));
                                fgpy.setOrderid(jsonObject1.optString("orderid"));
                                fgpy.setPayself(jsonObject1.optString("payself"));
                                fgpy.setPurl(jsonObject1.optString("purl"));
                                notifyurl = jsonObject1.optString("notifyurl");
                                payWithThirdPlatform(activity, paymentInfo,fgpy,listener);
                            }else {
                                // On refusal the server's msg is shown as a toast before the game
                                // is told "close".
                                Toast.makeText(activity,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
                                listener.onSuccess("close");
                            }
                        } catch (JSONException e) {
                            listener.onSuccess("close");
                            e.printStackTrace();
                        }

                    }else {
                        listener.onSuccess("close");
                    }
                }
            });
        }

    }

    /**
     * The token object is wrapped in brackets, so the server gets a one-element JSON array such as
     * [{"token":"...","ssoid":"..."}].
     */
    public static void logindatasucces(final Activity context,JSONObject jsonObject,final ApiListenerInfo listener){
        JlSDK.get().startFusionLogin(context, AppConfig.appId,AppConfig.appKey,Utils.getAgent(context),"["+jsonObject.toString()+"]","",new CallBackString(){
            @Override
            public void onFailure(int statusCode, String msg) {
                loginFail(listener);
            }

            @Override
            public void onResponse(String returnTag) {
                if (returnTag!=null){
                    // The verified-info query starts asynchronously before the reply is parsed,
                    // and its result does not change this login.
                    isshimingzhi();
                    loginSuccess(context,returnTag,listener);
                }else {
                    loginFail(listener);
                }
            }
        });
    }

    public static void loginSuccess(Activity context,String returnTag,ApiListenerInfo listener){
        LoginMessageinfo loginMessageinfo = new LoginMessageinfo();
        try {
            JSONObject jsonObject = new JSONObject(returnTag);
            boolean result = jsonObject.optBoolean("result");
            loginMessageinfo.setMsg(jsonObject.optString("msg"));
            if (result){
                loginMessageinfo.setResult("success");
                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                loginMessageinfo.setTime(jsonObject1.optString("time"));
                loginMessageinfo.setGametoken(jsonObject1.optString("gametoken"));
                loginMessageinfo.setUid(jsonObject1.optString("uid"));
                // Sessid comes from the init response and not from this reply.
                loginMessageinfo.setSessid(AppConfig.Sessid);
                AppConfig.gametoken = jsonObject1.optString("gametoken");
                AppConfig.time = jsonObject1.optString("time");
                AppConfig.uid = jsonObject1.optString("uid");
                AppConfig.USERURL = jsonObject1.optString("userurl");
                AppConfig.ORDERURL = jsonObject1.optString("orderurl");
                AppConfig.userName = jsonObject1.optString("uname");
                // Uses seference, so initInterface must have run; uname, pwd and uid are saved
                // together.
                seference.saveAccount(jsonObject1.optString("uname"),jsonObject1.optString("pwd"),jsonObject1.optString("uid"));
                seference.savePreferenceData("gameuser","gameurl",jsonObject1.optString("gameurl"));
                // A non-empty valid url opens JlUserinfoActivity before the game is notified.
                turnToIntent(context,jsonObject1.optString("valid"));
                listener.onSuccess(loginMessageinfo);
            }else {
                // The failure is sent before the toast; any exception, including a missing data
                // object, also ends in loginFail.
                loginFail(listener);
                Toast.makeText(context,jsonObject.optString("msg"),Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            loginFail(listener);
        }
    }
    /**
     * A failure is also delivered through onSuccess, with result "fail", msg 登录失败 and empty time,
     * token, uid and sessid, so the game must check the result field.
     */
    public static void loginFail(ApiListenerInfo listener){
        LoginMessageinfo loginMessageinfo = new LoginMessageinfo();
        loginMessageinfo.setMsg("登录失败");
        loginMessageinfo.setResult("fail");
        loginMessageinfo.setTime("");
        loginMessageinfo.setGametoken("");
        loginMessageinfo.setUid("");
        loginMessageinfo.setSessid("");
        listener.onSuccess(loginMessageinfo);
    }

    public static void payWithThirdPlatform(Activity context, PaymentInfo paymentInfo, Fgpy fgpy, final ApiListenerInfo listener){
        // A payself of "1" opens purl in an external viewer and reports "close" at once, without
        // waiting for the payment.
        if (fgpy.getPayself().equals("1")){
            context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(fgpy.getPurl())));
            listener.onSuccess("close");
        }else {
            // The order id fills both id arguments. The amount is trimmed and turned into cents,
            // so "6.00" becomes "6" and then 600, and "6.5" becomes 650.
            PayInfo payInfo = new PayInfo(fgpy.getOrderid(),fgpy.getOrderid(),new BigDecimal(subZeroAndDot(paymentInfo.getAmount())).movePointRight(2).intValue());
            payInfo.setProductDesc(paymentInfo.getSubject());
            payInfo.setProductName(paymentInfo.getSubject());
            payInfo.setCallbackUrl(notifyurl);

            GameCenterSDK.getInstance().doPay(context, payInfo, new ApiCallback() {
                @Override
                public void onSuccess(String s) {
                    listener.onSuccess("close");
                }

                @Override
                public void onFailure(String s, int i) {
                    listener.onSuccess("close");
                }
            });
        }
    }
    /**
     * Trimming happens only when a dot follows the first character: "10.50" becomes "10.5" and
     * "6.00" becomes "6", while "100" and ".50" stay as they are.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
    /**
     * An empty url returns before AppConfig.show is touched; otherwise show is set and the page
     * opens with NEW_TASK and SINGLE_TOP.
     */
    private static void turnToIntent(Activity context,String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        AppConfig.show = true;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url",url);
        intent.setClass(context,JlUserinfoActivity.class);
        context.startActivity(intent);

    }

    /**
     * Asks GameCenterSDK for verified info. A failure with code 1013 tells the game through
     * JLApi's user listener that the user logged out, and 1012 or any other code does nothing.
     */
    public static void isshimingzhi() {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String s) {

                try {
                    int age = Integer.parseInt(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(String s, int i) {

                if (i == 1012) {

                } else if (i == 1013) {
                    JLApi.userlistenerinfo.onLogout("logout");
                }
            }
        });
    }



    private static void turnToIntentxy(Activity context,String url){
        if (TextUtils.isEmpty(url)){
            return;
        }
        // The screen is skipped once the agrement preference's agree key holds "1"; seference
        // already exists here because initInterface creates it first.
        if (seference.getPreferenceData("agrement","agree").equals("1")){
            return;
        }
        AppConfig.show = true;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url",url);
        intent.setClass(context,JLUseragrementActivity.class);
        context.startActivity(intent);

    }
}
