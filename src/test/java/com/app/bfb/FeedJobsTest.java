/*
 * Drives the app's community tab end to end against the test server. Each test logs in and opens
 * the tab, then finds the visible sub-tab's list and a row in it, and taps, shares or reloads
 * while it checks screen texts, the clipboard, toasts and the server's recorded state. burstTab,
 * list and row are used in that order. Tests that change server.state (bursts, posts, goods) do so
 * before the app fetches and undo it afterwards, because that state is reset only once per test
 * class and the other tests of the class share it.
 */
package com.app.bfb;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.VideoPlayActivity;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.fragment.CommunityItemFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.app.bfb.GoodsJobsTest.clip;
import static com.app.bfb.GoodsJobsTest.find;
import static com.app.bfb.GoodsJobsTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The burst tab: the community page (爆款 / 素材 / 新手 from the server), each sub-tab a list. */
public class FeedJobsTest extends AppRun {

    /** Logged in, on the burst tab. */
    static MainActivity burstTab() {
        // startMain must come first so the main activity exists; login opens its own login
        // activity and returns only once the stored login state is set, so the tab below loads as
        // a logged-in user.
        MainActivity main = startMain();
        login("13800000001", "123456");
        tap(main.findViewById(R.id.burst_layout));
        return main;
    }

    /** The list of the page on show, once it has rows. */
    static RecyclerView list(MainActivity main) {
        // A one-element array, because the lambda can capture only effectively final locals; the
        // loop stores the list it finds in it.
        RecyclerView[] out = new RecyclerView[1];
        waitUntil(() -> {
            // The child fragments of the fragment tagged "2" are the tab's pages. The page whose
            // user-visible hint is set is the one on show, so after a sub-tab switch this finds
            // the new page's list; if several match, the last one wins.
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager().getFragments()) {
                if (f instanceof CommunityItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                    out[0] = f.getView().findViewById(R.id.recyclerView);
                }
            }
            // Waits for at least one laid-out row, not just the view, so callers can search rows
            // at once; otherwise waitUntil fails after 30 s.
            return out[0] != null && out[0].getChildCount() > 0;
        });
        return out[0];
    }

    /** The row of the list that shows the text (scrolled to, as a user would). */
    static View row(RecyclerView list, String text) {
        // A RecyclerView holds views only for rows near the screen, so each position is scrolled
        // into view in turn and every attached child is searched; matching uses contains, so the
        // start of a post's text is enough.
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            list.scrollToPosition(n);
            // A condition that is already true makes waitUntil idle the main looper exactly once,
            // which lays out the scrolled rows.
            waitUntil(() -> true);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached only when no child at any scroll position shows the text.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void browseBurstPosts() {
        MainActivity main = burstTab();
        RecyclerView list = list(main);
        // The seeded first post is on screen before anything changes.
        assertTrue(texts(main).contains("拼团好价：赣南脐橙 5斤 24.9元包邮"));
        // 运营发了新帖，推送"有新爆款推送"：提示条，点它刷新出新帖
        server.state.bursts.add(new JsonParser().parse("{\"id\": 104, \"content\": \"新品手机壳 9.9\", \"commits\": \"\", "
                + "\"publish_name\": \"爆款君\", \"publish_time\": \"2026-12-17 10:00:00\", \"share_count\": 0, \"goods\": [\"5600000009\", \"1000010001\"]}").getAsJsonObject());
        // The new post is in the server state before this broadcast, so the refresh that the bar
        // triggers returns it; the broadcast carries the push library's message action and the
        // message text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "有新爆款推送"));
        // The bar sits two levels above the list, in the page layout that holds both.
        View bar = ((View) list.getParent().getParent()).findViewById(R.id.newMessage);
        waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        tap(bar);
        waitUntil(() -> texts(main).contains("新品手机壳 9.9"));
        // Removes the last element, the post added above, so later tests of the class see only the
        // seeded bursts.
        server.state.bursts.remove(server.state.bursts.size() - 1);
        // 首件是淘宝商品的帖子里，点它的京东商品：开京东详情
        tap(((View) find(row(list, "新品手机壳"), "¥89").getParent()).findViewById(R.id.img));
        JDCommodityDetail jd = next(main);
        waitUntil(() -> find(jd.getWindow().getDecorView(), "充电宝 10000毫安 快充") != null);
        // 点帖子里的拼多多商品
        tap(row(list, "拼团好价").findViewById(R.id.img));
        // The detail is started only after a network answer, so the test waits for the started
        // intent before next() builds it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        PTCommodityDetail detail = next(main);
        waitUntil(() -> texts(detail).contains("1 新鲜赣南脐橙 5斤"));
    }

    @Test
    public void shareBurstGoods() {
        MainActivity main = burstTab();
        RecyclerView list = list(main);
        // Registers the messaging app's package so the share dialog can send to it instead of
        // toasting that it is missing.
        install("com.tencent.mm");
        // Read before sharing because the counter persists across the class's tests; the check
        // below is relative, e.g. 5 before means 7 after.
        int pddLinks = server.state.counters.getOrDefault("pddPoint.1", 0);
        tap(row(list, "拼团好价").findViewById(R.id.ivShare));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("拼团好价：赣南脐橙 5斤 24.9元包邮", clip());
        assertEquals(pddLinks + 2, (int) server.state.counters.get("pddPoint.1"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent send = shadowOf(main).getNextStartedActivity();
        // The share goes to that app's image-share activity, with both generated images in the
        // EXTRA_STREAM list.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        ArrayList<?> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // The app reports the share to the server; the third seeded burst's share_count must reach
        // 21 after this one share.
        waitUntil(() -> server.state.bursts.get(2).get("share_count").getAsInt() == 21);
    }

    @Test
    public void failedBurstPosterIsToasted() {
        // Points the good at an image URL on which poster generation fails, keeping the old value
        // so it can be put back.
        JsonObject good = server.state.goods("8000007");
        String img = good.get("img").getAsString();
        good.addProperty("img", "http://img.shop-portal.example/gone.mp4");
        MainActivity main = burstTab();
        tap(row(list(main), "拼团好价").findViewById(R.id.ivShare));
        // String.valueOf turns a missing toast into "null" so matches() doesn't throw before any
        // toast appears; the pattern accepts any picture number.
        waitUntil(() -> String.valueOf(toastText()).matches("生成第\\d张失败"));
        // Puts the seeded image back so later tests of the class get working posters.
        good.addProperty("img", img);
    }

    @Test
    public void browseCommunity() {
        MainActivity main = burstTab();
        // Waits for the first sub-tab's list before switching, so the tab strip and the first page
        // have loaded.
        list(main);
        tapText(main, "素材");
        // list() now returns the list of the newly visible page.
        RecyclerView list = list(main);
        // 复制文案
        tap(row(list, "夏天必备的防晒好物").findViewById(R.id.copy));
        assertEquals("复制成功", toastText());
        assertEquals("夏天必备的防晒好物，出门前抹一层，清爽不油腻。", clip());
        // 图片帖：大图浏览
        tap(row(list, "夏天必备的防晒好物").findViewById(R.id.img));
        // The picture opens a dialog rather than an activity; it is dismissed so the next tap
        // doesn't land under it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // 视频帖：播放
        tap(row(list, "一分钟看懂").findViewById(R.id.img));
        // The video URL reaches the player only through the intent's "url" extra.
        VideoPlayActivity video = next(main);
        assertEquals("http://img.shop-portal.example/video/3.mp4", video.getIntent().getStringExtra("url"));
    }

    @Test
    public void offShelfGoodIsToasted() {
        // 帖子里的第二件商品下架了
        JsonObject good = server.state.goods("8000007");
        // Removed by index so it can be put back at the same place; the row is fetched while the
        // good is missing.
        int at = server.state.goods.indexOf(good);
        server.state.goods.remove(at);
        MainActivity main = burstTab();
        View row = row(list(main), "拼团好价");
        // Restored before the assertions so that a failing assertion still leaves the server's
        // goods whole.
        server.state.goods.add(at, good);
        assertTrue(find(row, "已抢光") != null);
        // The sold-out label's grandparent is the good's cell, and its img view is the one tapped.
        View second = ((View) find(row, "已抢光").getParent().getParent()).findViewById(R.id.img);
        tap(second);
        assertEquals("该商品已下架", toastText());
    }

    @Test
    public void textOnlyPostShows() {
        // 运营发了一条没有图片的长文案
        JsonObject post = new JsonParser().parse("{\"id\": 6, \"tab\": 2, \"type\": 2, \"content\": \"纯文字文案：周末囤货清单<br>1. 抽纸<br>2. 洗衣液<br>3. 大米<br>4. 牛奶<br>5. 坚果<br>6. 面膜<br>7. 口红\", "
                + "\"imgs\": [], \"share_count\": 0, \"publish_name\": \"小编阿紫\", \"publish_time\": \"2030-01-01 10:00:00\"}").getAsJsonObject();
        // Added before the tab loads so the first fetch of the page includes it.
        server.state.posts.add(post);
        MainActivity main = burstTab();
        list(main);
        tapText(main, "素材");
        View row = row(list(main), "纯文字文案");
        // Removed once the row is on screen; the app already holds the post.
        server.state.posts.remove(post);
        // 超过六行：显示"展开"，点它显示全文
        View unfold = row.findViewById(R.id.unfold);
        // Visibility is decided only after the text is laid out and measured, hence the wait.
        waitUntil(() -> unfold.getVisibility() == View.VISIBLE);
        tap(unfold);
        // Unfolding lifts the line limit entirely: maxLines becomes Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, ((TextView) row.findViewById(R.id.title_text)).getMaxLines());
    }

    @Test
    public void shareCommunityPost() {
        MainActivity main = burstTab();
        list(main);
        tapText(main, "素材");
        RecyclerView list = list(main);
        install("com.tencent.mm");
        tap(row(list, "早餐吃得好").findViewById(R.id.ivShare));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("早餐吃得好，一天精神好！手撕面包今日券后9.9元。", clip());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        // ShareAction.lastShared holds what the last share call received; the image post is sent
        // with one image.
        assertEquals(1, ShareAction.lastShared.images.length);
        // The second seeded post is the one shared; its server-side count goes to 3 after the
        // app's report.
        waitUntil(() -> server.state.posts.get(1).get("share_count").getAsInt() == 3);
        // 视频帖：连同帖子的文案分享
        tap(row(list, "一分钟看懂").findViewById(R.id.ivShare));
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        assertEquals("一分钟看懂这款蓝牙耳机的降噪效果。", ShareAction.lastShared.text);
    }

    @Test
    public void loadMoreAfterShareGetsTheNextPage() {
        // 素材里又发了 25 条帖子：连同原有的 3 条共 28 条，分三页
        ArrayList<JsonObject> added = new ArrayList<>();
        // n from 10 to 34 gives 25 posts with ids 110 to 134 and two-digit minutes in
        // publish_time.
        for (int n = 10; n < 35; n++) {
            added.add(new JsonParser().parse("{\"id\": " + (100 + n) + ", \"tab\": 2, \"type\": 2, \"content\": \"囤货清单第" + n + "条\", "
                    + "\"imgs\": [\"http://img.shop-portal.example/post/2-1.png\"], \"share_count\": 0, \"publish_name\": \"小编阿紫\", \"publish_time\": \"2030-01-01 10:" + n + ":00\"}").getAsJsonObject());
        }
        server.state.posts.addAll(added);
        MainActivity main = burstTab();
        list(main);
        tapText(main, "素材");
        RecyclerView list = list(main);
        View refresh = list;
        // Climbs parents up to the refresh layout, the view that takes the swipe for loading more.
        while (refresh.getId() != R.id.refresh) {
            refresh = (View) refresh.getParent();
        }
        // Pages hold ten rows (20 after one load, 28 after two), so position 9 is the last row of
        // the first page.
        list.scrollToPosition(9);
        idleFor(100);
        HomeJobsTest.swipeUp(refresh);
        // The second page is in: 10 + 10 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // 分享第一条：上报分享数，列表不变
        install("com.tencent.mm");
        // Post 34, added.get(24), is the one shared and checked below.
        tap(row(list, "囤货清单第34条").findViewById(R.id.ivShare));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        waitUntil(() -> added.get(24).get("share_count").getAsInt() == 1);
        // Lets anything the share set off finish before the next page is asked for.
        settle(500);
        // 再往下拉：接着第三页，不重复第二页
        list.scrollToPosition(19);
        idleFor(100);
        HomeJobsTest.swipeUp(refresh);
        // Waits for any change first; the exact total below then fails on a repeated second page
        // (30) or on a list that was reset.
        waitUntil(() -> list.getAdapter().getItemCount() != 20);
        // Removed before the assertion so that a failure still leaves only the seeded posts for
        // later tests.
        server.state.posts.removeAll(added);
        assertEquals(28, list.getAdapter().getItemCount());
    }
}
