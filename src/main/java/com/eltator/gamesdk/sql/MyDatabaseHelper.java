package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {

    private static MyDatabaseHelper sInstance;

    private final Context mAppContext;

    private MyDatabaseHelper(Context appContext) {
        super(appContext, "eltator_sdk.db", null, 1);
        mAppContext = appContext;
    }

    /** Reopens for another Application's context (only tests have several). */
    public static synchronized MyDatabaseHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new MyDatabaseHelper(appContext);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS orders (order_id TEXT, pay_params TEXT, is_report_fail INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
