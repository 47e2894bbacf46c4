/*
 * Runs login flows end to end against the local game server, through the dialogs that SdkTestBase
 * finds and clicks. It covers account login after a wrong password, a channel build whose login,
 * pay, logout and exit go through the channel plugins, and one-key login from the device line
 * number. It also covers the ZX id cache and its expiry, guards in onLoginResult, and which
 * settings make TwConnectSDK.isEltator true.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.onelogin.TwOneLoginHelper;
import com.geetest.onelogin.activity.OneLoginAuthActivity;
import com.geetest.onelogin.zxid.ZxIdHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Account login, channel login, one-key login, ZX id, and the login rules. */
public class LoginTest extends SdkTestBase {
    /**
     * One day in milliseconds. It places the cached ZX id's expiry two days or half a day ahead.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    @Test
    public void wrongPasswordShowsTheErrorAndTheRightOneLogsIn() {
        initSdk();
        registerAndLogin("bob");
        TwAPI.getInstance().logout(activity);
        // Logout reaches the game as code 8.
        waitFor(() -> calls.contains("logout:8"));
        advance(400);
        TwAPI.getInstance().login(activity);
        waitFor(() -> dialogWithButton("登录") != null);
        type("bob", "wrong");
        click("登录");
        waitFor(() -> shown("密码错误"));
        type("bob", "secret1");
        click("登录");
        // The count must reach 2, one login from registering and one now, which shows that the
        // right password logged in again.
        waitFor(() -> Collections.frequency(calls, "login:bob") == 2);
        assertEquals("bob", TwBaseInfo.gSessionObj.getUname());
    }

    @Test
    public void channelBuildLogsInPaysOutAndExitsThroughTheChannel() {
        // Channel id 5 with login platform 0 makes this a channel build. Login goes to the channel
        // plugin, then to the server's channel_confirm, and channel user names start with ch_.
        meta("ELTATOR_CHANNELID", 5);
        server.setLoginPlatform("0");
        initSdk();
        TwAPI.getInstance().login(activity);
        waitFor(() -> calls.stream().anyMatch(call -> call.startsWith("login:ch_")));
        assertTrue(server.requests().contains("channel_confirm"));
        TwAPI.getInstance().setLoginForResultListern(new LoginForResultListern() {
            public void onError(int code, String msg) { calls.add("loginError:" + code); }
            public void onSucceed(GetTokenResult result) { }
        });
        // Auth info that is not JSON is expected to reach LoginForResultListern as error 1, and no
        // dialog may be left showing.
        TWSDK.getInstance().onLoginResult("not json", "");
        assertTrue(calls.contains("loginError:1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TwAPI.getInstance().onResume();
        // In a channel build, resuming shows no float button.
        assertNull(find(activity.getWindow().getDecorView(), Button.class, "悬浮"));
        TwAPI.getInstance().startGameCenter();
        assertTrue(shown("渠道游戏中心"));
        // Pay platform 0 hands payV2 to the channel pay plugin, which ends as unpaid (11). The SDK
        // then asks the server for no order_status.
        server.setPayPlatform(0);
        advance(400);
        TwAPI.getInstance().payV2(activity, payParams(6f));
        waitFor(() -> calls.contains("pay:11"));
        assertFalse(server.requests().contains("order_status"));
        TwAPI.getInstance().logout(activity);
        TwAPI.getInstance().exit(activity);
        waitFor(() -> calls.contains("logout:8") && calls.contains("exit:true"));
        // Logout and exit are answered by the channel with 8 and true, and the server receives no
        // logout request.
        assertFalse(server.requests().contains("logout"));
    }

    @Test
    public void oneKeyLoginUsesTheDeviceLineNumber() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted and a line number set, login opens the one-key auth page
        // instead of the account dialog. Its login button yields a user named phone_ followed by
        // the number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13812345678");
        initSdk();
        TwAPI.getInstance().login(activity);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        OneLoginAuthActivity page = Robolectric.buildActivity(OneLoginAuthActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        page.getLoginButton().performClick();
        waitFor(() -> calls.contains("login:phone_13812345678"));
    }

    @Test
    public void zxIdIsFetchedAtOneLoginInitAndRefreshedOnlyNearExpiry() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TwOneLoginHelper.getInstance().init(app, "appid");
        // Init fetches a ZX id in the background; "unknown" is what getZxId returns before an id
        // is stored.
        waitFor(() -> !"unknown".equals(ZxIdHelper.getZxId(app)));
        SharedPreferences sp = app.getSharedPreferences("gt_zid_sp", 0);
        // The expiry is two days ahead, so refreshIfExpired must keep "old".
        sp.edit().putString("gt_zid", "old").putLong("gt_zid_et", System.currentTimeMillis() + 2 * DAY).commit();
        ZxIdHelper.refreshIfExpired(app);
        idle();
        assertEquals("old", ZxIdHelper.getZxId(app));
        // The expiry is only half a day ahead, which counts as near, so a refresh replaces "old".
        sp.edit().putLong("gt_zid_et", System.currentTimeMillis() + DAY / 2).commit();
        ZxIdHelper.refreshIfExpired(app);
        waitFor(() -> !"old".equals(ZxIdHelper.getZxId(app)));
    }

    @Test
    public void loginResultIgnoresReentryAndRejectsAnEmptyToken() {
        initSdk();
        registerAndLogin("carl");
        int confirms = Collections.frequency(server.requests(), "login_confirm");
        // Two back-to-back calls with the same input. The test expects exactly one more
        // login_confirm and one more login:carl, so the second call is ignored.
        TWSDK.getInstance().onLoginResult("1", "");
        TWSDK.getInstance().onLoginResult("1", "");
        waitFor(() -> Collections.frequency(calls, "login:carl") == 2);
        assertEquals(confirms + 1, Collections.frequency(server.requests(), "login_confirm"));
        // userInfo has a user id but no token. onLoginResultSuccess must show the empty-token
        // message and never report login:x.
        GetTokenResult noToken = JsonUtils.fromJson("{\"data\":{\"userInfo\":{\"userID\":5,\"username\":\"x\"}}}", GetTokenResult.class);
        TWSDK.getInstance().onLoginResultSuccess(noToken, "", true);
        idle();
        assertTrue(shown("token或用户ID为空"));
        assertFalse(calls.contains("login:x"));
    }

    @Test
    public void eltatorBuildFollowsChannelIdAgentTypeAndServerFlag() {
        // Channel id 0 means an eltator build. gChannelId is cleared before the change so that the
        // new meta-data value takes effect.
        meta("ELTATOR_CHANNELID", 0);
        assertTrue(TwConnectSDK.isEltator());
        TwBaseInfo.gChannelId = "";
        meta("ELTATOR_CHANNELID", 5);
        assertFalse(TwConnectSDK.isEltator());
        // A channel flag of 1 from the server turns channel id 5 back into an eltator build.
        // AGENT_TYPE_ID "2" turns it off again even with that flag set.
        ChannelControlManager.setChannleConfigured(1);
        assertTrue(TwConnectSDK.isEltator());
        meta("AGENT_TYPE_ID", "2");
        assertFalse(TwConnectSDK.isEltator());
    }
}
