/*
 * Keeps each activation request that failed as one SQLite row, keyed by request id. A request is
 * written with inserOrUpdate when it fails, then again with a new status once it is sent.
 * queryFailRequests reads back only the rows still waiting. All methods are synchronized on the
 * one shared instance, so reads and writes from different threads take turns.
 */
package com.eldatix.bigdata.clientanaytics.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldatix.bigdata.clientanaytics.lib.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Activation requests that could not be sent, stored in SQLite under their request id until they
 * are sent again.
 */
public class FailRequestDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "agg_fail_request.db";
    private static final String TABLE = "fail_request";
    private static FailRequestDao singleton;

    private FailRequestDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /** Null when there is no context to open the database with. */
    public static synchronized FailRequestDao getSingleton(Context context) {
        // Only the first call with a context creates the instance; later contexts are ignored. A
        // null context before that returns null.
        if (singleton == null && context != null) {
            singleton = new FailRequestDao(context.getApplicationContext());
        }
        return singleton;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id primary key is what lets inserOrUpdate overwrite a request's earlier row rather
        // than add a second one.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, time INTEGER, activeFrom TEXT,"
                + " activeType TEXT, deeplinkChannel TEXT, isForceDeviceInfo INTEGER, failRetryStatus INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** How many records are stored under this request id (0 or 1). */
    public synchronized int countFailById(String id) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE id = ?", new String[]{id})) {
            // COUNT(*) always yields one row; the 0 fallback only covers an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Stores the request, or replaces the record already stored under its id. */
    public synchronized void inserOrUpdate(RequestInfo requestInfo) {
        ContentValues values = new ContentValues();
        values.put("id", requestInfo.id);
        values.put("time", requestInfo.time);
        values.put("activeFrom", requestInfo.activeFrom);
        values.put("activeType", requestInfo.activeType);
        values.put("deeplinkChannel", requestInfo.deeplinkChannel);
        // SQLite has no boolean type, so this is stored as 1 or 0 and read back as true only for
        // 1.
        values.put("isForceDeviceInfo", requestInfo.isForceDeviceInfo ? 1 : 0);
        values.put("failRetryStatus", requestInfo.failRetryStatus);
        // CONFLICT_REPLACE removes any row with the same id and inserts this one, so every column
        // comes from this request. For example, writing status 2 for a stored id turns it from
        // waiting to sent.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored requests still waiting to be sent (status 1), oldest first. */
    public synchronized List<RequestInfo> queryFailRequests() {
        List<RequestInfo> list = new ArrayList<>();
        // The status is bound as the text "1", which SQLite compares against the INTEGER column.
        // ORDER BY time sends the oldest failures first.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT id, time, activeFrom, activeType, deeplinkChannel,"
                + " isForceDeviceInfo, failRetryStatus FROM " + TABLE + " WHERE failRetryStatus = ? ORDER BY time", new String[]{"1"})) {
            // With no waiting rows, the loop does not run and an empty list is returned.
            while (c.moveToNext()) {
                RequestInfo info = new RequestInfo();
                info.id = c.getString(0);
                info.time = c.getLong(1);
                info.activeFrom = c.getString(2);
                info.activeType = c.getString(3);
                info.deeplinkChannel = c.getString(4);
                info.isForceDeviceInfo = c.getInt(5) == 1;
                info.failRetryStatus = c.getInt(6);
                list.add(info);
            }
        }
        return list;
    }
}
