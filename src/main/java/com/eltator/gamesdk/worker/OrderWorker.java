package com.eltator.gamesdk.worker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.data.source.order.Contract;
import com.eltator.gamesdk.data.source.order.OrderRepository;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.sql.utils.OrderDbUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单工作线程: 支付结果确认 (向服务器查询订单状态), 待确认订单的数据库维护, 支付媒体上报及失败重报.
 * 数据库和上报在本线程执行; 订单状态的回调在主线程到达; 给游戏的结果经 TWSDK.onResult 在主线程发出.
 * start() 之前提交的任务先排队, 线程启动后按原定时间执行.
 */
public class OrderWorker extends HandlerThread {

    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 33;

    private static final int FLAG_PAY_PENDING = 0;

    private final Object mLock = new Object();
    /** 线程启动后才创建 */
    private Handler mHandler;
    /** 启动前提交的任务 */
    private final List<Pending> mPending = new ArrayList<>();
    /** queryOrderDelayed 的 key -> 尚未执行的查询 */
    private final Map<Integer, Runnable> mQueries = new HashMap<>();
    private volatile boolean mStarted;

    private static final class Pending {
        final Runnable task;
        final long when;

        Pending(Runnable task, long when) {
            this.task = task;
            this.when = when;
        }
    }

    public OrderWorker(String name) {
        super(name);
    }

    public boolean isStarted() {
        return mStarted;
    }

    @Override
    public synchronized void start() {
        if (mStarted) {
            LogUtil.e("OrderWorker already started");
            return;
        }
        super.start();
        mStarted = true;
        Handler handler = new Handler(getLooper());
        synchronized (mLock) {
            mHandler = handler;
            for (Pending pending : mPending) {
                handler.postAtTime(pending.task, pending.when);
            }
            mPending.clear();
        }
        LogUtil.i("OrderWorker started");
    }

    /**
     * 删除待确认支付的订单 (支付取消)
     */
    public void deleteOrder(final TWPayParams payParams) {
        if (payParams == null) {
            LogUtil.e("deleteOrder: payParams is null");
            return;
        }
        final String orderId = payParams.getOrderID();
        schedule("deleteOrder", () -> OrderDbUtils.getDefault().delOrderInfo(context(), orderId, FLAG_PAY_PENDING), 0);
    }

    /**
     * 支付插件的结果. 10: delay 毫秒后向服务器确认订单 msg (订单号) 是否已支付, 已支付回调 10, 否则 11
     * (订单留在数据库, 下次登录再查); 33: 支付取消; 其它: 原样回调.
     */
    public void checkOrder(int code, final String msg, long delay) {
        LogUtil.i("checkOrder code : " + code + ", msg : " + msg);
        switch (code) {
            case CODE_PAY_SUCCESS:
                schedule("checkOrder", () -> queryOrderStatus(msg, null, true), delay);
                break;
            case CODE_PAY_CANCEL:
                postResult(CODE_PAY_CANCEL, "pay cancel");
                break;
            default:
                postResult(code, msg);
                break;
        }
    }

    /**
     * delay 毫秒后重新查询一笔待确认订单 (登录后调用). 已支付: 删除该行, 回调 10, 媒体上报; 未支付: 订单保留.
     * 同一个 key 只保留最后一次提交的查询.
     */
    public void queryOrderDelayed(final int key, final String payParams, long delay) {
        final Runnable[] self = new Runnable[1];
        Runnable task = wrap("queryOrderDelayed", () -> {
            synchronized (mLock) {
                if (mQueries.get(key) == self[0]) {
                    mQueries.remove(key);
                }
            }
            TWPayParams params = parsePayParams(payParams);
            if (params == null) {
                LogUtil.e("queryOrderDelayed: bad pay params");
                return;
            }
            queryOrderStatus(params.getOrderID(), payParams, false);
        });
        self[0] = task;
        synchronized (mLock) {
            Runnable old = mQueries.put(key, task);
            if (old != null) {
                cancel(old);
            }
            post(task, delay);
        }
    }

