/*
 * Plays one full session of the example game in Robolectric: accept the agreement, register and
 * log in, submit role data, pay, log out from the game centre, and exit. It acts only through
 * TwAPI calls and by clicking buttons found by their text in shown dialogs. After each action it
 * waits until ExampleGameActivity.CALLBACKS holds the expected callback. Waiting pumps the main
 * looper while server replies arrive on other threads, with a 15-second wall-clock limit for each
 * wait.
 */
package com.eltator.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.TwAPI;
import com.eltator.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the example game under Robolectric against the game-server stand-in, as a player would.
 * Run: mvn -q test -Dtest=ExampleGameRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleGameRun {
    /**
     * Set at the start of play; the static helpers reach the game only through dialogs and
     * CALLBACKS.
     */
    private ExampleGameActivity game;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so the SDK's requests have a server to reach.
        GameServer.start();
    }

    @Test
    public void play() {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // asked for the agreement.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        step("accept the agreement");
        press("同意");
        press("知道了");
        // Code 1 is the init-ok result listed in TwSDKCallBack.
        waitFor("onInitResult(1)");
        step("register an account through the login dialog");
        TwAPI.getInstance().login(game);
        press("注册");
        fill("player1", "secret1");
        // Same label as before the fill. view searches the newest dialog first, so this press hits
        // the button in whichever dialog is now on top.
        press("注册");
        waitFor("onLoginResult(player1");
        press("进入游戏");
        step("submit role data");
        TWUserExtraData role = new TWUserExtraData();
        role.setDataType(2);
        role.setRoleID("1");
        role.setRoleName("Knight");
        role.setServerID("1");
        role.setServerName("S1");
        TwAPI.getInstance().submitExtendData(game, role);
        step("pay 6 yuan (the order stays unpaid)");
        // Moves the paused main looper's clock forward 400 ms, so posts delayed up to that long
        // run before paying.
        later(400);
        TWPayParams pay = new TWPayParams();
        pay.setPrice(6f);
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        // The order carries the ID of the account that has just logged in.
        pay.setUserId(String.valueOf(TWSDK.getInstance().getUser().getUserID()));
        TwAPI.getInstance().payV2(game, pay);
        press("支付");
        // Another 6 s of looper time passes before the wait. The wait matches only the
        // onPayResult( prefix, so any pay code ends this step.
        later(6000);
        waitFor("onPayResult(");
        step("open the game centre and log out there");
        TwAPI.getInstance().startGameCenter();
        press("注销登录");
        waitFor("onLogoutResult(");
        step("exit");
        TwAPI.getInstance().exit(game);
        press("退出游戏");
        waitFor("onExitResult(");
        step("done: " + ExampleGameActivity.CALLBACKS);
    }

    private static void step(String text) {
        System.out.println("step: " + text);
    }

    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(String callback) {
        // Prefix match: the target onLoginResult(player1 is met by onLoginResult(player1, uid
        // followed by any ID.
        until(() -> ExampleGameActivity.CALLBACKS.stream().anyMatch(c -> c.startsWith(callback)));
    }

    /** Runs the game's main looper until the condition holds (server replies come from other threads). */
    private static void until(BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time, because server replies come from
        // real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game got stuck");
            }
            // Runs the tasks that are due on the main looper, including those posted from network
            // threads, then sleeps 10 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses the button with this text in the newest dialog that has one. */
    private static void press(String text) {
        // Waits instead of failing at once, because the dialog may appear only after a server
        // reply.
        until(() -> view(Button.class, text) != null);
        System.out.println("  press " + text);
        view(Button.class, text).performClick();
        // Idles again so the work posted by the click runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(String... values) {
        for (String value : values) {
            // Each value goes to the first EditText whose text is still empty, so after one field
            // is filled the next value lands in the following blank field. Values must be given in
            // field order.
            view(EditText.class, "").setText(value);
        }
    }

    private static <T extends TextView> T view(Class<T> type, String text) {
        // Newest shown dialog first; dialogs that are no longer showing are skipped.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            T found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        // Matches the whole text exactly, so fill's empty-text search only finds fields that are
        // still blank.
        if (type.isInstance(view) && text.contentEquals(((TextView) view).getText())) {
            return type.cast(view);
        }
        // Depth-first over the children. The loop condition stops at once for views that are not
        // ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
