/*
 * Broadcasts analytics events to reporter objects built by reflection from the class names in the
 * SDK params. The list is built lazily by the first report made after the params exist, and
 * rebuilt by initLogReport. Each public method walks the list and calls the same-named method on
 * every reporter. It catches each reporter's Exception, so one failing reporter does not stop the
 * rest. Until the params are available, every report is dropped without notice.
 */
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

    public static LogReportUtils getDefault() {
        return DEFAULT;
    }

    /**
     * Builds a new list when none is cached or renew is true, provided the params exist; otherwise
     * it returns the cached list, or an empty one. Example: "a.B, c.D" gives two names, each
     * trimmed and loaded; if c.D fails to load, the list holds only the a.B instance. Synchronized
     * so two first calls cannot both build the list.
     */
    private synchronized List<AbstractReporter> reporters(boolean renew) {
        TWSDKParams params = TWSDK.getInstance().getSDKParams();
        // With renew set but no params, the existing list, if any, is kept.
        if ((mReporters == null || renew) && params != null) {
            List<AbstractReporter> reporters = new ArrayList<>();
            String names = params.getString("TW_LOG_REPORTERS");
            // An empty or missing value gives no reporters. Split drops trailing empty entries,
            // while an empty entry between two commas fails to load and is only logged.
            for (String name : TextUtils.isEmpty(names) ? new String[0] : names.split(",")) {
                try {
                    // Each class needs an accessible no-argument constructor and must extend
                    // AbstractReporter. Otherwise the Throwable is caught and only that name is
                    // skipped.
                    reporters.add((AbstractReporter) Class.forName(name.trim()).newInstance());
                } catch (Throwable e) {
                    LogUtil.e("LogReportUtils: create reporter " + name + " fail: " + e);
                }
            }
            // The list is replaced whole, so a report already walking the old list on another
            // thread finishes on it.
            mReporters = reporters;
        }
        // Returns the cached list itself, not a copy.
        return mReporters == null ? Collections.<AbstractReporter>emptyList() : mReporters;
    }

    /**
     * Logs the failing reporter's class name and the exception; nothing is rethrown.
     */
    private static void fail(AbstractReporter reporter, Exception e) {
        LogUtil.e("LogReportUtils: " + reporter.getClass().getName() + " fail: " + e);
    }

    /** At app start: (re)creates the reporters. */
    public void initLogReport(Context context) {
        // Rebuilds first, so the instances initialized here are the ones later reports use. A
        // second call creates and initializes fresh instances again.
        reporters(true);
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.initLogReport(context);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    /**
     * Each report method below follows the same pattern: fetch the list, building it on first use,
     * then call every reporter in list order with the same arguments.
     */
    public void onLoginErrorReport(int type, int code, String msg, String requestId, String traceId) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onLoginErrorReport(type, code, msg, requestId, traceId);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onLoginResult(String uname, String uid) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onLoginResult(uname, uid);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onRetainedReport(String uname, String uid) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onRetainedReport(uname, uid);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onLogoutResult() {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onLogoutResult();
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onCreateReport(context, savedInstanceState);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    /**
     * Pay errors arrive as strings, unlike the int code passed to onLoginErrorReport.
     */
    public void doPayErrorReport(String type, String code, String msg) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.doPayErrorReport(type, code, msg);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void submitExtendData(Context context, TWUserExtraData extraData) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.submitExtendData(context, extraData);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onIntervalReport(String type) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onIntervalReport(type);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onPauseReport() {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onPauseReport();
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onResumeReport() {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onResumeReport();
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onNewIntentReport(Intent intent) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onNewIntentReport(intent);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onStopReport() {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onStopReport();
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onDestroyReport() {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onDestroyReport();
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onRestartReport() {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onRestartReport();
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    /**
     * The permission arrays are passed to each reporter unchanged.
     */
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onConfigurationChangedReport(Configuration newConfig) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onConfigurationChangedReport(newConfig);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onSaveInstanceStateReport(Bundle outState) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onSaveInstanceStateReport(outState);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }

    public void onPayReport(TWPayParams payParams, String channel, boolean isSuccess) {
        for (AbstractReporter reporter : reporters(false)) {
            try {
                reporter.onPayReport(payParams, channel, isSuccess);
            } catch (Exception e) {
                fail(reporter, e);
            }
        }
    }
}
