/*
 * Covers payment on both paths: the store path, with its amount in cents and its notify URL or pay
 * page, and the SDK's own pay screen, with its method grid, platform-coin balance check and web
 * pay result. openPayScreen starts the screen and waits until its grid holds the methods. pick
 * taps one method and returns the result dialog's text, or null when an activity was started
 * instead. ShadowDialog state is shared, so it is reset before a later dialog is read.
 */
package com.jl.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.GridView;
import android.widget.TextView;

import com.jl.sdk.activity.JlPaymentActivity;
import com.jl.sdk.activity.JlPaywebActivity;
import com.jl.sdk.common.FApi;
import com.jl.sdk.config.AppConfig;
import com.jl.sdk.model.PayData;
import com.jl.sdk.model.PaymentInfo;
import com.jl.sdk.view.ResultDialog;
import com.nearme.game.sdk.GameCenterSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

public class PayTest extends SdkTestBase {
    final AtomicReference<Object> result = new AtomicReference<>();

    /**
     * A fixed order for uid "u1"; its amount "6.00" is what the screen must show and what the
     * store must receive as 600.
     */
    static PaymentInfo order() {
        PaymentInfo info = new PaymentInfo();
        info.setBillno("bill-1");
        info.setAmount("6.00");
        info.setSubject("60 gems");
        info.setServerid("s1");
        info.setUid("u1");
        return info;
    }

    @Test
    public void storePayGetsCentsAndNotifyUrlOrOpensPurl() throws Exception {
        Activity game = initedGame(false);
        // logostatus false sends payment through the store SDK, not the SDK's own screen.
        FApi.payment(game, order(), result::set);
        waitFor(() -> result.get() != null);
        assertEquals("close", result.get());
        // The decimal amount string becomes integer cents: "6.00" gives 600 and "6.5" gives 650.
        assertEquals(600, GameCenterSDK.lastPayInfo.getAmount());
        assertEquals(server.url() + "/notify", GameCenterSDK.lastPayInfo.getCallbackUrl());

        PaymentInfo half = order();
        half.setAmount("6.5");
        result.set(null);
        FApi.payment(game, half, result::set);
        waitFor(() -> result.get() != null);
        assertEquals(650, GameCenterSDK.lastPayInfo.getAmount());

        // With payself "1" the server's answer makes payment open a pay page with ACTION_VIEW
        // instead of the store.
        server.payself = "1";
        result.set(null);
        // Drains any activity started before this payment, so the next read returns the pay page.
        shadowOf(game).getNextStartedActivity();
        FApi.payment(game, order(), result::set);
        waitFor(() -> result.get() != null);
        assertEquals("close", result.get());
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().startsWith(server.url() + "/pay/"));
    }

    @Test
    public void payInfoCrossesParcelWhole() {
        PaymentInfo info = order();
        info.setAppid(APP_ID);
        info.setRoleid("r1");
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the parcel, because reading starts where writing stopped.
        parcel.setDataPosition(0);
        PaymentInfo copy = PaymentInfo.CREATOR.createFromParcel(parcel);
        assertEquals(APP_ID, copy.getAppid());
        assertEquals("bill-1", copy.getBillno());
        assertEquals("u1", copy.getUid());
        assertEquals("r1", copy.getRoleid());
    }

    /**
     * Waits until the grid is filled, which happens only after the pay-config answer reaches the
     * screen.
     */
    JlPaymentActivity openPayScreen(Activity game) throws InterruptedException {
        FApi.payment(game, order(), result::set);
        JlPaymentActivity screen = Robolectric.buildActivity(JlPaymentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        GridView grid = screen.findViewById(AppConfig.resourceId(screen, "cardgrid", "id"));
        waitFor(() -> grid.getCount() > 0);
        return screen;
    }

    static String pick(JlPaymentActivity screen, String paychar) throws InterruptedException {
        GridView grid = screen.findViewById(AppConfig.resourceId(screen, "cardgrid", "id"));
        for (int i = 0; i < grid.getCount(); i++) {
            // Taps every method whose code matches. With no match nothing is tapped, and waitFor
            // runs out after 10 seconds.
            if (((PayData) grid.getAdapter().getItem(i)).getPaychar().equals(paychar)) {
                grid.performItemClick(null, i, i);
            }
        }
        // A result dialog or a started activity, such as the web pay page, counts as an answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null || shadowOf(screen).peekNextStartedActivity() != null);
        return ShadowDialog.getLatestDialog() == null ? null : resultText();
    }

    static String resultText() {
        ResultDialog dialog = (ResultDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(AppConfig.resourceId(dialog.getContext(), "resultmsg", "id"))).getText().toString();
    }

    @Test
    public void ownPayScreenListsMethodsAndPaysPlatformCoinsOnlyWithBalance() throws Exception {
        Activity game = initedGame(true);
        JlPaymentActivity screen = openPayScreen(game);
        GridView grid = screen.findViewById(AppConfig.resourceId(screen, "cardgrid", "id"));
        // The server offers three methods, and the second is labelled as platform coin.
        assertEquals(3, grid.getCount());
        assertEquals("平台币", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        // The platform-coin balance starts at "0" for this uid.
        assertEquals("0", ((TextView) screen.findViewById(AppConfig.resourceId(screen, "kyflatpaymoney", "id"))).getText().toString());
        assertEquals("6.00", ((TextView) screen.findViewById(AppConfig.resourceId(screen, "tvamount", "id"))).getText().toString());

        // With a zero balance, paying 6.00 in platform coin shows the insufficient-balance
        // message.
        assertEquals("平台币余额不足", pick(screen, "platform"));
        ShadowDialog.getLatestDialog().findViewById(AppConfig.resourceId(screen, "close", "id")).performClick();
        waitFor(() -> result.get() != null);
        assertEquals("close", result.get());
        assertTrue(screen.isFinishing());

        // Clears the previous dialog, so the next pick cannot read the old text.
        ShadowDialog.reset();
        // A balance of 10 covers the 6.00 order, so the same pick now succeeds.
        server.credit("u1", 10);
        assertEquals("平台币支付成功", pick(openPayScreen(game), "platform"));
    }

    @Test
    public void webMethodOpensPayPageAndShowsItsResult() throws Exception {
        Activity game = initedGame(true);
        JlPaymentActivity screen = openPayScreen(game);
        pick(screen, "alipay");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(JlPaywebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server.url() + "/pay/"));

        JlPaywebActivity web = Robolectric.buildActivity(JlPaywebActivity.class, page).setup().get();
        web.finish();
        // Hands the web page's result to the pay screen as onActivityResult would, which then
        // shows the close_pay text.
        shadowOf(screen).receiveResult(page, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        assertEquals(AppConfig.getString(screen, "close_pay"), resultText());
    }
}
