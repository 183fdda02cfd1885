/*
 * Holds one payment's parameters in a single shared instance and makes the payment screen's server
 * calls with them, turning each JSON answer into a Handler message. handleData must run first,
 * because initRequest, CenterToPayRequest and CentertoMSMPayRequest only read the fields it sets.
 * initRequest fetches the list of pay methods and the amount. The two order calls share
 * OrderCallBack and differ only in whether a returned pay page may be opened. Transport failures
 * and malformed JSON also end in a message, so the screen learns of every outcome through its
 * handler.
 */
package com.jl.sdk.sdk;

import android.content.Context;
import android.os.Handler;

import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.model.MsmPay;
import com.jl.sdk.model.PayConfig;
import com.jl.sdk.model.PayData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment screen's server calls; each answer goes to the screen's handler as a message:
 * 6 pay config, 7 config refused, 8 pay page, 18 result message, 9 order refused.
 */
public class PayRequest {
    /**
     * Created lazily by get(). Every caller shares it, so a second handleData replaces the first
     * payment's fields.
     */
    private static PayRequest instance;
    private Context context;
    private int appId;
    private String appKey, agent, billNo, uid, amount, paytarget, paychar, serverId, extraInfo, subject,
            isTest, rolename, level, roleid, pwd;
    private Handler handler;

    public static PayRequest get() {
        if (instance == null)
            instance = new PayRequest();
        return instance;
    }

    /**
     * Only stores its arguments and sends nothing. gameuid is accepted but never stored, so no
     * request made here sends it.
     */
    public void handleData(Context context, int appId, String appKey, String agent, String billNo, String uid,
                           String amount, String paytarget, String paychar, String serverId, String extraInfo,
                           String subject, String isTest, String rolename, String level, String gameuid,
                           String roleid, String pwd, Handler handler) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.agent = agent;
        this.billNo = billNo;
        this.uid = uid;
        this.amount = amount;
        this.paytarget = paytarget;
        this.paychar = paychar;
        this.serverId = serverId;
        this.extraInfo = extraInfo;
        this.subject = subject;
        this.isTest = isTest;
        this.rolename = rolename;
        this.level = level;
        this.roleid = roleid;
        this.pwd = pwd;
        this.handler = handler;
    }

    public void initRequest() {
        // Captured now, so the answer goes to this handler even if handleData swaps the field
        // before the reply arrives.
        final Handler target = handler;
        JlSDK.get().startGetPay(context, appId, appKey, agent, paytarget, new CallBackString() {
            @Override
            public void onFailure(int statusCode, String msg) {
                // A transport failure and a server refusal both become message 7, which carries
                // only the text.
                target.obtainMessage(7, msg).sendToTarget();
            }

            @Override
            public void onResponse(String returnTag) {
                try {
                    JSONObject jsonObject = new JSONObject(returnTag);
                    // A missing or non-boolean "result" counts as false, so such an answer is
                    // refused with its "msg" (or "" if that is absent).
                    if (!jsonObject.optBoolean("result")) {
                        target.obtainMessage(7, jsonObject.optString("msg")).sendToTarget();
                        return;
                    }
                    // getJSONObject and getJSONArray throw when "data" or "paylist" is missing;
                    // the catch below turns that into message 7 too.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray array = data.getJSONArray("paylist");
                    List<PayData> paylist = new ArrayList<PayData>();
                    // An empty "paylist" still yields message 6, with an empty list.
                    for (int i = 0; i < array.length(); i++) {
                        PayData payData = new PayData();
                        // optString gives "" for a missing key, so an entry without "paychar" is
                        // kept with an empty code.
                        payData.setPaychar(array.getJSONObject(i).optString("paychar"));
                        payData.setPayname(array.getJSONObject(i).optString("payname"));
                        paylist.add(payData);
                    }
                    PayConfig payConfig = new PayConfig();
                    payConfig.setPaylist(paylist);
                    payConfig.setMoney(data.optString("money"));
                    // Set globally before message 6 is sent, so the screen can read PURL as soon
                    // as it handles the config.
                    AppConfig.PURL = data.optString("purl");
                    target.obtainMessage(6, payConfig).sendToTarget();
                } catch (JSONException e) {
                    target.obtainMessage(7, e.getMessage()).sendToTarget();
                }
            }
        });
    }

    /**
     * Uses OrderCallBack with opensPayurl true, so a non-empty payurl in the answer becomes
     * message 8.
     */
    public void CenterToPayRequest() {
        JlSDK.get().startCenterToPay(context, appId, appKey, agent, uid, amount, paytarget, paychar, pwd, billNo,
                extraInfo, subject, serverId, isTest, rolename, level, roleid, new OrderCallBack(handler, true));
    }

    /**
     * Uses OrderCallBack with opensPayurl false, so a successful answer is always message 18,
     * whatever payurl holds.
     */
    public void CentertoMSMPayRequest() {
        JlSDK.get().startsmsPay(context, appId, appKey, agent, uid, amount, paytarget, paychar, pwd, billNo,
                extraInfo, subject, serverId, isTest, rolename, level, roleid, new OrderCallBack(handler, false));
    }

    /**
     * An order's answer: 8 with its pay page when one is given and opened here, else 18; 9 when refused.
     */
    private static class OrderCallBack implements CallBackString {
        private final Handler target;
        /**
         * Set once per call by the two order methods; it is the only difference between their
         * answers.
         */
        private final boolean opensPayurl;

        OrderCallBack(Handler target, boolean opensPayurl) {
            this.target = target;
            this.opensPayurl = opensPayurl;
        }

        @Override
        public void onFailure(int statusCode, String msg) {
            target.obtainMessage(9, msg).sendToTarget();
        }

        @Override
        public void onResponse(String returnTag) {
            try {
                JSONObject jsonObject = new JSONObject(returnTag);
                if (!jsonObject.optBoolean("result")) {
                    target.obtainMessage(9, jsonObject.optString("msg")).sendToTarget();
                    return;
                }
                JSONObject data = jsonObject.getJSONObject("data");
                MsmPay msmPay = new MsmPay();
                // The top-level "msg" is kept on success as well, so message 18 can show the
                // server's text.
                msmPay.setMsg(jsonObject.optString("msg"));
                msmPay.setPayurl(data.optString("payurl"));
                msmPay.setBillno(data.optString("billno"));
                msmPay.setMchntOrderNo(data.optString("mchntOrderNo"));
                msmPay.setMz(data.optString("mz"));
                msmPay.setSpid(data.optString("spid"));
                msmPay.setSign(data.optString("sign"));
                msmPay.setSpurl(data.optString("spurl"));
                msmPay.setWzm(data.optString("wzm"));
                // payurl is never null here, because optString returns "" for a missing key.
                // Example: a CenterToPayRequest answer with a non-empty payurl gives message 8;
                // the same answer to CentertoMSMPayRequest, or one with payurl "", gives 18.
                boolean payPage = opensPayurl && !msmPay.getPayurl().isEmpty();
                target.obtainMessage(payPage ? 8 : 18, msmPay).sendToTarget();
            } catch (JSONException e) {
                target.obtainMessage(9, e.getMessage()).sendToTarget();
            }
        }
    }
}
