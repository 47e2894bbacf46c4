/*
 * Drives the SDK through TwAPI against a fake server and checks three things: the requests the
 * server receives, the strings collected in calls by the game callbacks, and what is shown on
 * screen. Every test starts the SDK with initSdk, and most log a user in with registerAndLogin
 * before acting.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/** Role data, logout, exit, delete account, game centre and real name. */
public class AccountTest extends SdkTestBase {

    @Test
    public void roleDataIsRangeCheckedAndType2FieldsAreValidated() {
        initSdk();
        registerAndLogin("ivy");
        TWUserExtraData data = new TWUserExtraData();
        data.setDataType(7);
        // Type 7 goes in before the valid type 2, so the last role request's data_type of "2" must
        // come from the second call.
        TwAPI.getInstance().submitExtendData(activity, data);
        data.setDataType(2);
        data.setRoleID("r1");
        // The test expects the empty role name to show "roleName不正确" while a role request still
        // reaches the server.
        data.setRoleName("");
        data.setServerID("s1");
        data.setServerName("S1");
        TwAPI.getInstance().submitExtendData(activity, data);
        waitFor(() -> server.requests().contains("role"));
        assertTrue(shown("roleName不正确"));
        assertEquals("2", server.lastParams("role").get("data_type"));
        // Adding "" turns the logged-in user's id into text so it can be compared with the request
        // parameter.
        assertEquals(TWSDK.getInstance().getUser().getUserID() + "", server.lastParams("role").get("uid"));
    }

    @Test
    public void logoutEndsTheSessionAndAnExpiredLoginLogsOut() {
        initSdk();
        registerAndLogin("jay");
        TwAPI.getInstance().logout(activity);
        waitFor(() -> calls.contains("logout:8"));
        assertNull(TWSDK.getInstance().getUser());
        registerAndLogin("joe");
        // After server.reset, the real-name submission is expected to show "请重新登录", which is how
        // the test gets an expired login.
        server.reset();
        TwAPI.getInstance().startGameCenter();
        click("实名认证");
        type("李雷", "110101199001011234");
        click("提交");
        waitFor(() -> shown("请重新登录"));
        click("确定", "请重新登录");
        // Two "logout:8" entries show that the expired login fired the logout callback again after
        // the explicit logout.
        waitFor(() -> calls.stream().filter("logout:8"::equals).count() == 2);
    }

    @Test
    public void exitAsksFirstWhenConfiguredElseExitsAtOnce() {
        initSdk();
        TwAPI.getInstance().exit(activity);
        // idle lets posted work run before the test checks that exit has not been confirmed yet,
        // since a dialog is expected first.
        idle();
        assertFalse(calls.contains("exit:true"));
        click("退出游戏");
        assertTrue(calls.contains("exit:true"));
        calls.clear();
        // With ELTATOR_SHOW_EXIT_DIALOG false, exit is expected to reach the callback without any
        // click.
        meta("ELTATOR_SHOW_EXIT_DIALOG", false);
        TwAPI.getInstance().exit(activity);
        idle();
        assertTrue(calls.contains("exit:true"));
    }

    @Test
    public void deletedAccountIsReportedThenLoggedOut() {
        initSdk();
        registerAndLogin("kim");
        TwAPI.getInstance().deleteAccount(activity);
        click("删除");
        waitFor(() -> calls.contains("logout:8"));
        // indexOf compares positions in calls, so the delete callback must be recorded before the
        // logout callback.
        assertTrue(calls.indexOf("delete:true") < calls.indexOf("logout:8"));
        assertTrue(server.requests().contains("delete_account"));
    }

    @Test
    public void gameCentreAsksForLoginThenOpensTheUserCentre() {
        initSdk();
        TwAPI.getInstance().startGameCenter();
        waitFor(() -> dialogWithButton("登录") != null);
        dialogWithButton("登录").dismiss();
        advance(400);
        registerAndLogin("max");
        TwAPI.getInstance().startGameCenter();
        idle();
        // With a user logged in, the user centre shows up as the fragment tagged
        // HomeMenuDialogFragment; logging out from it is expected to remove that fragment.
        assertNotNull(activity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment"));
        click("注销登录");
        waitFor(() -> calls.contains("logout:8"));
        assertNull(activity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment"));
    }

    @Test
    public void realNameFromTheUserCentreReachesTheCallback() {
        List<String> got = new ArrayList<>();
        // The callback is set before initSdk and records code and message joined together, so a
        // success reads "1认证成功".
        TwAPI.getInstance().setAuthenticationCallBack((code, msg) -> got.add(code + msg));
        initSdk();
        registerAndLogin("lee");
        TwAPI.getInstance().startGameCenter();
        click("实名认证");
        type("李雷", "110101199001011234");
        click("提交");
        waitFor(() -> !got.isEmpty());
        assertEquals("1认证成功", got.get(0));
        // The age is worked out from 1990-01-01, the 19900101 in the submitted ID number, so the
        // expected value follows the current date instead of being fixed.
        int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        assertEquals(age, TwAPI.getInstance().getAuthenticationBean().getAge());
    }
}
