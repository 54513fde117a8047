// Stand-in for JMessage's JSON helper, written from DatabaseUpgrader's calls: plain Gson.
package cn.jpush.im.android.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
