/*
 * Drives the signed-in app through its message screens and through push broadcasts, checking what
 * each tap or broadcast opens, shows or changes in server.state. Most tests start from loggedIn.
 * The message tests go through messages to reach the message screen, then use tapTab to switch
 * pages and messageList to find a page's list. The push tests build a broadcast with jpush,
 * deliver it with push or tapNotification, and read the screen it started with opened. The
 * expected row counts (2, 5, 3) come from the data the server holds for this account.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.adapter.CommunityAdapter;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.fragment.newFragment.NewInformFragment;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.hms.support.api.game.floatwindow.FloatWindowManager;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.eventbus.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagePushJobsTest extends AppRun {

    /**
     * Signs in as 13800000001, whose user id is 10001 in the customer-service and message checks
     * below, so every expected count here belongs to that account.
     */
    static MainActivity loggedIn() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        return main;
    }

    /**
     * Walks every fragment of the message screen and picks the NewInformFragment whose "positions"
     * argument equals tab, then returns that page's listView. If no fragment has that position,
     * the test fails with an AssertionError that names the tab, instead of returning null.
     */
    static ListView messageList(InformFragmentActivity inform, int tab) {
        for (Fragment f : inform.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewInformFragment && f.getArguments().getInt("positions") == tab) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    static InformFragmentActivity messages() {
        // The bell icon on the home screen opens the message screen; next hands back the activity
        // it started.
        MainActivity main = loggedIn();
        tap(main.findViewById(R.id.inform_img));
        return next(main);
    }

    static void tapTab(InformFragmentActivity inform, int tab) {
        // The strip's first child holds one view per tab, so the child index equals the page
        // index: 0 is the featured list, 1 the income list and 2 the system list in these tests.
        tap(((ViewGroup) ((ViewGroup) inform.findViewById(R.id.category_strip)).getChildAt(0)).getChildAt(tab));
    }

    @Test
    public void readAndManageMessages() {
        InformFragmentActivity inform = messages();
        ListView featured = messageList(inform, 0);
        // Waits for the featured page to load its two rows before their titles are checked.
        waitUntil(() -> featured.getCount() == 2);
        assertTrue(texts(inform).containsAll(Arrays.asList("今日爆款", "新人福利")));
        // 手指点第一行：按下、抬起，交给列表自己处理
        touch(featured.getChildAt(0));
        // A featured row opens the goods detail screen.
        assertEquals(CommodityDetail.class.getName(), shadowOf(inform).getNextStartedActivity().getComponent().getClassName());
        // 收入：长按复制会员名，再编辑删除两条
        tapTab(inform, 1);
        ListView income = messageList(inform, 1);
        waitUntil(() -> income.getCount() == 5);
        // The idle lets the list create its row views, since getChildAt only sees rows that
        // already exist as child views.
        idleFor(100);
        View member = null;
        // Finds the row by its title rather than by its position.
        for (int i = 0; i < income.getChildCount(); i++) {
            if (((TextView) income.getChildAt(i).findViewById(R.id.title_text)).getText().toString().equals("会员购物")) {
                member = income.getChildAt(i);
                break;
            }
        }
        // A long press on the row body copies the member name. The clipboard text must then start
        // with the prefix shared by the test phone numbers.
        member.findViewById(R.id.linearLayout).performLongClick();
        assertEquals("会员名已复制", toastText());
        ClipboardManager clip = (ClipboardManager) inform.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("1380000000"));
        // compile puts the list in edit mode so the delete_select boxes respond. Rows 0 and 1 are
        // picked, so the confirmation must name 2 messages.
        tap(inform.findViewById(R.id.compile));
        tap(income.getChildAt(0).findViewById(R.id.delete_select));
        tap(income.getChildAt(1).findViewById(R.id.delete_select));
        tap(inform.findViewById(R.id.delete_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除2条消息", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        tap(dialog.findViewById(R.id.confirm));
        // After confirming, 5 − 2 = 3 rows remain, both on screen and on the server. The server
        // count covers messages with uid 10001 and type 2, the type the income tab shows.
        waitUntil(() -> "已删除2条消息".equals(toastText()));
        assertEquals(3, income.getCount());
        assertEquals(3, server.state.messages.stream().filter(m -> m.get("uid").getAsString().equals("10001") && m.get("type").getAsInt() == 2).count());
    }

    @Test
    public void systemMessageOpensItsPage() {
        InformFragmentActivity inform = messages();
        tapTab(inform, 2);
        ListView system = messageList(inform, 2);
        waitUntil(() -> system.getCount() == 2);
        idleFor(100);
        // 点"提现说明"这一行（不在编辑状态）：打开它的网页
        for (int i = 0; i < system.getChildCount(); i++) {
            if (((TextView) system.getChildAt(i).findViewById(R.id.title_text)).getText().toString().equals("提现说明")) {
                tap(system.getChildAt(i).findViewById(R.id.linearLayout));
            }
        }
        // The intent must target the web activity and carry the page address under its URL extra.
        Intent web = shadowOf(inform).getNextStartedActivity();
        assertNotNull("the row opened nothing", web);
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop-portal.example/help/withdraw", web.getStringExtra(X5WebViewActivity.URL));
    }

    @Test
    public void deleteNeedsASelection() {
        InformFragmentActivity inform = messages();
        tapTab(inform, 2);
        ListView system = messageList(inform, 2);
        waitUntil(() -> system.getCount() == 2);
        // Edit mode is entered with nothing selected. The latest dialog is kept so the test can
        // tell whether delete created a new one.
        tap(inform.findViewById(R.id.compile));
        Dialog before = ShadowDialog.getLatestDialog();
        tap(inform.findViewById(R.id.delete_tv));
        assertEquals("请选择要删除消息", toastText());
        // The same dialog instance means delete only showed the toast and built no confirmation.
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    /** A JPush broadcast, as the push SDK delivers it to MyReceiver. */
    static Intent jpush(String action) {
        // The action is the SDK prefix plus the given suffix. setPackage limits delivery to this
        // app's receivers.
        return new Intent("cn.jpush.android.intent." + action).setPackage("com.app.bfb");
    }

    static void push(Intent intent) {
        // The broadcast goes out from the application context, and the 100 ms idle lets the
        // receiver run and record any activity it starts before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idleFor(100);
    }

    /** A tapped notification; extra is the push's EXTRA json. */
    static void tapNotification(String extra) {
        // In the tests below, the receiver branches on the EXTRA JSON's operation field: 0 opens
        // the message tab, 1 goods, 2 a web page, 3 the burst tab and 4 category results.
        push(jpush("NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.EXTRA", extra));
    }

    /** The screen a notification tap opened, started as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened() {
        // Reads the start recorded on the application, which is where the receiver launches from.
        // Such a launch needs FLAG_ACTIVITY_NEW_TASK, so the flag is asserted.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("new task", (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        try {
            // Builds the named screen from the very intent that was recorded and runs setup, so
            // onCreate sees the pushed extras. Because of the unchecked cast, the caller's
            // declared type must match or the assignment throws ClassCastException.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test instead of erroring out.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pushOpensMessageTab() {
        loggedIn();
        // type 2 selects ViewPager page 1, the income tab with five rows.
        tapNotification("{\"operation\":\"0\",\"type\":\"2\"}");
        InformFragmentActivity inform = opened();
        assertEquals(1, ((android.support.v4.view.ViewPager) inform.findViewById(R.id.page_vp)).getCurrentItem());
        waitUntil(() -> messageList(inform, 1).getCount() == 5);
    }

    @Test
    public void pushOpensGoods() {
        loggedIn();
        // laiyuan_type picks which platform's detail screen opens. That screen shows the title
        // text starting with "1 " and the share earning built from fanli_je 6.9.
        tapNotification("{\"operation\":\"1\",\"type\":\"1\",\"laiyuan_type\":\"1\",\"data_id\":\"5600000001\",\"goods_title\":\"女士针织开衫 春秋薄款\","
                + "\"discount_price\":89,\"price_jian\":20,\"sell\":\"1200\",\"nick\":\"衣品女装旗舰店\",\"fanli_je\":\"6.9\"}");
        CommodityDetail detail = opened();
        assertTrue(texts(detail).containsAll(Arrays.asList("1 女士针织开衫 春秋薄款", "分享赚¥6.9")));
    }

    @Test
    public void pushOpensWebPage() {
        loggedIn();
        tapNotification("{\"operation\":\"2\",\"type\":\"1\",\"url\":\"http://www.shop-portal.example/help/newcomer\"}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Only checks that the URL appears somewhere in the extras, not under which key.
        assertTrue(intent.getExtras().toString().contains("http://www.shop-portal.example/help/newcomer"));
    }

    @Test
    public void pushOpensBurstTab() {
        loggedIn();
        // operation 3 starts the home screen again with the burst tab selected.
        tapNotification("{\"operation\":\"3\",\"type\":\"1\"}");
        MainActivity main = opened();
        assertTrue(main.findViewById(R.id.burst_text).isSelected());
    }

    @Test
    public void pushOpensCategoryResults() {
        loggedIn();
        // The results screen receives the "form" extra 400 and shows the category title taken from
        // cat_title.
        tapNotification("{\"operation\":\"4\",\"type\":\"1\",\"laiyuan_type\":\"2\",\"cid\":\"3\",\"cat_title\":\"数码\"}");
        SeekCommodityResultActivity result = opened();
        assertEquals(400, result.getIntent().getIntExtra("form", 0));
        assertTrue(texts(result).contains("数码"));
    }

    @Test
    public void pushWithoutSourceDoesNotCrash() {
        loggedIn();
        // 推送没带 laiyuan_type：商品推送不知开哪个平台的详情，什么也不开
        tapNotification("{\"operation\":\"1\",\"type\":\"1\",\"data_id\":\"5600000001\"}");
        // null means the goods push started no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // 分类推送照样打开该分类的结果页
        tapNotification("{\"operation\":\"4\",\"type\":\"1\",\"cid\":\"4\",\"cat_title\":\"数码\"}");
        // The missing laiyuan_type does not stop the category push from opening results.
        SeekCommodityResultActivity result = opened();
        assertTrue(texts(result).contains("数码"));
    }

    @Test
    public void pushWithoutExtrasOpensMessages() {
        loggedIn();
        // Without an EXTRA, opening the notification falls back to the message screen, with tab 0
        // loading its two rows.
        push(jpush("NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "您有新消息"));
        InformFragmentActivity inform = opened();
        waitUntil(() -> messageList(inform, 0).getCount() == 2);
    }

    @Test
    public void otherPushesOnlyLog() {
        loggedIn();
        // Registration, rich-push and connection broadcasts are each delivered, and none of them
        // may start a screen.
        push(jpush("REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970a"));
        push(jpush("ACTION_RICHPUSH_CALLBACK").putExtra("cn.jpush.android.EXTRA", "{}"));
        push(jpush("CONNECTION").putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void newBurstPushShowsBanner() {
        MainActivity main = loggedIn();
        tap(main.findViewById(R.id.burst_layout));
        // The burst tab fragment carries the tag "2". Its feed is the first child fragment, which
        // appears later, hence the wait.
        Fragment burstTab = main.getSupportFragmentManager().findFragmentByTag("2");
        waitUntil(() -> !burstTab.getChildFragmentManager().getFragments().isEmpty());
        View feed = burstTab.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        CommunityAdapter adapter = (CommunityAdapter) list.getAdapter();
        // The three bursts already loaded are awaited first. Then burst 104 is added to the
        // server, so the next load returns four, with the new one first.
        waitUntil(() -> adapter.getFaddishGoodsData().size() == 3);
        JsonObject burst = new JsonObject();
        burst.addProperty("id", 104);
        burst.addProperty("content", "新爆款：原木抽纸 24包 券后29.9元");
        burst.addProperty("publish_name", "爆款君");
        burst.addProperty("publish_time", "2030-01-01 10:00:00");
        burst.addProperty("share_count", 0);
        JsonArray goods = new JsonArray();
        goods.add("5600000005");
        burst.add("goods", goods);
        server.state.bursts.add(burst);
        // A custom message (MESSAGE_RECEIVED), not a notification, brings up the newMessage
        // banner. Tapping the banner reloads the feed and hides the banner.
        push(jpush("MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "有新爆款推送"));
        View banner = feed.findViewById(R.id.newMessage);
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(banner);
        waitUntil(() -> adapter.getFaddishGoodsData().size() == 4);
        assertEquals("新爆款：原木抽纸 24包 券后29.9元", adapter.getFaddishGoodsData().get(0).content);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void notificationShowsMessageBadge() {
        MainActivity main = loggedIn();
        // A received, not opened, notification. Only the badge on the bell icon is checked.
        push(jpush("NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 8).putExtra("cn.jpush.android.EXTRA", "{\"operation\":\"0\",\"type\":\"1\"}"));
        assertTrue(((cn.bingoogolapple.badgeview.BGABadgeImageView) main.findViewById(R.id.inform_img)).isShowBadge());
    }

    @Test
    public void contactCustomerService() {
        MainActivity main = loggedIn();
        // The member tab loads the profile first; "小明" is this account's nickname, and the
        // customer-service data is built from that profile.
        tap(main.findViewById(R.id.member_text));
        waitUntil(() -> texts(main).contains("小明"));
        tap(main.findViewById(R.id.connectionService));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("爱客宝", shadowOf(dialog).getTitle().toString());
        // The support SDK's static userInfo must carry user id 10001 and the phone number as a
        // "value" entry in its JSON data.
        assertEquals("10001", Unicorn.userInfo.userId);
        assertTrue(Unicorn.userInfo.data.contains("\"value\":\"13800000001\""));
        // 15 项资料，末尾没有多余的逗号（否则宽松解析会多出一个 null）
        assertEquals(15, new com.google.gson.JsonParser().parse(Unicorn.userInfo.data).getAsJsonArray().size());
        // The consult source carries VIP level 1 for this account.
        assertEquals(1, Unicorn.consultSource.vipLevel);
    }

    @Test
    public void floatWindowCallsRun() {
        // Runs without signing in. The float-window manager's calls run in order, and after
        // hideSmallWindow the buoy must report not shown.
        MainActivity main = startMain();
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.initAndShow(main, "cp", "com.app.bfb", "app");
        idleFor(100);
        manager.showGameboxBuoy(main, Gravity.TOP);
        manager.loadBuoy(main);
        manager.requestBuoyRedInfo(main);
        manager.hideSmallWindow();
        idleFor(100);
        assertFalse(manager.isBuoyShown());
    }

    @Test
    public void copiedTextOffersSearchOnReturn() {
        Activity guide = launch();
        tap(guide.findViewById(R.id.btn_enter));
        // The home screen is built from the intent the guide screen started, and the controller is
        // kept so the test can drive pause, stop and restart by hand.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        ClipboardManager clip = (ClipboardManager) home.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // 用户切到别的应用复制了商品标题，再回来
        home.pause().stop();
        // The 600 ms idle happens while the screen is stopped, before the clipboard changes. On
        // resume, a SeekClipboardDialog holding the copied text must be showing.
        idleFor(600);
        clip.setPrimaryClip(ClipData.newPlainText(null, "女士针织开衫 春秋薄款 超好看"));
        home.restart().start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof com.app.bfb.dialog.SeekClipboardDialog && dialog.isShowing());
        assertEquals("女士针织开衫 春秋薄款 超好看", ((TextView) dialog.findViewById(R.id.tv_seek_content)).getText().toString());
    }

    @Test
    public void expiredLoginAsksToLogInAgain() {
        MainActivity main = loggedIn();
        // Clearing both token sets on the server makes the next signed-in request count as
        // expired.
        server.state.tokens.clear();
        server.state.accessTokens.clear();
        tap(main.findViewById(R.id.member_text));
        waitUntil(() -> "登录过期，请重新登录".equals(toastText()));
        assertFalse(StorageUserInfo.getRegisterState());
        Intent last = null;
        // Drains every recorded start and keeps the last one, since earlier screens were started
        // during login. The final start must be the login screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            last = i;
        }
        assertEquals(RegisterFragmentActivity.class.getName(), last.getComponent().getClassName());
    }

    @Test
    public void loginElsewhereLogsOut() {
        MainActivity main = loggedIn();
        assertEquals("13800000001", JMessageClient.getMyInfo().getUserName());
        // IM 服务器通知：账号在另一台设备登录
        EventBus.getDefault().post(new LoginStateChangeEvent(JMessageClient.getMyInfo()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的账号在其他设备上登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertNull(JMessageClient.getMyInfo());
        assertFalse(StorageUserInfo.getRegisterState());
        tap(dialog.findViewById(R.id.confirm));
        Intent last = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            last = i;
        }
        assertEquals(RegisterFragmentActivity.class.getName(), last.getComponent().getClassName());
    }
}
