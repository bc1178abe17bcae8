/*
 * Stores and looks up server responses as rows of the web_cache_data table through DatabaseHelper.
 * Each row holds the interface name, method name, options, data and an expire_time millisecond
 * timestamp. Every method opens the database, performs one operation and closes the helper in
 * finally, so no connection stays open between calls. Lookups sort by expire_time descending and
 * return the data of the first row. Delete methods remove all matching rows, so callers delete
 * before adding to keep one row per key. Errors are logged and reported as false or an empty
 * string.
 */
package com.lorvavio.cacheservices;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorvavio.models.WebRequestCacheModel;
import com.lorvavio.utils.DatabaseHelper;

import java.util.Date;

/**
 * webrequest的操作缓存数据
 */
public class WebRequestService {

    private DatabaseHelper dbHelper;

    public WebRequestService(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * 将webrequest服务器调用的信息缓存到本地数据库
     */
    public boolean addCache(WebRequestCacheModel model, long expireTimeAddTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // 实例化ContentValues  
        ContentValues cvs = new ContentValues();
        cvs.put("interface_name", model.getInterfaceName());
        cvs.put("method_name", model.getMethodName());
        cvs.put("options", model.getOptions());
        cvs.put("data", model.getData());
        Date date = new Date();
        // For example, a current time of 1000000 plus 10000000 is stored as the text "11000000".
        cvs.put("expire_time", String.valueOf(date.getTime() + expireTimeAddTime));
        try {
            // The row id returned by insert is not checked; only a thrown exception makes this
            // method return false.
            db.insert("web_cache_data", "-", cvs);
        } catch (Exception ex) {
            Log.e(WebRequestService.class.getName() + "38", ex.getMessage());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * 获得指定的缓存数据
     */
    public String getCache(String interfaceName, String methodName, String options) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String columns[] = {"data", "expire_time"};
        String selection = "interface_name=? and method_name=? and options=?";
        String[] selectionArgs = {interfaceName, methodName, options};
        String result;
        try {
            // The descending expire_time order puts the most recently added row first, and
            // moveToFirst reads only that row; if no row exists, the result stays empty.
            Cursor cursor = db.query("web_cache_data", columns, selection, selectionArgs, "", "", "expire_time desc");
            result = "";
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is data; expire_time is selected but not read.
                result = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(WebRequestService.class.getName() + "62", ex.getMessage());
            // Errors return an empty string, just like a missing entry.
            return "";
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 获得指定的缓存数据
     */
    public String getCache(String interfaceName, String methodName) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String columns[] = {"data", "expire_time"};
        // Options are not matched, so any row for this interface and method qualifies.
        String selection = "interface_name=? and method_name=?";
        String[] selectionArgs = {interfaceName, methodName};
        String result;
        try {
            Cursor cursor = db.query("web_cache_data", columns, selection, selectionArgs, "", "", "expire_time desc");
            result = "";
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception ex) {
            Log.e(WebRequestService.class.getName() + "83", ex.getMessage());
            return "";
        } finally {
            closeDatabase();
        }
        return result;
    }

    /**
     * 删除缓存信息;
     */
    public boolean deleteCache(String interfaceName, String methodName, String options) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = "interface_name=? and method_name=? and options=?";
        // Only the delete trims options, so a key with leading or trailing spaces would not match
        // the row stored by addCache.
        String[] whereArgs = {interfaceName, methodName, options.trim()};
        try {
            db.delete("web_cache_data", whereClause, whereArgs);
        } catch (Exception ex) {
            Log.e(WebRequestService.class.getName() + "101", ex.getMessage());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * 删除缓存信息
     */
    public boolean deleteCache(String interfaceName, String methodName) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = "interface_name=? and method_name=?";
        // Removes every row for this method, whatever its options.
        String[] whereArgs = {interfaceName, methodName};
        try {
            db.delete("web_cache_data", whereClause, whereArgs);
        } catch (Exception ex) {
            Log.e(WebRequestService.class.getName() + "117", ex.getMessage());
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    public boolean deleteCacheByExpireTime(long ExpireTime) {
        return false;
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        // This runs after each operation; the next call reopens the database through the helper.
        dbHelper.close();
    }
}
