package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.model.bo.Intention;

/**
 * Receives the framework lifecycle that FrameworkLifecycleProxy forwards. Register with
 * Lifecycle.registerObservers.
 */
public interface FrameworkLifecycleObserver {

    void onApp(Application application);

    void attachBaseContext(Context base);

    void onCreate();

    void onRequestPurchase(Activity activity, Intention intention);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity);
}
