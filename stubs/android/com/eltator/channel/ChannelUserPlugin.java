// Stand-in for a channel SDK's user side (SDK param TW_PLUGIN_1): its own openid (kept per device) and a
// fresh token at each login; results go back through TWSDK on the main looper.
package com.eltator.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.plugin.IEltatorUser;
import com.eltator.gamesdk.status.TwBaseInfo;

import java.util.UUID;

public class ChannelUserPlugin implements IEltatorUser {
    private static final String TAG = "ChannelSDK";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(Activity activity) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onResultByChannel(1, "init success");
            }
        });
    }

    @Override
    public void showAgreementDialog() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().acceptAgree();
            }
        });
    }

    @Override
    public void login() {
        SharedPreferences prefs = TWSDK.getInstance().getApplication()
                .getSharedPreferences("channel_sdk_stub", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = randomHex();
            prefs.edit().putString("openid", openId).apply();
        }
        // Both values are hex, so they need no JSON escaping.
        String authInfo = "{\"openid\":\"" + openId + "\",\"access_token\":\"" + randomHex() + "\"}";
        Log.i(TAG, "login " + authInfo);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onLoginResult(authInfo, TwBaseInfo.gChannelId);
            }
        });
    }

    /** The channel's own user centre, over the game's activity. */
    @Override
    public void startGameCenter(String channelId) {
        new AlertDialog.Builder(TWSDK.getInstance().getContext())
                .setTitle("渠道游戏中心")
                .setMessage("渠道：" + channelId + "\n账号：" + TWSDK.getInstance().getSDKUserID())
                .setPositiveButton("关闭", null)
                .show();
    }

    @Override
    public void submitExtraData(TWUserExtraData extraData) {
        Log.i(TAG, "role data type " + extraData.getDataType() + ": " + extraData.getRoleID() + " "
                + extraData.getRoleName() + " @ " + extraData.getServerID() + " " + extraData.getServerName());
    }

    @Override
    public void exit() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onResult(34, "exit success");
            }
        });
    }

    @Override
    public void logout() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onResult(8, "logout success");
            }
        });
    }

    @Override
    public boolean isSupport(String method) {
        return "exit".equals(method);
    }

    private static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
