package com.eltator.gamesdk.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/** 通用提示弹窗（内容 + 一个或两个按钮）。按钮只回调监听，不自动关闭，由调用方 dismiss。 */
public class TwCommomDialog extends DialogFragment {

    /**
     * Shared across callers, so a second request updates the dialog already shown instead of
     * stacking another.
     */
    private static TwCommomDialog sInstance;

    private String mContent = "";
    private boolean mShowOneBtn;
    private String mLeftBtnText = "确定";
    private String mRightBtnText = "取消";
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    // Set synchronously by dismiss(): the dialog's own dismiss callback comes later.
    private boolean mDismissed;

    // A new instance once the last one was dismissed.
    public static synchronized TwCommomDialog getDefault() {
        if (sInstance == null || sInstance.mDismissed) {
            sInstance = new TwCommomDialog();
        }
        return sInstance;
    }

    public TwCommomDialog setContent(String content) {
        mContent = content;
        // While shown, the visible message changes too; before creation only mContent is kept, for
        // onCreateDialog.
        if (getDialog() != null) {
            ((AlertDialog) getDialog()).setMessage(content);
        }
        return this;
    }

    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * Read only in onCreateDialog, so changing it after the dialog exists does not change the
     * buttons.
     */
    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        mShowOneBtn = showOneBtn;
        return this;
    }

    public TwCommomDialog setLeftBtnText(String text) {
        mLeftBtnText = text;
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener listener) {
        mLeftClickListener = listener;
        return this;
    }

    public TwCommomDialog setRightBtnText(String text) {
        mRightBtnText = text;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener listener) {
        mRightClickListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One button: the left text on the positive button. Two: left = negative, right = positive.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(mContent)
                .setPositiveButton(mShowOneBtn ? mLeftBtnText : mRightBtnText, null)
                .setNegativeButton(mShowOneBtn ? null : mLeftBtnText, null)
                .create();
        // Bound after show, so a click does not close the dialog by itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, DialogInterface.BUTTON_POSITIVE, mShowOneBtn ? mLeftClickListener : mRightClickListener);
                if (!mShowOneBtn) {
                    bind(dialog, DialogInterface.BUTTON_NEGATIVE, mLeftClickListener);
                }
            }
        });
        return dialog;
    }

    // Without a listener (e.g. a re-created dialog) the button just closes the dialog.
    private void bind(AlertDialog dialog, int which, View.OnClickListener listener) {
        // getButton is only non-null once the dialog is shown, which is why binding waits for
        // onShow.
        dialog.getButton(which).setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Already on screen (e.g. a second init failure): the content was updated in place.
        if (!isAdded()) {
            mDismissed = false;
            super.show(manager, tag);
        }
    }

    @Override
    public void dismiss() {
        // Set before the fragment transaction runs, so getDefault hands out a fresh instance at
        // once.
        mDismissed = true;
        if (isAdded()) {
            // Allowing state loss keeps a dismiss after onSaveInstanceState from throwing.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers closes that bypass dismiss(), such as back press when cancelable.
        mDismissed = true;
        super.onDismiss(dialog);
    }
}
