/*
 * Pays through the pay dialog against the local game server. It checks the result codes the game
 * gets, the reports the server receives, the actions recorded by GDTAction, and the retry of media
 * reports made while offline. The action helper matches a recorded action by its leading name and
 * a text it contains, such as an order id or a JSON value.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.logreport.sdk.MediaChannel;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Pay, media reporting, and the rules they rest on. */
public class PayTest extends SdkTestBase {

    /**
     * An empty text matches any recorded action with that name.
     */
    private static boolean action(String name, String text) {
        return GDTAction.actions().stream().anyMatch(a -> a.startsWith(name) && a.contains(text));
    }

    @Test
    public void unpaidOrderFailsAndTheNextOrdersCancelIsStillDelivered() {
        initSdk();
        registerAndLogin("dan");
        // Without markPaid the server leaves the order unpaid, so the pay button ends in 11. The
        // next order's cancel button must still reach the game as 33.
        pay(6.5f, "支付", false);
        waitFor(() -> calls.contains("pay:11"));
        advance(400);
        pay(6.5f, "取消", false);
        waitFor(() -> calls.contains("pay:33"));
    }

    @Test
    public void paidOrderIsConfirmedAndReportedToTheMedia() {
        initSdk();
        registerAndLogin("eve");
        // A paid order must give code 10, a PURCHASE action carrying the order id, and an APPLY
        // action.
        String orderId = pay(6.5f, "支付", true);
        waitFor(() -> calls.contains("pay:10") && action("PURCHASE", orderId) && action("APPLY", ""));
        assertTrue(server.reports().containsAll(Arrays.asList("install", "game_reg", "retained",
                "getRegPayMon:6.5", "getRegPayDay:6.5", "gdtRegPayNums:6.5", "getRegPayNumsDay:6.5")));
        // A price of 6.5 is sent to the media as value 650, that is, multiplied by 100.
        assertTrue(action("PURCHASE", "\"value\":650"));
        assertTrue(action("REGISTER", "eve"));
        // After payment no order is left for the pay-fail query, and a dialog with a 绑定 button
        // follows.
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity));
        assertNotNull(dialogWithButton("绑定"));
    }

    @Test
    public void mediaReportMadeOfflineIsStoredAndRetried() {
        initSdk();
        registerAndLogin("fay");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the payment still ends in 10. The order's media report is kept in
        // the order table, where a lookup with 1 finds it, instead of being sent.
        shadowOf(cm).setActiveNetworkInfo(null);
        String orderId = pay(6.5f, "支付", true);
        waitFor(() -> calls.contains("pay:10") && OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(app, orderId, 1) != null);
        assertFalse(server.reports().contains("getRegPayMon:6.5"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once back online, checkFailOrders sends the stored report. The row disappears and
        // getRegPayMon is reported exactly once.
        TwConnectSDK.getInstance().getTwWorker().checkFailOrders();
        waitFor(() -> action("PURCHASE", orderId) && OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(app, orderId, 1) == null);
        assertEquals(1, Collections.frequency(server.reports(), "getRegPayMon:6.5"));
    }

    @Test
    public void completeOrderKeepsTheFractionOfTheLocalPrice() {
        // MediaChannel is used on its own, without SDK init or login.
        MediaChannel media = new MediaChannel();
        media.initLogReport(app);
        media.onCreateReport(app, null);
        TWPayParams params = new TWPayParams();
        params.setOrderID("local-1");
        params.setPrice(6.5f);
        // The reported value comes from the params price 6.5, giving 650, not from the string "67"
        // passed beside it.
        media.onPayReport(params, "67", true);
        waitFor(() -> action("COMPLETE_ORDER", "local-1"));
        assertTrue(action("COMPLETE_ORDER", "\"value\":650"));
    }

    @Test
    public void payIsRefusedWithoutLoginForAnotherUserAndOnARepeatedClick() {
        initSdk();
        TWPayParams params = new TWPayParams();
        // Empty params before any login.
        TwAPI.getInstance().payV2(activity, params);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        registerAndLogin("gus");
        // A user id that does not match the logged-in user.
        params.setUserId("999999");
        TwAPI.getInstance().payV2(activity, params);
        assertEquals("账户信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
        TwAPI.getInstance().payV2(activity, payParams(1f));
        // Two quick calls must open one pay dialog and send the server a single pay_switch
        // request.
        TwAPI.getInstance().payV2(activity, payParams(1f));
        waitFor(() -> dialogWithButton("支付") != null);
        assertEquals(1, Collections.frequency(server.requests(), "pay_switch"));
    }

    @Test
    public void orderLimitShowsTheTipsAndAFailedOrderTheError() {
        initSdk();
        registerAndLogin("hal");
        // With the order limit on, the limit tips are shown instead of a pay dialog.
        server.setOrderLimit(true, "防沉迷", "未成年人限额", "http://127.0.0.1/limit");
        TwAPI.getInstance().payV2(activity, payParams(6f));
        waitFor(() -> shown("未成年人限额"));
        server.setOrderLimit(false, "", "", "");
        advance(400);
        // A price of 0 is expected to fail at order creation: one message is shown in a dialog and
        // another goes out as a toast.
        TwAPI.getInstance().payV2(activity, payParams(0f));
        waitFor(() -> shown("下单异常"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下单失败"));
    }
}
