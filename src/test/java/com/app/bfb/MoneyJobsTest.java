/*
 * Exercises the money screens reached from the member tab: earnings summary, wallet, withdrawal,
 * income details, monthly income, shopping rewards and invite posters. member signs in, opens the
 * member tab and waits until the invite-code field is filled. next or nextController then picks up
 * each screen a tap started; the controller form is used where a screen must be paused and resumed
 * so it fetches again. shown lays a view out at 480 by up to 8000 pixels and gathers its texts, so
 * rows that would not exist at normal size can be matched. The 13800000000 and 13800000002
 * accounts differ in balance and in Alipay binding, and the withdrawal tests rely on that.
 */
package com.app.bfb;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.activity.BigImageBrowseActivity;
import com.app.bfb.activity.ChangeActivity;
import com.app.bfb.activity.ExtractRecordActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.MonthIncomeActivity;
import com.app.bfb.activity.MyWallet;
import com.app.bfb.activity.ShareAward;
import com.app.bfb.activity.ShareGZHActivity;
import com.app.bfb.activity.WithdrawDeposit;
import com.app.bfb.activity.fragmentActivity.IncomeDetailFragmentActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyJobsTest extends AppRun {
    /** launch → guide → MainActivity, logged in as 13800000001, on the member tab with its data loaded */
    static MainActivity member() {
        return member("13800000001", "123456");
    }

    static MainActivity member(String user, String pwd) {
        MainActivity main = startMain();
        login(user, pwd);
        main.findViewById(R.id.member_text).performClick();
        // Checks both that user_id exists and that it holds text, because the member page is built
        // and filled later; the null check keeps text() from failing early.
        waitUntil(() -> main.findViewById(R.id.user_id) != null && text(main, R.id.user_id).length() > 0);
        return main;
    }

    static String text(Activity a, int id) {
        // Fails with ClassCastException if id is not a TextView, and with NullPointerException if
        // the view is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** every text the view shows once laid out tall enough for all its rows */
    static String shown(View v) {
        // Width is exactly 480 and height at most 8000, which gives the lists here room to create
        // every row. The result is List.toString, texts joined by ", " inside brackets, which is
        // why assertions match pieces like "+5, 累计：¥5]".
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 480, 8000);
        List<String> out = new ArrayList<>();
        OrderJobsTest.collect(v, out);
        return out.toString();
    }

    /** the screen `from` started last, with its lifecycle controller (to leave it and come back) */
    static <T extends Activity> ActivityController<T> nextController(Activity from) {
        // Returns the controller rather than the activity so callers can pause and resume the
        // screen. It is built from the recorded intent so its extras arrive intact.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void earningsSummaryAndInviteCode() {
        // Starts signed out: the nickname shows the login prompt, and the orders entry leads to
        // the login screen.
        MainActivity main = startMain();
        main.findViewById(R.id.member_text).performClick();
        waitUntil(() -> main.findViewById(R.id.nick_name) != null);
        assertEquals("登录/注册", text(main, R.id.nick_name));
        main.findViewById(R.id.tb_indent).performClick();
        assertEquals(RegisterFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "123456");
        ((SmartRefreshLayout) main.findViewById(R.id.refresh)).autoRefresh();
        waitUntil(() -> text(main, R.id.user_id).equals("邀请码：AK10001"));
        assertEquals("小明", text(main, R.id.nick_name));
        assertEquals("用户名：13800000001", text(main, R.id.user_name));
        // Total, share reward and friend income joined by spaces: 128.5, 356.2 and 45.3 for this
        // account. alipayHint stays hidden, whereas the unbound account in withdrawNeedsAlipay
        // shows it.
        assertEquals("128.5 356.2 45.3", text(main, R.id.allMoney) + " " + text(main, R.id.share_award) + " " + text(main, R.id.friendIncome));
        assertEquals(View.GONE, main.findViewById(R.id.alipayHint).getVisibility());
        main.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", toastText());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the code AK10001 is copied, not the prefix the label shows.
        assertEquals("AK10001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void memberPageViewRebuilt() {
        MainActivity main = member();
        android.support.v4.app.FragmentManager fm = main.getSupportFragmentManager();
        android.support.v4.app.Fragment page = fm.findFragmentByTag("3");
        // 刷新的回复在页面视图拆下之后才到；视图随后重建
        ((SmartRefreshLayout) main.findViewById(R.id.refresh)).autoRefresh();
        // commitNow detaches the page at once, so the refresh reply arrives while the page has no
        // view. After settle, attaching rebuilds the view, which must still end up showing the
        // code.
        fm.beginTransaction().detach(page).commitNow();
        settle(1000);
        fm.beginTransaction().attach(page).commitNow();
        waitUntil(() -> text(main, R.id.user_id).equals("邀请码：AK10001"));
    }

    @Test
    public void wallet() {
        MainActivity main = member();
        main.findViewById(R.id.allMoneyLayout).performClick();
        MyWallet w = next(main);
        // Amounts show with ¥ and two decimals, so the 128.5 on the member page appears here as
        // ¥128.50.
        waitUntil(() -> text(w, R.id.all).length() > 0 && text(w, R.id.all_other).length() > 0);
        assertEquals("¥128.50 ¥0.00 ¥200.00", text(w, R.id.all) + " " + text(w, R.id.all_extract_in) + " " + text(w, R.id.all_already_extract));
        assertEquals("¥6.10 ¥4.90 ¥1.20", text(w, R.id.all_tb) + " " + text(w, R.id.tb_share_award) + " " + text(w, R.id.tb_passivity_income));
        assertEquals("¥3.60 ¥2.37 ¥0.50 ¥5.00", text(w, R.id.all_shop) + " " + text(w, R.id.all_pt) + " " + text(w, R.id.pt_passivity_income) + " " + text(w, R.id.all_other));
        // Hiding amounts replaces them with six asterisks.
        w.findViewById(R.id.hide_money).performClick();
        assertEquals("******", text(w, R.id.all_already_extract));
        w.findViewById(R.id.pt_layout).performClick();
        IncomeDetailFragmentActivity detail = next(w);
        // The pt entry opens income details on page 3, with the same ¥128.50 total.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.page_vp)).getCurrentItem());
        assertEquals("¥128.50", text(detail, R.id.accumulative_income));
    }

    @Test
    public void withdrawToAlipay() {
        // Account 13800000000 is user 10000 on the server, with 520 available and Alipay bound.
        MainActivity main = member("13800000000", "123456");
        main.findViewById(R.id.allMoneyLayout).performClick();
        ActivityController<MyWallet> wallet = nextController(main);
        MyWallet w = wallet.get();
        waitUntil(() -> text(w, R.id.all).equals("¥520.00"));
        w.findViewById(R.id.extract_btn).performClick();
        WithdrawDeposit d = next(w);
        assertEquals("王大伟 laowang@example.com", text(d, R.id.real_name) + " " + text(d, R.id.alipay));
        d.findViewById(R.id.extract).performClick();
        // A successful withdrawal finishes the screen. The server then holds all_money 0 and
        // money_in 520, so the whole 520 has moved to in progress.
        waitUntil(d::isFinishing);
        assertEquals("提取成功", toastText());
        JsonObject u = server.state.user("10000");
        assertEquals("0 520", u.get("all_money").getAsInt() + " " + u.get("money_in").getAsInt());
        // back on the wallet: the withdrawal in progress blocks another one
        wallet.pause().resume();
        waitUntil(() -> text(w, R.id.all_extract_in).equals("¥520.00"));
        w.findViewById(R.id.extract_btn).performClick();
        assertEquals("有提现正在处理中，请稍后再试", toastText());
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void withdrawScreenChangesAlipay() {
        MainActivity main = member("13800000000", "123456");
        main.findViewById(R.id.allMoneyLayout).performClick();
        MyWallet w = next(main);
        waitUntil(() -> text(w, R.id.all).equals("¥520.00"));
        w.findViewById(R.id.extract_btn).performClick();
        ActivityController<WithdrawDeposit> withdraw = nextController(w);
        WithdrawDeposit d = withdraw.get();
        d.findViewById(R.id.alipay_layout).performClick();
        ChangeActivity change = next(d);
        ((TextView) change.findViewById(R.id.change_edit)).setText("dawei@example.com");
        change.findViewById(R.id.change_submit).performClick();
        waitUntil(change::isFinishing);
        withdraw.pause().resume();
        waitUntil(() -> text(d, R.id.alipay).equals("dawei@example.com"));
        // Puts the original address back, so user 10000 again has the Alipay account that
        // withdrawToAlipay asserts.
        server.state.user("10000").addProperty("alipay", "laowang@example.com");
    }

    @Test
    public void withdrawNeedsAlipay() {
        // 13800000002 has no Alipay bound, so the hint shows and the withdraw button leads to
        // ChangeActivity with TAG 3.
        MainActivity main = member("13800000002", "654321");
        assertEquals(View.VISIBLE, main.findViewById(R.id.alipayHint).getVisibility());
        main.findViewById(R.id.allMoneyLayout).performClick();
        MyWallet w = next(main);
        waitUntil(() -> text(w, R.id.all).equals("¥6.80"));
        w.findViewById(R.id.extract_btn).performClick();
        assertEquals("请先绑定支付宝", toastText());
        Intent change = shadowOf(w).getNextStartedActivity();
        assertEquals(ChangeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(3, change.getIntExtra("TAG", 0));
    }

    @Test
    public void withdrawalRecords() {
        MainActivity main = member();
        main.findViewById(R.id.allMoneyLayout).performClick();
        MyWallet w = next(main);
        w.findViewById(R.id.extractRecord).performClick();
        ExtractRecordActivity r = next(w);
        RecyclerView list = r.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        String rows = shown(list);
        // Three records, and the failure reason stays out of the laid-out text until the first
        // row's show area is tapped.
        assertTrue(rows, rows.contains("¥50, [提取失败]") && rows.contains("¥12.5, [提取成功]") && !rows.contains("支付宝账号与实名不符"));
        list.getChildAt(0).findViewById(R.id.layout_showArea).performClick();
        assertTrue(shown(list).contains("支付宝账号与实名不符"));
    }

    @Test
    public void incomeDetails() {
        MainActivity main = member();
        main.findViewById(R.id.income_detail_text).performClick();
        IncomeDetailFragmentActivity a = next(main);
        assertEquals("¥128.50", text(a, R.id.accumulative_income));
        waitUntil(() -> ((ListView) OrderJobsTest.page(a).findViewById(R.id.listView)).getCount() == 7);
        String all = shown(OrderJobsTest.page(a));
        // The all tab has 7 rows. The last ends "+5, 累计：¥5", and another row reads "+1.2,
        // 累计：¥10.17", so running totals grow from the bottom row up.
        assertTrue(all, all.contains("好友购物奖励") && all.contains("+1.2, 累计：¥10.17") && all.endsWith("+5, 累计：¥5]"));
        OrderJobsTest.tab(a, 1);
        waitUntil(() -> ((ListView) OrderJobsTest.page(a).findViewById(R.id.listView)).getCount() == 2);
        String tb = shown(OrderJobsTest.page(a));
        // Tab 1 shows only two rows, a Taobao rebate and a refund deduction, and no friend rows.
        assertTrue(tb, tb.contains("淘宝购物返利") && tb.contains("退款扣回") && !tb.contains("好友"));
        // tv_income switches the page to the friend list. Its single row, once expanded, shows
        // "【1】", "好友" and the phone 13800000002.
        OrderJobsTest.page(a).findViewById(R.id.tv_income).performClick();
        ListView friends = OrderJobsTest.page(a).findViewById(R.id.listView);
        waitUntil(() -> friends.getCount() == 1);
        // The list is laid out first so its row view exists for getChildAt.
        shown(friends);
        friends.getChildAt(0).findViewById(R.id.layout_showArea).performClick();
        assertTrue(shown(friends), shown(friends).contains("【1】, 好友, 13800000002"));
        a.findViewById(R.id.date).performClick();
        OrderJobsTest.pickYearBefore();
        // After pickYearBefore changes the date, the friend list must empty.
        waitUntil(() -> friends.getCount() == 0);
    }

    @Test
    public void monthlyIncome() {
        MainActivity main = member();
        main.findViewById(R.id.monthIncome).performClick();
        MonthIncomeActivity a = next(main);
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() >= 4);
        // Targets the month three months before today. Its row is matched by "<month>月收入",
        // expanded, and must show that year and a ¥5 total, split as ¥0 in each of the first three
        // categories and ¥5 in the last.
        LocalDate before = LocalDate.now().minusMonths(3);
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.income_type)).getText().toString().equals(before.getMonthValue() + "月收入")) {
                list.getChildAt(i).findViewById(R.id.layout_showArea).performClick();
            }
        }
        assertTrue(shown(list), shown(list).contains(before.getMonthValue() + "月收入, " + before.getYear() + "年, ¥5, 淘宝, ¥0, 商城, ¥0, 拼团, ¥0, 其他, ¥5"));
    }

    @Test
    public void shoppingRewards() {
        MainActivity main = member();
        main.findViewById(R.id.shareAwardLayout).performClick();
        ShareAward a = next(main);
        ListView list = a.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getCount() == 11);
        // The settlement time is read from server order TB2023001, so the check does not depend on
        // when the test runs.
        assertTrue(shown(list), shown(list).contains("淘宝, 结算时间 " + server.state.order("TB2023001").get("createTime").getAsString() + ", +6.9, 已到账"));
        View row = list.getChildAt(1);
        row.findViewById(R.id.layout_showArea).performClick();
        shown(list);
        // Row 1 is fetched again after shown re-lays the list, because its hide area only appears
        // once the row is expanded. The copied text must be an order number, a platform prefix
        // followed by digits.
        list.getChildAt(1).findViewById(R.id.layout_hideArea).performLongClick();
        assertEquals("已复制", toastText());
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().matches("(TB|JD|SN|PDD)\\d+"));
        list.getChildAt(0).findViewById(R.id.share).performClick();
        // share on the first row opens the poster screen.
        assertEquals(ShareGZHActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** member tab → 邀请好友 → the posters made */
    static ShareGZHActivity posters() {
        MainActivity main = member();
        main.findViewById(R.id.invitationTv).performClick();
        ShareGZHActivity a = next(main);
        RecyclerView cards = a.findViewById(R.id.recyclerView);
        // Waits until the poster list holds three cards.
        waitUntil(() -> cards.getAdapter().getItemCount() == 3);
        return a;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // 海报上的字要真画进图里
    public void invitePoster() throws Exception {
        ShareGZHActivity a = posters();
        RecyclerView cards = a.findViewById(R.id.recyclerView);
        shown(cards);
        // 卡片显示画好的海报，上面没有盖一块空白框
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.ll_qrcode).getVisibility());
        // 海报按屏幕大小量好后才填邀请码（loadAndSaveImg）：同样量好的版式给出邀请码格子在海报上的位置
        View layout = android.view.LayoutInflater.from(a).inflate(R.layout.gzh_qr_code, (android.view.ViewGroup) a.getWindow().getDecorView(), false);
        // Measured at the decor view's size, this layout puts inviteTv where the poster drew the
        // code, so its bounds give the pixel box to sample below.
        View screen = a.getWindow().getDecorView();
        layout.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        TextView code = layout.findViewById(R.id.inviteTv);
        cards.getChildAt(0).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(BigImageBrowseActivity.class.getName(), big.getComponent().getClassName());
        List<String> paths = big.getStringArrayListExtra("DATA");
        // DATA lists the three saved poster files, and the first must be non-empty.
        assertTrue(paths.size() == 3 && new java.io.File(paths.get(0)).length() > 0);
        // 海报上的二维码是该用户的注册链接
        Bitmap poster = BitmapFactory.decodeFile(paths.get(0));
        // The pixels are copied into an int array for ZXing. decode throws when no QR code is
        // found, which fails the test.
        int[] px = new int[poster.getWidth() * poster.getHeight()];
        poster.getPixels(px, 0, poster.getWidth(), 0, 0, poster.getWidth(), poster.getHeight());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(poster.getWidth(), poster.getHeight(), px)));
        assertEquals("http://www.shop-portal.example/register?code=AK10001", new QRCodeReader().decode(bits).getText());
        // 二维码上方的白框里画着邀请码，不是一片白
        java.util.Set<Integer> inBox = new java.util.HashSet<>();
        // More than one distinct colour inside inviteTv's rectangle means something was drawn
        // there.
        for (int y = code.getTop(); y < code.getBottom(); y++) {
            for (int x = code.getLeft(); x < code.getRight(); x++) {
                inBox.add(poster.getPixel(x, y));
            }
        }
        assertTrue(inBox.size() > 1);
        // With WeChat marked installed, sharing to WeChat must raise the server counter share.2 to
        // 1.
        install("com.tencent.mm");
        a.findViewById(R.id.tv_wx).performClick();
        waitUntil(() -> server.state.counters.getOrDefault("share.2", 0) == 1);
    }

    @Test
    public void invitePosterNeedsWeChat() {
        // The share SDK's static record is cleared first, so the null check at the end proves
        // nothing was shared in this test.
        com.umeng.socialize.ShareAction.lastShared = null;
        ShareGZHActivity a = posters();
        a.findViewById(R.id.tv_wx).performClick();
        assertEquals("未安装微信", toastText());
        assertNull(com.umeng.socialize.ShareAction.lastShared);
    }

}
