package com.eltator.gamesdk.logreport;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.logreport.impl.AbstractReporter;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards each report to the reporters named in SDK param TW_LOG_REPORTERS (comma-separated); a
 * reporter's exception is only logged.
 */
public class LogReportUtils {

    private static final LogReportUtils DEFAULT = new LogReportUtils();

    /** null until the SDK params have been read */
    private List<AbstractReporter> mReporters;

    private interface ReportCall {
        void run(AbstractReporter reporter);
    }

    public static LogReportUtils getDefault() {
        return DEFAULT;
    }

    private synchronized List<AbstractReporter> reporters(boolean renew) {
        TWSDKParams params = TWSDK.getInstance().getSDKParams();
        if ((mReporters == null || renew) && params != null) {
            List<AbstractReporter> reporters = new ArrayList<>();
            String names = params.getString("TW_LOG_REPORTERS");
            for (String name : TextUtils.isEmpty(names) ? new String[0] : names.split(",")) {
                try {
                    reporters.add((AbstractReporter) Class.forName(name.trim()).newInstance());
                } catch (Throwable e) {
                    LogUtil.e("LogReportUtils: create reporter " + name + " fail: " + e);
                }
            }
            mReporters = reporters;
        }
        return mReporters == null ? Collections.<AbstractReporter>emptyList() : mReporters;
    }

    private void forEach(ReportCall call) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                call.run(reporter);
            } catch (Exception e) {
                LogUtil.e("LogReportUtils: " + reporter.getClass().getName() + " fail: " + e);
            }
        }
    }

    /** At app start: (re)creates the reporters. */
    public void initLogReport(Context context) {
        reporters(true);
        forEach(r -> r.initLogReport(context));
    }

    public void onLoginErrorReport(int type, int code, String msg, String requestId, String traceId) {
        forEach(r -> r.onLoginErrorReport(type, code, msg, requestId, traceId));
    }

    public void onLoginResult(String uname, String uid) {
        forEach(r -> r.onLoginResult(uname, uid));
    }

    public void onRetainedReport(String uname, String uid) {
        forEach(r -> r.onRetainedReport(uname, uid));
    }

    public void onLogoutResult() {
        forEach(AbstractReporter::onLogoutResult);
    }

    public void onCreateReport(Context context, Bundle savedInstanceState) {
        forEach(r -> r.onCreateReport(context, savedInstanceState));
    }

    public void doPayErrorReport(String type, String code, String msg) {
        forEach(r -> r.doPayErrorReport(type, code, msg));
    }

    public void submitExtendData(Context context, TWUserExtraData extraData) {
        forEach(r -> r.submitExtendData(context, extraData));
    }

    public void onIntervalReport(String type) {
        forEach(r -> r.onIntervalReport(type));
    }

    public void onPauseReport() {
        forEach(AbstractReporter::onPauseReport);
    }

    public void onResumeReport() {
        forEach(AbstractReporter::onResumeReport);
    }

    public void onNewIntentReport(Intent intent) {
        forEach(r -> r.onNewIntentReport(intent));
    }

    public void onStopReport() {
        forEach(AbstractReporter::onStopReport);
    }

    public void onDestroyReport() {
        forEach(AbstractReporter::onDestroyReport);
    }

    public void onRestartReport() {
        forEach(AbstractReporter::onRestartReport);
    }

    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        forEach(r -> r.onRequestPermissionsResultReport(requestCode, permissions, grantResults));
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        forEach(r -> r.onConfigurationChangedReport(newConfig));
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        forEach(r -> r.onSaveInstanceStateReport(outState));
    }

    public void onPayReport(TWPayParams payParams, String channel, boolean isSuccess) {
        forEach(r -> r.onPayReport(payParams, channel, isSuccess));
    }
}
