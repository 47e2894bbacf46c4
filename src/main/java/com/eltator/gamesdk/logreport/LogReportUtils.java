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
 * 日志上报入口: 创建 SDK 参数 TW_LOG_REPORTERS (逗号分隔的类名) 里的上报器, 把每个上报调用转发给它们.
 * 一个上报器抛出的异常只打印, 不影响其它上报器和调用方.
 */
public class LogReportUtils {

    public static final String KEY_LOG_REPORTERS = "TW_LOG_REPORTERS";

    private static volatile LogReportUtils sDefault;

    /** null = 尚未创建 (SDK 参数还没读到时下次再试) */
    private volatile List<AbstractReporter> mReporters;

    private interface ReportCall {
        void run(AbstractReporter reporter);
    }

    private LogReportUtils() {
    }

    public static LogReportUtils getDefault() {
        if (sDefault == null) {
            synchronized (LogReportUtils.class) {
                if (sDefault == null) {
                    sDefault = new LogReportUtils();
                }
            }
        }
        return sDefault;
    }

    /**
     * 按 SDK 参数创建上报器. SDK 参数还没读到时返回 null.
     */
    private static List<AbstractReporter> createReporters() {
        TWSDKParams params = TWSDK.getInstance().getSDKParams();
        if (params == null) {
            LogUtil.e("LogReportUtils: SDK params not read yet");
            return null;
        }
        List<AbstractReporter> reporters = new ArrayList<>();
        String names = params.getString(KEY_LOG_REPORTERS);
        if (!TextUtils.isEmpty(names)) {
            for (String name : names.split(",")) {
                name = name.trim();
                if (name.isEmpty()) {
                    continue;
                }
                try {
                    Object reporter = Class.forName(name).newInstance();
                    if (reporter instanceof AbstractReporter) {
                        reporters.add((AbstractReporter) reporter);
                        LogUtil.i("LogReportUtils: reporter " + name);
                    } else {
                        LogUtil.e("LogReportUtils: " + name + " is not an AbstractReporter");
                    }
                } catch (Throwable e) {
                    LogUtil.e("LogReportUtils: create reporter " + name + " fail: " + e);
                }
            }
        }
        return Collections.unmodifiableList(reporters);
    }

    private List<AbstractReporter> reporters() {
        List<AbstractReporter> reporters = mReporters;
        if (reporters == null) {
            synchronized (this) {
                if (mReporters == null) {
                    mReporters = createReporters();
                }
                reporters = mReporters;
            }
        }
        return reporters == null ? Collections.<AbstractReporter>emptyList() : reporters;
    }

    private void forEach(String method, ReportCall call) {
        for (AbstractReporter reporter : reporters()) {
            try {
                call.run(reporter);
            } catch (Exception e) {
                LogUtil.e("LogReportUtils: " + reporter.getClass().getName() + "." + method + " fail: " + e);
            }
        }
    }

    /**
     * 应用启动时调用: (重新) 创建上报器并初始化
     */
    public void initLogReport(final Context context) {
        synchronized (this) {
            mReporters = createReporters();
        }
        forEach("initLogReport", r -> r.initLogReport(context));
    }

    public void onLoginErrorReport(final int type, final int code, final String msg, final String requestId, final String traceId) {
        forEach("onLoginErrorReport", r -> r.onLoginErrorReport(type, code, msg, requestId, traceId));
    }

    public void onLoginResult(final String uname, final String uid) {
        forEach("onLoginResult", r -> r.onLoginResult(uname, uid));
    }

    public void onRetainedReport(final String uname, final String uid) {
        forEach("onRetainedReport", r -> r.onRetainedReport(uname, uid));
    }

    public void onLogoutResult() {
        forEach("onLogoutResult", r -> r.onLogoutResult());
    }

    public void onCreateReport(final Context context, final Bundle savedInstanceState) {
        forEach("onCreateReport", r -> r.onCreateReport(context, savedInstanceState));
    }

    public void doPayErrorReport(final String type, final String code, final String msg) {
        forEach("doPayErrorReport", r -> r.doPayErrorReport(type, code, msg));
    }

    public void submitExtendData(final Context context, final TWUserExtraData extraData) {
        forEach("submitExtendData", r -> r.submitExtendData(context, extraData));
    }

    public void onIntervalReport(final String type) {
        forEach("onIntervalReport", r -> r.onIntervalReport(type));
    }

    public void onPauseReport() {
        forEach("onPauseReport", r -> r.onPauseReport());
    }

    public void onResumeReport() {
        forEach("onResumeReport", r -> r.onResumeReport());
    }

    public void onNewIntentReport(final Intent intent) {
        forEach("onNewIntentReport", r -> r.onNewIntentReport(intent));
    }

    public void onStopReport() {
        forEach("onStopReport", r -> r.onStopReport());
    }

    public void onDestroyReport() {
        forEach("onDestroyReport", r -> r.onDestroyReport());
    }

    public void onRestartReport() {
        forEach("onRestartReport", r -> r.onRestartReport());
    }

    public void onRequestPermissionsResultReport(final int requestCode, final String[] permissions, final int[] grantResults) {
        forEach("onRequestPermissionsResultReport", r -> r.onRequestPermissionsResultReport(requestCode, permissions, grantResults));
    }

    public void onConfigurationChangedReport(final Configuration newConfig) {
        forEach("onConfigurationChangedReport", r -> r.onConfigurationChangedReport(newConfig));
    }

    public void onSaveInstanceStateReport(final Bundle outState) {
        forEach("onSaveInstanceStateReport", r -> r.onSaveInstanceStateReport(outState));
    }

    public void onPayReport(final TWPayParams payParams, final String channel, final boolean isSuccess) {
        forEach("onPayReport", r -> r.onPayReport(payParams, channel, isSuccess));
    }
}
