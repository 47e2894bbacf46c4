package com.eltator.gamesdk.base.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.eltator.gamesdk.utils.LogUtil;

/**
 * Desc: 加载中弹窗，同一时间只显示一个
 */
public class TwLoadingDialog {

    private static ProgressDialog sLoadingDialog;

    public static void showDialogForLoading(Activity activity) {
        showDialogForLoading(activity, "加载中...", false);
    }

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelDialogForLoading();
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage(msg);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            sLoadingDialog = dialog;
        } catch (Exception e) {
            LogUtil.e("showDialogForLoading Exception = " + e);
        }
    }

    public static void cancelDialogForLoading() {
        ProgressDialog dialog = sLoadingDialog;
        sLoadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                LogUtil.e("cancelDialogForLoading Exception = " + e);
            }
        }
    }
}
