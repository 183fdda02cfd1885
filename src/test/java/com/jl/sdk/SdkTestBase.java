/*
 * Base for the SDK tests: each test starts a fresh SdkServer on a local port, builds a plain game
 * activity under Robolectric and, when needed, runs FApi.initInterface to completion. waitFor
 * drives the main looper while background replies arrive, so handler messages and callbacks run
 * inside the test thread's wait. The server is stopped after every test.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jl.sdk.common.FApi;
import com.jl.sdk.common.InitListener;
import com.jl.stub.SdkServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server, a plain game activity and FApi.initInterface, as a game would. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Sent with every init and login; the server checks signatures against KEY.
     */
    static final int APP_ID = 1001;
    static final String KEY = "jl-sample-appkey";
    SdkServer server;

    /**
     * logostatus is handed to the server and decides which login and payment path the SDK takes.
     * The jl.host property points the SDK's calls at this server.
     */
    Activity startGame(boolean logostatus) throws IOException {
        server = new SdkServer(KEY, logostatus);
        System.setProperty("jl.host", server.url());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A game whose init succeeded, past the agreement screen it opened. */
    Activity initedGame(boolean logostatus) throws Exception {
        Activity game = startGame(logostatus);
        assertEquals("Success", init(game, KEY));
        // Drains the agreement screen that a first successful init opens, so tests start with no
        // pending activity.
        shadowOf(game).getNextStartedActivity();
        return game;
    }

    /**
     * Returns "Success" or "fail:" followed by the message, and null if neither arrives within
     * waitFor's 10 seconds.
     */
    static String init(Activity game, String key) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        FApi.initInterface(game, APP_ID, key, new InitListener() {
            @Override
            public void Success(String msg) {
                result.set("Success");
            }

            @Override
            public void fail(String msg) {
                result.set("fail:" + msg);
            }
        });
        waitFor(() -> result.get() != null);
        return result.get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 10 seconds in nanoseconds. On timeout the method returns quietly and the caller's
        // assertion reports the failure.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            // Idling runs messages posted to the main thread, which is where the SDK's callbacks
            // arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @After
    public void stopServer() {
        // server is null when a test never called startGame.
        if (server != null) {
            server.stop();
        }
    }
}
