package com.eltator.gamesdk.fragmentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Desc: 退出确认弹窗
 */
public class TwExitDiglogFragment extends DialogFragment {

    public interface TwExitListener {
        void exitSuccess(int code);
    }

    private TwExitListener mListener;

    /**
     * For fragment re-creation only; a re-created dialog has no listener.
     */
    public TwExitDiglogFragment() {
    }

    public TwExitDiglogFragment(TwExitListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.exitSuccess(34);
                        }
                        dismissAllowingStateLoss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissAllowingStateLoss();
                    }
                })
                .create();
    }
}
