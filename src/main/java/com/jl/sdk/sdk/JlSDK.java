/*
 * Builds signed requests to the SDK backend for initialization, resource updates, SMS codes,
 * registration, login, logout, password reset, product lists, payment orders, role and online
 * reporting, real-name checks, and third-party channel init, login, payment, delivery and
 * statistics. The public methods share one pattern: make sure the shared DeviceInfo exists, fill a
 * fresh HashMap with text fields taken from the arguments, that DeviceInfo and the session values
 * in AppConfig, then add a sign entry produced by Utils.getmap from those fields and the app key.
 * The map goes to WebApi.startThreadRequest with an action constant, and the outcome comes back
 * through the CallBackString rather than a return value. Callers reach the single instance through
 * get(), so deviceInfo persists across requests.
 */
package com.jl.sdk.sdk;

import android.content.Context;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.config.WebApi;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.utils.DeviceInfo;
import com.jl.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Locale;

/**
 *          功能描述：通用服务接口类
 */
public class JlSDK {

    /*登录渠道*/
    private static int  DEVICE = 1;
    /**
     * Public tag string "SDK" that other classes can read.
     */
    public static String LOGTAG = "SDK";
    /**
     * Holds the one shared instance; it stays null until the first get() call.
     */
    private static JlSDK  instance = null;
    /**
     * Private so that get() is the only way to obtain an instance.
     */
    private JlSDK ()
    {

    }
    /**
     * Shared by every request method. It is built from the Context passed to the first start
     * method that finds it null, and later calls reuse that object even when they pass a different
     * Context.
     */
    DeviceInfo deviceInfo;
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Because of this, deviceInfo, once built, serves all later requests.
     */
    public static JlSDK get() {
        if (instance==null)
            instance = new JlSDK();
        return instance;
    }
    /**
     * 初始化
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param callBack           回调接口
     */
    public void startInit(final Context context,final int use_appid,final String use_appKey,final String ver, final CallBackString callBack){

        // Lazy creation. Every start method except starOnline repeats this check, so any of them
        // can be the first call.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // A new map for each call, so fields from one request never carry into another. Every
        // value put below is a String.
        final HashMap<String, String> map_data = new HashMap<>();
        // Only the language code of the default locale is sent, for example "en" or "zh", without
        // the country part.
        map_data.put("language",Locale.getDefault().getLanguage());
        // Prefixing "" turns the int into decimal text, so 1001 becomes "1001". The same idiom on
        // a null String gives the four letters "null", not a null value.
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        // DEVICE holds 1, so this field is the text "1".
        map_data.put("device",""+DEVICE);
        // From here to systeminfo, each DeviceInfo getter result is converted with "" +, so a
        // getter that returns null sends "null".
        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("imei",""+deviceInfo.getImei());
        map_data.put("screen",""+deviceInfo.getDeviceScreen());
        map_data.put("serial",""+deviceInfo.getSerialId());
        map_data.put("mobile",""+deviceInfo.getNativePhoneNumber());
        map_data.put("systeminfo",""+deviceInfo.getSystemInfo());
        // Milliseconds since the epoch as decimal text. It differs between requests unless two are
        // built within the same millisecond.
        map_data.put("requestid",""+System.currentTimeMillis());
        map_data.put("sysversion",""+deviceInfo.getSystemVer());
        // The SDK version is the literal "1.2" in every method that sends this field.
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("model",""+deviceInfo.getModel());
        map_data.put("imsi",""+deviceInfo.getImsi());
        map_data.put("mac",""+deviceInfo.getMac());
        // idfa, idfv and ua are always empty strings in this method, and iscrack is always "1".
        map_data.put("idfa","");
        map_data.put("idfv","");
        map_data.put("iscrack","1");
        map_data.put("ua","");
        // Utils.getmap receives the map and the app key. Its argument is evaluated before put, so
        // the map it sees holds the 21 fields above but no sign entry yet. Any field added after
        // this line would be sent but not passed into the sign computation, which is why sign is
        // always the last put.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Hands the action, callback and filled map to WebApi. startInit itself returns nothing,
        // so results reach the caller only through callBack.
        WebApi.startThreadRequest(context, WebApi.ACTION_INIT, callBack,map_data);
    }


