/*
 * Creates lorvavio.db at schema version 1 with one cache table, whose text columns
 * WebRequestCacheModel mirrors.
 */
package com.lorvavio.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：web_cache_data 缓存接口返回的数据
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "lorvavio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // expire_time is an INTEGER column with no matching model field, and _id increments
        // automatically.
        db.execSQL("CREATE TABLE web_cache_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, interface_name TEXT,"
                + " method_name TEXT, options TEXT, data TEXT, expire_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and creates it again, so all cached rows are
        // discarded.
        db.execSQL("DROP TABLE IF EXISTS web_cache_data");
        onCreate(db);
    }
}
