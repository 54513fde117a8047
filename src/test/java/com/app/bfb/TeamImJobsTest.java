package com.app.bfb;

import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.model.LocalImServer;
import im.activity.ChatActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamImJobsTest extends AppRun {

    /** The IM server holds every member's account, as the backend registered it (password: md5 of the name). */
    @Before
    public void imAccounts() {
        LocalImServer.reset();
        for (JsonObject u : server.state.users) {
            String name = u.get("jg_username").getAsString();
            LocalImServer.register(name, Aes.md5(name));
        }
    }

    /** Started, logged in as 10001, then a tap on the given row of the "我的" tab. */
    static <T extends android.app.Activity> T fromMember(int id) {
        MainActivity main = startMain();
        login("13800000001", "123456");
        tap(main.findViewById(R.id.member_text));
        try { waitUntil(() -> texts(main).contains("小明")); } catch (AssertionError e) { System.out.println("DBG " + texts(main) + " " + com.app.bfb.util.aes.StorageUserInfo.getRegisterState() + " " + toastText()); throw e; }
        tap(main.findViewById(id));
        return next(main);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static View row(RecyclerView list, int position) {
        idleFor(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void manageTeam() {
        TeamActivity team = fromMember(R.id.team_management);
        waitUntil(() -> text(team, R.id.totalNumber).equals("共3条"));
        RecyclerView list = team.findViewById(R.id.recyclerView);
        System.out.println("TEAM " + texts(team) + " " + list.getAdapter().getItemCount());
        assertEquals("13800000002", text(row(list, 0), R.id.user_name));
        // 筛选：购买总次数，从低到高
        tap(team.findViewById(R.id.ll_filter));
        View filter = popup().getContentView();
        tap(filter.findViewById(R.id.tv_sum_shop_number));
        tap(filter.findViewById(R.id.tv_low_to_high));
        tap(filter.findViewById(R.id.tv_confirm));
        waitUntil(() -> text(row(list, 0), R.id.user_name).equals("xiaogang"));
        assertEquals("总订单数", text(team, R.id.tv_category));
        // 等级：好友（二级）
        tap(team.findViewById(R.id.showTv));
        ((ListView) popup().getContentView()).performItemClick(null, 2, 2);
        waitUntil(() -> text(team, R.id.totalNumber).equals("共1条"));
        assertEquals("好友", text(team, R.id.showTv));
        // 一行 → 会员详情
        tap(row(list, 0));
        UserInfo info = next(team);
        assertEquals("13800000004", text(info, R.id.user_name));
    }

    @Test
    public void teamPageChecks() {
        TeamActivity team = fromMember(R.id.team_management);
        waitUntil(() -> text(team, R.id.totalNumber).equals("共3条"));
        EditText page = team.findViewById(R.id.toPage);
        page.setText("5");
        assertEquals("当前最大页数1", toastText());
        assertEquals("1", page.getText().toString());
        page.setText("-1");
        assertEquals("请输入正确数值", toastText());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入页数", toastText());
        tap(team.findViewById(R.id.previous_page_btn));
        assertEquals("已经是首页", toastText());
        tap(team.findViewById(R.id.page_down_btn));
        assertEquals("已经是最后一页", toastText());
    }

    @Test
    public void friendsCircle() {
        CircleOfFriendsActivity circle = fromMember(R.id.fansCircle);
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        System.out.println("CIRCLE " + texts(circle));
        tap(circle.findViewById(R.id.showTv));
        ((ListView) popup().getContentView()).performItemClick(null, 2, 2);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("13800000004", text(row, R.id.userName));
        tap(row.findViewById(R.id.layout_showArea));
        row = row(list, 0);
        System.out.println("ROW " + texts(circle));
        row.findViewById(R.id.recommend).performLongClick();
        System.out.println("COPY " + toastText());
        tap(row.findViewById(R.id.lookUser));
        UserInfo info = next(circle);
        assertEquals("13800000004", text(info, R.id.user_name));
    }

    @Test
    public void searchMember() {
        TeamActivity team = fromMember(R.id.team_management);
        tap(team.findViewById(R.id.seekTv));
        SeekXiaJiUser seek = next(team);
        tap(seek.findViewById(R.id.typeNickName));
        ((EditText) seek.findViewById(R.id.et_search)).setText("小");
        tap(seek.findViewById(R.id.tv_search));
        ListView list = seek.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 1);
        System.out.println("SEEK " + texts(seek));
    }

    @Test
    public void searchNeedsKeyword() {
        TeamActivity team = fromMember(R.id.team_management);
        tap(team.findViewById(R.id.seekTv));
        SeekXiaJiUser seek = next(team);
        tap(seek.findViewById(R.id.tv_search));
        assertEquals("请输入关键字", toastText());
    }
}
