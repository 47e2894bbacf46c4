/*
 * Stores and reads pending orders in the orders table through the shared helper, with each row
 * picked out by its order id plus the is_report_fail flag. saveOrderInfo replaces any row that has
 * the same id and flag, so saving one order twice under one flag leaves a single row. The queries
 * return only the matching row with the lowest rowid, so a caller can work through pending orders
 * one at a time: query one, then remove it with delOrderInfo.
 */
package com.eltator.gamesdk.sql.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.sql.MyDatabaseHelper;
import com.eltator.gamesdk.sql.dao.Order;
import com.eltator.gamesdk.utils.LogUtil;

/** Order rows (flag = is_report_fail, see Order). Database errors are only logged; a query then gives null. */
public class OrderDbUtils {

    private static final OrderDbUtils DEFAULT = new OrderDbUtils();
    /**
     * Matches one order under one flag. The flag is bound as a string, and SQLite converts it to a
     * number against the INTEGER column by type affinity, so "0" matches 0.
     */
    private static final String WHERE_ID_FLAG = "order_id = ? AND is_report_fail = ?";

    public static OrderDbUtils getDefault() {
        return DEFAULT;
    }

    public Order queryFirstOrderInfoByPayFail(Context context) {
        return queryFirst(context, "is_report_fail = ?", "0");
    }

    public Order queryFirstOrderInfoByReportFail(Context context) {
        return queryFirst(context, "is_report_fail = ?", "1");
    }

    public Order queryFirstOrderInfoByOrderId(Context context, String orderId, int flag) {
        return queryFirst(context, WHERE_ID_FLAG, orderId, String.valueOf(flag));
    }

    /** One row per order id and flag. */
    public synchronized void saveOrderInfo(Context context, Order order) {
        try {
            SQLiteDatabase db = database(context);
            ContentValues values = new ContentValues();
            values.put("order_id", order.getOrderId());
            values.put("pay_params", order.getPayParams());
            values.put("is_report_fail", order.getIsReportFail());
            // The delete and the insert run in one transaction, so a failure between them rolls
            // back and keeps the old row instead of losing the order.
            db.beginTransaction();
            try {
                db.delete("orders", WHERE_ID_FLAG, new String[]{order.getOrderId(), String.valueOf(order.getIsReportFail())});
                db.insert("orders", null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.e("saveOrderInfo fail: " + e);
        }
    }

    public synchronized void delOrderInfo(Context context, String orderId, int flag) {
        try {
            database(context).delete("orders", WHERE_ID_FLAG, new String[]{orderId, String.valueOf(flag)});
        } catch (Exception e) {
            LogUtil.e("delOrderInfo fail: " + e);
        }
    }

    private Order queryFirst(Context context, String selection, String... args) {
        String[] columns = {"order_id", "pay_params", "is_report_fail"};
        // The rowid order with limit "1" returns the lowest rowid, which is normally the earliest
        // insert. Try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = database(context).query("orders", columns, selection, args, null, null, "rowid", "1")) {
            if (cursor.moveToFirst()) {
                Order order = new Order();
                order.setOrderId(cursor.getString(0));
                order.setPayParams(cursor.getString(1));
                order.setIsReportFail(cursor.getInt(2));
                return order;
            }
        } catch (Exception e) {
            LogUtil.e("queryOrder fail: " + e);
        }
        // Reached when no row matches or the query threw, so a caller cannot tell an empty result
        // from a database error.
        return null;
    }

    /** A null context (no Activity yet) means the SDK's Application. */
    private static SQLiteDatabase database(Context context) {
        // getWritableDatabase runs on each access, but SQLiteOpenHelper keeps the opened database,
        // so it is not reopened each time.
        return MyDatabaseHelper.getInstance(context != null ? context : TWSDK.getInstance().getApplication()).getWritableDatabase();
    }
}
