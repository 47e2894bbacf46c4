/*
 * Declares everything a game calls on the SDK. It covers setup (screen orientation, agreement,
 * init), the account flow (login, logout, account deletion), role data, payment and exit, plus
 * hooks named after Activity callbacks. Every action method returns void, so results come back
 * only through the callbacks passed to showAgreement and initSDK, the ones set with the two
 * setters, or the getAgreement and getAuthenticationBean getters.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKAgreementCallBack;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.gamesdk.callback.AuthenticationCallBack;
import com.eltator.gamesdk.callback.LoginForResultListern;
import com.eltator.gamesdk.internal.annotation.Removal;
import com.eltator.gamesdk.net.model.AuthenticationBean;

/** The SDK surface a game calls, through TwAPI.getInstance(). */
public interface OpenAPI {

    void setScreenOrientation(int orientation);

    void showAgreement(Activity activity, TwSDKAgreementCallBack twSDKAgreementCallBack);

    void initSDK(Activity activity, Bundle configs, TwSDKCallBack callback);

    void login(Activity activity);

    void submitExtendData(Activity activity, TWUserExtraData userExtraData);

    void payV2(Activity activity, TWPayParams twPayParams);

    void logout(Activity activity);

    void exit(Activity activity);

    void deleteAccount(Activity activity);

    String getAgreement();

    void showAgreementDialog();

    void startGameCenter();

    void extraChanged(int extraType, String userExtraData, Bundle extras);

    /**
     * Removal has source retention, so compiled code keeps only the deprecation mark. The listener
     * gets either a GetTokenResult or an error code and message.
     */
    @Removal
    @Deprecated
    void setLoginForResultListern(LoginForResultListern loginForResultListern);

    void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack);

    AuthenticationBean getAuthenticationBean();

    /**
     * From here to the end the methods carry the names and arguments of Activity callbacks, so the
     * game's activity can pass each one on from its own override.
     */
    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart();

    void onStart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration configuration);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);
}
