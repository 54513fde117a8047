/*
 * Drives the member's order screens end to end. orders opens a screen from a member-tab entry and
 * waits for its first tab. page and list find the visible tab's RecyclerView, and shown lays that
 * list out and reads each row's order number, so shows can wait for an exact sequence. tabs reads
 * the indicator's visible texts, pickYearBefore works the month picker dialog, and search runs the
 * separate search screen and hands its result back by hand. The tests check tab counts, tab
 * filtering, date and platform filters, order search, and claiming an order the member does not
 * yet have.
 */
package com.app.bfb;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.activity.FindIndentActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.SeekIndentResultActivity;
import com.google.gson.JsonObject;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderJobsTest extends AppRun {
    /** member tab entry → the orders screen, its first tab loaded */
    static Activity orders(int entry) {
        MainActivity main = MoneyJobsTest.member();
        main.findViewById(entry).performClick();
        Activity a = next(main);
        // list(a) is null until a visible fragment has a view, so the null check must come before
        // the adapter is read; the wait ends only once at least one order has loaded.
        waitUntil(() -> list(a) != null && list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    /** the order list of the tab on show */
    static RecyclerView list(Activity a) {
        View page = page(a);
        return page == null ? null : page.findViewById(R.id.recyclerView);
    }

    /** the page of the tab on show */
    static View page(Activity a) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // The visible tab is the first fragment whose user-visible hint is set and whose view
            // exists; fragments the pager keeps for other tabs are skipped, and null comes back
            // when none qualifies.
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** waits until the list on show holds these order numbers */
    static void shows(Activity a, String numbers) {
        // The expected text must match List.toString exactly, with brackets and ", " between
        // numbers, for example "[TB2023001, TB2023005]", and "[]" for an empty list.
        waitUntil(() -> shown(a).toString().equals(numbers));
    }

    static List<String> shown(Activity a) {
        // The list is measured and laid out by hand into a 480 by 4000 pixel box so its rows
        // become child views; only laid-out children are read below, so rows beyond that height
        // would be missed.
        list(a).measure(0, 0);
        list(a).layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(a).getChildCount(); i++) {
            View row = list(a).getChildAt(i);
            // Two row layouts are in use, one with indent_number and one with tv_indent_number, so
            // the id is chosen by which one this row has.
            TextView number = row.findViewById(row.findViewById(R.id.indent_number) != null ? R.id.indent_number : R.id.tv_indent_number);
            // The label prefix is stripped so only the bare number is compared.
            out.add(number.getText().toString().replace("订单号：", ""));
        }
        return out;
    }

    /** in the month picker on show: drags the year wheel one year back and confirms */
    static void pickYearBefore() {
        ArrayList<View> ok = new ArrayList<>();
        // The picker is the latest dialog; its confirm button is found by its text and serves as
        // the anchor for locating the wheels.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // From the button, two levels up and then the third child's first child is taken as the
        // year wheel, so this path depends on the picker's exact view tree.
        View year = ((ViewGroup) ((ViewGroup) ok.get(0).getParent().getParent()).getChildAt(2)).getChildAt(0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at y 100, then move and up at y 160, all at x 10 and time 0: a 60-pixel
            // downward drag.
            year.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 100 : 160, 0));
        }
        // Confirming applies the picked month to the screen's date filter.
        ok.get(0).performClick();
    }

    /** the text of the app's last toast (ToastUtil shows it in its own view) */

    static void tab(Activity a, int index) {
        ((View) ((CommonNavigator) ((MagicIndicator) a.findViewById(R.id.magicIndicator)).getNavigator()).getPagerTitleView(index)).performClick();
    }

    static List<String> tabs(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.findViewById(R.id.magicIndicator), out);
        return out;
    }

    static void collect(View v, List<String> out) {
        // Hidden subtrees, whether INVISIBLE or GONE, add nothing, so tabs or badges that are
        // turned off are not listed.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            // Only non-empty texts are kept, in depth-first order, which puts each tab title right
            // before its count, e.g. "全部" then "5".
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** the orders screen's "搜索" → SeekIndentActivity: types the order number, searches, and hands the result back */
    static void search(Activity a, String order) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the word, and the first match is
        // clicked.
        a.getWindow().getDecorView().findViewsWithText(found, "搜索", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Activity seek = next(a);
        ((EditText) seek.findViewById(R.id.et_search)).setText(order);
        seek.findViewById(R.id.seek_img_btn).performClick();
        // The search screen must close itself after searching. Robolectric does not pass its
        // result back on its own, so receiveResult hands the seek screen's result code and intent
        // to the orders screen.
        assertTrue(seek.isFinishing());
        shadowOf(a).receiveResult(seek.getIntent(), shadowOf(seek).getResultCode(), shadowOf(seek).getResultIntent());
    }

    @Test
    public void taobaoOrders() {
        Activity a = orders(R.id.tb_indent);
        // Each title is followed by its count; the first tab counts all five orders.
        assertEquals("[全部, 5, 待结算, 2, 已结算, 2, 无效, 1, 历史, 1]", tabs(a).toString());
        shows(a, "[TB2023002, TB2023003, TB2023001, TB2023004, TB2023005]");
        tab(a, 2);
        shows(a, "[TB2023001, TB2023005]");
        tab(a, 4);
        shows(a, "[TB2023005]");
        a.findViewById(R.id.date).performClick();
        // With the date set a year back, no order matches, so the list empties.
        pickYearBefore();
        shows(a, "[]");
        // Search runs from the first tab, and the result list holds only the searched order.
        tab(a, 0);
        search(a, "TB2023003");
        shows(a, "[TB2023003]");
    }

    @Test
    public void mallOrders() {
        // 商城报来一笔已收货（3）的订单：待返利的角标和列表都算它
        JsonObject received = server.state.order("JD2023001").deepCopy();
        received.addProperty("orderId", "JD2023004");
        received.addProperty("status", "3");
        server.state.orders.add(received);
        // The extra order is in the server state before the screen opens, so the first load
        // already counts it.
        Activity a = orders(R.id.store_indent);
        assertEquals("全部商城", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals("[全部, 5, 待返利, 2, 已返利, 1, 无效, 2]", tabs(a).toString());
        shows(a, "[SN2023001, JD2023001, JD2023004, JD2023002, JD2023003]");
        tab(a, 1);
        shows(a, "[SN2023001, JD2023004]");
        tab(a, 3);
        shows(a, "[JD2023002, JD2023003]");
        search(a, "JD2023003");
        shows(a, "[JD2023003]");
        a.findViewById(R.id.title_text).performClick();
        // Tapping the title opens a platform chooser as a popup window; the test takes the latest
        // one the application has shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) popup.getContentView()).performItemClick(null, 3, 3);
        // Picking the item at position 3 sets the title to that platform's name.
        assertEquals("苏宁易购", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        tab(a, 0);
        // With that platform chosen, the first tab lists only its single order.
        shows(a, "[SN2023001]");
    }

    @Test
    public void pddOrders() {
        Activity a = orders(R.id.pingTuan);
        assertEquals("[全部, 5, 已支付, 1, 已成团, 1, 确认收货, 1, 审核成功, 1, 审核失败, 1]", tabs(a).toString());
        shows(a, "[PDD2023002, PDD2023003, PDD2023005, PDD2023001, PDD2023004]");
        tab(a, 4);
        shows(a, "[PDD2023001]");
        search(a, "PDD2023004");
        shows(a, "[PDD2023004]");
    }

    @Test
    public void findAndClaimMissingOrder() {
        MainActivity main = MoneyJobsTest.member();
        main.findViewById(R.id.find_indent).performClick();
        FindIndentActivity find = next(main);
        // The third tab of the find screen is chosen before the number is typed.
        tab(find, 2);
        ((EditText) find.findViewById(R.id.et_search)).setText("PDD2023009");
        find.findViewById(R.id.seek_img_btn).performClick();
        SeekIndentResultActivity result = next(find);
        // The claim button is waited for because it becomes visible only after the lookup has
        // returned the order.
        waitUntil(() -> result.findViewById(R.id.btn_claim).getVisibility() == View.VISIBLE);
        assertTrue(texts(result).contains("PDD2023009"));
        result.findViewById(R.id.btn_claim).performClick();
        waitUntil(result::isFinishing);
        assertEquals("认领成功，订单已加入您的订单列表", toastText());
        // After the claim, the order in the server state carries uid 10001.
        assertEquals("10001", server.state.order("PDD2023009").get("uid").getAsString());
    }

    @Test
    public void findOrderNeedsNumber() {
        MainActivity main = MoneyJobsTest.member();
        main.findViewById(R.id.find_indent).performClick();
        FindIndentActivity find = next(main);
        // Tapping search with an empty field shows the hint text as a toast and opens nothing.
        find.findViewById(R.id.seek_img_btn).performClick();
        assertEquals(find.getString(R.string.find_indent_fragment_hint), toastText());
        assertEquals(null, shadowOf(find).getNextStartedActivity());
    }
}
