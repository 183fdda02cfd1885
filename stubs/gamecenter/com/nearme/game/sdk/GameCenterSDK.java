package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReportUserGameInfoParam;

import java.util.Random;
import java.util.UUID;

/**
 * STAND-IN for the app store's game SDK, which can't be had here: the members this SDK calls,
 * nothing more. Login always succeeds with a new token and ssoid; the verified-info check answers
 * an age unless a test sets verifiedInfoFailCode; a role report is kept as lastReport; exit calls
 * exitGame at once; pay never charges and always answers onFailure (unpaid), keeping lastPayInfo.
 */
public class GameCenterSDK {
    private static GameCenterSDK instance;
    public static String appSecret;
    public static int verifiedInfoFailCode;
    public static PayInfo lastPayInfo;
    public static ReportUserGameInfoParam lastReport;
    private String token;
    private String ssoid;

    /**
     * The context is ignored here, unlike the store's SDK, whose init sets itself up against that
     * context.
     */
    public static void init(String appSecret, Context context) {
        GameCenterSDK.appSecret = appSecret;
        instance = new GameCenterSDK();
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        token = UUID.randomUUID().toString();
        ssoid = String.valueOf(100000000 + new Random().nextInt(900000000));
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("not logged in", 1001);
            return;
        }
        callback.onSuccess("{\"token\":\"" + token + "\",\"ssoid\":\"" + ssoid + "\"}");
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        if (verifiedInfoFailCode != 0) {
            callback.onFailure("not verified", verifiedInfoFailCode);
        } else {
            callback.onSuccess("18");
        }
    }

    public void doReportUserGameInfoData(ReportUserGameInfoParam param, ApiCallback callback) {
        lastReport = param;
        callback.onSuccess("reported");
    }

    /**
     * The activity is ignored, unlike the store's SDK, which shows its own exit screen before
     * exitGame is called.
     */
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }

    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        lastPayInfo = payInfo;
        callback.onFailure("unpaid", 1004);
    }
}
