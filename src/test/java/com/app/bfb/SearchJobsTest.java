/*
 * Drives the goods search flows. seekScreen logs in, opens the search screen from the classify tab
 * and waits for its hot words, keeping the ActivityController so back can replay the lifecycle of
 * a user returning. search types a word and taps search, withText and tapItem find views by exact
 * text, tags reads a flow layout's words, and rows scrolls through a result list to read each
 * goods title. mainController and copyAndReturn cover the clipboard check, which is triggered by
 * pausing and resuming the main screen after a copy. The tests cover keyword, hot-word and
 * single-platform searches, history clearing, sorting and tab filters, and which copied texts
 * raise the clipboard dialog.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.CouponActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.dialog.SeekClipboardDialog;
import com.app.bfb.data.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobsTest extends AppRun {
    static SeekActivity seek() {
        // Returns only the activity the controller built, so callers that need lifecycle replay
        // use seekScreen instead.
        return seekScreen().get();
    }

    /** logged in, classify tab → the search icon of its TabTitle → SeekActivity with its hot words */
    static ActivityController<SeekActivity> seekScreen() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        main.findViewById(R.id.classify_text).performClick();
        // The search icon sits in the classify tab's title bar, which exists only after the tab
        // has loaded.
        waitUntil(() -> main.findViewById(R.id.seek_img) != null);
        main.findViewById(R.id.seek_img).performClick();
        // The intent the main screen started is turned into a real SeekActivity through a
        // controller; setup runs it to resumed and visible.
        ActivityController<SeekActivity> c = Robolectric.buildActivity(SeekActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The hot words come from the server, so the wait ends once the first one is shown.
        waitUntil(() -> tags(c.get().findViewById(R.id.flowTagLayout_hot)).size() > 0);
        return c;
    }

    /** the user comes back to the screen from the one it opened */
    static void back(ActivityController<?> c) {
        // Going through pause, stop, restart, start and resume runs every callback a screen gets
        // when the user comes back to it, so anything it reloads there, such as the history, is
        // refreshed.
        c.pause().stop().restart().start().resume();
    }

    static SeekCommodityResultActivity search(SeekActivity s, String word) {
        idleFor(100);
        s.<EditText>findViewById(R.id.et_search).setText(word);
        s.findViewById(R.id.tv_search).performClick();
        // The returned result screen is whichever activity the search tap started.
        return next(s);
    }

    /** the text of the app's latest toast (ToastUtil shows it in its own view) */

    static View withText(View v, String text) {
        // Matching is on the whole text, not a substring; the walk is depth-first and the first
        // match wins, with null when nothing matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** taps the row of the list that shows the text */
    static void tapItem(RecyclerView list, String text) {
        // The text must be in the list, since a null from withText fails in the loop below.
        View v = withText(list, text);
        // Climbing parents until the direct child of the list yields the row's item view, whose
        // click opens the row.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static List<String> tags(ViewGroup flow) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            // Every child of the flow layout is taken as a TextView, so any other kind of child
            // would fail the cast.
            out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** the goods titles of a result list (without the platform icon placeholder) */
    static List<String> rows(Activity r) {
        RecyclerView rv = r.findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // A row has a bound view holder only while on screen, so each position is scrolled to
            // and given 20 ms before its holder is read; an unbound position would return null.
            rv.scrollToPosition(i);
            idleFor(20);
            // substring(2) drops the first two characters of each title, so a title shorter than
            // two characters would throw.
            out.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString().substring(2));
        }
        return out;
    }

    @Test
    public void searchGoodsByKeyword() {
        ActivityController<SeekActivity> c = seekScreen();
        SeekActivity s = c.get();
        SeekCommodityResultActivity r = search(s, "零食");
        waitUntil(() -> rows(r).size() == 3);
        assertEquals("零食", r.<TextView>findViewById(R.id.tv_title).getText().toString());
        // 返回：搜索框填回搜索词，历史里有它
        s.<EditText>findViewById(R.id.et_search).setText("");
        r.onBackPressed();
        // The result screen is closed and the search screen goes through the lifecycle of being
        // returned to.
        back(c);
        assertEquals("零食", s.<EditText>findViewById(R.id.et_search).getText().toString());
        assertEquals(Arrays.asList("零食"), tags(s.findViewById(R.id.flowTagLayout_history)));
        // 拼多多标签下的搜索
        withText(s.findViewById(R.id.tab_title), "拼多多").performClick();
        SeekCommodityResultActivity p = search(s, "零食");
        waitUntil(() -> rows(p).equals(Arrays.asList("网红零食大礼包")));
    }

    @Test
    public void emptyKeywordAsksForOne() {
        SeekActivity s = seek();
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("请先输入搜索词", toastText());
        // No activity starts for an empty word.
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void taobaoLinkIsNotATitle() {
        SeekActivity s = seek();
        // The text holds a link before the words, and the screen refuses it as a title.
        s.<EditText>findViewById(R.id.et_search).setText("https://m.tb.cn/h.abc 蓝牙耳机");
        s.findViewById(R.id.tv_search).performClick();
        assertEquals("请正确输入商品标题", toastText());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void clearingHistoryAsksFirst() {
        ActivityController<SeekActivity> c = seekScreen();
        SeekActivity s = c.get();
        search(s, "面膜");
        search(s, "零食");
        // Returning refreshes the history, newest search first: "零食" searched after "面膜" comes out
        // as ["零食", "面膜"].
        back(c);
        assertEquals(Arrays.asList("零食", "面膜"), tags(s.findViewById(R.id.flowTagLayout_history)));
        idleFor(100);
        s.findViewById(R.id.iv_clear).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Cancel leaves both history words in place.
        d.findViewById(R.id.cancel).performClick();
        assertEquals(2, tags(s.findViewById(R.id.flowTagLayout_history)).size());
        idleFor(100);
        s.findViewById(R.id.iv_clear).performClick();
        d.findViewById(R.id.confirm).performClick();
        // Confirming hides the whole history section, and after a return the history stays empty,
        // so the clear is stored and not only shown.
        assertEquals(View.GONE, s.findViewById(R.id.ll_seek_history).getVisibility());
        back(c);
        assertTrue(tags(s.findViewById(R.id.flowTagLayout_history)).isEmpty());
    }

    @Test
    public void searchWithinOnePlatform() {
        Activity malls = MallJobsTest.malls();
        MallJobsTest.tapMall(malls, "拼多多");
        CouponActivity coupons = next(malls);
        // The title view inside the coupon screen's search bar opens the single-platform search
        // screen.
        coupons.findViewById(R.id.seek_title).findViewById(R.id.tv_title).performClick();
        Activity single = next(coupons);
        single.<EditText>findViewById(R.id.et_search).setText("零食");
        single.findViewById(R.id.tv_search).performClick();
        SeekCommodityResultActivity r = next(single);
        waitUntil(() -> rows(r).equals(Arrays.asList("网红零食大礼包")));
        // That screen closes itself once the results open, and the word is stored in the
        // DataManager's search record list.
        assertTrue(single.isFinishing());
        assertEquals(Arrays.asList("零食"), DataManager.getInstance().getSeekRecordList());
        // 再进来：历史里有「零食」，点它再搜
        idleFor(100);
        coupons.findViewById(R.id.seek_title).findViewById(R.id.tv_title).performClick();
        Activity again = next(coupons);
        RecyclerView words = again.findViewById(R.id.recyclerView);
        // The list is ready once "面膜" is shown; tapping the stored "零食" row searches it again.
        waitUntil(() -> withText(words, "面膜") != null);
        tapItem(words, "零食");
        SeekCommodityResultActivity r2 = next(again);
        waitUntil(() -> rows(r2).equals(Arrays.asList("网红零食大礼包")));
    }

    @Test
    public void useHotSearchWord() {
        SeekActivity s = seek();
        // The hot words keep the server's order.
        assertEquals(Arrays.asList("面膜", "蓝牙耳机", "零食", "数据线", "充电宝", "抽纸"), tags(s.findViewById(R.id.flowTagLayout_hot)));
        // Tapping a hot word searches it at once, without the search button.
        withText(s.findViewById(R.id.flowTagLayout_hot), "蓝牙耳机").performClick();
        SeekCommodityResultActivity r = next(s);
        waitUntil(() -> rows(r).equals(Arrays.asList("无线蓝牙耳机 降噪")));
    }

    @Test
    public void readFilterAndSortResults() {
        SeekCommodityResultActivity r = search(seek(), "零食");
        // Results come first in the default order.
        waitUntil(() -> rows(r).equals(Arrays.asList("手撕面包整箱 早餐", "每日坚果 30袋", "辣条零食大礼包")));
        r.findViewById(R.id.tv_price).performClick();
        // The price sort reorders the three goods; the sales sort that follows gives the same
        // order for this data.
        waitUntil(() -> rows(r).equals(Arrays.asList("辣条零食大礼包", "手撕面包整箱 早餐", "每日坚果 30袋")));
        r.findViewById(R.id.tv_sales_volume).performClick();
        waitUntil(() -> rows(r).equals(Arrays.asList("辣条零食大礼包", "手撕面包整箱 早餐", "每日坚果 30袋")));
        withText(r.findViewById(R.id.tab_title), "京东").performClick();
        // The next platform tab has no goods for this word, so the empty view shows; the tab after
        // it brings the three rows back.
        waitUntil(() -> r.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        withText(r.findViewById(R.id.tab_title), "淘宝").performClick();
        waitUntil(() -> rows(r).size() == 3);
        RecyclerView rv = r.findViewById(R.id.recyclerView);
        // The first row is scrolled to and laid out before its holder is read, and its click
        // starts the goods detail screen.
        rv.scrollToPosition(0);
        idleFor(100);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(r).getNextStartedActivity();
        assertEquals(CommodityDetail.class.getName(), detail.getComponent().getClassName());
    }

    /** launch → guide → MainActivity (its controller, to send the app to the background and back), logged in */
    static ActivityController<MainActivity> mainController() {
        Activity g = launch();
        g.findViewById(R.id.btn_enter).performClick();
        // The main screen is built through a controller from the guide's started intent, so
        // copyAndReturn can pause and resume it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(g).getNextStartedActivity()).setup();
        login("13800000001", "123456");
        return c;
    }

    /** copies the text, then the app goes to the background and comes back */
    static void copyAndReturn(ActivityController<MainActivity> c, String text) {
        ClipboardManager cm = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy goes into the system clipboard as plain text labelled "text".
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        // The app is paused, left idle 700 ms, then resumed and given 100 ms more before the test
        // looks for a dialog.
        c.pause();
        idleFor(700);
        c.resume();
        idleFor(100);
    }

    @Test
    public void searchFromCopiedText() {
        ActivityController<MainActivity> c = mainController();
        // 京东链接：只给京东，先显示返利 2 秒，再经 Kepler（京东不在）打开网页
        copyAndReturn(c, "https://item.m.jd.com/product/1000010001.html");
        Dialog jd = ShadowDialog.getLatestDialog();
        // For this link the dialog hides the iv_seek_tb option.
        assertEquals(View.GONE, jd.findViewById(R.id.iv_seek_tb).getVisibility());
        jd.findViewById(R.id.tv_search).performClick();
        // Search leads to a dialog showing the share reward; the wait ends when that text appears
        // in the latest dialog.
        waitUntil(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享赚¥3.6") != null);
        // 2100 ms covers the two seconds the rebate stays up, after which the next started
        // activity carries the web address in its "URL" extra.
        idleFor(2100);
        assertEquals("http://www.shop-portal.example/jd/1000010001?u=10001", shadowOf(c.get()).getNextStartedActivity().getStringExtra("URL"));
        copyAndReturn(c, "【无线蓝牙耳机 降噪】https://m.tb.cn/h.5xyz 点击链接，再选择浏览器打开");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog shows only the title inside the brackets, without the link or the trailing
        // text.
        assertEquals("无线蓝牙耳机 降噪", d.<TextView>findViewById(R.id.tv_seek_content).getText().toString());
        d.findViewById(R.id.tv_search).performClick();
        SeekCommodityResultActivity r = next(c.get());
        waitUntil(() -> rows(r).equals(Arrays.asList("无线蓝牙耳机 降噪")));
        // The dialog is dismissed once the search has opened the result screen.
        assertFalse(d.isShowing());
    }

    @Test
    public void copiedTextThatIsNoGoodsIsIgnored() {
        ActivityController<MainActivity> c = mainController();
        String[] ignored = {"https://www.example.com/a 好物推荐链接", "短文本哈", "no chinese text at all", "开通会员立享八折优惠活动", "请加我的QQ号领取优惠券"};
        for (String text : ignored) {
            copyAndReturn(c, text);
            Dialog d = ShadowDialog.getLatestDialog();
            // The check passes when the latest dialog is another kind, is not showing, or is null,
            // since null is no instance of SeekClipboardDialog; the text serves as the failure
            // message, naming the input that raised the dialog.
            assertTrue(text, !(d instanceof SeekClipboardDialog) || !d.isShowing());
        }
    }
}
