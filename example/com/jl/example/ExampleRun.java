/*
 * Drives the SDK end to end inside Robolectric. It starts an SdkServer on this machine and points
 * UrlHttpUtil at it through the jl.host system property, then walks through splash, init,
 * agreement, login, payment, role report, float view and exit in that order, printing each step
 * through say. Each SDK call reports through a listener that fills an AtomicReference, and waitFor
 * pumps the main looper until that reference is set, because server replies arrive as main-thread
 * posts. When logostatus is true, the run clicks through the SDK's login, payment and exit
 * screens; otherwise it only waits for the listeners and reads what GameCenterSDK recorded.
 */
package com.jl.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jl.fusion.JLSplashActivity;
import com.jl.fusion.JLUseragrementActivity;
import com.jl.sdk.common.FApi;
import com.jl.sdk.activity.JlLoginActivity;
import com.jl.sdk.activity.JlPaymentActivity;
import com.jl.sdk.activity.JlPaywebActivity;
import com.jl.sdk.common.InitListener;
import com.jl.sdk.common.JLApi;
import com.jl.sdk.common.JlApplication;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.LoginMessageinfo;
import com.jl.sdk.model.PayData;
import com.jl.sdk.model.PaymentInfo;
import com.jl.stub.SdkServer;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The start: plays the host and a game against the stand-in server on this machine.
 * Run with: mvn -q test -Dtest=ExampleRun [-Dlogostatus=true]
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * The account is registered on the server before login, so the fields typed on the login
     * screen match an existing account. APP_ID goes to both initInterface and login.
     */
    static final int APP_ID = 1001;
    static final String APP_KEY = "jl-sample-appkey";
    static final String ACCOUNT = "player01";
    static final String PASSWORD = "pass0123";

    /** The game's own activity, reached through the splash's jl.MAIN intent; it hands its lifecycle to FApi. */
    public static class GameActivity extends Activity {
        /**
         * Forwarding onResume and onPause to FApi lets the SDK follow the game's lifecycle; the
         * float step later pauses and resumes gameLife to watch the float view react.
         */
        @Override
        protected void onResume() {
            super.onResume();
            FApi.onResume(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            FApi.onPause(this);
        }
    }

    @Test
    public void run() throws Exception {
        // Boolean.getBoolean reads a system property, so only -Dlogostatus=true gives true and any
        // other value or none gives false. The same flag goes to SdkServer and decides every
        // branch below.
        boolean logostatus = Boolean.getBoolean("logostatus");
        SdkServer server = new SdkServer(APP_KEY, logostatus);
        server.addAccount(ACCOUNT, PASSWORD);
        // This has to happen before any SDK request, because UrlHttpUtil.request reads jl.host on
        // each call and swaps it in for a leading WebApi.HOST.
        System.setProperty("jl.host", server.url());
        say("server", server.url() + " logostatus=" + logostatus);
        say("config", "appkey=" + FApi.appkey + " appsecret to store=" + GameCenterSDK.appSecret + " time="
                + JlApplication.time + " yxzzr=" + JlApplication.yxzzr + " fwdw=" + JlApplication.fwdw
                + " pzwh=" + JlApplication.pzwh + " cbwh=" + JlApplication.cbwh);

        // setup() runs create, start and resume, so the splash layout is inflated before its views
        // are looked up by name.
        JLSplashActivity splash = Robolectric.buildActivity(JLSplashActivity.class).setup().get();
        View banhao = splash.findViewById(AppConfig.resourceId(splash, "banhao", "id"));
        say("splash", "publication info " + (banhao.getVisibility() == View.VISIBLE ? "shown: "
                + ((TextView) splash.findViewById(AppConfig.resourceId(splash, "yxzzr", "id"))).getText() : "hidden"));
        // Advances the main looper's clock by 3000 ms so the splash's delayed posts run; only
        // after that does the splash shadow hold the next started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent main = shadowOf(splash).getNextStartedActivity();
        say("splash", "started " + main.getAction() + " in " + main.getPackage() + ", finished=" + splash.isFinishing());

        // The game activity is built from the intent the splash started, as though the splash had
        // launched it.
        ActivityController<GameActivity> gameLife = Robolectric.buildActivity(GameActivity.class, main).setup();
        GameActivity game = gameLife.get();
        // Init reports by setting this reference from the listener; null means no answer yet,
        // which is what waitFor polls on.
        final AtomicReference<String> init = new AtomicReference<>();
        FApi.initInterface(game, APP_ID, FApi.appkey, new InitListener() {
            @Override
            public void Success(String msg) {
                init.set("Success(" + msg + ")");
            }

            @Override
            public void fail(String msg) {
                init.set("fail(" + msg + ")");
            }
        });
        waitFor(() -> init.get() != null);
        say("init", init.get() + " Sessid=" + AppConfig.Sessid + " logostaus=" + FApi.logostaus + " qq="
                + AppConfig.initMap.get("qq"));
        // The next activity the game started after init is taken as the agreement screen; its url
        // extra is printed and the same intent builds JLUseragrementActivity.
        Intent agreement = shadowOf(game).getNextStartedActivity();
        say("agreement", "opened " + agreement.getStringExtra("url"));
        JLUseragrementActivity screen = Robolectric.buildActivity(JLUseragrementActivity.class, agreement).setup().get();
        // Clicking agclose is the step after which the agreement flag is read back from
        // FApi.seference.
        screen.findViewById(AppConfig.resourceId(screen, "agclose", "id")).performClick();
        say("agreement", "agreed, saved agrement/agree=" + FApi.seference.getPreferenceData("agrement", "agree")
                + ", finished=" + screen.isFinishing());

        // Set before login so that any logout reported later in the run, for example around
        // switchAccount, is printed.
        JLApi.userlistenerinfo = obj -> say("logout", "onLogout(" + obj + ")");
        final AtomicReference<Object> login = new AtomicReference<>();
        // login::set keeps whatever object the listener gets; the cast after waitFor assumes a
        // LoginMessageinfo and throws ClassCastException for anything else.
        FApi.login(game, APP_ID, FApi.appkey, login::set);
        // With logostatus the run builds the started JlLoginActivity, fills account and password
        // and clicks login, which sends them through JlSDK.startLogon.
        if (logostatus) {
            JlLoginActivity loginScreen = Robolectric.buildActivity(JlLoginActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            ((EditText) loginScreen.findViewById(AppConfig.resourceId(loginScreen, "account", "id"))).setText(ACCOUNT);
            ((EditText) loginScreen.findViewById(AppConfig.resourceId(loginScreen, "password", "id"))).setText(PASSWORD);
            loginScreen.findViewById(AppConfig.resourceId(loginScreen, "login", "id")).performClick();
            say("login", "typed " + ACCOUNT + " on the SDK's login screen and tapped login");
        }
        waitFor(() -> login.get() != null);
        LoginMessageinfo info = (LoginMessageinfo) login.get();
        say("login", info.getResult() + " uid=" + info.getUid() + " gametoken=" + info.getGametoken()
                + " userName=" + AppConfig.userName);

        PaymentInfo order = new PaymentInfo();
        // The bill number carries the current time in milliseconds, so repeated runs send
        // different bill numbers.
        order.setBillno("bill-" + System.currentTimeMillis());
        order.setAmount("6.00");
        order.setSubject("60 gems");
        order.setServerid("s1");
        order.setRoleid("r1");
        order.setRolename("hero");
        order.setRolelevel("12");
        final AtomicReference<Object> pay = new AtomicReference<>();
        FApi.payment(game, order, pay::set);
        if (logostatus) {
            JlPaymentActivity payScreen = Robolectric.buildActivity(JlPaymentActivity.class,
                    shadowOf(game).getNextStartedActivity()).setup().get();
            // The grid is filled only once the server answers, so the run waits for at least one
            // method before it reads the names and the balance.
            GridView grid = payScreen.findViewById(AppConfig.resourceId(payScreen, "cardgrid", "id"));
            waitFor(() -> grid.getCount() > 0);
            StringBuilder methods = new StringBuilder();
            for (int i = 0; i < grid.getCount(); i++) {
                methods.append(((PayData) grid.getAdapter().getItem(i)).getPayname()).append(' ');
            }
            say("pay", "methods " + methods + "balance " + ((TextView) payScreen.findViewById(
                    AppConfig.resourceId(payScreen, "kyflatpaymoney", "id"))).getText());
            // Clicking the first cell starts the pay page; the next waitFor polls the payment
            // screen's shadow until that start appears.
            grid.performItemClick(null, 0, 0);
            waitFor(() -> shadowOf(payScreen).peekNextStartedActivity() != null);
            Intent page = shadowOf(payScreen).getNextStartedActivity();
            say("pay", "pay page " + page.getStringExtra("url"));
            JlPaywebActivity web = Robolectric.buildActivity(JlPaywebActivity.class, page).setup().get();
            // JlPaywebActivity.finish stores RESULT_OK with the close_pay string, and
            // receiveResult hands that intent back to the payment screen as the pay page's result.
            // The run then takes the latest dialog as the result dialog.
            web.finish();
            shadowOf(payScreen).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());
            Dialog result = ShadowDialog.getLatestDialog();
            say("pay", "left the pay page, result: " + ((TextView) result.findViewById(
                    AppConfig.resourceId(payScreen, "resultmsg", "id"))).getText());
            result.findViewById(AppConfig.resourceId(payScreen, "close", "id")).performClick();
        }
        // Both branches meet here: the run waits for the pay listener whether or not it clicked
        // through the screens.
        waitFor(() -> pay.get() != null);
        if (!logostatus) {
            say("pay", "store got " + GameCenterSDK.lastPayInfo);
        }
        say("pay", "listener got " + pay.get());

        // Reports a level-up for the same role and server used in the order;
        // GameCenterSDK.lastReport shows what reached the store.
        FApi.setExtData(game, "levelUp", "r1", "hero", "12", "s1", "server 1", "0", "1", "", "", "");
        say("role", "store got " + GameCenterSDK.lastReport);
        if (logostatus) {
            // The float view is taken to be the first child of the content view. Pausing and
            // resuming through gameLife call FApi.onPause and FApi.onResume, and the view's
            // visibility is printed after each.
            View floatView = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
            gameLife.pause();
            say("float", "paused: " + (floatView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            gameLife.resume();
            say("float", "resumed: " + (floatView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            // Tapping the float view starts an activity whose url extra is printed.
            floatView.performClick();
            say("float", "tapped, opened " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        }
        // switchAccount comes before exit; any onLogout it causes prints through the listener set
        // before login.
        FApi.switchAccount(game);
        final AtomicReference<String> exit = new AtomicReference<>();
        FApi.exit(game, exit::set);
        if (logostatus) {
            // The run confirms the latest alert dialog through its positive button; until that
            // click the exit listener stays empty.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            say("exit", "confirmed the exit dialog");
        }
        waitFor(() -> exit.get() != null);
        say("exit", "ExitSuccess(" + exit.get() + ")");
        // The server stops only after exit is reported, so an exception earlier in the run skips
        // this.
        server.stop();
    }

    /**
     * Prefixes every line with [example] and the step name, for example "[example] init:
     * Success(...)".
     */
    static void say(String step, String what) {
        System.out.println("[example] " + step + ": " + what);
    }

    /**
     * Polls for up to 10 seconds. Each round runs every ready main-looper task, which is where
     * UrlHttpUtil delivers replies, then sleeps 10 ms. A timeout returns silently, so a step that
     * never answers shows up afterwards as a null read or a failed cast.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 10_000_000_000 ns is 10 s; nanoTime is used because wall-clock changes do not move it.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
