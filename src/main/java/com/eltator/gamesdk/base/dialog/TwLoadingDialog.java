/*
 * Keeps at most one loading spinner up at a time, tracked in a static field. Each show first
 * closes the one still up, and cancel always clears the field.
 */
package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.eltator.gamesdk.utils.LogUtil;

/** 加载中弹窗，同一时间只显示一个 */
public class TwLoadingDialog {

    private static ProgressDialog sLoadingDialog;

    public static void showDialogForLoading(Activity activity) {
        showDialogForLoading(activity, "加载中...", false);
    }

    /**
     * Returns silently for a null or finishing activity. Any error while building or showing the
     * dialog is only logged.
     */
    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        // TWSDK's context is null before TWSDK.init.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelDialogForLoading();
        try {
            sLoadingDialog = new ProgressDialog(activity);
            sLoadingDialog.setMessage(msg);
            sLoadingDialog.setCancelable(cancelable);
            sLoadingDialog.setCanceledOnTouchOutside(false);
            sLoadingDialog.show();
        } catch (Exception e) {
            LogUtil.e("showDialogForLoading " + e);
        }
    }

    public static void cancelDialogForLoading() {
        try {
            if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.e("cancelDialogForLoading " + e);
        }
        // Cleared even when dismiss threw, so the next show starts from an empty field.
        sLoadingDialog = null;
    }
}