    /**
     * 资源更新
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param callBack           回调接口
     */
    public void startUpdateApp(final Context context,final int use_appid,final String use_appKey,final String ver, final CallBackString callBack){

        // Creates deviceInfo only because pkversion below reads it.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // A smaller field set than startInit. There are no hardware identifiers, but the current
        // AppConfig session id and token are included.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        // Sessid is read at call time, so the value sent is whatever AppConfig holds at that
        // moment.
        map_data.put("sessid",""+ AppConfig.Sessid);
        // Unlike most fields, Token is put without "" +. A null Token is stored as a null map
        // value, which HashMap allows, not as the text "null".
        map_data.put("token",AppConfig.Token);

        // The sign is computed over the eight fields above: appid, ver, device, sdkversion,
        // pkversion, requestid, sessid and token.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Sent with ACTION_UPDATE, and the result goes through callBack.
        WebApi.startThreadRequest(context, WebApi.ACTION_UPDATE, callBack,map_data);
    }

    /**
     * 请求短信
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param mobile             手机号
     * @param Type               验证码类型 0 注册 ，1 找回密码
     * @param callBack           回调接口
     */
    public void startRequestSMS(final Context context,final int use_appid,final String use_appKey,final String ver,
                                final String mobile,final String Type, final CallBackString callBack){

        // Needed here for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // Common fields first, then the session values, then the two SMS-specific fields.
        final HashMap<String, String> map_data = new HashMap<>();

        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);
        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        map_data.put("mobile",""+mobile);
        // Type is sent as given. The doc names 0 for registration and 1 for password recovery, but
        // the code checks nothing, so any string is sent, and a null Type becomes "null".
        map_data.put("type",""+Type);

