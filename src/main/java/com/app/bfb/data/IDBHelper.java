/*
 * Declares the local storage contract for unread message and apply counters and the search-history
 * list, which DataManager and DBHelperSQLiteImpl fulfil.
 */
package com.app.bfb.data;

import java.util.List;

public interface IDBHelper {
    void saveUserUnReadMsgCount(int unReadCount);

    void saveUserUnReadApplyCount(int unReadCount);

    int getUserUnReadMsgCount();

    int getUserUnReadApplyCount();

    int getUserAllUnReadCount();

    boolean hasSeekRecord(String seekContent);

    void insertSeekRecord(String seekContent);

    void deleteAllSeekRecord();

    List<String> getSeekRecordList();
}
