package com.eltator.gamesdk.base.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

/**
 * Desc: 通用提示弹窗（内容 + 一个或两个按钮）。按钮点击只回调监听，不自动关闭，由调用方 dismiss。
 */
public class TwCommomDialog extends DialogFragment {

    private static TwCommomDialog sInstance;

    private String mContent = "";
    private boolean mShowOneBtn;
    private String mLeftBtnText = "确定";
    private String mRightBtnText = "取消";
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private boolean mDismissed;

    public TwCommomDialog() {
    }

    /**
     * 共享实例：上一个已关闭（或还没有）时新建一个
     */
    public static synchronized TwCommomDialog getDefault() {
        if (sInstance == null || sInstance.mDismissed) {
            sInstance = new TwCommomDialog();
        }
        return sInstance;
    }

    public TwCommomDialog setContent(String content) {
        mContent = content;
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.setMessage(content);
        }
        return this;
    }

    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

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
        // One button: the left text on the positive button. Two buttons: left = negative, right = positive.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(mContent);
        final int leftWhich = mShowOneBtn ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        if (mShowOneBtn) {
            builder.setPositiveButton(mLeftBtnText, null);
        } else {
            builder.setNegativeButton(mLeftBtnText, null);
            builder.setPositiveButton(mRightBtnText, null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bindButton(dialog, leftWhich, mLeftClickListener);
                if (!mShowOneBtn) {
                    bindButton(dialog, DialogInterface.BUTTON_POSITIVE, mRightClickListener);
                }
            }
        });
        return dialog;
    }

    private void bindButton(AlertDialog dialog, int which, final View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Already on screen (e.g. a second init failure): the content was updated in place.
        if (isAdded()) {
            return;
        }
        mDismissed = false;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        mDismissed = true;
        if (isAdded()) {
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mDismissed = true;
        super.onDismiss(dialog);
    }
}
