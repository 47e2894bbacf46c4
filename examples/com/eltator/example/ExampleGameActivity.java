/*
 * Game screen that shows the SDK agreement first and starts SDK init only after the player
 * accepts, passing in its single callback object. Each callback result is appended to the static
 * CALLBACKS list, which the run script polls to learn when a step has finished. Every lifecycle
 * override calls super first and then the TwAPI method with the same name, so the SDK sees each
 * event after the framework has handled it.
 */
package com.eltator.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.net.model.TwUser;

import java.util.ArrayList;
import java.util.List;

/** The example game's Activity: agreement, then init, and every lifecycle call forwarded to the SDK. */
public class ExampleGameActivity extends Activity {
    /** Every SDK callback the game got, in order. */
    public static final List<String> CALLBACKS = new ArrayList<>();

    /**
     * Appends before printing, so the list keeps callbacks in arrival order and a poller can see
     * an entry even before its line is printed.
     */
    private static void print(String callback) {
        CALLBACKS.add(callback);
        System.out.println("callback " + callback);
    }

    /**
     * One instance per activity, handed to initSDK. Each method writes its result as a string that
     * starts with the method name, such as onInitResult(1), and waitFor matches these strings by
     * prefix.
     */
    private final TwSDKCallBack callBack = new TwSDKCallBack() {
        public void onInitResult(int code) {
            print("onInitResult(" + code + ")");
        }

        public void onLoginResult(TwUser user) {
            // Reads the user without a null check and prints name then numeric ID, which gives the
            // onLoginResult(player1 prefix that the run waits on.
            print("onLoginResult(" + user.getUsername() + ", uid " + user.getUserID() + ")");
        }

        public void onLogoutResult(int code) {
            print("onLogoutResult(" + code + ")");
        }

        public void onPayResult(int code) {
            print("onPayResult(" + code + ")");
        }

        public void onExitResult(boolean ok) {
            print("onExitResult(" + ok + ")");
            // Closes the game whether ok is true or false.
            finish();
        }

        public void onExtension(ExtensionBean bean) {
            print("onExtension(" + bean.getMessage() + ")");
        }

        public void onDeleteAccountResult(boolean ok) {
            print("onDeleteAccountResult(" + ok + ")");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lambda captures savedInstanceState, so init still receives it when acceptance comes
        // later.
        TwAPI.getInstance().showAgreement(this, () -> {
            print("onAccept()");
            TwAPI.getInstance().initSDK(this, savedInstanceState, callBack);
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwAPI.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwAPI.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwAPI.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwAPI.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwAPI.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every request code without filtering, so the SDK sees the results of all
        // requests, including the game's own.
        TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwAPI.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TwAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TwAPI.getInstance().onWindowFocusChanged(hasFocus);
    }
}
