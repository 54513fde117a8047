/*
 * Robolectric tests that drive the home tab of MainActivity against a fake server, whose state
 * (server.state) they read and sometimes edit, and check what each tap opens. Static helpers do
 * the view work: home() starts the app and waits for the home lists; tapRow, tapText and tapBanner
 * click views found by position or text; titles and page read what is on screen; and started pulls
 * the next launched intent. started consumes intents in order, so a test that taps several things
 * checks each one's intent before the next tap. Waiting is done with waitUntil and idleFor from
 * AppRun.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.bfb.activity.BrowseHistory;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.HotSaleListActivity;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.JqAndPqActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.PromotionShopActivity;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.dialog.NewUserNoticeDialog;
import com.app.bfb.dialog.RedPacket;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18–J26: the home tab and what it opens. */
public class HomeJobsTest extends AppRun {
    /** the app's start on to the home tab, with its grid and hot row loaded */
    static MainActivity home() {
        MainActivity main = startMain();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        RecyclerView hot = main.findViewById(R.id.recyclerView_hot);
        // Both lists load asynchronously, so this blocks until the grid holds at least two items
        // and the hot row at least one before handing the activity to a test.
        waitUntil(() -> grid.getAdapter().getItemCount() > 1 && hot.getAdapter().getItemCount() > 0);
        return main;
    }

    /** scrolls the list to the row and taps it */
    static void tapRow(RecyclerView list, int position) {
        // A row's holder exists only once it is laid out, so the list scrolls there and idles 100
        // ms first; without that, findViewHolderForAdapterPosition returns null and the click
        // throws.
        list.scrollToPosition(position);
        idleFor(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** the titles (tv_name) of the list's rows */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Walks every adapter position and scrolls each into view so its holder is bound; rows
        // lacking a tv_name view are skipped, so the result can be shorter than the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(100);
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            if (t != null) {
                // The first two characters of each title are cut off, so the expected lists in the
                // tests hold titles without them.
                out.add(t.getText().toString().substring(2));
            }
        }
        return out;
    }

