package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.model.bo.Intention;

/** Forwards each call to the observers registered with Lifecycle, in order. */
public class FrameworkLifecycleProxy {

    private static final FrameworkLifecycleProxy INSTANCE = new FrameworkLifecycleProxy();

    private interface Call {
        void run(FrameworkLifecycleObserver observer);
    }

    public static FrameworkLifecycleProxy of() {
        return INSTANCE;
    }

    private static void forEach(Call call) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            call.run(observer);
        }
    }

    public void onApp(Application application) {
        forEach(o -> o.onApp(application));
    }

    public void attachBaseContext(Context base) {
        forEach(o -> o.attachBaseContext(base));
    }

    public void onCreate() {
        forEach(FrameworkLifecycleObserver::onCreate);
    }

    public void onRequestPurchase(Activity activity, Intention intention) {
        forEach(o -> o.onRequestPurchase(activity, intention));
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        forEach(o -> o.onActivityResult(activity, requestCode, resultCode, data));
    }

    public void onStart(Activity activity) {
        forEach(o -> o.onStart(activity));
    }

    public void onPause(Activity activity) {
        forEach(o -> o.onPause(activity));
    }

    public void onResume(Activity activity) {
        forEach(o -> o.onResume(activity));
    }

    public void onStop(Activity activity) {
        forEach(o -> o.onStop(activity));
    }

    public void onDestroy(Activity activity) {
        forEach(o -> o.onDestroy(activity));
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        forEach(o -> o.onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    public void onConfigurationChanged(Activity activity) {
        forEach(o -> o.onConfigurationChanged(activity));
    }
}
