/*
 * Gives each test a fresh SDK under Robolectric. Before a test it resets the local game server,
 * clears SDK singletons and static flags by reflection, runs app attach and create, and builds a
 * resumed activity. After a test it waits until no more requests or reports arrive. The helpers
 * drive the SDK as a player would, finding dialogs by button text, then clicking or typing.
 * waitFor turns the main looper while worker threads answer, so each helper waits on SDK work that
 * an earlier call has already started.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

/**
 * Starts each test from a fresh SDK (singletons reset), the game-server stand-in and an app start;
 * records every TwSDKCallBack call in {@link #calls}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected Application app;
    protected Activity activity;
    /**
     * Each callback becomes a "name:value" string, for example onPayResult(11) gives "pay:11".
     * Tests check these with contains or a frequency count.
     */
    protected final List<String> calls = new ArrayList<>();
    protected final TwSDKCallBack callBack = new TwSDKCallBack() {
        public void onInitResult(int code) { calls.add("init:" + code); }
        public void onExitResult(boolean ok) { calls.add("exit:" + ok); }
        public void onLogoutResult(int code) { calls.add("logout:" + code); }
        public void onPayResult(int code) { calls.add("pay:" + code); }
        public void onExtension(ExtensionBean bean) { calls.add("ext:" + bean.getMessage()); }
        public void onDeleteAccountResult(boolean ok) { calls.add("delete:" + ok); }
        // Only the user name is kept, so tests identify a login by name.
        public void onLoginResult(TwUser user) { calls.add("login:" + user.getUsername()); }
    };

    @Before
    public void startSdk() throws Exception {
        server = GameServer.start();
        // Reset at each start so that counts of requests and reports begin with this test.
        server.reset();
        set(TWSDK.class, null, "instance", null);
        set(TwConnectSDK.class, null, "mInstance", null);
        set(TwConnectSDK.class, null, "clickFromLogin", false);
        set(TwConnectSDK.class, null, "mIsChannelInitSuccess", false);
        set(SDKPlugin.class, SDKPlugin.getInstance(), "mPluginListener", null);
        set(IsFastClickUtils.class, null, "sClicked", false);
        set(MyDatabaseHelper.class, null, "sInstance", null);
        // These statics keep their values from test to test, so they are reset by hand alongside
        // the reflected fields.
        TwBaseInfo.gChannelId = "";
        TwBaseInfo.gSessionObj.setInfoBean(null, null);
        Constants.ISPAYCALLBACK = false;
        ChannelControlManager.setChannleConfigured(0);
        app = RuntimeEnvironment.getApplication();
        // Attach before create, the order of a real app start. Tests that call these again get a
        // second start.
        TWSDK.getInstance().onAppAttachBaseContext(app, app);
        TWSDK.getInstance().onAppCreate(app);
        // Robolectric's setup() takes the activity through create, start and resume, so dialogs
        // can be shown over it at once.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the requests this test started finish here, not in the next test. */
    @After
    public void drainRequests() throws Exception {
        // The executor that TwHttpUtils runs requests on, reached by reflection because it is
        // private.
        Field field = TwHttpUtils.class.getDeclaredField("mExecutor");
        field.setAccessible(true);
        ExecutorService executor = (ExecutorService) field.get(TwHttpUtils.getInstance());
        int before;
        // Each round waits on an empty task submitted to the same executor, then runs the replies
        // posted to the main looper, which may start more requests. The loop ends after a round
        // that adds no request or report.
        do {
            before = server.requests().size() + server.reports().size();
            executor.submit(() -> { }).get();
            idle();
        } while (before != server.requests().size() + server.reports().size());
    }

    /** Agreement and init as a game does them: agreement accepted, then init up to onInitResult(1). */
    protected void initSdk() {
        // The agreement must be accepted first; the init call itself sits in the accept callback.
        showAgreement();
        waitFor(() -> dialogWithButton("同意") != null);
        click("同意");
        waitFor(() -> calls.contains("init:1"));
    }

    protected void showAgreement() {
        TwAPI.getInstance().showAgreement(activity, () -> {
            calls.add("accept");
            TwAPI.getInstance().initSDK(activity, null, callBack);
        });
    }

    /** Registers through the login dialog, which also logs the player in. */
    protected void registerAndLogin(String uname) {
        TwAPI.getInstance().login(activity);
        waitFor(() -> dialogWithButton("登录") != null);
        // Switches to registering. The register dialog is recognised by its 返回登录 button, and the
        // same 注册 label then submits it.
        click("注册");
        waitFor(() -> dialogWithButton("返回登录") != null);
        // Name and password fill the dialog's first two edit texts.
        type(uname, "secret1");
        click("注册");
        waitFor(() -> calls.contains("login:" + uname));
        // Closes the dialog shown after login, then lets 400 ms of looper time pass before the
        // test goes on.
        click("进入游戏");
        advance(400);
    }

    /** Pays through the pay dialog with the given button; returns the order id. */
    protected String pay(float price, String button, boolean markPaid) {
        TwAPI.getInstance().payV2(activity, payParams(price));
        waitFor(() -> dialogWithButton(button) != null);
        // The new order is the first one found as pay-failed while its dialog is open.
        String orderId = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity).getOrderId();
        if (markPaid) {
            // Must run before the click, so the server already holds the order as paid when the
            // SDK asks.
            server.markPaid(orderId);
        }
        click(button);
        // 6000 ms of main-looper time lets any delayed steps of the pay result run before
        // returning.
        advance(6000);
        return orderId;
    }

    /** Changes the application meta-data the SDK reads. */
    protected void meta(String key, Object value) {
        // Writes into Robolectric's package info for the app, so later reads of
        // applicationInfo.metaData see the new value. Only Integer, Boolean and String values are
        // handled; any other type fails the String cast.
        Bundle bundle = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else {
            bundle.putString(key, (String) value);
        }
    }

    protected static boolean logged(String tag, String text) {
        // True if any message logged under the tag contains the text as a substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    protected TWPayParams payParams(float price) {
        TWPayParams params = new TWPayParams();
        params.setPrice(price);
        params.setProductId("gem60");
        params.setProductName("60 gems");
        // Call only after login: the user id comes from TWSDK's current user.
        params.setUserId(String.valueOf(TWSDK.getInstance().getUser().getUserID()));
        return params;
    }

    protected static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        // getDeclaredField sees only fields declared on the type itself. target is null for static
        // fields.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    protected static void idle() {
        // Runs every task that is due now on the paused main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void advance(long ms) {
        // Moves the main looper's clock ahead by ms and runs the tasks that become due, such as
        // postDelayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds; network replies arrive from worker threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // 15 s of wall time, not looper time, because replies come from other threads. Each round
        // idles the looper, tests the condition, then sleeps 10 ms.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The newest showing dialog that has a button with this text (and a text view with part, if given). */
    protected static Dialog dialogWithButton(String text, String... part) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, because getShownDialogs keeps every dialog ever shown in show
        // order. Dismissed dialogs stay in that list and are skipped through isShowing.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && find(root, Button.class, text) != null
                    && (part.length == 0 || find(root, TextView.class, null, part[0]) != null)) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static void click(String text, String... part) {
        Dialog dialog = dialogWithButton(text, part);
        // Fails with the label when no showing dialog has that button.
        assertTrue("no dialog with " + text, dialog != null);
        find(dialog.getWindow().getDecorView(), Button.class, text).performClick();
        // Runs the work the click posted right away.
        idle();
    }

    /** Fills the edit texts of the newest dialog that has any, in order. */
    protected static void type(String... values) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            List<EditText> edits = new ArrayList<>();
            collect(dialogs.get(i).getWindow().getDecorView(), edits);
            if (dialogs.get(i).isShowing() && !edits.isEmpty()) {
                // Values go to the edit texts in view-tree order. More values than edit texts
                // throws IndexOutOfBoundsException.
                for (int j = 0; j < values.length; j++) {
                    edits.get(j).setText(values[j]);
                }
                return;
            }
        }
        throw new AssertionError("no dialog with edit texts");
    }

    /** Whether a showing dialog has a text view that contains this text. */
    protected static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Unlike dialogWithButton, any showing dialog counts, and the text is matched as a
            // substring of any text view.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), TextView.class, null, text) != null) {
                return true;
            }
        }
        return false;
    }

    protected static <T extends View> T find(View view, Class<T> type, String text) {
        return find(view, type, text, null);
    }

    private static <T extends View> T find(View view, Class<T> type, String text, String part) {
        // text must equal the whole text, while part only has to be contained. The TextView casts
        // hold because every caller passes Button or TextView.
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))
                && (part == null || ((TextView) view).getText().toString().contains(part))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search that returns the first match in child order.
                T found = find(((ViewGroup) view).getChildAt(i), type, text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
