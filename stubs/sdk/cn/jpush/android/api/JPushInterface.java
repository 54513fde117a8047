// Stand-in for the JPush client interface, written from this app's calls. No push server is
// reached: alias and tags are kept in memory (sAlias, sTags). The app registers no alias/tag
// result receiver, so there is nobody to call back. Pushes reach com.app.bfb.MyReceiver as
// broadcasts with the cn.jpush.android.intent.* actions (its manifest entry).
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static String sAlias;
    public static final Set<String> sTags = new LinkedHashSet<>();

    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags.clear();
        sTags.addAll(tags);
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        sTags.removeAll(tags);
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }
}
