/*
 * Groups the callbacks AccessRepository reports to. Each has one success method and one failure
 * method taking a code and message. Login confirmation is the exception: its failure also carries
 * the request and trace ids.
 */
package com.eltator.gamesdk.data.source.access;

import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.GetTokenResult;
import com.eltator.gamesdk.net.model.LoginInfoBean;

/** Callbacks of AccessRepository, on the main looper. */
public interface Contract {

    interface OnLoginConfirmCallback {
        void onLoginSuccess(GetTokenResult result);

        void onLoginFail(int errCode, String errorMsg, String requestId, String traceId);
    }

    interface OnCommonCallback {
        void onRequestSuccess(BaseDataV2 baseData);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnLoginCallback {
        void onLoginSuccess(LoginInfoBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    /**
     * onRealNameSuccess gets 0 when the response held no data block.
     */
    interface OnRealNameCallback {
        void onRealNameSuccess(int age);

        void onDataNotAvailable(int code, String msg);
    }
}
