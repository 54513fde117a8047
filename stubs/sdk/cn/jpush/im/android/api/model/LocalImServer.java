// Part of the JMessage IM stand-in (not a class of the real SDK): the small in-memory IM all the
// other stand-in classes share, in this process only. It holds the registered users and their
// passwords, who is logged in, friends and invitations, and each user's conversations.
// Status codes: 0 success, otherwise one of the ERR_ constants. reset() empties it (for tests);
// send(from, to, text) is how another user's phone sends a text to this one.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalImServer {
    public static final int OK = 0;
    public static final int ERR_NOT_LOGGED_IN = 1;
    public static final int ERR_NO_SUCH_USER = 2;
    public static final int ERR_USER_EXISTS = 3;
    public static final int ERR_WRONG_PASSWORD = 4;
    public static final int ERR_BAD_ARGUMENT = 5;

    private static final Map<String, UserInfo> sUsers = new LinkedHashMap<>();
    private static final Map<String, String> sPasswords = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> sConversations = new HashMap<>();
    private static final Map<String, Set<String>> sFriends = new HashMap<>();
    private static final Map<String, Set<String>> sInvitations = new HashMap<>();
    private static String sMe;
    private static long sNextUserId = 1;
    private static int sNextMessageId = 1;

    public static String message(int code) {
        switch (code) {
            case OK:
                return "Success";
            case ERR_NOT_LOGGED_IN:
                return "user not logged in";
            case ERR_NO_SUCH_USER:
                return "user not exist";
            case ERR_USER_EXISTS:
                return "user exist";
            case ERR_WRONG_PASSWORD:
                return "invalid password";
            default:
                return "invalid parameter";
        }
    }

    public static synchronized void reset() {
        sUsers.clear();
        sPasswords.clear();
        sConversations.clear();
        sFriends.clear();
        sInvitations.clear();
        sMe = null;
    }

    public static synchronized int register(String username, String password) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            return ERR_BAD_ARGUMENT;
        }
        if (sUsers.containsKey(username)) {
            return ERR_USER_EXISTS;
        }
        sUsers.put(username, new UserInfo(sNextUserId++, username));
        sPasswords.put(username, password);
        return OK;
    }

    public static synchronized int login(String username, String password) {
        if (!sUsers.containsKey(username)) {
            return ERR_NO_SUCH_USER;
        }
        if (!sPasswords.get(username).equals(password)) {
            return ERR_WRONG_PASSWORD;
        }
        sMe = username;
        return OK;
    }

    public static synchronized void logout() {
        sMe = null;
    }

    /** 当前登录用户的副本；未登录为 null */
    public static synchronized UserInfo getMyInfo() {
        return sMe == null ? null : sUsers.get(sMe).copy();
    }

    /** 已注册用户的副本；不存在为 null */
    public static synchronized UserInfo getUser(String username) {
        UserInfo info = sUsers.get(username);
        return info == null ? null : info.copy();
    }

    public static synchronized int updateMyInfo(UserInfo.Field field, UserInfo info) {
        if (sMe == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (field == UserInfo.Field.nickname) {
            sUsers.get(sMe).nickname = info.nickname == null ? "" : info.nickname;
        }
        return OK;
    }

    static synchronized int nextMessageId() {
        return sNextMessageId++;
    }

    /** 当前用户与 target 的单聊；create 为 false 且没有时为 null，未登录为 null */
    public static synchronized Conversation conversation(String target, boolean create) {
        return sMe == null ? null : conversation(sMe, target, create);
    }

    private static Conversation conversation(String owner, String target, boolean create) {
        Map<String, Conversation> map = sConversations.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            sConversations.put(owner, map);
        }
        Conversation conv = map.get(target);
        if (conv == null && create) {
            conv = new Conversation(owner, target);
            map.put(target, conv);
        }
        return conv;
    }

    public static synchronized List<Conversation> getConversationList() {
        Map<String, Conversation> map = sMe == null ? null : sConversations.get(sMe);
        return map == null ? new ArrayList<Conversation>() : new ArrayList<>(map.values());
    }

    /** 当前登录用户发送：消息进入双方的会话；收件人正是当前登录用户时再发 MessageEvent */
    public static int send(Message message) {
        int code;
        synchronized (LocalImServer.class) {
            code = sMe == null || !sMe.equals(message.from) ? ERR_NOT_LOGGED_IN : deliver(message);
        }
        if (message.onSendComplete != null) {
            message.onSendComplete.gotResult(code, message(code));
        }
        announce(message, code);
        return code;
    }

    /** 别人的手机上 from 发给 to 的文字：同样进入双方的会话，收件人正登录着时发 MessageEvent */
    public static int send(String from, String to, String text) {
        Message message = new Message(nextMessageId(), from, to, new TextContent(text));
        int code;
        synchronized (LocalImServer.class) {
            code = sUsers.containsKey(from) ? deliver(message) : ERR_NO_SUCH_USER;
        }
        announce(message, code);
        return code;
    }

    private static int deliver(Message message) {
        if (!sUsers.containsKey(message.to)) {
            return ERR_NO_SUCH_USER;
        }
        Conversation mine = conversation(message.from, message.to, true);
        Conversation theirs = conversation(message.to, message.from, true);
        mine.messages.add(message);
        if (theirs != mine) {
            theirs.messages.add(message);
        }
        return OK;
    }

    /** 送达的消息若是发给当前登录用户的，经事件总线发 MessageEvent（在锁外：接收者会回头读会话） */
    private static void announce(Message message, int code) {
        boolean toMe;
        synchronized (LocalImServer.class) {
            toMe = code == OK && message.to.equals(sMe);
        }
        if (toMe) {
            EventBus.getDefault().post(new MessageEvent(message));
        }
    }

    public static synchronized List<UserInfo> getFriendList() {
        List<UserInfo> list = new ArrayList<>();
        Set<String> names = sFriends.get(sMe);
        if (names != null) {
            for (String name : names) {
                list.add(sUsers.get(name).copy());
            }
        }
        return list;
    }

    /** 当前用户邀请 username 加好友，等对方 acceptInvitation */
    public static synchronized int invite(String username) {
        if (sMe == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (!sUsers.containsKey(username)) {
            return ERR_NO_SUCH_USER;
        }
        set(sInvitations, username).add(sMe);
        return OK;
    }

    /** 当前用户接受 username 发来的邀请，双方成为好友 */
    public static synchronized int accept(String username) {
        if (sMe == null) {
            return ERR_NOT_LOGGED_IN;
        }
        if (!set(sInvitations, sMe).remove(username)) {
            return ERR_NO_SUCH_USER;
        }
        set(sFriends, sMe).add(username);
        set(sFriends, username).add(sMe);
        return OK;
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }
}
