/*
 * Base type for the SDK's log reporters. It has one hook per event: the Activity-style callbacks
 * (create, pause, resume, new intent, stop, destroy, restart, permission results, configuration
 * change, saved state), plus login, login error, retention, logout, role data, interval and
 * payment events. A subclass overrides only the hooks it reports, and the rest stay no-ops.
 */
package com.eltator.gamesdk.logreport.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;

/** Created by name by LogReportUtils (public no-arg constructor); every method defaults to nothing. */
public abstract class AbstractReporter {

    public void initLogReport(Context context) {
    }

    /**
     * type and code are ints here, while doPayErrorReport takes them as strings.
     */
    public void onLoginErrorReport(int type, int code, String msg, String requestId, String traceId) {
    }

    public void onLoginResult(String uname, String uid) {
    }

    public void onRetainedReport(String uname, String uid) {
    }

    public void onLogoutResult() {
    }

    public void onCreateReport(Context context, Bundle savedInstanceState) {
    }

    public void doPayErrorReport(String type, String code, String msg) {
    }

    public void submitExtendData(Context context, TWUserExtraData extraData) {
    }

    public void onIntervalReport(String type) {
    }

    public void onPauseReport() {
    }

    public void onResumeReport() {
    }

    public void onNewIntentReport(Intent intent) {
    }

    public void onStopReport() {
    }

    public void onDestroyReport() {
    }

    public void onRestartReport() {
    }

    /**
     * The parameters match Activity.onRequestPermissionsResult, so that callback's arguments can
     * be passed through unchanged.
     */
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
    }

    public void onSaveInstanceStateReport(Bundle outState) {
    }

    public void onPayReport(TWPayParams payParams, String channel, boolean isSuccess) {
    }
}
