/*
 * Covers role reporting, exit confirmation and the float button against an initialised game
 * activity. The exit test takes both dialog buttons and then the path with no dialog. The float
 * test reads the float view as the first child of the activity's content, so it relies on init
 * adding the view first.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jl.sdk.activity.JlUserinfoActivity;
import com.jl.sdk.common.FApi;
import com.jl.sdk.config.AppConfig;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

public class ExitFloatTest extends SdkTestBase {

    @Test
    public void roleReportReachesStoreWithIntLevel() throws Exception {
        Activity game = startGame(false);
        // The level is passed as the string "12" and must reach the store SDK as the int 12.
        FApi.setExtData(game, "levelUp", "r1", "hero", "12", "s1", "server 1", "0", "1", "", "", "");
        assertEquals(12, GameCenterSDK.lastReport.getRoleLevel());
    }

    @Test
    public void exitOnlyOnConfirmOrThroughStore() throws Exception {
        // true sets logostatus on the server, which here leads to exit asking through a dialog.
        Activity game = initedGame(true);
        AtomicReference<String> exit = new AtomicReference<>();
        FApi.exit(game, exit::set);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted main-thread work, so a callback queued by the button would have run before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(exit.get());
        FApi.exit(game, exit::set);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", exit.get());

        // With logostaus false no dialog appears, and exit reports "exit" at once, without idling
        // the looper.
        FApi.logostaus = false;
        exit.set(null);
        FApi.exit(game, exit::set);
        assertEquals("exit", exit.get());
    }

    @Test
    public void floatHidesOnPauseShowsOnResumeAndOpensUserPage() throws Exception {
        Activity game = initedGame(true);
        // The float button is expected to be the first view added to the activity's content by
        // init.
        View floatView = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        FApi.onPause(game);
        assertEquals(View.GONE, floatView.getVisibility());
        FApi.onResume(game);
        assertEquals(View.VISIBLE, floatView.getVisibility());

        // Set just before the tap, because the click reads USERURL at that moment.
        AppConfig.USERURL = server.url() + "/user/7";
        floatView.performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(JlUserinfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.url() + "/user/7", page.getStringExtra("url"));
    }
}
