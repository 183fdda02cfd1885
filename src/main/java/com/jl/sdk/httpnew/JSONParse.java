/*
 * Turns the init reply JSON into an InitMsg.
 */
package com.jl.sdk.httpnew;

import com.jl.sdk.model.InitMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {

    /**
     * Malformed JSON throws JSONException. A missing data object leaves the session fields null,
     * and missing keys inside it become empty strings through optString.
     */
    public static InitMsg parseInitMsg(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        InitMsg initMsg = new InitMsg();
        initMsg.setResult(jsonObject.optBoolean("result"));
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            initMsg.setSessid(data.optString("sessid"));
            initMsg.setToken(data.optString("token"));
            initMsg.setQq(data.optString("qq"));
            initMsg.setPhone(data.optString("phone"));
        }
        return initMsg;
    }
}
