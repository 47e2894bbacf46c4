package com.eltator.gamesdk.data.source.order;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.AntiOauthContent;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.GetOrderResult;
import com.eltator.gamesdk.net.model.SwitchPlatformBean;
import com.eltator.gamesdk.utils.LogUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;

/**
 * Pay switch, order creation and order status requests to the game server.
 */
public class OrderRepository {

    /** create_order ret of the anti-addiction pay limit. */
    public static final int ORDER_LIMIT_CODE = 30020001;

    private static final OrderRepository INSTANCE = new OrderRepository();

    private OrderRepository() {
    }

    public static OrderRepository provide() {
        return INSTANCE;
    }

    private static TwHttpRequest.Builder request(String action) {
        return TwHttpUtils.getInstance().postV2(true).url(TwHttpUtils.getInstance().getApiUrl()).addDo(action);
    }

    public void loadPaySwitch(String channelId, String siteId, String uname, final Contract.loadPaySwitchCallBack callBack) {
        request("pay_switch")
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .addParams("uname", uname)
                .build().execute(new Callback<SwitchPlatformBean>(SwitchPlatformBean.class) {
                    @Override
                    protected void onNext(SwitchPlatformBean t) {
                        if (t.getData() == null) {
                            callBack.onDataNotAvailable(-1, "支付开关数据为空");
                            return;
                        }
                        callBack.onPaySwitch(t);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        callBack.onDataNotAvailable(ret, msg);
                    }
                });
    }

    public void queryOrderStatus(String orderId, final Contract.OnOrderStatusCallback callback) {
        request("order_status")
                .addParams("order_id", orderId)
                .build().execute(new Callback<OrderStatusResult>(OrderStatusResult.class) {
                    @Override
                    protected void onNext(OrderStatusResult t) {
                        callback.onOrderStatus(t.data != null && t.data.status == 1);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        callback.onDataNotAvailable(ret, msg);
                    }
                });
    }

    /**
     * Creates the server order for a payment. uid is the account the order belongs to; sdkUid the
     * channel user id ("" for the own platform).
     */
    public void createOrder(String uid, String uname, String sdkUid, TWPayParams payParams, final Contract.OnCreateOrderCallback callback) {
        request("create_order")
                .addParams("uid", uid)
                .addParams("uname", uname)
                .addParams("sdk_uid", sdkUid)
                .addParams("price", new BigDecimal(Float.toString(payParams.getPrice())).toPlainString())
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("cp_order_id", payParams.getOrderID())
                .addParams("role_id", payParams.getRoleId())
                .addParams("server_id", payParams.getServerId())
                .addParams("extension", payParams.getExtension())
                .build().execute(new CommomCallBack() {
                    @Override
                    public void onSucceed(String result, String originRes, TwHttpRequest request) {
                        Gson gson = new Gson();
                        GetOrderResult order;
                        try {
                            order = gson.fromJson(result, GetOrderResult.class);
                        } catch (Exception e) {
                            order = null;
                        }
                        if (order == null) {
                            callback.onDataNotAvailable(-1, "数据解析异常");
                        } else if (order.getRet() == 0 && order.getData() != null) {
                            callback.onOrderSuccess(order);
                        } else if (order.getRet() == ORDER_LIMIT_CODE) {
                            OrderLimitResult limit = gson.fromJson(result, OrderLimitResult.class);
                            callback.onOrderLimit(limit.data, order.getUrl());
                        } else {
                            LogUtil.e("create_order fail ret:" + order.getRet() + ", msg:" + order.getMsg());
                            callback.onDataNotAvailable(order.getRet() == 0 ? -1 : order.getRet(), order.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errorMsg) {
                        callback.onDataNotAvailable(errCode, errorMsg);
                    }
                });
    }

    /** order_status reply: data {orderId, status}; status 1 = paid. */
    private static class OrderStatusResult extends BaseData {
        private Data data;

        private static class Data {
            private int status;
        }
    }

    /** create_order limit reply: data {title, content}. */
    private static class OrderLimitResult extends BaseData {
        private AntiOauthContent data;
    }
}
