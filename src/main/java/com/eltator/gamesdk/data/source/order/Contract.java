package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;

/**
 * Callbacks of OrderRepository, all on the main looper.
 */
public interface Contract {

    interface loadPaySwitchCallBack {
        void onPaySwitch(SwitchPlatformBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnOrderStatusCallback {
        void onOrderStatus(boolean paid);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnCreateOrderCallback {
        void onOrderSuccess(GetOrderResult result);

        /**
         * Anti-addiction limit (ret 30020001): the tips and the top-level url.
         */
        void onOrderLimit(AntiOauthContent content, String url);

        void onDataNotAvailable(int code, String msg);
    }
}
