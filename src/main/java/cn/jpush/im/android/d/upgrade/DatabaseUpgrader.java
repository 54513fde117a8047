/*
 * Applies cumulative schema upgrades to an SQLite database inside one transaction, running every
 * step whose version threshold is above the stored old version. SQL text, table names and column
 * names are not written inline; they are read by index from the STRINGS array, which the static
 * initializer fills once by passing each entry through decode. Each execSQL, query, update and
 * rawQuery call goes either directly to the database or through the instrumentation helper,
 * depending on an instanceof check. For databases at version 4 or lower, upgrade also rewrites one
 * column of every row, turning a JSON list of user keys into a JSON list of user ids. hasRecord
 * decides whether the version-7 step runs.
 */
package cn.jpush.im.android.d.upgrade;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.utils.JsonUtil;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.android.utils.UserIdResolver;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

@NBSInstrumented
public final class DatabaseUpgrader {
    /**
     * Decoded strings are looked up only by position, so reordering or inserting entries changes
     * which statement or name each index in upgrade and hasRecord refers to.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        STRINGS = strings;
    }

    // Each character is XORed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * oldVersion is the version the database is at now. Steps are cumulative and run in ascending
     * threshold order. For example, oldVersion 4 runs every block, while oldVersion 10 runs only
     * the version-12, 13 and 14 steps.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        // Nothing is committed until setTransactionSuccessful is reached after the last step, so
        // the steps are meant to take effect together.
        db.beginTransaction();
        if (5 > oldVersion) {
            String sql = STRINGS[5];
            // This result is reused below to route the query as well as this execSQL.
            boolean instrumented = db instanceof SQLiteDatabase;
            if (!instrumented) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }

            // This block is nested inside the version-5 block, so it runs only for version 4 or
            // lower, and only after the STRINGS[5] statement has run.
            if (4 >= oldVersion) {
                final String tableName = STRINGS[15];
                String[] columns = new String[]{STRINGS[16], STRINGS[13]};
                Cursor cursor;
                if (!instrumented) {
                    cursor = db.query(tableName, columns, null, null, null, null, null);
                } else {
                    cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, tableName, columns, null, null, null,
                            null, null);
                }
                // Rewrite each row's stored list as the resolved user ids
                if (cursor != null && cursor.getCount() > 0) {
                    try {
                        // A single ContentValues is reused for every row; each put replaces the
                        // previous row's value under the same column key.
                        ContentValues cv = new ContentValues();
                        // The anonymous subclass preserves the generic type List<String> so the
                        // JSON array can be parsed into strings.
                        TypeToken<List<String>> typeToken = new TypeToken<List<String>>() {
                        };
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndex(STRINGS[16]));
                            String targetKeysStr = cursor.getString(cursor.getColumnIndex(STRINGS[13]));
                            List<String> targetKeys = JsonUtil.fromJson(targetKeysStr, typeToken);
                            // Keys are resolved against the current app key, and the resolved ids
                            // replace the original keys in the same column.
                            List<Long> targetIds = UserIdResolver.resolveUserIds(db, targetKeys,
                                    JCoreInterface.getAppKey());
                            cv.put(STRINGS[13], JsonUtil.toJson(targetIds));

                            String updateTable = STRINGS[15];
                            String whereClause = STRINGS[8];
                            // The row's id is the only argument bound into the STRINGS[8] where
                            // clause, so each update targets the row just read.
                            String[] whereArgs = {String.valueOf(id)};
                            if (!(db instanceof SQLiteDatabase)) {
                                db.update(updateTable, cv, whereClause, whereArgs);
                            } else {
                                NBSSQLiteInstrumentation.update((SQLiteDatabase) db, updateTable, cv, whereClause,
                                        whereArgs);
                            }
                        }

                    } finally {
                        // The finally block closes the cursor even if parsing, resolving or
                        // updating throws partway through the rows.
                        cursor.close();
                    }
                } else {
                    // A cursor that exists but holds zero rows is still closed here.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        if (6 > oldVersion) {
            String sql = STRINGS[10];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        }

        // The version-7 statement is skipped when hasRecord finds a match, so it is not applied
        // when the record already exists.
        if (7 > oldVersion && !hasRecord(db, STRINGS[15], STRINGS[7])) {
            String sql = STRINGS[11];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        }

        if (9 > oldVersion) {
            String sql = STRINGS[9];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        }

        if (12 > oldVersion) {
            String sql = STRINGS[12];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        }

        if (13 > oldVersion) {
            String sql = STRINGS[14];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        }

        if (14 > oldVersion) {
            String sql = STRINGS[6];
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Runs the STRINGS[2] query with the table name and value as bound arguments and returns true
     * if the cursor has at least one row. Any exception is logged as a warning and leaves the
     * result false, so a failed lookup reads as "not found".
     */
    private static boolean hasRecord(SQLiteDatabase db, String tableName, String value) {
        boolean exists = false;
        Cursor cur = null;
        try {
            final String sql = STRINGS[2];
            String[] whereArgs = {tableName, "" + value + ""};
            if (!(db instanceof SQLiteDatabase)) {
                cur = db.rawQuery(sql, whereArgs);
            } else {
                cur = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, whereArgs);
            }
            if (null != cur && cur.moveToFirst()) {
                exists = true;
            }

        } catch (Exception e) {
            Logger.warn(STRINGS[3], STRINGS[0] + e.getMessage());
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }

        // The lookup value and its result are logged at debug level on every call, whether or not
        // the query failed.
        Logger.debug(STRINGS[3], STRINGS[1] + value + STRINGS[4] + exists);
        return exists;
    }


}