    /** the screen that `from` starts next, as an intent */
    static Intent started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls yield the
        // started screens in order; the peek waits for a start that may follow an async request.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    static void tapText(View v, String text) {
        View found = find(v, text);
        // Fails with "no <text>" when nothing matches, instead of a NullPointerException on the
        // click.
        assertTrue("no " + text, found != null);
        found.performClick();
    }

    static View find(View v, String text) {
        // Depth-first search in child order that returns the first TextView whose whole text
        // equals the given string, or null; the instanceof test in the loop ends the recursion at
        // leaves.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** swipes the pager to the page and returns the view it shows */
    static View page(ViewPager pager, int index) {
        // Jumps without smooth scrolling, so the pager's scrollX is final after the short idle.
        pager.setCurrentItem(index, false);
        idleFor(100);
        // A ViewPager's children are not kept in page order, so the shown page is the child whose
        // left edge sits at the scroll offset; for example, on page 2 of a 1080-pixel pager with
        // no page margin, scrollX is 2160 and the child laid out at left 2160 is returned.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("page " + index + " not shown");
    }

    static void tapBanner(Activity main, int index) {
        // The banner's first child is its ViewPager; page() finds the view of the slide and it is
        // clicked.
        page((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0), index).performClick();
    }

    /** a finger drawn up over the view: at the end of its list this asks for the next page */
    static void swipeUp(View v) {
        // Sends a down at y=400, a move to y=100 and an up within 100 ms, all at x=100, straight
        // into the view's touch dispatch, giving a 300-pixel upward drag.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }


    @Test
    public void browseHomeFeedAndOpenGood() {
        MainActivity main = home();
        assertTrue(texts(main).containsAll(asList("淘宝领券", "热销榜", "女士针织开衫 春秋薄款")));
        assertEquals(4, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // The grid starts with 11 items; scrolling to the last one (index 10) and dragging up
        // loads the next page, which the wait expects to bring the count to 21, ten more.
        assertEquals(11, grid.getAdapter().getItemCount());
        grid.scrollToPosition(10);
        idleFor(100);
        swipeUp(main.findViewById(R.id.refresh_layout));
        waitUntil(() -> grid.getAdapter().getItemCount() == 21);

        // Row 1 is opened with next() so its screen can be read; rows 3 and 4 need only the class
        // and extras of their intents, which started() reads.
        tapRow(grid, 1);
        assertTrue(texts(next(main)).contains("原价¥89"));
        tapRow(grid, 3);
        assertEquals(JDCommodityDetail.class.getName(), started(main).getComponent().getClassName());
        tapRow(grid, 4);
        Intent pdd = started(main);
        assertEquals(PTCommodityDetail.class.getName(), pdd.getComponent().getClassName());
        assertEquals("8000001", pdd.getStringExtra("shopId"));

        main.findViewById(R.id.seek_search).performClick();
        assertEquals(SeekActivity.class, next(main).getClass());
    }

    @Test
    public void actOnBannerAndPromoSlides() {
        // Runs logged in; each banner or promo tap below is checked through started() before the
        // next tap, since each call consumes one intent.
        login("13800000001", "123456");
        MainActivity main = home();
        tapBanner(main, 0);
        Intent good = started(main);
        assertEquals(CommodityDetail.class.getName(), good.getComponent().getClassName());
        assertEquals("无线蓝牙耳机 降噪", good.getStringExtra("shopName"));
        tapBanner(main, 2);
        Intent jd = started(main);
        assertEquals(X5WebViewActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://item.m.jd.com/product/1000010001.html", jd.getStringExtra("URL"));
        main.findViewById(R.id.iv_promotion3).performClick();
        assertEquals("http://www.shop-portal.example/act/newuser", started(main).getStringExtra("URL"));
    }

    @Test
    public void bannerAppNotInstalledShowsToast() {
        login("13800000001", "123456");
        MainActivity main = home();
        // Slide 3 ends in a toast asking for another app to be installed, and no screen starts,
        // which the null from getNextStartedActivity confirms.
        tapBanner(main, 3);
        assertEquals("请安装支付宝，如已经安装请进入设置-应用管理-爱客宝，打开读取已安装应用列表。", toastText());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openFlashSaleAndSupermarket() {
        login("13800000001", "123456");
        MainActivity main = home();
        main.findViewById(R.id.tv_tao_grab_coupon).performClick();
        assertEquals("http://www.shop-portal.example/act/qiang", started(main).getStringExtra("URL"));
        main.findViewById(R.id.tv_tmall_supermarket).performClick();
        Intent market = started(main);
        assertEquals(X5WebViewActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("http://www.shop-portal.example/act/chaoshi", market.getStringExtra("URL"));
    }

    @Test
    public void couponGoodsByCategoryFromHomeIcon() {
        MainActivity main = home();
        main.findViewById(R.id.tv_jd_coupon).performClick();
        JqAndPqActivity jq = next(main);
        ViewPager pages = jq.findViewById(R.id.page_vp);
        // The category pages arrive asynchronously, so the pager has no adapter until they load.
        waitUntil(() -> pages.getAdapter() != null);
        assertTrue(texts(jq).containsAll(asList("全部", "数码", "美妆")));
        // Tapping a tab in the category strip moves the pager; page(pages, getCurrentItem()) then
        // finds that tab's page so its list can be read.
        tapText(jq.findViewById(R.id.category_strip), "数码");
        RecyclerView list = page(pages, pages.getCurrentItem()).findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(asList("充电宝 10000毫安 快充", "静音无线鼠标", "铝合金笔记本支架"), titles(list));
        tapRow(list, 0);
        assertEquals(JDCommodityDetail.class.getName(), started(jq).getComponent().getClassName());
        // 9块9：每个分类标签下都有券后 9.9 元以内的商品
        main.findViewById(R.id.tv_nine_point_nine).performClick();
        JqAndPqActivity nine = next(main);
        ViewPager ninePages = nine.findViewById(R.id.page_vp);
        waitUntil(() -> ninePages.getAdapter() != null);
        assertTrue(texts(nine).containsAll(asList("全部", "女装", "美食")));
        // Visits every 9.9 page and requires each one to show a list with items, so a category
        // with no goods would never satisfy the wait.
        for (int i = 0; i < ninePages.getAdapter().getCount(); i++) {
            View goods = page(ninePages, i);   // 没有商品时列表换成"暂无商品"
            waitUntil(() -> goods.findViewById(R.id.recyclerView) != null
                    && ((RecyclerView) goods.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        }
        tapText(nine.findViewById(R.id.category_strip), "女装");
        assertEquals(asList("女士纯棉船袜 5双"), titles(page(ninePages, ninePages.getCurrentItem()).findViewById(R.id.recyclerView)));
    }

    @Test
    public void couponGoodsByPlatformOnClassifyTab() {
        MainActivity main = home();
        main.findViewById(R.id.classify_text).performClick();
        idleFor(100);
        // Switches the classify tab to another platform by its tab text; page 0 of the pager then
        // holds that platform's first category.
        tapText(main.findViewById(R.id.tab_title), "拼多多");
        ViewPager pages = main.findViewById(R.id.page_vp);
        RecyclerView list = page(pages, 0).findViewById(R.id.recyclerView);
        // Waits on a text from the new platform's goods, because the list swap follows a request.
        waitUntil(() -> texts(main).contains("果园直发"));
        assertEquals("新鲜赣南脐橙 5斤", titles(list).get(0));
        tapRow(list, 0);
        Intent pdd = started(main);
        assertEquals(PTCommodityDetail.class.getName(), pdd.getComponent().getClassName());
        assertEquals("8000001", pdd.getStringExtra("shopId"));
        // 换平台后从全部分类弹窗选一类：显示拼多多该类的商品
        ((View) pages.getParent()).findViewById(R.id.switch_img).performClick();
        tapText(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), "女装");
        // 弹窗翻到第 2 页（平滑翻页不画便走不完，按位置找该页）
        RecyclerView women = IntStream.range(0, pages.getChildCount()).mapToObj(pages::getChildAt)
                .filter(v -> v.getLeft() == pages.getWidth()).findFirst().get().findViewById(R.id.recyclerView);
        // If no child sits at that left edge, get() above throws and the test fails before this
        // wait.
        waitUntil(() -> women.getAdapter().getItemCount() > 0);
        assertEquals(asList("女士纯棉睡衣套装", "女士纯棉船袜 5双"), titles(women));
    }

    @Test
    public void platformWithFewerCategoriesOnClassifyTab() {
        // 拼多多的美妆商品都下架了：它的分类比淘宝少一个
        List<JsonObject> goods = server.state.goods;
        // Takes two goods out of the server's list before the app starts, keeping their indexes so
        // they can be put back where they were.
        JsonObject face = server.state.goods("8000006"), nail = server.state.goods("8000012");
        int faceAt = goods.indexOf(face), nailAt = goods.indexOf(nail);
        goods.remove(nail);
        goods.remove(face);
        MainActivity main = home();
        main.findViewById(R.id.classify_text).performClick();
        idleFor(100);
        ViewPager pages = main.findViewById(R.id.page_vp);
        // Before the switch, the pager shows 7 categories.
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 7);
        tapText(main.findViewById(R.id.tab_title), "拼多多");
        waitUntil(() -> texts(main).contains("果园直发"));
        // The goods are put back only after the second platform has loaded, so the checks below
        // see the 6 categories the app already received while the server list is whole again.
        goods.add(faceAt, face);
        goods.add(nailAt, nail);
        assertEquals(6, pages.getAdapter().getCount());
        assertTrue(find(main.findViewById(R.id.category_strip), "美妆") == null);
        assertEquals("新鲜赣南脐橙 5斤", titles(page(pages, 0).findViewById(R.id.recyclerView)).get(0));
    }

    @Test
    public void browseHotSaleList() {
        MainActivity main = home();
        RecyclerView hot = main.findViewById(R.id.recyclerView_hot);
        // The last hot row opens the full hot-sale list.
        tapRow(hot, hot.getAdapter().getItemCount() - 1);
        HotSaleListActivity list = next(main);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The first tab shows 10 rows; tapping a platform tab in the indicator replaces them with
        // that platform's 4.
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        tapText(list.findViewById(R.id.magicIndicator), "京东");
        waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals(asList("原木抽纸 24包", "浓缩洗衣液 3kg", "充电宝 10000毫安 快充", "五常大米 5kg"), titles(rows));
        tapRow(rows, 0);
        assertEquals(JDCommodityDetail.class.getName(), started(list).getComponent().getClassName());
    }

    @Test
    public void browseThemedGoodsList() {
        MainActivity main = home();
        main.findViewById(R.id.iv_promotion1).performClick();
        PromotionShopActivity shop = next(main);
        RecyclerView rows = shop.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertTrue(texts(shop).contains("限时爆款"));
        assertEquals(asList("女士针织开衫 春秋薄款", "无线蓝牙耳机 降噪", "手撕面包整箱 早餐", "保湿补水面膜 20片"), titles(rows));
        // Row 1 is the second title above, and its intent carries that good's shop id.
        tapRow(rows, 1);
        assertEquals("5600000008", started(shop).getStringExtra("shopId"));
    }

    @Test
    public void themedListWithEmptyPricesKeepsEveryGood() {
        MainActivity main = home();
        main.findViewById(R.id.iv_promotion1).performClick();
        PromotionShopActivity shop = next(main);
        RecyclerView rows = shop.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Tapping the price header re-sorts the list; the wait holds until the new first row
        // appears, and all four goods must remain, only reordered.
        shop.findViewById(R.id.tv_price).performClick();
        waitUntil(() -> titles(rows).get(0).equals("手撕面包整箱 早餐"));
        assertEquals(asList("手撕面包整箱 早餐", "保湿补水面膜 20片", "女士针织开衫 春秋薄款", "无线蓝牙耳机 降噪"), titles(rows));
    }

    @Test
    public void claimRedPacket() {
        login("13800000001", "123456");
        MainActivity main = home();
        // After login, the home screen raises the red packet dialog, which ShadowDialog reports as
        // the latest one.
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RedPacket);
        assertTrue(find(packet.getWindow().getDecorView(), "分享红包") != null);
        packet.findViewById(R.id.open_tb).performClick();
        assertEquals("http://www.shop-portal.example/act/hongbao", started(main).getStringExtra("URL"));
        // The server records on user 10001 that the packet was opened; this arrives
        // asynchronously, hence the wait for the flag.
        waitUntil(() -> server.state.user("10001").has("hgOpened"));
    }

    @Test
    public void readNewUserNotice() {
        MainActivity main = home();
        // home() alone leaves the new-user notice as the latest dialog, and it must still be
        // showing.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof NewUserNoticeDialog && notice.isShowing());
        notice.findViewById(R.id.iv_img).performClick();
        assertEquals("http://www.shop-portal.example/act/newuser", started(main).getStringExtra("URL"));
        // Tapping its image both dismisses the dialog and stores the notice flag through
        // StorageUserInfo.
        assertTrue(!notice.isShowing() && StorageUserInfo.getNewUserNotice());
    }

    @Test
    public void seeFootprints() {
        login("13800000001", "123456");
        MainActivity main = home();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Opening row 2 and closing its screen makes the server record a footprint; the newest
        // track must be that good's id before the history screen is opened.
        tapRow(grid, 2);
        next(main).finish();
        waitUntil(() -> server.state.user("10001").getAsJsonArray("tracks").get(0).getAsString().equals("5600000002"));
        // The browse entry sits on the member tab, so that tab is shown first.
        main.findViewById(R.id.member_text).performClick();
        idleFor(100);
        main.findViewById(R.id.browse).performClick();
        BrowseHistory history = next(main);
        RecyclerView rows = history.findViewById(R.id.recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(asList("高腰阔腿牛仔裤女", "女士针织开衫 春秋薄款", "五常大米 5kg", "原生木浆卫生纸 27卷"), titles(rows));
        tapRow(rows, 2);
        assertEquals(JDCommodityDetail.class.getName(), started(history).getComponent().getClassName());
    }
}
