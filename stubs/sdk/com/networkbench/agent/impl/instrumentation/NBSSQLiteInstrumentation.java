// Stand-in for the Tingyun (networkbench) APM agent class of this name, written from this app's calls;
// each method does the plain SQLiteDatabase call it wraps.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {
    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
                               String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
                             String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }
}