        // The sign covers eleven fields, including mobile and type, so changing either after
        // signing would break the match between fields and sign.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_SMS.
        WebApi.startThreadRequest(context, WebApi.ACTION_SMS, callBack,map_data);
    }

    /**
     * 账号注册
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  uname             账号
     * @param  password          密码
     * @param  verifycode        验证码
     * @param  visitor           游客id
     * @param callBack           回调接口
     */
    public void startRegister(final Context context,final int use_appid,final String use_appKey,final String ver,
                              final String uname,final String password,final String verifycode,final String visitor, final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        // The four account fields are copied as given after the "" + conversion. They are not
        // trimmed or validated here, and a null visitor is sent as "null".
        map_data.put("uname",""+uname);
        map_data.put("password",""+password);
        map_data.put("verifycode",""+verifycode);
        map_data.put("visitor",""+visitor);
        // The sign covers 13 fields: the nine common and session fields plus uname, password,
        // verifycode and visitor.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_REGISTER, and the outcome arrives through callBack.
        WebApi.startThreadRequest(context, WebApi.ACTION_REGISTER, callBack,map_data);
    }

    /**
     * 账号登录
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  uname             账号
     * @param  password          密码
     * @param callBack           回调接口
     */
    public void startLogon(final Context context,final int use_appid,final String use_appKey,final String ver,
                              final String uname,final String password, final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        // The same common and session fields as registration, but only uname and password are
        // added, with no code or visitor id.
        map_data.put("uname",""+uname);
        map_data.put("password",""+password);

        // The sign is computed over these eleven fields before sign itself is added.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_LOGON.
        WebApi.startThreadRequest(context, WebApi.ACTION_LOGON, callBack,map_data);
    }

    /**
     * 获取产品列表
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  Platform          平台id
     * @param callBack           回调接口
     */
    public void startGetPay(final Context context,final int use_appid,final String use_appKey,final String ver,
                           final String Platform, final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        // The platform id is placed before the session fields here. Map order does not matter for
        // a HashMap, and the sign still sees every field put before the sign line.
        map_data.put("platform",""+Platform);

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        // Ten fields go into the sign.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_GETPAY.
        WebApi.startThreadRequest(context, WebApi.ACTION_GETPAY, callBack,map_data);
    }

    /**
     * 支付订单
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  uid               用户ID
     * @param  amount            支付金额
     * @param  paytarget         支付渠道
     * @param  paychar           备注
     * @param  pwd               支付密码
     * @param  billno            账单号
     * @param  extrainfo         发货扩展信息（自定义）
     * @param  subject           商品标题
     * @param  serverid          游戏区服ID
     * @param  istest            是否是测试订单 1测试 0 真实
     * @param  rolename          角色名字
     * @param  rolelevel         角色等级
     * @param  roleid            角色ID
     * @param callBack           回调接口
     */
    public void startCenterToPay(final Context context,final int use_appid,final String use_appKey,final String ver,
                           final String uid, final String amount,final String paytarget,final String paychar,final String pwd,
                                final String billno,final String extrainfo,final String subject,final String serverid,
                                final String istest,final String rolename,final String rolelevel,final String roleid,
                                final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // Nine common and session fields, followed by thirteen order fields, 22 in all before
        // sign.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        map_data.put("uid",""+uid);
        // The amount is sent as the caller's text exactly, so "6" and "6.00" stay different
        // strings.
        map_data.put("amount",""+amount);
        map_data.put("paytarget",""+paytarget);

        map_data.put("paychar",""+paychar);
        // The payment password is passed through as given, converted with "" + like every other
        // field.
        map_data.put("pwd",""+pwd);
        map_data.put("billno",""+billno);

        map_data.put("extrainfo",""+extrainfo);
        map_data.put("subject",""+subject);
        map_data.put("serverid",""+serverid);

        // Per the doc, "1" marks a test order and "0" a real one. The value is not checked here.
        map_data.put("istest",""+istest);
        map_data.put("rolename",""+rolename);
        map_data.put("rolelevel",""+rolelevel);

        map_data.put("roleid",""+roleid);
        // The sign is computed over all 22 fields above.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_CENTERTOPAY.
        WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY, callBack,map_data);
    }

    /**
     * 注销
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param callBack           回调接口
     */
    public void startLoginout(final Context context,final int use_appid,final String use_appKey,final String ver,final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // Only the common and session fields. Logout sends no user-specific argument beyond what
        // AppConfig holds.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);
        // The sign covers nine fields.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_LOGINOUT.
        WebApi.startThreadRequest(context, WebApi.ACTION_LOGINOUT, callBack,map_data);
    }

    /**
     * 重置密码
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  mobile            手机号
     * @param  verifycode        验证码
     * @param callBack           回调接口
     */
    public void startResetPwd(final Context context,final int use_appid,final String use_appKey,final String ver,
                              final String mobile,final String verifycode, final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        // Only the phone number and verification code are added. No new password is part of this
        // request.
        map_data.put("mobile",""+mobile);
        map_data.put("verifycode",""+verifycode);

        // The sign covers eleven fields.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_RESETPWD.
        WebApi.startThreadRequest(context, WebApi.ACTION_RESETPWD, callBack,map_data);
    }

    /**
     * 角色信息配置
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  uid               账号
     * @param  serverid          区服Id
     * @param  servername        区服名称
     * @param  roleid            角色id
     * @param  rolename          角色名称
     * @param  rolelevel         角色等级
     * @param  scene_id          场景id
     * @param  balance           充值总额
     * @param  vip               vip等级
     * @param  partyname         帮派名称
     * @param  rolectime         角色创建时间
     * @param  rolelevelmtime    角色最后登录时间
     * @param callBack           回调接口
     */
    public void startRoleinfo(final Context context,final int use_appid,final String use_appKey,final String ver
                              ,final String uid, final String serverid,final String servername,final String roleid,final String rolename,
                              final String rolelevel,final String scene_id,final String balance,final String vip,final String partyname,
                              final String rolectime,final String rolelevelmtime,
                              final CallBackString callBack){

        // Needed for udid.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // This field set differs from the other methods. There is no sdkversion, pkversion,
        // requestid or token, idfa is an empty string, and sessid is present.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);
        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("serverid",""+serverid);

        map_data.put("servername",""+servername);
        map_data.put("roleid",""+roleid);
        map_data.put("sessid",""+ AppConfig.Sessid);

        map_data.put("uid",""+uid);
        map_data.put("idfa","");
        map_data.put("rolename",""+rolename);

        map_data.put("rolelevel",""+rolelevel);
        // Several keys here are mixed case: scene_Id, Vip, partyName, roleCTime and
        // roleLevelMTime. HashMap keys are case-sensitive, so these exact spellings are what is
        // sent and signed, and renaming one changes the request.
        map_data.put("scene_Id",""+scene_id);
        map_data.put("balance",""+balance);

        map_data.put("Vip",""+vip);
        map_data.put("partyName",""+partyname);
        // Both times are sent as the caller's strings. No date format is applied here.
        map_data.put("roleCTime",""+rolectime);

        map_data.put("roleLevelMTime",""+rolelevelmtime);

        // The sign covers the 16 fields above.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_ROLEINFO.
        WebApi.startThreadRequest(context, WebApi.ACTION_ROLEINFO, callBack,map_data);
    }

    /**
     * 支持商号支付订单
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  uid               用户ID
     * @param  amount            支付金额
     * @param  paytarget         支付渠道
     * @param  paychar           备注
     * @param  pwd               支付密码
     * @param  billno            账单号
     * @param  extrainfo         发货扩展信息（自定义）
     * @param  subject           商品标题
     * @param  serverid          游戏区服ID
     * @param  istest            是否是测试订单 1测试 0 真实
     * @param  rolename          角色名字
     * @param  rolelevel         角色等级
     * @param  roleid            角色ID
     * @param callBack           回调接口
     */
    public void startsmsPay(final Context context,final int use_appid,final String use_appKey,final String ver,
                                 final String uid, final String amount,final String paytarget,final String paychar,final String pwd,
                                 final String billno,final String extrainfo,final String subject,final String serverid,
                                 final String istest,final String rolename,final String rolelevel,final String roleid,
                                 final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // The field set matches startCenterToPay key for key.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        map_data.put("uid",""+uid);
        map_data.put("amount",""+amount);
        map_data.put("paytarget",""+paytarget);

        map_data.put("paychar",""+paychar);
        map_data.put("pwd",""+pwd);
        map_data.put("billno",""+billno);

        map_data.put("extrainfo",""+extrainfo);
        map_data.put("subject",""+subject);
        map_data.put("serverid",""+serverid);

        map_data.put("istest",""+istest);
        map_data.put("rolename",""+rolename);
        map_data.put("rolelevel",""+rolelevel);

        map_data.put("roleid",""+roleid);
        // The sign covers the same 22 fields as in startCenterToPay.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Uses ACTION_CENTERTOPAY, the same action as startCenterToPay. Given the same arguments,
        // the two methods build the same request except for requestid.
        WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY, callBack,map_data);
    }

    /**
     * 是否需要实名认证
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param callBack           回调接口
     */
    public void startShiming(final Context context,final int use_appid,final String use_appKey,final CallBackString callBack){

        // Only pkversion reads deviceInfo in this method.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // There is no ver or udid here, and no ver parameter exists. The fields are appid, device,
        // sdkversion, pkversion, requestid, sessid and token.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("device",""+DEVICE);
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());
        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);
        // The sign covers those seven fields.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_SHIMING.
        WebApi.startThreadRequest(context, WebApi.ACTION_SHIMING, callBack,map_data);
    }

    /**
     * 在线统计
     * @param context
     * @param ver               客户端版本号
     * @param  uid               账号
     * @param  serverid          区服Id
     * @param  servername        区服名称
     * @param  roleid            角色id
     * @param  rolename          角色名称
     * @param  rolelevel         角色等级
     * @param callBack           回调接口
     */
    public void starOnline(final Context context,final String ver
                              ,final String uid, final String serverid,final String servername,final String roleid,final String rolename,
                              final String rolelevel,
                              final CallBackString callBack){


        // This method does not create deviceInfo. It depends on an earlier start method having
        // built it, and if none has, the getUuid call below throws NullPointerException.
        final HashMap<String, String> map_data = new HashMap<>();
        // The app id comes from AppConfig.appId, not from a parameter, so AppConfig must already
        // hold it.
        map_data.put("appid",""+AppConfig.appId);
        map_data.put("token",""+ AppConfig.Token);
        map_data.put("device",""+DEVICE);
        // Reads the shared deviceInfo, which this method does not create.
        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("ver",""+ver);
        map_data.put("uid",""+uid);
        map_data.put("serverid",""+serverid);
        map_data.put("servername",""+servername);
        map_data.put("roleid",""+roleid);
        map_data.put("rolename",""+rolename);
        map_data.put("rolelevel",""+rolelevel);
        // Signed with AppConfig.appKey rather than a caller-supplied key. No requestid or
        // sdkversion is included in the 12 signed fields.
        map_data.put("sign", Utils.getmap(map_data,AppConfig.appKey));

        // Dispatched with ACTION_ONLINE.
        WebApi.startThreadRequest(context, WebApi.ACTION_ONLINE, callBack,map_data);
    }

    /**
     * 第三方渠道初始化
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param callBack           回调接口
     */
    public void startFusionInit(final Context context,final int use_appid,final String use_appKey,final String ver, final CallBackString callBack){

        // Needed for the full set of device identifiers below.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // The same fields as startInit except language, which is absent here, giving 20 fields
        // before sign.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);
        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("imei",""+deviceInfo.getImei());
        map_data.put("screen",""+deviceInfo.getDeviceScreen());
        map_data.put("serial",""+deviceInfo.getSerialId());
        map_data.put("mobile",""+deviceInfo.getNativePhoneNumber());
        map_data.put("systeminfo",""+deviceInfo.getSystemInfo());
        map_data.put("requestid",""+System.currentTimeMillis());
        map_data.put("sysversion",""+deviceInfo.getSystemVer());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("model",""+deviceInfo.getModel());
        map_data.put("imsi",""+deviceInfo.getImsi());
        map_data.put("mac",""+deviceInfo.getMac());
        // As in startInit, idfa, idfv and ua are empty strings and iscrack is "1".
        map_data.put("idfa","");
        map_data.put("idfv","");
        map_data.put("iscrack","1");
        map_data.put("ua","");
        // The sign covers the 20 fields above.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_FUSIONINIT.
        WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONINIT, callBack,map_data);
    }

    /**
     * 第三方渠道登录
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  verinfo           第三方登录返回数据
     * @param  channeltype       渠道类型
     * @param callBack           回调接口
     */
    public void startFusionLogin(final Context context,final int use_appid,final String use_appKey,final String ver,
                              final String verinfo, final String channeltype, final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        // verinfo carries the data returned by the third-party login and is passed on unchanged.
        map_data.put("verinfo",""+verinfo);
        // Put without "" +, so a null channeltype is stored as a null map value rather than
        // "null".
        map_data.put("channeltype",channeltype);
        // The sign covers eleven fields.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_FUSIONLOGIN.
        WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONLOGIN, callBack,map_data);
    }

    /**
     * 第三方渠道支付订单
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  verinfo           第三方登录返回数据
     * @param  billno            账单号
     * @param  amount            支付金额
     * @param  extrainfo         发货扩展信息（自定义）
     * @param  serverid          游戏区服ID
     * @param  istest            是否是测试订单 1测试 0 真实
     * @param  rolename          角色名字
     * @param  rolelevel         角色等级
     * @param  roleid            角色ID
     * @param  channeltype       渠道类型
     * @param  subject           商品标题
     * @param callBack           回调接口
     */
    public void startFusionPay(final Context context,final int use_appid,final String use_appKey,final String ver,
                               final String verinfo, final String billno,final String amount,final String extrainfo
                                ,final String serverid,final String istest,final String rolename,final String rolelevel,final String roleid,
                                final String channeltype,final String subject, final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        map_data.put("ver",""+ver);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());

        map_data.put("sessid",""+ AppConfig.Sessid);
        map_data.put("token",""+ AppConfig.Token);

        // Nine common and session fields, then ten order fields.
        map_data.put("verinfo",""+verinfo);
        map_data.put("billno",""+billno);
        map_data.put("amount",""+amount);
        map_data.put("extrainfo",""+extrainfo);


        map_data.put("serverid",""+serverid);
        map_data.put("istest",""+istest);
        map_data.put("rolename",""+rolename);
        map_data.put("rolelevel",""+rolelevel);
        map_data.put("roleid",""+roleid);
        map_data.put("subject",""+subject);
        // Here channeltype goes through "" +, unlike in startFusionLogin, so null becomes "null".
        map_data.put("channeltype",""+channeltype);
        // The sign covers the 19 fields above.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));

        // Dispatched with ACTION_FUSIONPAY.
        WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONPAY, callBack,map_data);
    }

    /**
     * 第三方渠道发货
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param ver                客户端版本号
     * @param  openId           第三方登录返回数据
     * @param  RefreshToken            刷新的令牌
     * @param  AccessToken            访问令牌
     * @param  paytoken            支付令牌
     * @param  pfKey         令牌密钥
     * @param  pf         频道平台ID
     * @param  platform         跨平台（ios android）
     * @param  zoneId          区服Id
     * @param  vermodule         版本类型
     * @param  billno            账单号
     * @param callBack           回调接口
     */
    public void startFusionVerBack(final Context context,final int use_appid,final String use_appKey,final String ver,
                               final String openId, final String RefreshToken,final String AccessToken,final String paytoken
            ,final String pfKey,final String pf,final String platform,final String zoneId,final String vermodule,
                                final String billno,final CallBackString callBack){

        // deviceInfo is created, but none of its values are put into this request.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // Only appid and the caller's arguments are sent. There is no device, udid, session id,
        // token, sdkversion or requestid.
        final HashMap<String, String> map_data = new HashMap<>();
        map_data.put("appid",""+use_appid);
        // The keys use camel case (openId, RefreshToken, AccessToken, pfKey, zoneId), and these
        // exact spellings are sent and signed.
        map_data.put("openId",""+openId);
        map_data.put("RefreshToken",""+RefreshToken);

        map_data.put("AccessToken",""+AccessToken);
        map_data.put("paytoken",""+paytoken);
        map_data.put("pfKey",""+pfKey);

        map_data.put("pf",""+pf);
        map_data.put("ver",""+ver);
        map_data.put("platform",""+platform);

        map_data.put("zoneId",""+zoneId);
        map_data.put("vermodule",""+vermodule);
        map_data.put("billno",""+billno);
        // The sign covers the 12 fields above.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));


        // Dispatched with ACTION_FUSIONVERBACK.
        WebApi.startThreadRequest(context, WebApi.ACTION_FUSIONVERBACK, callBack,map_data);
    }



    /**
     * 第三方平台统计
     * @param context
     * @param use_appid          appId
     * @param use_appKey         商家key
     * @param  openId           第三方账户ID
     * @param  nickname            第三方游戏昵称
     * @param  userId            游戏账号
     * @param  platformId            第三方平台公会
     * @param ver                客户端版本号
     * @param  callBack           回调接口
     */
    public void startCenterToThirdInfo(final Context context,final int use_appid,final String use_appKey,final String openId,final String nickname,
                               final String userId,final String platformId,final String ver,final CallBackString callBack){

        // Needed for udid and pkversion.
        if (deviceInfo==null){
            deviceInfo = new DeviceInfo(context);
        }

        // Parameter order differs here: ver comes after the third-party fields, not right after
        // the app key.
        final HashMap<String, String> map_data = new HashMap<>();

        map_data.put("appid",""+use_appid);
        // The keys here are lower case (openid, userid, platformid), unlike openId in
        // startFusionVerBack.
        map_data.put("openid",""+openId);
        map_data.put("nickname",""+nickname);

        map_data.put("userid",""+userId);
        map_data.put("platformid",""+platformId);
        map_data.put("device",""+DEVICE);

        map_data.put("udid",""+deviceInfo.getUuid());
        map_data.put("sdkversion","1.2");
        map_data.put("pkversion",""+ deviceInfo.getAppVersion());
        map_data.put("requestid",""+System.currentTimeMillis());


        map_data.put("sessid",""+ AppConfig.Sessid);
        // There is no token field, although sessid is sent.
        map_data.put("ver",""+ver);

        // The sign covers the 11 fields above.
        map_data.put("sign", Utils.getmap(map_data,use_appKey));


        // Dispatched with ACTION_THIRDINFO.
        WebApi.startThreadRequest(context, WebApi.ACTION_THIRDINFO, callBack,map_data);
    }
}
