/*
 * Checks what reaches the game after the fresh app start that SdkTestBase gives each test: events
 * from application listeners named in meta-data, extension results, the requested screen
 * orientation, lifecycle calls forwarded to an activity callback together with the float button,
 * and the thread on which CallBackBaseListener delivers. GameListener writes into the static
 * APP_EVENTS list, so the test clears that list before the app-start calls it checks.
 */
package com.eltator.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;

import com.eltator.game.sdk.ApplicationListener;
import com.eltator.game.sdk.TWActivityCallback;
import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.eventlistener.TwLifecycleListener;
import com.eltator.gamesdk.extension.ExtraChangedCallBackAdapter;
import com.eltator.gamesdk.lifecycle.Lifecycle;
import com.eltator.gamesdk.status.TwBaseInfo;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** App start, extension data, orientation, lifecycle and CallBackBaseListener. */
public class AppStartTest extends SdkTestBase {
    /**
     * Static because the test never holds the GameListener instance; it gives the SDK only the
     * class name through meta-data. The list keeps its entries across tests until it is cleared.
     */
    static final List<String> APP_EVENTS = new ArrayList<>();

    public static class GameListener implements ApplicationListener {
        public void onAppCreate() {
            APP_EVENTS.add("create");
        }

        public void onAppAttachBaseContext(Context context) {
            APP_EVENTS.add("attach");
        }

        public void onAppConfigurationChanged(Configuration configuration) {
            APP_EVENTS.add("config");
        }
    }

    @Test
    public void appStartCreatesListenersReportersAndLooksUpAddresses() {
        // Three comma-separated entries: GameListener, an empty entry and a class that does not
        // exist. The test passes only if the empty and missing entries neither throw nor add
        // events.
        meta("ELTATOR_APPLICATION_PROXY_NAME", GameListener.class.getName() + ",,com.example.Missing");
        APP_EVENTS.clear();
        TWSDK.getInstance().onAppAttachBaseContext(app, app);
        TWSDK.getInstance().onAppCreate(app);
        TWSDK.getInstance().onAppConfigurationChanged(app, new Configuration());
        // Each event must arrive once and in call order: attach, then create, then config.
        assertEquals(Arrays.asList("attach", "create", "config"), APP_EVENTS);
        assertTrue(Lifecycle.observers().stream().anyMatch(o -> o instanceof TwLifecycleListener));
        assertEquals("1.8.6", TwBaseInfo.mediaSdkVersion);
        // The addresses are filled in asynchronously, so the test polls until both fields hold the
        // loopback address.
        waitFor(() -> "127.0.0.1".equals(TwBaseInfo.IPV4) && "127.0.0.1".equals(TwBaseInfo.IPV6));
    }

    @Test
    public void extensionDataReachesAdapterAndGame() {
        List<String> got = new ArrayList<>();
        TWSDK.getInstance().setExtraChangedCallBack(new ExtraChangedCallBackAdapter() {
            @Override
            public void onExtraChanged(int code, String key, Bundle bundle) {
                got.add(code + key);
            }
        });
        // The adapter receives extraChanged before any initSdk. Code and key are joined, so 3 and
        // "vip" give "3vip".
        TwAPI.getInstance().extraChanged(3, "vip", null);
        assertEquals(Arrays.asList("3vip"), got);
        initSdk();
        // After init, result code 36 is expected to reach the game's onExtension with its message
        // unchanged, which the recording callback stores as "ext:share".
        TWSDK.getInstance().onResult(36, "share");
        assertTrue(calls.contains("ext:share"));
    }

    @Test
    public void chosenOrientationIsAppliedWhenTheSdkShowsADialog() {
        initSdk();
        TwAPI.getInstance().setScreenOrientation(TwAPI.SCREEN_ORIENTATION_LANDSCAPE);
        TwAPI.getInstance().showAgreementDialog();
        assertNotNull(dialogWithButton("同意"));
        // Landscape chosen through TwAPI becomes SENSOR_LANDSCAPE on the activity once the SDK
        // shows a dialog.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void lifecycleReachesActivityCallbacksAndTheFloatView() {
        initSdk();
        registerAndLogin("lily");
        List<String> got = new ArrayList<>();
        // A dynamic proxy records the name of every TWActivityCallback method it receives. The
        // lambda returns null either way, which fits callbacks that return void.
        TWSDK.getInstance().setActivityCallback((TWActivityCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{TWActivityCallback.class}, (proxy, method, args) -> got.add(method.getName()) ? null : null));
        TwAPI.getInstance().onResume();
        // The float button is searched for in the activity's own window, not in a dialog.
        assertNotNull(find(activity.getWindow().getDecorView(), Button.class, "悬浮"));
        TwAPI.getInstance().onPause();
        TwAPI.getInstance().onStop();
        TwAPI.getInstance().onDestroy();
        // The button must be gone once pause, stop and destroy have run.
        assertNull(find(activity.getWindow().getDecorView(), Button.class, "悬浮"));
        assertEquals(Arrays.asList("onResume", "onPause", "onStop", "onDestroy"), got);
    }

    @Test
    public void callBackBaseListenerUsesTheCreatingLooperOrDeliversAtOnce() throws Exception {
        List<Integer> got = new ArrayList<>();
        class Recorder extends CallBackBaseListener {
            @Override
            public void onMessage(Message msg) {
                got.add(msg.what);
            }
        }
        // Sent from the test's main thread, the message is queued on the main looper and does not
        // run until idle() drains the queue.
        new Recorder().sendWhat(1);
        assertTrue(got.isEmpty());
        idle();
        assertEquals(Arrays.asList(1), got);
        // Sent from a thread without a looper, the message is delivered at once. After join, 2 is
        // already in the list without any idling.
        Thread thread = new Thread(() -> new Recorder().sendWhat(2));
        thread.start();
        thread.join();
        assertEquals(Arrays.asList(1, 2), got);
    }

    @Test
    public void nullActivityIsLoggedUnderTheCallingMethod() {
        // A null activity must not throw. Each call logs under the eltator tag with its own method
        // name, and exit, which is never called here, must leave no such line.
        TwAPI.getInstance().showAgreement(null, null);
        TwAPI.getInstance().deleteAccount(null);
        assertTrue(logged("eltator", "showAgreement: activity is null"));
        assertTrue(logged("eltator", "deleteAccount: activity is null"));
        assertFalse(logged("eltator", "exit: activity is null"));
    }
}
