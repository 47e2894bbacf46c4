/*
 * Single shared dispatcher with no state of its own. Each method walks Lifecycle.observers() in
 * registration order and calls the same-named method on each observer. The list is a read-only
 * view of a copy-on-write list, so each walk sees a snapshot: an observer registered during a walk
 * misses that event. An exception from one observer is not caught here, so it ends the walk, later
 * observers miss the event, and the exception reaches the caller.
 */
package com.eltator.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.eltator.gamesdk.model.bo.Intention;

/** Forwards each call to the observers registered with Lifecycle, in order. */
public class FrameworkLifecycleProxy {

    private static final FrameworkLifecycleProxy INSTANCE = new FrameworkLifecycleProxy();

    /**
     * Returns the one instance; it only serves as a shared entry point.
     */
    public static FrameworkLifecycleProxy of() {
        return INSTANCE;
    }

    /**
     * The application-level events (onApp, attachBaseContext, onCreate) carry no activity.
     */
    public void onApp(Application application) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onApp(application);
        }
    }

    public void attachBaseContext(Context base) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.attachBaseContext(base);
        }
    }

    public void onCreate() {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onCreate();
        }
    }

    /**
     * Purchase requests fan out like every other event, so each observer sees every Intention;
     * nothing limits handling to one observer.
     */
    public void onRequestPurchase(Activity activity, Intention intention) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onRequestPurchase(activity, intention);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onStart(Activity activity) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onDestroy(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Passes on only the activity; no Configuration object reaches observers.
     */
    public void onConfigurationChanged(Activity activity) {
        for (FrameworkLifecycleObserver observer : Lifecycle.observers()) {
            observer.onConfigurationChanged(activity);
        }
    }
}