    /**
     * 有网络时重报第一笔媒体上报失败的订单, 然后经 TWSDK.removeMediaReportOrderInfoToDB 删除它
     * (那里会再调用本方法, 直到没有失败订单).
     */
    public void checkFailOrders() {
        schedule("checkFailOrders", () -> {
            Context context = context();
            if (!CommonFunctionUtils.isNetWorkAvailable(context)) {
                LogUtil.i("checkFailOrders: network not available");
                return;
            }
            Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(context);
            if (order == null) {
                return;
            }
            LogUtil.i("checkFailOrders: report again " + order.getOrderId());
            TWPayParams params = parsePayParams(order.getPayParams());
            if (params != null) {
                LogReportUtils.getDefault().onPayReport(params, TwBaseInfo.gChannelId, true);
            } else {
                LogUtil.e("checkFailOrders: bad pay params, dropped " + order.getOrderId());
            }
            TWSDK.getInstance().removeMediaReportOrderInfoToDB(order.getOrderId());
        }, 0);
    }

    /**
     * 向服务器查询订单状态 (回调在主线程). notifyPayResult: 未支付或查询失败时回调 11.
     */
    private void queryOrderStatus(final String orderId, final String payParams, final boolean notifyPayResult) {
        if (TextUtils.isEmpty(orderId)) {
            LogUtil.e("queryOrderStatus: orderId is empty");
            if (notifyPayResult) {
                postResult(CODE_PAY_FAIL, "pay fail");
            }
            return;
        }
        LogUtil.i("queryOrderStatus: " + orderId);
        OrderRepository.provide().queryOrderStatus(orderId, new Contract.OnOrderStatusCallback() {
            @Override
            public void onOrderStatus(boolean paid) {
                LogUtil.i("order " + orderId + " paid : " + paid);
                if (paid) {
                    schedule("onOrderPaid", () -> onOrderPaid(orderId, payParams), 0);
                } else if (notifyPayResult) {
                    postResult(CODE_PAY_FAIL, "pay fail");
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                LogUtil.e("queryOrderStatus fail, code : " + code + ", msg : " + msg);
                if (notifyPayResult) {
                    postResult(CODE_PAY_FAIL, "pay fail");
                }
            }
        });
    }

    /**
     * 已支付 (工作线程): 删除待确认的行, 回调 10, 媒体上报
     */
    private void onOrderPaid(String orderId, String payParams) {
        Context context = context();
        if (payParams == null) {
            Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(context, orderId, FLAG_PAY_PENDING);
            if (order != null) {
                payParams = order.getPayParams();
            }
        }
        OrderDbUtils.getDefault().delOrderInfo(context, orderId, FLAG_PAY_PENDING);
        postResult(CODE_PAY_SUCCESS, "pay success");
        TWPayParams params = parsePayParams(payParams);
        if (params == null) {
            LogUtil.e("onOrderPaid: no pay params for " + orderId + ", media report skipped");
            return;
        }
        if (CommonFunctionUtils.isNetWorkAvailable(context)) {
            LogReportUtils.getDefault().onPayReport(params, TwBaseInfo.gChannelId, true);
        } else {
            TWSDK.getInstance().addMediaReportOrderInfoToDBForFail(params);
        }
    }

    private static TWPayParams parsePayParams(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, TWPayParams.class);
        } catch (Exception e) {
            LogUtil.e("parse pay params fail: " + e.getMessage());
            return null;
        }
    }

    private static Context context() {
        Context context = TwConnectSDK.getInstance().getActivity();
        if (context == null) {
            context = TWSDK.getInstance().getApplication();
        }
        return context;
    }

    private static void postResult(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(() -> TWSDK.getInstance().onResult(code, msg));
    }

    /**
     * 包装任务: 异常只打印, 线程不退出
     */
    private static Runnable wrap(final String name, final Runnable body) {
        return () -> {
            try {
                body.run();
            } catch (Exception e) {
                LogUtil.e("OrderWorker " + name + " fail: " + e);
            }
        };
    }

    private void schedule(String name, Runnable body, long delay) {
        post(wrap(name, body), delay);
    }

    private void post(Runnable task, long delay) {
        long when = SystemClock.uptimeMillis() + Math.max(0, delay);
        synchronized (mLock) {
            if (mHandler == null) {
                mPending.add(new Pending(task, when));
            } else {
                mHandler.postAtTime(task, when);
            }
        }
    }

    private void cancel(Runnable task) {
        synchronized (mLock) {
            if (mHandler == null) {
                Iterator<Pending> it = mPending.iterator();
                while (it.hasNext()) {
                    if (it.next().task == task) {
                        it.remove();
                    }
                }
            } else {
                mHandler.removeCallbacks(task);
            }
        }
    }
}
