/*
 * Holds the remote SDK service's endpoint URLs, each built by appending a path to the single HOST
 * constant, plus a table marking some of them as post requests. Callers pick an ACTION constant
 * and pass it with a parameter map and a CallBackString to startThreadRequest, which hands
 * everything to UrlHttpUtil.post. HttpTypeMap is public, static and mutable, so every caller in
 * the process shares and can change it.
 */
package com.jl.sdk.config;

import android.content.Context;

import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.httpnew.UrlHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static; the class is used without creating an instance, and changing HOST moves
 * every ACTION URL with it.
 */
public class WebApi {

    //正式接口
    public static final String HOST = "https://api.sdk.example";

    //------start---------- 正式接口 ---------------------------------------------------------------------------
    //初始化中心接口
    public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";
    //检查更新接口
    public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";
    //获取手机验证码
    public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";
    //用户注册接口
    public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";
    //登录接口
    public static final String ACTION_LOGON = HOST + "/Api/Common/Login";
    //支付中心初始信息接口
    public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";
    //支付下单中心接口
    public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";
    //修改密码接口
    public static final String ACTION_RESETPWD = HOST + "/Api/Common/ResetPwd";
    //角色信息提交
    public static final String ACTION_ROLEINFO = HOST + "/Api/Rolemember/Roleinfo";
    //实名制信息提交
    public static final String ACTION_SHIMING = HOST + "/Api/Member/Isshiming";
    //登录收集接口
    public static final String ACTION_ONLINE = HOST + "/Api/Member/online";
    //退出登录
    public static final String ACTION_LOGINOUT = HOST + "/Api/Member/Loginout";
    //第三方平台信息回传接口
    public static final String ACTION_THIRDINFO = HOST + "/Api/Member/ThirdInfo";
    //取SDK游戏配置初始接口（融合SDK适用）
    public static final String ACTION_FUSIONINIT = HOST + "/Api/Common/FusionInit";
    //登录游戏接口（融合SDK适用）
    public static final String ACTION_FUSIONLOGIN = HOST + "/Api/Common/FusionLogin";
    //创建订单（融合SDK适用）
    public static final String ACTION_FUSIONPAY = HOST + "/Api/Member/FusionPay";
    //游戏创建订单后发货通知接口（融合SDK适用）
    public static final String ACTION_FUSIONVERBACK = HOST + "/Api/PayBack/VerBack";
    //------end---------- 正式接口 ----------------------------------------------------------------------------

    //POST
    public static Map<String, String> HttpTypeMap = new HashMap<>();

    static {
        // The static block runs once when the class loads. Keys are the full URL strings, so
        // lookups must use the same constants. ACTION_THIRDINFO and the four fusion actions get no
        // entry, so a get on any of them returns null.
        HttpTypeMap.put(ACTION_INIT, "post");
        HttpTypeMap.put(ACTION_UPDATE, "post");
        HttpTypeMap.put(ACTION_SMS, "post");
        HttpTypeMap.put(ACTION_REGISTER, "post");
        HttpTypeMap.put(ACTION_LOGON, "post");
        HttpTypeMap.put(ACTION_GETPAY, "post");
        HttpTypeMap.put(ACTION_CENTERTOPAY, "post");
        HttpTypeMap.put(ACTION_LOGINOUT, "post");
        HttpTypeMap.put(ACTION_RESETPWD, "post");
        HttpTypeMap.put(ACTION_ROLEINFO, "post");
        HttpTypeMap.put(ACTION_SHIMING, "post");
        HttpTypeMap.put(ACTION_ONLINE, "post");
    }

    /**
     * 分发请求
     *
     * @param context
     * @param action
     * @param mCallBackString
     * @param param
     */
    public static void startThreadRequest(Context context, String action, CallBackString mCallBackString, HashMap<String, String> param) {
        // The action is used as the full request URL, and every call goes through post whatever
        // HttpTypeMap holds for that action. Context, parameters and callback are passed through
        // unchanged.
        UrlHttpUtil.post(context, action, param, mCallBackString);
    }

}
