/*
 * Covers start-up: config read at application start, the splash screen's info and its timed start
 * of the main activity, init and the agreement screen, request signing and transport failure.
 * Several tests change static state (JlApplication.time, qualifiers, FApi.seference) that later
 * assertions in the same test depend on. Looper time is advanced with idleFor, so the splash delay
 * passes without real waiting.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.jl.fusion.JLSplashActivity;
import com.jl.fusion.JLUseragrementActivity;
import com.jl.sdk.common.FApi;
import com.jl.sdk.common.JlApplication;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.httpnew.CallBackString;
import com.jl.sdk.sdk.JlSDK;
import com.jl.sdk.utils.Utils;
import com.nearme.game.sdk.GameCenterSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class StartTest extends SdkTestBase {

    @Test
    public void appStartReadsConfigAndInitsStore() {
        // No activity is started here; these values are present from application start-up.
        assertEquals("jl-sample-appkey", FApi.appkey);
        assertEquals(4102444800L, JlApplication.time);
        assertEquals("国新出审[2026]0001号", JlApplication.pzwh);
        assertEquals("jl-sample-appsecret", GameCenterSDK.appSecret);
    }

    @Test
    public void splashShowsInfoOnlyBeforeTimeThenStartsMain() {
        JLSplashActivity splash = Robolectric.buildActivity(JLSplashActivity.class).setup().get();
        // While the current time is before JlApplication.time, the splash shows the banhao info.
        assertEquals(View.VISIBLE, splash.findViewById(AppConfig.resourceId(splash, "banhao", "id")).getVisibility());
        TextView cbwh = splash.findViewById(AppConfig.resourceId(splash, "cbwh", "id"));
        assertEquals("出版物号：ISBN 978-7-0000-0000-0", cbwh.getText().toString());
        // After 3000 ms of looper time the splash starts the jl.MAIN action in com.jl.fusion and
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("jl.MAIN", main.getAction());
        assertEquals("com.jl.fusion", main.getPackage());
        assertTrue(splash.isFinishing());

        // One second in the past, so the splash built next hides the banhao info.
        JlApplication.time = System.currentTimeMillis() / 1000 - 1;
        // The second splash is also built in landscape, so that layout must contain the same view.
        RuntimeEnvironment.setQualifiers("+land");
        JLSplashActivity past = Robolectric.buildActivity(JLSplashActivity.class).setup().get();
        assertEquals(View.GONE, past.findViewById(AppConfig.resourceId(past, "banhao", "id")).getVisibility());
    }

    @Test
    public void initSucceedsAndOpensAgreementUntilAgreed() throws Exception {
        Activity game = startGame(true);
        assertEquals("Success", init(game, KEY));
        // The session id and token from init are 36 characters each.
        assertEquals(36, AppConfig.Sessid.length());
        assertEquals(36, AppConfig.Token.length());
        assertEquals("80000001", AppConfig.initMap.get("qq"));
        assertEquals("400-000-0001", AppConfig.initMap.get("phone"));
        assertTrue(FApi.logostaus);
        // The first init opens the agreement page at the server's /agreement URL.
        Intent agreement = shadowOf(game).getNextStartedActivity();
        assertEquals(JLUseragrementActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(server.url() + "/agreement", agreement.getStringExtra("url"));

        // Once "agree" is saved as "1", a later init succeeds without opening the agreement again.
        FApi.seference.savePreferenceData("agrement", "agree", "1");
        assertEquals("Success", init(game, KEY));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void initWithWrongKeyFails() throws Exception {
        Activity game = startGame(true);
        // A wrong key gets "fail" from the server, and no screen opens.
        assertEquals("fail:fail", init(game, "wrong-key"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void agreeSavesAndFinishes() {
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/agreement");
        JLUseragrementActivity screen = Robolectric.buildActivity(JLUseragrementActivity.class, intent).setup().get();
        // The agreement's close control records the agreement as "1" and closes the screen.
        screen.findViewById(AppConfig.resourceId(screen, "agclose", "id")).performClick();
        assertEquals("1", JLUseragrementActivity.seference.getPreferenceData("agrement", "agree"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agreementPageWithBadCertificateIsCancelledEvenOnContinue() {
        Intent intent = new Intent().putExtra("url", "https://127.0.0.1:1/agreement");
        JLUseragrementActivity screen = Robolectric.buildActivity(JLUseragrementActivity.class, intent).setup().get();
        WebView page = screen.findViewById(AppConfig.resourceId(screen, "webview", "id"));
        final AtomicReference<String> answer = new AtomicReference<>();
        // The SslError argument is null; only the handler's reaction is checked.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer.set("proceed");
            }

            @Override
            public void cancel() {
                answer.set("cancel");
            }
        }, null);
        // Even the positive button leads to cancel, never proceed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answer.get());
    }

    @Test
    public void splashLeftAndReturnedToStillStartsMain() {
        ActivityController<JLSplashActivity> splash = Robolectric.buildActivity(JLSplashActivity.class).setup();
        // Time passes while the splash is stopped; the main activity must still start after the
        // splash resumes.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("jl.MAIN", shadowOf(splash.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void signedCallReachesServerAndTransportFailureReachesOnFailure() throws Exception {
        Activity game = startGame(false);
        final AtomicReference<String> reply = new AtomicReference<>();
        CallBackString callBack = new CallBackString() {
            @Override
            public void onFailure(int statusCode, String msg) {
                reply.set("failure " + statusCode);
            }

            @Override
            public void onResponse(String returnTag) {
                reply.set(returnTag);
            }
        };
        // A real signed request; the server must accept it and return a uid.
        JlSDK.get().startRegister(game, APP_ID, KEY, "agent", "player", "secret", "", "", callBack);
        waitFor(() -> reply.get() != null);
        JSONObject answer = new JSONObject(reply.get());
        assertTrue(answer.getString("msg"), answer.getBoolean("result"));
        assertNotNull(answer.getJSONObject("data").getString("uid"));

        // With the server stopped the request cannot connect, and onFailure must receive status
        // -1.
        server.stop();
        reply.set(null);
        JlSDK.get().startRegister(game, APP_ID, KEY, "agent", "player", "secret", "", "", callBack);
        waitFor(() -> reply.get() != null);
        assertEquals("failure -1", reply.get());
    }

    @Test
    public void signSortsFieldsAndTakesNullAsEmpty() {
        Map<String, String> fields = new HashMap<>();
        fields.put("c", "3");
        fields.put("a", "1");
        fields.put("b", null);
        // The sign over "a=1&b=&c=3key", with b's null treated as empty.
        assertEquals("9bc825763297b803d2a8d15cb3cd25dd", Utils.getmap(fields, "key"));
    }
}
