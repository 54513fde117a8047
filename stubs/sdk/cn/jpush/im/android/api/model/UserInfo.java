// Stand-in for JMessage's user model, written from this app's calls. Instances handed out are
// copies of the in-memory IM's records (LocalImServer); setNickname changes only the copy until
// JMessageClient.updateMyInfo stores it.
package cn.jpush.im.android.api.model;

import cn.jiguang.api.JCoreInterface;

import java.io.File;

public class UserInfo {
    public enum Field {
        nickname
    }

    final long userId;
    final String userName;
    String nickname = "";

    UserInfo(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    UserInfo copy() {
        UserInfo info = new UserInfo(userId, userName);
        info.nickname = nickname;
        return info;
    }

    public long getUserID() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return JCoreInterface.getAppKey();
    }

    /** 备注名：本地 IM 不记备注，总是空 */
    public String getNotename() {
        return "";
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** 本地 IM 不存头像 */
    public File getAvatarFile() {
        return null;
    }
}
