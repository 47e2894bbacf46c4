/*
 * Asks the player to confirm leaving the game in a two-button dialog. Confirming calls the
 * listener given at construction with code 34; cancelling only closes the dialog.
 */
package com.eltator.gamesdk.fragmentdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/** 退出确认弹窗 */
public class TwExitDiglogFragment extends DialogFragment {

    public interface TwExitListener {
        void exitSuccess(int code);
    }

    /**
     * Null when the framework re-created the fragment through the empty constructor, so confirming
     * then calls nothing.
     */
    private TwExitListener mListener;

    // For re-creation by the framework; a re-created dialog has no listener.
    public TwExitDiglogFragment() {
    }

    public TwExitDiglogFragment(TwExitListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Either button closes the dialog, and with it this fragment.
        return new AlertDialog.Builder(getActivity())
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The guard covers that re-created case; the dialog still closes either
                        // way.
                        if (mListener != null) {
                            mListener.exitSuccess(34);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
