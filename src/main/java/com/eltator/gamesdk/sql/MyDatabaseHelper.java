package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 本地数据库, 只有一张订单表 orders
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "eltator_sdk.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_ORDERS = "orders";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_PAY_PARAMS = "pay_params";
    public static final String COLUMN_IS_REPORT_FAIL = "is_report_fail";

    private static final String CREATE_ORDERS = "CREATE TABLE IF NOT EXISTS " + TABLE_ORDERS + " ("
            + COLUMN_ORDER_ID + " TEXT, "
            + COLUMN_PAY_PARAMS + " TEXT, "
            + COLUMN_IS_REPORT_FAIL + " INTEGER)";

    private static MyDatabaseHelper sInstance;

    private final Context mAppContext;

    private MyDatabaseHelper(Context appContext) {
        super(appContext, DB_NAME, null, DB_VERSION);
        mAppContext = appContext;
    }

    /**
     * 单例, 持有 application context. 传入的 context 属于另一个 Application 时(只在测试里出现)重新打开.
     */
    public static synchronized MyDatabaseHelper getInstance(Context context) {
        Context appContext = null;
        if (context != null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }
        if (sInstance != null && (appContext == null || sInstance.mAppContext == appContext)) {
            return sInstance;
        }
        if (appContext == null) {
            throw new IllegalArgumentException("MyDatabaseHelper: context is null");
        }
        if (sInstance != null) {
            sInstance.close();
        }
        sInstance = new MyDatabaseHelper(appContext);
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ORDERS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ORDERS);
        onCreate(db);
    }
}
