/*
 * Stand-in for the outside one-key-login SDK: the host's listener for pre-fetch and auth results
 * (onResult) and for the auth page's events (created, switch clicked, back clicked).
 */
package com.geetest.onelogin.listener;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onSwitchButtonClick() {
    }

    public void onBackButtonClick() {
    }
}
