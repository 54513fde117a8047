/*
 * Drives the team screens and the IM screens of the member area. imAccounts registers IM accounts
 * for the other users before each test. fromMember logs in with 13800000001, opens the member tab
 * and one of its rows, and profile goes one step further to the first team member's details.
 * imFriends builds friendships directly on the IM server and leaves it logged in as the app's
 * user, and imTab combines start-up, login and that setup before opening the IM tab. Tests that
 * call startServer reset the backend and IM, so the accounts from imAccounts are gone and chat
 * attempts end in a toast.
 */
package com.app.bfb;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.activity.CircleOfFriendsActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SeekXiaJiUser;
import com.app.bfb.activity.TeamActivity;
import com.app.bfb.activity.UserInfo;
import com.app.bfb.util.aes.Aes;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.LocalImServer;
import im.activity.ChatActivity;
import im.activity.FriendActivity;
import im.activity.GroupActivity;
import im.activity.ImAddressActivity;
import im.activity.ReferrerActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamImJobsTest extends AppRun {

    /** The other members' phones have made their IM accounts (password: md5 of the name); 13800000001's is made by the app. */
    @Before
    public void imAccounts() {
        for (JsonObject u : server.state.users) {
            String name = u.get("jg_username").getAsString();
            if (!name.equals("13800000001")) {
                // The password is the md5 of the name, the same form imFriends uses when logging
                // in as these users.
                LocalImServer.register(name, Aes.md5(name));
            }
        }
    }

    /** Started, logged in as 10001, then a tap on the given row of the "我的" tab. */
    static <T extends android.app.Activity> T fromMember(int id) {
        MainActivity main = startMain();
        login("13800000001", "123456");
        tap(main.findViewById(R.id.member_text));
        // Waiting for the member's name makes sure the tab's data has loaded before the row is
        // tapped.
        waitUntil(() -> texts(main).contains("小明"));
        tap(main.findViewById(id));
        return next(main);
    }

    static PopupWindow popup() {
        // This is the latest popup shown anywhere in the application, so it must be read right
        // after the tap that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View row(RecyclerView list, int position) {
        // Rows get 100 ms to bind first; a position with no bound holder would fail with a null
        // pointer.
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        // The activity form searches the whole window from its decor view.
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void manageTeam() {
        TeamActivity team = fromMember(R.id.team_management);
        // The total label must report three entries before the list is read.
        waitUntil(() -> text(team, R.id.totalNumber).equals("共3条"));
        assertEquals("总购物收入", text(team, R.id.tv_category));
        assertEquals("从高到低", text(team, R.id.tv_sort));
        RecyclerView list = team.findViewById(R.id.recyclerView);
        assertEquals("13800000002", text(row(list, 0), R.id.user_name));
        // 成员一人一列并排，左边一列是各项的名称
        assertEquals(row(list, 0).getRight(), row(list, 1).getLeft());
        assertTrue(row(list, 1).getRight() <= list.getWidth());
        assertTrue(texts(team).containsAll(Arrays.asList("有效会员", "总购物收入", "拼多多订单")));
        // 筛选：购买总次数，从低到高
        tap(team.findViewById(R.id.ll_filter));
        View filter = popup().getContentView();
        // The filter popup first shows the current category.
        assertEquals("总购物收入", text(filter, R.id.tv_sum_shop_income));
        tap(filter.findViewById(R.id.tv_sum_shop_number));
        tap(filter.findViewById(R.id.tv_low_to_high));
        tap(filter.findViewById(R.id.tv_confirm));
        // Sorting by purchase count from low to high puts xiaogang first, and the category label
        // follows the choice.
        waitUntil(() -> text(row(list, 0), R.id.user_name).equals("xiaogang"));
        assertEquals("总订单数", text(team, R.id.tv_category));
        // 等级：好友（二级）
        tap(team.findViewById(R.id.showTv));
        ((ListView) popup().getContentView()).performItemClick(null, 2, 2);
        // Position 2 of the level list leaves one member, and the label shows the chosen level.
        waitUntil(() -> text(team, R.id.totalNumber).equals("共1条"));
        assertEquals("好友", text(team, R.id.showTv));
        // 一行 → 会员详情
        tap(row(list, 0));
        UserInfo info = next(team);
        // The only row after that filter is member 13800000004.
        assertEquals("13800000004", text(info, R.id.user_name));
    }

    @Test
    public void teamPageChecks() {
        TeamActivity team = fromMember(R.id.team_management);
        waitUntil(() -> text(team, R.id.totalNumber).equals("共3条"));
        EditText page = team.findViewById(R.id.toPage);
        page.setText("5");
        // A page past the last is refused with a toast naming the maximum, and the field is reset
        // to 1.
        assertEquals("当前最大页数1", toastText());
        assertEquals("1", page.getText().toString());
        page.setText("-1");
        // A negative page is refused with its own toast.
        assertEquals("请输入正确数值", toastText());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter is then answered with the toast asking for a page number.
        assertEquals("请输入页数", toastText());
        tap(team.findViewById(R.id.previous_page_btn));
        // With a single page, the previous and next buttons both sit at an end and only show
        // toasts.
        assertEquals("已经是首页", toastText());
        tap(team.findViewById(R.id.page_down_btn));
        assertEquals("已经是最后一页", toastText());
    }

    @Test
    public void friendsCircle() {
        CircleOfFriendsActivity circle = fromMember(R.id.fansCircle);
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        // The adapter is set only after the data arrives, so it is checked for null first.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(texts(circle).containsAll(Arrays.asList("13800000004", "xiaogang", "13800000002")));
        // 等级：好友（二级）
        tap(circle.findViewById(R.id.showTv));
        ((ListView) popup().getContentView()).performItemClick(null, 2, 2);
        // Choosing position 2 of the level popup leaves one friend.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the show area reveals the row's details; the row is fetched again afterwards.
        tap(row(list, 0).findViewById(R.id.layout_showArea));
        View row = row(list, 0);
        assertTrue(texts(circle).containsAll(Arrays.asList("好友", "AK10004", "推荐人：13800000002")));
        row.findViewById(R.id.recommend).performLongClick();
        // A long press on the recommender copies that user's number to the clipboard.
        assertEquals("分享人已复制", toastText());
        ClipboardManager clip = (ClipboardManager) circle.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // lookUser opens that member's details.
        tap(row.findViewById(R.id.lookUser));
        UserInfo info = next(circle);
        assertEquals("13800000004", text(info, R.id.user_name));
    }

    @Test
    public void searchMember() {
        TeamActivity team = fromMember(R.id.team_management);
        tap(team.findViewById(R.id.seekTv));
        SeekXiaJiUser seek = next(team);
        // The nickname type is chosen before typing, so "阿" is matched against nicknames.
        tap(seek.findViewById(R.id.typeNickName));
        ((EditText) seek.findViewById(R.id.et_search)).setText("阿");
        tap(seek.findViewById(R.id.tv_search));
        ListView list = seek.findViewById(R.id.listView);
        // Three adapter items: the "昵称" header with its count "(2)", then the two matching
        // members.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertTrue(texts(seek).containsAll(Arrays.asList("昵称", "(2)", "阿花(13800000002)", "阿强(13800000004)")));
        // Position 2 is the second member, 13800000004.
        list.performItemClick(null, 2, 2);
        UserInfo info = next(seek);
        assertEquals("13800000004", text(info, R.id.user_name));
    }

    @Test
    public void searchMemberInAllFields() {
        TeamActivity team = fromMember(R.id.team_management);
        tap(team.findViewById(R.id.seekTv));
        SeekXiaJiUser seek = next(team);
        ((EditText) seek.findViewById(R.id.et_search)).setText("000");
        tap(seek.findViewById(R.id.tv_search));
        ListView list = seek.findViewById(R.id.listView);
        // Seven items: the username header and its two members, then the invite code header and
        // its three; 1 + 2 + 1 + 3 = 7, which makes the code header child 3.
        waitUntil(() -> list.getAdapter().getCount() == 7);
        // The idle lets the ListView lay out its children before getChildAt reads them.
        idleFor(100);
        // 用户名两人一组，其后邀请码三人一组（满三人可看更多）
        assertEquals("用户名", text(list.getChildAt(0), R.id.textView));
        View codes = list.getChildAt(3);
        assertEquals("邀请码", text(codes, R.id.textView));
        assertEquals(View.VISIBLE, codes.findViewById(R.id.moreTv).getVisibility());
    }

    @Test
    public void searchNeedsKeyword() {
        TeamActivity team = fromMember(R.id.team_management);
        tap(team.findViewById(R.id.seekTv));
        SeekXiaJiUser seek = next(team);
        tap(seek.findViewById(R.id.tv_search));
        // An empty keyword is refused with a toast.
        assertEquals("请输入关键字", toastText());
    }

    /** 团队第一行（阿花）的会员详情 */
    static UserInfo profile() {
        TeamActivity team = fromMember(R.id.team_management);
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // Three rows must be loaded before the first is tapped.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        tap(row(list, 0));
        return next(team);
    }

    @Test
    public void memberProfileAndChat() {
        UserInfo info = profile();
        assertTrue(texts(info).containsAll(Arrays.asList("13800000002", "13800000001", "2018-06-01 12:00:00", "6.8元")));
        // 本月、上月、前月三个标签：各是该成员当月的订单数、收益和下过单的好友
        java.util.function.Supplier<String> figures = () -> text(info, R.id.shopping_number) + " " + text(info, R.id.share_award) + " "
                + text(info, R.id.shopping_number_tb) + " " + text(info, R.id.share_award_jd) + " " + text(info, R.id.share_award_pdd) + " " + text(info, R.id.valid_member);
        // The six figures are joined by spaces in a fixed order, so a mismatch shows which field
        // differs.
        assertEquals("1次 6.8元 1次 0元 0元 1/1人", figures.get());
        tap(info.findViewById(R.id.tab2));
        // On the second tab, share_award_jd 1.5 plus share_award_pdd 1.01 give the 2.51 in
        // share_award, over two orders, with 0 of 1 friends ordering.
        assertEquals("2次 2.51元 0次 1.5元 1.01元 0/1人", figures.get());
        tap(info.findViewById(R.id.tab3));
        assertEquals("1次 2.9元 1次 0元 0元 1/1人", figures.get());
        info.findViewById(R.id.user_name).performLongClick();
        // A long press on the name copies the account to the clipboard.
        assertEquals("账号已复制", toastText());
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("发消息", text(info, R.id.search));
        touch(info.findViewById(R.id.search));
        ChatActivity chat = next(info);
        assertEquals("13800000002", chat.getIntent().getStringExtra("targetId"));
        // The title masks the number, keeping the first three and last four digits: 13800000002
        // becomes 138****0002.
        assertEquals("138****0002", text(chat, R.id.title_text));
    }

    @Test
    public void memberNotOnImShowsToast() {
        startServer(); // 后台与 IM 回到初始：别人都还没有 IM 账号
        UserInfo info = profile();
        tap(info.findViewById(R.id.search_he));
        // After the reset the member has no IM account, so the chat button only shows a toast.
        assertEquals("该用户不存在", toastText());
    }

    /** IM friends: each of the others asked me, and I accepted (on the IM server, which has one current user: me again at the end, as the app left it). */
    static void imFriends(String me, String... others) {
        for (String o : others) {
            LocalImServer.login(o, Aes.md5(o));
            LocalImServer.invite(me);
        }
        // Logging in as me last lets me accept each invite and leaves the IM session with me, as
        // the app left it.
        LocalImServer.login(me, Aes.md5(me));
        for (String o : others) {
            LocalImServer.accept(o);
        }
    }

    /** Started, logged in as the given user (password 123456), with these IM friends, the IM tab tapped. */
    static ImAddressActivity imTab(String user, String... friends) {
        MainActivity main = startMain();
        login(user, "123456");
        // Friends are set up after the app's login, since this user's IM account is made by the
        // app.
        imFriends(user, friends);
        tap(main.findViewById(R.id.im_layout));
        return next(main);
    }

    @Test
    public void imContacts() {
        ImAddressActivity im = imTab("13800000001", "13800000002", "xiaogang");
        // The friend label counts the two accepted friends.
        waitUntil(() -> text(im, R.id.friend_text).equals("好友（2）"));
        tap(im.findViewById(R.id.friend));
        FriendActivity friends = next(im);
        // Friends named by phone number are shown masked, the others as they are.
        waitUntil(() -> texts(friends).containsAll(Arrays.asList("138****0002", "xiaogang")));
        tap(im.findViewById(R.id.group));
        assertEquals(GroupActivity.class, next(im).getClass());
        tap(im.findViewById(R.id.addImg));
        // The add popup's first child is the "我的好友" entry, which opens the friend list as well.
        TextView myFriends = (TextView) ((android.view.ViewGroup) popup().getContentView()).getChildAt(0);
        assertEquals("我的好友", myFriends.getText().toString());
        tap(myFriends);
        assertEquals(FriendActivity.class, next(im).getClass());
    }

    @Test
    public void referrerChat() {
        ImAddressActivity im = imTab("13800000001");
        tap(im.findViewById(R.id.referrer));
        ReferrerActivity ref = next(im);
        ListView list = ref.findViewById(R.id.listView);
        // One referrer row is expected once the adapter is set.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(texts(ref).containsAll(Arrays.asList("推荐人老王", "注册时间：2017-05-01 09:00:00")));
        tap(list.getChildAt(0).findViewById(R.id.corresponding));
        // Tapping corresponding reveals the referrer's email.
        assertTrue(texts(ref).contains("邮箱：laowang@example.com"));
        tap(list.getChildAt(0).findViewById(R.id.extract));
        ChatActivity chat = next(ref);
        // extract opens a chat with the referrer, 13800000000, under a masked title.
        assertEquals("13800000000", chat.getIntent().getStringExtra("targetId"));
        assertEquals("138****0000", text(chat, R.id.title_text));
    }

    @Test
    public void noReferrerShowsPlaceholder() {
        ImAddressActivity im = imTab("13800000000");
        tap(im.findViewById(R.id.referrer));
        ReferrerActivity ref = next(im);
        // 13800000000 has no referrer, so the placeholder shows and the list is hidden.
        waitUntil(() -> ref.findViewById(R.id.no_indent_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ref.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void referrerNotOnImShowsToast() {
        startServer(); // 后台与 IM 回到初始：别人都还没有 IM 账号
        ImAddressActivity im = imTab("13800000001");
        tap(im.findViewById(R.id.referrer));
        ReferrerActivity ref = next(im);
        ListView list = ref.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        idleFor(100);
        // After the reset the referrer has no IM account, so extract only shows a toast.
        tap(list.getChildAt(0).findViewById(R.id.extract));
        assertEquals("该用户不存在", toastText());
    }

    @Test
    public void chatWithUser() {
        ImAddressActivity im = imTab("13800000001", "13800000002");
        // The message is sent before the friend list opens, so the list holds one conversation.
        LocalImServer.send("13800000002", "13800000001", "在吗？");
        tap(im.findViewById(R.id.friend));
        FriendActivity friends = next(im);
        ListView list = friends.findViewById(R.id.im_list);
        waitUntil(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        ChatActivity chat = next(friends);
        assertTrue(texts(chat).containsAll(Arrays.asList("138****0002", "在吗？")));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("在的");
        tap(chat.findViewById(R.id.chat_send));
        // The sent message appears under the "我" label.
        assertTrue(texts(chat).containsAll(Arrays.asList("我", "在的")));
        // 对方回复：经 IM 的 MessageEvent 到开着的聊天页，靠左
        LocalImServer.send("13800000002", "13800000001", "好的");
        idleFor(100);
        ListView rows = chat.findViewById(R.id.chat_list);
        // The newest row is the last child, and its text2 holds the reply.
        TextView reply = rows.getChildAt(rows.getChildCount() - 1).findViewById(android.R.id.text2);
        assertEquals("好的", reply.getText().toString());
        // Masking with the relative horizontal mask keeps only the start/end part of the gravity,
        // so START means the reply sits on the left.
        assertEquals(Gravity.START, reply.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // Logging in as the other user reads the conversation from that side: message 0 is "在吗？",
        // message 1 is the "在的" sent from the app, and "好的" comes after.
        LocalImServer.login("13800000002", Aes.md5("13800000002"));
        assertEquals("在的", ((TextContent) JMessageClient.getSingleConversation("13800000001", null).getAllMessage().get(1).getContent()).getText());
    }
}
