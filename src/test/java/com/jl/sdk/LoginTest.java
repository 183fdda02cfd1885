/*
 * Covers the store login, own-screen login with a refusal followed by success, the user info page
 * and switching accounts. storeLogin installs a logout listener and waits for the login result.
 * The tests read shared static state (AppConfig, FApi.seference, the store SDK's fields), so each
 * test sets or resets what it changes.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jl.sdk.activity.JlLoginActivity;
import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.FApi;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.LoginMessageinfo;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

public class LoginTest extends SdkTestBase {
    /**
     * Holds the login listener's answer. The tests wait until it is non-null and clear it before
     * reusing it.
     */
    final AtomicReference<Object> result = new AtomicReference<>();
    /**
     * Records what the user listener reports; it stays null unless a logout happens.
     */
    final AtomicReference<Object> logout = new AtomicReference<>();

    LoginMessageinfo storeLogin(Activity game) throws InterruptedException {
        // Installed before login, so a logout during the login is recorded.
        JLApi.userlistenerinfo = logout::set;
        FApi.login(game, APP_ID, KEY, result::set);
        waitFor(() -> result.get() != null);
        return (LoginMessageinfo) result.get();
    }

    @Test
    public void storeLoginReachesListenerAndSavesAccount() throws Exception {
        Activity game = initedGame(false);
        // Gives the server a verification URL; success must then open the user page at it.
        server.valid = server.url() + "/valid";
        LoginMessageinfo info = storeLogin(game);
        assertEquals("success", info.getResult());
        // The uid is "o" followed by nine digits, for example o123456789, which the next lines
        // also expect in userName as "store_123456789".
        assertTrue(info.getUid().matches("o\\d{9}"));
        assertEquals(info.getUid(), AppConfig.uid);
        assertEquals(AppConfig.Sessid, info.getSessid());
        // The game token is expected to be 36 characters long.
        assertEquals(36, info.getGametoken().length());
        assertEquals("store_" + info.getUid().substring(1), AppConfig.userName);
        assertEquals(server.url() + "/game", FApi.seference.getPreferenceData("gameuser", "gameurl"));
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(JlUserinfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/valid", page.getStringExtra("url"));
        assertEquals(null, logout.get());
    }

    @Test
    public void storeLoginRefusedByServerReportsFail() throws Exception {
        Activity game = initedGame(false);
        // The server refuses the login signed with this key, so the result is "fail" with an empty
        // uid.
        AppConfig.appKey = "wrong-key";
        LoginMessageinfo info = storeLogin(game);
        assertEquals("fail", info.getResult());
        assertEquals("", info.getUid());
    }

    @Test
    public void unverifiedRealNameLogsOut() throws Exception {
        Activity game = initedGame(false);
        // A nonzero code makes the store's real-name check fail. The static is reset in finally so
        // later tests are unaffected.
        GameCenterSDK.verifiedInfoFailCode = 1013;
        try {
            storeLogin(game);
        } finally {
            GameCenterSDK.verifiedInfoFailCode = 0;
        }
        assertEquals("logout", logout.get());
    }

    @Test
    public void ownLoginScreenStaysOnRefusalAndReportsSuccess() throws Exception {
        Activity game = initedGame(true);
        // Registers the account on the server and returns its uid for the final check.
        String uid = server.addAccount("player01", "pass0123");
        FApi.login(game, APP_ID, KEY, result::set);
        // Builds the login screen from the intent the game started, because Robolectric does not
        // launch it on its own.
        JlLoginActivity screen = Robolectric.buildActivity(JlLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        EditText account = screen.findViewById(AppConfig.resourceId(screen, "account", "id"));
        EditText password = screen.findViewById(AppConfig.resourceId(screen, "password", "id"));
        account.setText("player01");
        password.setText("wrong");
        screen.findViewById(AppConfig.resourceId(screen, "login", "id")).performClick();
        waitFor(() -> result.get() != null);
        assertEquals("fail", ((LoginMessageinfo) result.get()).getResult());
        // A refused login keeps the screen open so the player can retry.
        assertFalse(screen.isFinishing());

        result.set(null);
        password.setText("pass0123");
        screen.findViewById(AppConfig.resourceId(screen, "login", "id")).performClick();
        waitFor(() -> result.get() != null);
        assertEquals(uid, ((LoginMessageinfo) result.get()).getUid());
        assertEquals("player01", AppConfig.userName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userInfoPageLoadsUrlAndCloses() {
        // The URL is only compared with what the WebView was asked to load, so nothing needs to
        // answer at it.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:1/user/7");
        JlUserinfoActivity page = Robolectric.buildActivity(JlUserinfoActivity.class, intent).setup().get();
        WebView webview = page.findViewById(AppConfig.resourceId(page, "webview", "id"));
        assertEquals("http://127.0.0.1:1/user/7", shadowOf(webview).getLastLoadedUrl());
        page.findViewById(AppConfig.resourceId(page, "close", "id")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void switchAccountClearsGameUserAndLogsOut() throws Exception {
        Activity game = initedGame(false);
        // Saved first so that the empty value read afterwards shows switchAccount cleared the
        // "gameuser" file.
        FApi.seference.savePreferenceData("gameuser", "gameurl", "http://127.0.0.1:1/game");
        JLApi.userlistenerinfo = logout::set;
        FApi.switchAccount(game);
        assertEquals("", FApi.seference.getPreferenceData("gameuser", "gameurl"));
        assertEquals("logout", logout.get());
    }
}
