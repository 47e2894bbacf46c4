/*
 * Application hooks that take the Application explicitly, plus a setter for the activity callback;
 * ExampleApplication forwards hooks with these names.
 */
package com.eltator.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface SDKApi {

    void setActivityCallback(TWActivityCallback activityCallback);

    void onAppCreate(Application application);

    void onAppAttachBaseContext(Application application, Context baseContext);

    void onAppConfigurationChanged(Application application, Configuration newConfig);
}
