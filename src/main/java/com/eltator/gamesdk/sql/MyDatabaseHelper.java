/*
 * Opens the SDK's SQLite database with its single orders table, and hands every caller one shared
 * helper, so all callers work through the same connection.
 */
package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static MyDatabaseHelper sInstance;

    private MyDatabaseHelper(Context appContext) {
        super(appContext, "eltator_sdk.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper. It keeps the application
     * context so the static field does not hold an Activity, and later calls ignore their context.
     */
    public static synchronized MyDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MyDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique index, so OrderDbUtils.saveOrderInfo deletes matching
        // rows before it inserts, to avoid duplicates.
        db.execSQL("CREATE TABLE IF NOT EXISTS orders (order_id TEXT, pay_params TEXT, is_report_fail INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only schema so far
    }
}
