/*
 * Implements IDBHelper with two separate stores: message and application unread counters kept as
 * ints in a private preferences file, and a search history kept in one SQLite table. Inserting a
 * search first deletes any row with the same text. The autoincrement id therefore orders rows by
 * latest use, and getSeekRecordList, sorted by id descending, returns the newest first with no
 * duplicates.
 */
package com.app.bfb.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储：IM 未读数（SharedPreferences）和首页搜索历史（SQLite，新的在前，不重复）。
 */
public class DBHelperSQLiteImpl extends SQLiteOpenHelper implements IDBHelper {

    private static final String DB_NAME = "bfb_data.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_SEEK = "seek_history";

    private static final String PREFS_UNREAD = "unread_count";
    private static final String KEY_MSG = "un_read_msg_count";
    private static final String KEY_APPLY = "un_read_apply_count";

    private final SharedPreferences mPrefs;

    public DBHelperSQLiteImpl(Context context) {
        // Version 1 with an empty onUpgrade: raising DB_VERSION alone would leave the existing
        // table as it is.
        super(context, DB_NAME, null, DB_VERSION);
        mPrefs = context.getSharedPreferences(PREFS_UNREAD, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_SEEK + "(id integer primary key autoincrement, name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void saveUserUnReadMsgCount(int unReadCount) {
        // apply writes to disk in the background, but reads that follow still see the new value
        // from the in-memory preferences.
        mPrefs.edit().putInt(KEY_MSG, unReadCount).apply();
    }

    @Override
    public void saveUserUnReadApplyCount(int unReadCount) {
        mPrefs.edit().putInt(KEY_APPLY, unReadCount).apply();
    }

    @Override
    public int getUserUnReadMsgCount() {
        // A missing key reads as 0, so a fresh install reports no unread items.
        return mPrefs.getInt(KEY_MSG, 0);
    }

    @Override
    public int getUserUnReadApplyCount() {
        return mPrefs.getInt(KEY_APPLY, 0);
    }

    @Override
    public int getUserAllUnReadCount() {
        // The plain sum of the two counters; for example, 3 unread messages and 2 applications
        // give 5.
        return getUserUnReadMsgCount() + getUserUnReadApplyCount();
    }

    @Override
    public boolean hasSeekRecord(String seekContent) {
        Cursor cursor = getReadableDatabase().query(TABLE_SEEK, new String[]{"id"}, "name=?", new String[]{seekContent}, null, null, null);
        try {
            // moveToFirst is true only if at least one row matches the exact text. The cursor is
            // closed in finally, even when reading fails.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    @Override
    public void insertSeekRecord(String seekContent) {
        SQLiteDatabase db = getWritableDatabase();
        // 同名的旧记录先删掉，新记录排到最前
        db.delete(TABLE_SEEK, "name=?", new String[]{seekContent});
        ContentValues values = new ContentValues();
        values.put("name", seekContent);
        db.insert(TABLE_SEEK, null, values);
    }

    @Override
    public void deleteAllSeekRecord() {
        getWritableDatabase().delete(TABLE_SEEK, null, null);
    }

    @Override
    public List<String> getSeekRecordList() {
        List<String> list = new ArrayList<>();
        // Ordering by id desc gives the newest first because re-inserting a term gives it a new,
        // larger id.
        Cursor cursor = getReadableDatabase().query(TABLE_SEEK, new String[]{"name"}, null, null, null, null, "id desc");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
