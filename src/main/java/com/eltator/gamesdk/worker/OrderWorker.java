/*
 * Runs order checks on its own handler thread. checkOrder confirms a pay result with the server
 * after a delay, queryOrderDelayed re-checks a saved order under an int key, and checkFailOrders
 * resends one failed media report. Every task goes through post, which starts the thread on first
 * use and only logs exceptions. A paid order is deleted from the order table, reported to the game
 * as code 10 on the main thread, then sent as a pay report, or stored for a later retry when
 * offline.
 */
package com.eltator.gamesdk.worker;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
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

import java.util.HashMap;
import java.util.Map;

/** Pay checks and media reports, on this thread. */
public class OrderWorker extends HandlerThread {

    /**
     * Created in start once the looper exists; non-null means the thread is running.
     */
    private Handler mHandler;
    /** queryOrderDelayed key -> its latest query; an earlier one is cancelled */
    private final Map<Integer, Runnable> mQueries = new HashMap<>();

    public OrderWorker(String name) {
        super(name);
    }

    public synchronized boolean isStarted() {
        return mHandler != null;
    }

    /** Also run by the first task posted, so no task waits for the caller's start(). */
    @Override
    public synchronized void start() {
        if (mHandler == null) {
            super.start();
            // getLooper blocks until the new thread has prepared its looper, so the Handler is
            // bound to this worker thread.
            mHandler = new Handler(getLooper());
        }
    }

    public void deleteOrder(TWPayParams payParams) {
        // The id is read on the caller's thread before posting, so the task uses the id as it was
        // at this call.
        String orderId = payParams.getOrderID();
        post(new Runnable() {
            @Override
            public void run() {
                OrderDbUtils.getDefault().delOrderInfo(context(), orderId, 0);
            }
        }, 0);
    }

    /** 10: after delay, 10 if the server has order msg paid, else 11 (the row stays); other codes pass on. */
    public void checkOrder(int code, String msg, long delay) {
        LogUtil.i("checkOrder code : " + code + ", msg : " + msg);
        // For code 10, msg carries the order id sent to the server. Code 33 is reported as "pay
        // cancel", and any other code passes on with its own message.
        if (code == 10) {
            post(new Runnable() {
                @Override
                public void run() {
                    queryOrderStatus(msg, null, true);
                }
            }, delay);
        } else {
            postResult(code, code == 33 ? "pay cancel" : msg);
        }
    }

    public synchronized void queryOrderDelayed(int key, String payParams, long delay) {
        Runnable old = mQueries.put(key, post(new Runnable() {
            @Override
            public void run() {
                // The JSON is parsed on the worker thread; text that does not parse drops the
                // query, leaving only JsonUtils' log line.
                TWPayParams params = JsonUtils.fromJson(payParams, TWPayParams.class);
                if (params != null) {
                    // The full JSON is passed on, so a paid order can be reported and an unpaid
                    // one requeued without reading the table.
                    queryOrderStatus(params.getOrderID(), payParams, false);
                }
            }
        }, delay));
        // mHandler is set by now because post started the thread; if the old task has already run,
        // removeCallbacks does nothing.
        if (old != null) {
            mHandler.removeCallbacks(old);
        }
    }

    /** Reports the first failed media report again; removeMediaReportOrderInfoToDB calls back for the next. */
    public void checkFailOrders() {
        post(new Runnable() {
            @Override
            public void run() {
                Context context = context();
                // Offline, nothing is read from the table, so the failed report stays for a later
                // call.
                if (!CommonFunctionUtils.isNetWorkAvailable(context)) {
                    return;
                }
                Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(context);
                if (order == null) {
                    return;
                }
                TWPayParams params = JsonUtils.fromJson(order.getPayParams(), TWPayParams.class);
                if (params != null) {
                    LogReportUtils.getDefault().onPayReport(params, TwBaseInfo.gChannelId, true);
                }
                // The row is removed even when its params do not parse, so a bad row is not picked
                // up again.
                TWSDK.getInstance().removeMediaReportOrderInfoToDB(order.getOrderId());
            }
        }, 0);
    }

    private void queryOrderStatus(String orderId, String payParams, boolean notifyPayResult) {
        // Table work inside the callback is posted back to this worker thread, whichever thread
        // OrderRepository calls it on.
        Contract.OnOrderStatusCallback callback = new Contract.OnOrderStatusCallback() {
            @Override
            public void onOrderStatus(boolean paid) {
                LogUtil.i("order " + orderId + " paid : " + paid);
                if (paid) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onOrderPaid(orderId, payParams);
                        }
                    }, 0);
                } else if (notifyPayResult) {
                    postResult(11, "pay fail");
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            requeue(orderId, payParams);
                        }
                    }, 0);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                LogUtil.e("queryOrderStatus fail, code : " + code + ", msg : " + msg);
                // A failed query takes the unpaid path: code 11 for a pay check, requeue for a
                // delayed check.
                onOrderStatus(false);
            }
        };
        // An empty order id skips the server and goes straight down the unpaid path.
        if (TextUtils.isEmpty(orderId)) {
            callback.onOrderStatus(false);
        } else {
            OrderRepository.provide().queryOrderStatus(orderId, callback);
        }
    }

    /** Still unpaid at the login check: saved again, behind the later orders, so each gets its turn. */
    private static void requeue(String orderId, String payParams) {
        Order order = new Order();
        order.setOrderId(orderId);
        order.setPayParams(payParams);
        order.setIsReportFail(0);
        OrderDbUtils.getDefault().saveOrderInfo(context(), order);
    }

    private void onOrderPaid(String orderId, String payParams) {
        Context context = context();
        // From checkOrder, payParams is null, so the JSON is read from the stored row before it is
        // deleted.
        if (payParams == null) {
            Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(context, orderId, 0);
            payParams = order == null ? null : order.getPayParams();
        }
        OrderDbUtils.getDefault().delOrderInfo(context, orderId, 0);
        // The success result is posted even when no params are found; only the report step below
        // needs them.
        postResult(10, "pay success");
        TWPayParams params = JsonUtils.fromJson(payParams, TWPayParams.class);
        if (params == null) {
            LogUtil.e("onOrderPaid: no pay params for " + orderId);
        } else if (CommonFunctionUtils.isNetWorkAvailable(context)) {
            LogReportUtils.getDefault().onPayReport(params, TwBaseInfo.gChannelId, true);
        } else {
            // Offline, the params are stored as a failed report for checkFailOrders to resend.
            TWSDK.getInstance().addMediaReportOrderInfoToDBForFail(params);
        }
    }

    private static Context context() {
        // The current activity is preferred; the application context is the fallback when no
        // activity is held.
        Context context = TwConnectSDK.getInstance().getActivity();
        return context != null ? context : TWSDK.getInstance().getApplication();
    }

    private static void postResult(int code, String msg) {
        // The game's result callback is always delivered through runOnMainThread, not from this
        // worker thread.
        TWSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onResult(code, msg);
            }
        });
    }

    /** Runs body on this thread after delay; an exception is only logged, so the thread lives on. */
    private Runnable post(Runnable body, long delay) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    body.run();
                } catch (Exception e) {
                    LogUtil.e("OrderWorker task fail: " + e);
                }
            }
        };
        // start is synchronized and checks mHandler, so the first post creates the thread and
        // handler and later posts reuse them.
        start();
        mHandler.postDelayed(task, delay);
        // The wrapper is returned, not body, because removeCallbacks needs the exact object that
        // was posted.
        return task;
    }
}
