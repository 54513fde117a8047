package com.app.bfb;

import android.app.Activity;
import android.content.ClipboardManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.x5.X5WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsJobsTest extends AppRun {

    /** Taps the view showing the text (or the nearest clickable parent), as a user's finger would. */
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(a), v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Home → a list of the platform (the home icon) → the good. */
    static Activity openGood(MainActivity main, String icon, String title) {
        waitUntil(() -> find(main.getWindow().getDecorView(), icon) != null);
        tap(main, icon);
        Activity list = next(main);
        waitUntil(() -> find(list.getWindow().getDecorView(), title) != null);
        tap(list, title);
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return next(list);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    @Test
    public void buyTaobaoGood() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        waitUntil(() -> find(main.getWindow().getDecorView(), "高腰阔腿牛仔裤女") != null);
        tap(main, "高腰阔腿牛仔裤女");
        CommodityDetail detail = next(main);
        waitUntil(() -> texts(detail).contains("原价¥69"));
        assertTrue(texts(detail).containsAll(Arrays.asList("¥59", "月销3120件", "分享赚¥4.72", "衣品女装旗舰店")));
        assertEquals("5600000002", server.state.user("10001").getAsJsonArray("tracks").get(0).getAsString());
        // 滑到底看详情图
        NestedScrollView scroll = detail.findViewById(R.id.scrollView);
        scroll.scrollTo(0, 100000);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        LinearLayout images = detail.findViewById(R.id.imageLinear);
        waitUntil(() -> images.getChildCount() == 3);
        detail.findViewById(R.id.purchase).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity web = next(detail);
        assertTrue(web.getIntent().getStringExtra(X5WebViewActivity.URL).matches("http://www.shop-portal.example/item/5600000002\\?kl=\\(￥\\w+￥\\)&u=10001"));
    }

    @Test
    public void buyJdGood() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        JDCommodityDetail detail = (JDCommodityDetail) openGood(main, "京东", "原木抽纸 24包");
        waitUntil(() -> texts(detail).contains("¥39.9"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("原价¥49.9", "分享赚¥1.2")));
        detail.findViewById(R.id.purchase).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity web = next(detail);
        assertEquals("http://www.shop-portal.example/jd/1000010012?u=10001", web.getIntent().getStringExtra(X5WebViewActivity.URL));
    }

    @Test
    public void buyPddGood() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        PTCommodityDetail detail = (PTCommodityDetail) openGood(main, "拼多多", "新鲜赣南脐橙 5斤");
        waitUntil(() -> texts(detail).contains("¥24.9"));
        System.out.println("PT " + texts(detail));
        detail.findViewById(R.id.purchase).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity web = next(detail);
        assertEquals("http://www.shop-portal.example/pdd/8000001?u=10001", web.getIntent().getStringExtra(X5WebViewActivity.URL));
        waitUntil(() -> server.state.counters.get("pddPoint.3") != null);
    }

    @Test
    public void taobaoAuthFailureIsToasted() {
        MainActivity main = startMain();
        login("13800000002", "654321");
        waitUntil(() -> find(main.getWindow().getDecorView(), "高腰阔腿牛仔裤女") != null);
        tap(main, "高腰阔腿牛仔裤女");
        CommodityDetail detail = next(main);
        detail.findViewById(R.id.purchase).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent auth = shadowOf(detail).getNextStartedActivity();
        System.out.println("AUTH " + auth.getExtras());
        shadowOf(detail).receiveResult(auth, Activity.RESULT_CANCELED, null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        System.out.println("NEXT " + shadowOf(detail).getNextStartedActivity().getExtras());
    }

    @Test
    public void shareGood() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = startMain();
        login("13800000001", "123456");
        waitUntil(() -> find(main.getWindow().getDecorView(), "高腰阔腿牛仔裤女") != null);
        tap(main, "高腰阔腿牛仔裤女");
        CommodityDetail detail = next(main);
        idleFor(500);
        detail.findViewById(R.id.share).performClick();
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        ShareCommodityActivity2 share = next(detail);
        idleFor(2000);
        System.out.println("SHARE " + texts(share));
        shadowOf(share.getPackageManager()).installPackage(pkg("com.tencent.mm"));
        share.findViewById(R.id.iv_img1).performClick();
        idleFor(100);
        share.findViewById(R.id.tv_share).performClick();
        idleFor(3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + ShadowDialog.getLatestDialog());
        for (String f : new String[]{"mPosterBitmap", "mSelectCount", "mSuccessCount", "mFailCount", "mSelectBitmaps"}) {
            try {
                java.lang.reflect.Field fl = ShareCommodityActivity2.class.getDeclaredField(f);
                fl.setAccessible(true);
                System.out.println(f + " = " + fl.get(share));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_wx).performClick();
        idleFor(1000);
        System.out.println("CLIP " + clip());
        System.out.println("NEXT " + shadowOf(share).getNextStartedActivity());
    }

    static PackageInfo pkg(String name) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        return p;
    }
}
