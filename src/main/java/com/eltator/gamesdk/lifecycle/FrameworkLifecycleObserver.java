/*
 * Every method has an empty default body, so an observer overrides only the events it needs.
 * FrameworkLifecycleProxy calls each method on every registered observer.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.model.bo.Intention;

/** Receives what FrameworkLifecycleProxy forwards (register with Lifecycle); every method defaults to nothing. */
public interface FrameworkLifecycleObserver {

    default void onApp(Application application) {
    }

    default void attachBaseContext(Context base) {
    }

    default void onCreate() {
    }

    /**
     * Receives the activity and the Intention handed to the proxy's onRequestPurchase.
     */
    default void onRequestPurchase(Activity activity, Intention intention) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void onStart(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Unlike the Activity callback, no Configuration object is passed, only the activity.
     */
    default void onConfigurationChanged(Activity activity) {
    }
}
