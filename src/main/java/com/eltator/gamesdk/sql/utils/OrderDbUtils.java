package com.eltator.gamesdk.sql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.utils.LogUtil;

/**
 * 订单表读写. is_report_fail: 0 = 待确认支付的订单, 1 = 媒体上报失败待重报的订单.
 * 所有值都以 SQL 参数传入. 数据库异常只打印日志, 查询返回 null.
 */
public class OrderDbUtils {

    public static final int FLAG_PAY_PENDING = 0;
    public static final int FLAG_REPORT_FAIL = 1;

    private static final String[] COLUMNS = {
            MyDatabaseHelper.COLUMN_ORDER_ID,
            MyDatabaseHelper.COLUMN_PAY_PARAMS,
            MyDatabaseHelper.COLUMN_IS_REPORT_FAIL
    };
    private static final String FIRST_ROW_ORDER = "rowid ASC";
    private static final String WHERE_FLAG = MyDatabaseHelper.COLUMN_IS_REPORT_FAIL + " = ?";
    private static final String WHERE_ID_FLAG = MyDatabaseHelper.COLUMN_ORDER_ID + " = ? AND "
            + MyDatabaseHelper.COLUMN_IS_REPORT_FAIL + " = ?";

    private static volatile OrderDbUtils sDefault;

    private OrderDbUtils() {
    }

    public static OrderDbUtils getDefault() {
        if (sDefault == null) {
            synchronized (OrderDbUtils.class) {
                if (sDefault == null) {
                    sDefault = new OrderDbUtils();
                }
            }
        }
        return sDefault;
    }

    /**
     * 第一笔待确认支付的订单 (is_report_fail = 0), 没有返回 null
     */
    public Order queryFirstOrderInfoByPayFail(Context context) {
        return queryFirst(context, WHERE_FLAG, new String[]{String.valueOf(FLAG_PAY_PENDING)});
    }

    /**
     * 第一笔媒体上报失败的订单 (is_report_fail = 1), 没有返回 null
     */
    public Order queryFirstOrderInfoByReportFail(Context context) {
        return queryFirst(context, WHERE_FLAG, new String[]{String.valueOf(FLAG_REPORT_FAIL)});
    }

    /**
     * 按订单号和标记查询, 没有返回 null
     */
    public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int flag) {
        if (orderId == null) {
            return null;
        }
        return queryFirst(context, WHERE_ID_FLAG, new String[]{orderId, String.valueOf(flag)});
    }

    /**
     * 保存订单; 同一订单号同一标记只保留一行
     */
    public synchronized void saveOrderInfo(Context context, Order order) {
        if (order == null || order.getOrderId() == null) {
            LogUtil.e("saveOrderInfo: order or orderId is null");
            return;
        }
        try {
            SQLiteDatabase db = helper(context).getWritableDatabase();
            String[] args = {order.getOrderId(), String.valueOf(order.getIsReportFail())};
            ContentValues values = new ContentValues();
            values.put(MyDatabaseHelper.COLUMN_ORDER_ID, order.getOrderId());
            values.put(MyDatabaseHelper.COLUMN_PAY_PARAMS, order.getPayParams());
            values.put(MyDatabaseHelper.COLUMN_IS_REPORT_FAIL, order.getIsReportFail());
            db.beginTransaction();
            try {
                db.delete(MyDatabaseHelper.TABLE_ORDERS, WHERE_ID_FLAG, args);
                db.insert(MyDatabaseHelper.TABLE_ORDERS, null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            LogUtil.i("saveOrderInfo: " + order);
        } catch (Exception e) {
            LogUtil.e("saveOrderInfo fail: " + e.getMessage());
        }
    }

    /**
     * 删除订单号和标记都相同的行
     */
    public synchronized void delOrderInfo(Context context, String orderId, int flag) {
        if (orderId == null) {
            return;
        }
        try {
            SQLiteDatabase db = helper(context).getWritableDatabase();
            int rows = db.delete(MyDatabaseHelper.TABLE_ORDERS, WHERE_ID_FLAG, new String[]{orderId, String.valueOf(flag)});
            LogUtil.i("delOrderInfo: " + orderId + ", flag " + flag + ", rows " + rows);
        } catch (Exception e) {
            LogUtil.e("delOrderInfo fail: " + e.getMessage());
        }
    }

    private synchronized Order queryFirst(Context context, String selection, String[] args) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper(context).getReadableDatabase();
            cursor = db.query(MyDatabaseHelper.TABLE_ORDERS, COLUMNS, selection, args, null, null, FIRST_ROW_ORDER, "1");
            if (cursor.moveToFirst()) {
                Order order = new Order();
                order.setOrderId(cursor.getString(0));
                order.setPayParams(cursor.getString(1));
                order.setIsReportFail(cursor.getInt(2));
                return order;
            }
        } catch (Exception e) {
            LogUtil.e("queryOrder fail: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 传入的 context 可能为空 (Activity 或 Application 尚未设置), 此时用 SDK 的 Application
     */
    private MyDatabaseHelper helper(Context context) {
        if (context == null) {
            context = TWSDK.getInstance().getApplication();
        }
        return MyDatabaseHelper.getInstance(context);
    }
}
