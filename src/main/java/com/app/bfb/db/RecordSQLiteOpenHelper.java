/*
 * Creates one database file that holds five search-history tables of identical shape. Callers open
 * it through this helper and address each table by name.
 */
package com.app.bfb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 各搜索页的搜索历史表，每张表 (id, name)，由调用方自己写 SQL 读写。
 */
public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "record.db";
    private static final int DB_VERSION = 1;
    /**
     * These tables are created only in onCreate, when the file is first made. A name added here
     * later would not exist on current installs, because onUpgrade does nothing and the version
     * stays 1.
     */
    private static final String[] TABLES = {"find_indent_records", "seek_records", "seek_shop_return_records",
            "seek_indent_records", "seek_user_records"};

    public RecordSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("create table " + table + "(id integer primary key autoincrement, name text)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
