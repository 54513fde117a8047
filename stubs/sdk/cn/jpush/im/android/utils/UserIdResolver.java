// Stand-in for JMessage's user-id resolver, written from DatabaseUpgrader's calls: turns user
// names into the ids the in-memory IM (model.LocalImServer) gave them; unknown names are skipped.
package cn.jpush.im.android.utils;

import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.api.model.LocalImServer;
import cn.jpush.im.android.api.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserIdResolver {
    public static List<Long> resolveUserIds(SQLiteDatabase db, List<String> userNames, String appKey) {
        List<Long> ids = new ArrayList<>();
        if (userNames != null) {
            for (String name : userNames) {
                UserInfo info = LocalImServer.getUser(name);
                if (info != null) {
                    ids.add(info.getUserID());
                }
            }
        }
        return ids;
    }
}
