/*
 * Callback pairs for OrderRepository: a pay-switch result or an order's paid flag, each with a
 * failure carrying a code and message.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.net.model.SwitchPlatformBean;

/** Callbacks of OrderRepository, on the main looper. */
public interface Contract {

    interface loadPaySwitchCallBack {
        void onPaySwitch(SwitchPlatformBean bean);

        void onDataNotAvailable(int code, String msg);
    }

    interface OnOrderStatusCallback {
        void onOrderStatus(boolean paid);

        void onDataNotAvailable(int code, String msg);
    }
}
