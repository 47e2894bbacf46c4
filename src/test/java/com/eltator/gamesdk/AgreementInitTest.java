/*
 * Checks startup: the agreement dialog, what accepting or refusing it does, the retry dialog when
 * the init_before or config request fails, and channel pre-init in advance mode. Each test first
 * sets meta-data, server failures or params, then calls showAgreement or initSdk and waits for
 * dialogs found by button text.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.SPUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;

/** Agreement and pre-init, init, agreement text, and channel pre-init (advance mode). */
public class AgreementInitTest extends SdkTestBase {

    @Test
    public void missingGameIdBlocksTheGameWithAnExitDialog() {
        // A game id of 0 is expected to count as missing and show the "ERROR : 参数不全" dialog, whose
        // 退出游戏 button finishes the activity.
        meta("ELTATOR_GAME_ID", 0);
        showAgreement();
        waitFor(() -> dialogWithButton("退出游戏") != null);
        assertEquals("ERROR : 参数不全", shadowOf((AlertDialog) dialogWithButton("退出游戏")).getTitle().toString());
        click("退出游戏");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptedAgreementLeadsToInit() {
        initSdk();
        // calls must hold exactly these two entries in order: the agreement callback, then init
        // with code 1.
        assertEquals(Arrays.asList("accept", "init:1"), calls);
        assertTrue(server.requests().containsAll(Arrays.asList("domain", "init_before", "config")));
        // The config reply is expected to be cached under INITLOGINDATA in SPUtils, including its
        // uiConfig.
        assertTrue(((String) SPUtils.get(activity, "INITLOGINDATA", "")).contains("uiConfig"));
        assertTrue(TwConnectSDK.getInstance().getTwWorker().isStarted());
        click("知道了");
        // Closing the tips dialog is expected to request three permissions, as many as
        // Constants.PERMISSIONS lists.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void refusedAgreementClosesTheGame() {
        showAgreement();
        waitFor(() -> dialogWithButton("拒绝") != null);
        click("拒绝");
        assertTrue(activity.isFinishing());
        assertFalse(calls.contains("accept"));
    }

    @Test
    public void failedStepIsRetriedFromTheTipsDialog() {
        // The first retry covers a failed init_before before the agreement dialog, and the second
        // a failed config after 同意; each failure is cleared before its retry click.
        server.setFailInitBefore(true);
        showAgreement();
        waitFor(() -> dialogWithButton("点击重试") != null);
        server.setFailInitBefore(false);
        click("点击重试");
        waitFor(() -> dialogWithButton("同意") != null);
        server.setFailConfig(true);
        click("同意");
        waitFor(() -> dialogWithButton("点击重试") != null);
        server.setFailConfig(false);
        click("点击重试");
        waitFor(() -> calls.contains("init:1"));
    }

    @Test
    public void agreementTextAndDialogAreAvailableAgain() {
        initSdk();
        assertTrue(TwAPI.getInstance().getAgreement().contains("winSwitch"));
        TwAPI.getInstance().showAgreementDialog();
        click("同意");
        assertEquals(Arrays.asList("accept", "init:1"), calls);
    }

    @Test
    public void advanceModeInitsTheChannelBeforeConfigAndReportsInitOnce() throws Exception {
        meta("ELTATOR_CHANNELID", 5);
        server.setLoginPlatform("0");
        // Reflection takes the first declared field of the params object and casts it to
        // Properties to force isAdvanceInitChannel on, so the test depends on that field being the
        // Properties store.
        Field field = TWSDK.getInstance().getSDKParams().getClass().getDeclaredFields()[0];
        field.setAccessible(true);
        ((Properties) field.get(TWSDK.getInstance().getSDKParams())).setProperty("isAdvanceInitChannel", "true");
        showAgreement();
        waitFor(() -> calls.contains("init:1"));
        advance(1000);
        waitFor(() -> server.requests().contains("announcement"));
        // In advance mode no init_before request is expected, and init:1 must be reported exactly
        // once.
        assertFalse(server.requests().contains("init_before"));
        assertEquals(1, Collections.frequency(calls, "init:1"));
    }
}
