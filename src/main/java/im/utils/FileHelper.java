/*
 * Builds the file path for an IM user's avatar image, named after userName, under the app's
 * private files directory.
 */
package im.utils;

import com.app.bfb.MainApplication;

/**
 * IM 本地文件路径
 */
public class FileHelper {

    /**
     * 用户头像的本地路径：应用文件目录/im/avatar/用户名.png
     */
    public static String getUserAvatarPath(String userName) {
        return MainApplication.sInstance.getFilesDir().getAbsolutePath() + "/im/avatar/" + userName + ".png";
    }
}
