/*
 * Sends order requests through apiPost from one shared, stateless instance: fetching the pay
 * switch for a channel, site and user, and asking whether an order is paid. Each call wraps the
 * caller's callback in an adapter that maps the parsed response to a success or failure call.
 */
package com.eltator.gamesdk.data.source.order;

import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;

import static com.eltator.gamesdk.net.http.TwHttpUtils.apiPost;

public class OrderRepository {

    private static final OrderRepository INSTANCE = new OrderRepository();

    public static OrderRepository provide() {
        return INSTANCE;
    }

    public void loadPaySwitch(String channelId, String siteId, String uname, Contract.loadPaySwitchCallBack callBack) {
        apiPost("pay_switch", new Callback<SwitchPlatformBean>(SwitchPlatformBean.class) {
            @Override
            protected void onNext(SwitchPlatformBean t) {
                // A response without data becomes a failure with code -1, so onPaySwitch only ever
                // gets a bean whose data is set.
                if (t.getData() == null) {
                    callBack.onDataNotAvailable(-1, "支付开关数据为空");
                } else {
                    callBack.onPaySwitch(t);
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                callBack.onDataNotAvailable(ret, msg);
            }
        }, "channel_id", channelId, "site_id", siteId, "uname", uname);
    }

    public void queryOrderStatus(String orderId, Contract.OnOrderStatusCallback callback) {
        apiPost("order_status", new Callback<OrderStatusResult>(OrderStatusResult.class) {
            @Override
            protected void onNext(OrderStatusResult t) {
                // Only status 1 counts as paid. Missing data or any other status, such as 0 or 2,
                // gives false rather than an error.
                callback.onOrderStatus(t.data != null && t.data.status == 1);
            }

            @Override
            protected void onError(int ret, String msg) {
                callback.onDataNotAvailable(ret, msg);
            }
        }, "order_id", orderId);
    }

    /**
     * Response shape for order_status. Only the integer status inside the data block is read.
     */
    private static class OrderStatusResult extends BaseData {
        private Data data;

        private static class Data {
            private int status;
        }
    }
}
