/*
 * Robolectric tests of the mall list reached from the member tab, and of the coupon screen that
 * one mall opens. malls() logs in, opens that screen and waits for a page of malls. grid() finds
 * the GridView of the pager's current page among child fragments, and names, tapMall and
 * searchMalls read or act through it. Because grid() is looked up again on each call, the helpers
 * follow tab switches and search results. searchMalls hands the search screen's result back by
 * hand, since Robolectric does not return a started activity's result to its caller on its own.
 */
package com.app.bfb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.bfb.activity.CouponActivity;
import com.app.bfb.activity.CouponCategoryActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.x5.X5WebViewActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MallJobsTest extends AppRun {
    /** logged in, member tab → the 购物返利 row → ShopReturnActivity with its first page of malls */
    static Activity malls() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        main.findViewById(R.id.member_text).performClick();
        // The member tab fills user_id once the profile loads; the mall row is tapped only after
        // that.
        waitUntil(() -> main.<TextView>findViewById(R.id.user_id).getText().length() > 0);
        // The row is fetched by a raw resource id, so its text is asserted first to fail early if
        // the id points elsewhere.
        TextView row = main.findViewById(2131297686);
        assertEquals("购物返利", row.getText().toString());
        row.performClick();
        Activity a = next(main);
        // grid() returns null until the current page's fragment has a view, hence the null check
        // before the count.
        waitUntil(() -> grid(a) != null && grid(a).getCount() > 0);
        return a;
    }

    /** the mall grid of the page shown */
    static GridView grid(Activity a) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Only fragments under the first top-level fragment's child manager are searched; a page
        // is matched by its string "position" argument against the pager's current item, and
        // fragments without a view are passed over.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.getArguments().getString("position").equals(String.valueOf(pager.getCurrentItem())) && f.getView() != null) {
                return f.getView().findViewById(R.id.gridView);
            }
        }
        return null;
    }

    static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid(a).getCount(); i++) {
            // Each cell is built fresh from the adapter with no convert view, so cells that are
            // off screen are read too.
            out.add(((TextView) grid(a).getAdapter().getView(i, null, grid(a)).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    static void tapMall(Activity a, String name) {
        GridView g = grid(a);
        int i = names(a).indexOf(name);
        // performItemClick gets the freshly built cell, with both position and id set to the
        // index.
        g.performItemClick(g.getAdapter().getView(i, null, g), i, i);
    }

    /** the mall search (NativeSeekActivity, TAG 1000) with the typed keyword; its answer goes back to the mall page */
    static void searchMalls(Activity a, String keyword) {
        a.findViewById(R.id.seek_img).performClick();
        // The request is peeked, not consumed, so next() can still start the search screen; it is
        // kept to match the result later.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity seek = next(a);
        seek.<EditText>findViewById(R.id.et_search).setText(keyword);
        seek.findViewById(R.id.seek_img_btn).performClick();
        // receiveResult delivers the search screen's code and data to the mall page as if the
        // search screen had returned.
        shadowOf(a).receiveResult(request, shadowOf(seek).getResultCode(), shadowOf(seek).getResultIntent());
    }

    @Test
    public void browseMallsAndOpenOne() {
        Activity a = malls();
        assertEquals(Arrays.asList("京东", "拼多多", "苏宁易购", "唯品会", "国美在线"), names(a));
        SearchJobsTest.withText(a.findViewById(R.id.tabLayout), "家电数码").performClick();
        // A category tab narrows the grid to 2 malls.
        waitUntil(() -> names(a).equals(Arrays.asList("苏宁易购", "国美在线")));
        tapMall(a, "苏宁易购");
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(X5WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop-portal.example/mall/451", web.getStringExtra("URL"));
        searchMalls(a, "国美");
        waitUntil(() -> names(a).equals(Arrays.asList("国美在线")));
    }

    @Test
    public void emptyMallKeywordIsIgnored() {
        Activity a = malls();
        searchMalls(a, "唯品");
        waitUntil(() -> names(a).equals(Arrays.asList("唯品会")));
        // An empty keyword brings back all five malls, and the history below holds only the
        // earlier keyword, so empty searches are not stored.
        searchMalls(a, "");
        waitUntil(() -> names(a).size() == 5);
        a.findViewById(R.id.seek_img).performClick();
        Activity seek = next(a);
        assertEquals(Arrays.asList("唯品"), SearchJobsTest.tags(seek.findViewById(R.id.flowTagLayout)));
    }

    @Test
    public void platformCouponList() {
        Activity a = malls();
        tapMall(a, "京东");
        CouponActivity c = next(a);
        RecyclerView list = c.findViewById(R.id.rv_commodity);
        RecyclerView cats = c.findViewById(R.id.rv_category);
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("搜索京东商品", c.findViewById(R.id.seek_title).<TextView>findViewById(R.id.tv_title).getText().toString());
        // Eight category cells, the last one being the 更多 entry.
        assertEquals(8, cats.getAdapter().getItemCount());
        // 悬浮的分类格子正好盖在列表头的分类格子上：每格同位置、同大小
        idleFor(100);
        android.view.ViewGroup fake = c.findViewById(R.id.category_fake);
        for (int i = 0; i < 8; i++) {
            android.view.View over = fake.getChildAt(i), under = cats.getChildAt(i);
            int[] at = new int[2], atUnder = new int[2];
            over.getLocationInWindow(at);
            under.getLocationInWindow(atUnder);
            // Window position and size are compared as one string, so a mismatch prints both
            // cells' values.
            assertEquals(Arrays.toString(atUnder) + under.getWidth() + "x" + under.getHeight(), Arrays.toString(at) + over.getWidth() + "x" + over.getHeight());
        }
        // 分类「数码」→ 该分类的京东商品
        SearchJobsTest.tapItem(cats, "数码");
        SeekCommodityResultActivity r = next(c);
        waitUntil(() -> SearchJobsTest.rows(r).size() == 3);
        assertEquals("数码", r.<TextView>findViewById(R.id.tv_title).getText().toString());
        // 第 8 格「更多」→ 全部分类 → 美妆
        SearchJobsTest.tapItem(cats, "更多");
        CouponCategoryActivity more = next(c);
        SearchJobsTest.tapItem(more.findViewById(R.id.recyclerView), "美妆");
        SeekCommodityResultActivity r2 = next(more);
        waitUntil(() -> SearchJobsTest.rows(r2).size() == 2);
        // 京东商品 → 转链 → Kepler 报告京东不在 → 网页
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> shadowOf(c).peekNextStartedActivity() != null);
        assertEquals(X5WebViewActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
