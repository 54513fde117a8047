package com.app.bfb;

import android.app.Activity;
import android.content.ClipboardManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.bgabanner.BGABanner;
import com.app.bfb.x5.X5WebViewActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsJobsTest extends AppRun {

    /** Taps the view showing the text (or the nearest clickable parent), as a user's finger would. */
    static void tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(a), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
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
        tapText(main, icon);
        Activity list = next(main);
        waitUntil(() -> find(list.getWindow().getDecorView(), title) != null);
        tapText(list, title);
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return next(list);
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
        tapText(main, "高腰阔腿牛仔裤女");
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
        tapText(main, "高腰阔腿牛仔裤女");
        CommodityDetail detail = next(main);
        tap(detail.findViewById(R.id.purchase));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity auth = next(detail);
        assertEquals("http://www.shop-portal.example/taoaccredit?tag=1&uid=10002", auth.getIntent().getStringExtra(X5WebViewActivity.URL));
        // 不授权，返回
        tap(auth.findViewById(R.id.img_back));
        shadowOf(detail).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertEquals("授权失败", toastText());
        // 不带授权再取链接，照样打开商品
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(X5WebViewActivity.URL).startsWith("http://www.shop-portal.example/item/5600000002?kl="));
    }

    /** Logged in, a Taobao good's detail → its share button → the share screen. */
    static ShareCommodityActivity2 shareScreen(String title) {
        MainActivity main = startMain();
        login("13800000001", "123456");
        waitUntil(() -> find(main.getWindow().getDecorView(), title) != null);
        tapText(main, title);
        CommodityDetail detail = next(main);
        tap(detail.findViewById(R.id.share));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail);
    }

    @Test
    public void shareGood() {
        ShareCommodityActivity2 share = shareScreen("高腰阔腿牛仔裤女");
        List<String> shown = texts(share);
        assertTrue(shown.containsAll(Arrays.asList("高腰阔腿牛仔裤女", "【券后价】59", "【优惠券】10", "预估收益¥4.72")));
        String kl = shown.get(shown.indexOf("——————————") + 1);
        assertTrue(kl.matches("￥\\w+￥"));
        shadowOf(share.getPackageManager()).installPackage(pkg("com.tencent.mm"));
        tap(share.findViewById(R.id.iv_img1));
        tap(share.findViewById(R.id.tv_share));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        assertTrue(clip().contains(kl));
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void lastSelectedImageStays() {
        ShareCommodityActivity2 share = shareScreen("高腰阔腿牛仔裤女");
        tap(share.findViewById(R.id.iv_poster1));
        assertTrue(share.findViewById(R.id.iv_poster_state).isSelected());
    }

    @Test
    public void shareToMissingAppIsToasted() {
        ShareCommodityActivity2 share = shareScreen("高腰阔腿牛仔裤女");
        waitUntil(() -> true);
        tap(share.findViewById(R.id.tv_share));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq));
        assertEquals("未安装QQ", toastText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedShareImagesAreToasted() {
        JsonObject good = server.state.goods("5600000001");
        JsonObject saved = good.deepCopy();
        good.addProperty("img", "http://img.shop-portal.example/gone.mp4");
        good.add("small_images", new JsonArray());
        ShareCommodityActivity2 share = shareScreen("女士针织开衫");
        server.state.goods.set(server.state.goods.indexOf(good), saved);
        idleFor(500);
        tap(share.findViewById(R.id.tv_share));
        waitUntil(() -> "生成分享图片失败，请稍后重试".equals(toastText()));
    }

    /** Home, logged in → the banner slide "新人专享" (a web page) → the in-app browser. */
    static X5WebViewActivity webPage() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        BGABanner banner = main.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(2, false);
        waitUntil(() -> true);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                tap(pages.getChildAt(i));
            }
        }
        X5WebViewActivity web = next(main);
        idleFor(100);
        return web;
    }

    static WebView page(X5WebViewActivity web) {
        return (WebView) web.mWebView.getView();
    }

    @Test
    public void browseWebPage() throws Exception {
        X5WebViewActivity web = webPage();
        WebView page = page(web);
        System.out.println("URL " + shadowOf(page).getLastLoadedUrl() + " client " + shadowOf(page).getWebViewClient() + " js " + shadowOf(page).getJavascriptInterface("AndroidWebView"));
        boolean handled = shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://item.m.jd.com/product/1000010001.html");
        System.out.println("HANDLED " + handled);
        idleFor(2500);
        System.out.println("URL " + shadowOf(page).getLastLoadedUrl());
    }

    static PackageInfo pkg(String name) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        return p;
    }
}
