/*
 * Exercises goods screens end to end: helpers log in and reach a good's detail from the home
 * screen, waiting on network answers between taps. Tests check detail texts, the tracks, counters
 * and authorisations the server records, the purchase links handed to the in-app browser, sharing
 * through the share dialog and screen, and the browser's link handling and script bridge. find,
 * tapText and clip are also used by other test classes. Tests that change server goods restore
 * them, since server state lasts for the whole class.
 */
package com.app.bfb;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.ShareCommodityActivity2;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods: detail and buying on the three platforms, sharing a good, the in-app browser. */
public class GoodsJobsTest extends AppRun {

    /** Taps the view showing the text (or the nearest clickable parent), as a user's finger would. */
    static void tapText(Activity a, String text) {
        // find searches only visible views, depth-first, and returns the first match.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(a), v);
        // Climbs to the nearest clickable ancestor, because the text view itself often takes no
        // clicks.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * Depth-first in child order: returns the first visible TextView whose text contains the
     * string; a hidden subtree (INVISIBLE or GONE) is skipped whole, so its text is never found.
     */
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
        // The platform entry appears only once the home data has loaded.
        waitUntil(() -> find(main.getWindow().getDecorView(), icon) != null);
        tapText(main, icon);
        Activity list = next(main);
        waitUntil(() -> find(list.getWindow().getDecorView(), title) != null);
        tapText(list, title);
        // The detail is opened after a network answer, so the test waits for the intent before
        // next() builds it.
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        return next(list);
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns an empty string when nothing was copied, so assertEquals reports a mismatch
        // instead of a NullPointerException.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    /** Logged in, a Taobao good of the home hot list → its detail. */
    static CommodityDetail tbDetail(String user, String pwd, String title) {
        MainActivity main = startMain();
        login(user, pwd);
        // The home lists reload after login, so the test waits for the title to appear.
        waitUntil(() -> find(main.getWindow().getDecorView(), title) != null);
        tapText(main, title);
        return next(main);
    }

    /** Drags a good's detail to its bottom and lets go: the detail pictures load below it. */
    static LinearLayout dragToDetail(Activity detail) {
        NestedScrollView scroll = detail.findViewById(R.id.scrollView);
        // 100000 is past any content height; scrollTo clamps it to the bottom.
        scroll.scrollTo(0, 100000);
        // An up event stands for letting go; the detail loads its pictures in response to it.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        return detail.findViewById(R.id.imageLinear);
    }

    @Test
    public void buyTaobaoGood() {
        CommodityDetail detail = tbDetail("13800000002", "654321", "高腰阔腿牛仔裤女");
        waitUntil(() -> texts(detail).contains("原价¥69"));
        assertTrue(texts(detail).containsAll(Arrays.asList("¥59", "月销3120件", "分享赚¥4.72", "衣品女装旗舰店")));
        // Opening the detail records the good as the user's first track entry (index 0) on the
        // server.
        assertEquals("5600000002", server.state.user("10002").getAsJsonArray("tracks").get(0).getAsString());
        // 滑到底看详情图
        LinearLayout images = dragToDetail(detail);
        waitUntil(() -> images.getChildCount() == 3);
        // 领券购买：先去淘宝授权，授权页走完回到详情
        tap(detail.findViewById(R.id.purchase));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity auth = next(detail);
        idleFor(100);
        WebView page = (WebView) auth.mWebView.getView();
        // Calls the page client's finish callback with a URL carrying done=1, as if the
        // authorisation page had completed; the activity then finishes.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://other.rebate-shop.example/taoaccredit?done=1");
        waitUntil(auth::isFinishing);
        // Robolectric doesn't pass results between activities on its own, so the auth activity's
        // result code and intent are fed to the detail here.
        shadowOf(detail).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertTrue(server.state.user("10002").getAsJsonArray("specialAuth").toString().contains("tb_13800000002"));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // Built with an ActivityController rather than next() so the test can pause it below.
        ActivityController<X5WebViewActivity> web = Robolectric.buildActivity(X5WebViewActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        // The link carries a token between ￥ marks and the user id 10002.
        assertTrue(web.get().getIntent().getStringExtra(X5WebViewActivity.URL).matches("http://www.shop-portal.example/item/5600000002\\?kl=\\(￥\\w+￥\\)&u=10002"));
        // 离开应用（去淘宝下单）时记下时间
        web.pause();
        // Lets delayed messages run after the pause; the wait then requires the server's buylog
        // counter for this good.
        idleFor(600);
        waitUntil(() -> server.state.counters.get("buylog.5600000002") != null);
    }

    @Test
    public void buyJdGood() {
        MainActivity main = startMain();
        login("13800000001", "123456");
        JDCommodityDetail detail = (JDCommodityDetail) openGood(main, "京东", "原木抽纸 24包");
        waitUntil(() -> texts(detail).contains("¥39.9"));
        assertTrue(texts(detail).containsAll(Arrays.asList("原价¥49.9", "分享赚¥1.2")));
        assertEquals("1000010012", server.state.user("10001").getAsJsonArray("tracks").get(0).getAsString());
        // 滑到底：这件商品自己的详情图（京东的详情图接口在 HTTPS 上）
        LinearLayout images = dragToDetail(detail);
        // One picture view per entry of the good's small_images, plus one more.
        waitUntil(() -> images.getChildCount() == server.state.goods("1000010012").getAsJsonArray("small_images").size() + 1);
        tap(detail.findViewById(R.id.purchase));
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
        tap(detail.findViewById(R.id.purchase));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity web = next(detail);
        assertEquals("http://www.shop-portal.example/pdd/8000001?u=10001", web.getIntent().getStringExtra(X5WebViewActivity.URL));
        // Opening this good is reported to the server under the counter pddPoint.3.
        waitUntil(() -> server.state.counters.get("pddPoint.3") != null);
    }

    @Test
    public void delistedPddGoodIsToasted() {
        startMain();
        login("13800000001", "123456");
        // 推送来的拼多多商品服务器已没有：详情页提示，点领券购买、分享只再去取详情
        MessagePushJobsTest.tapNotification("{\"operation\":\"1\",\"type\":\"1\",\"laiyuan_type\":\"3\",\"data_id\":\"8000099\"}");
        PTCommodityDetail detail = MessagePushJobsTest.opened();
        waitUntil(() -> "商品不存在或已下架".equals(toastText()));
        // For each button, counts the toasts, taps, and waits for a new one, so the message
        // checked is fresh and not the earlier one.
        for (int id : new int[]{R.id.purchase, R.id.share}) {
            int shown = ShadowToast.shownToastCount();
            tap(detail.findViewById(id));
            waitUntil(() -> ShadowToast.shownToastCount() > shown);
            assertEquals("商品不存在或已下架", toastText());
        }
        // Neither button may start an activity.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void taobaoAuthFailureIsToasted() {
        CommodityDetail detail = tbDetail("13800000002", "654321", "高腰阔腿牛仔裤女");
        tap(detail.findViewById(R.id.purchase));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        X5WebViewActivity auth = next(detail);
        // uid is the logged-in user, 10002.
        assertEquals("http://www.shop-portal.example/taoaccredit?tag=1&uid=10002", auth.getIntent().getStringExtra(X5WebViewActivity.URL));
        // 不授权，返回
        tap(auth.findViewById(R.id.img_back));
        // Backing out leaves a result that isn't a success; it is fed to the detail by hand, as in
        // buyTaobaoGood.
        shadowOf(detail).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertEquals("授权失败", toastText());
        // 不带授权再取链接，照样打开商品
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The link is still fetched without authorisation, with a token after kl=.
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(X5WebViewActivity.URL).startsWith("http://www.shop-portal.example/item/5600000002?kl="));
    }

    /** Logged in, a Taobao good's detail → its share button → the share screen. */
    static ShareCommodityActivity2 shareScreen(String title) {
        CommodityDetail detail = tbDetail("13800000001", "123456", title);
        tap(detail.findViewById(R.id.share));
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return next(detail);
    }

    @Test
    public void shareGood() {
        ShareCommodityActivity2 share = shareScreen("高腰阔腿牛仔裤女");
        List<String> shown = texts(share);
        assertTrue(shown.containsAll(Arrays.asList("高腰阔腿牛仔裤女", "【券后价】59", "【优惠券】10", "预估收益¥4.72")));
        // The share text puts the token on the line right after the separator line.
        String kl = shown.get(shown.indexOf("——————————") + 1);
        assertTrue(kl.matches("￥\\w+￥"));
        install("com.tencent.mm");
        // Selects the first image; the send intent below then carries two images.
        tap(share.findViewById(R.id.iv_img1));
        tap(share.findViewById(R.id.tv_share));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        assertTrue(clip().contains(kl));
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        // Two images in EXTRA_STREAM, as in the burst share.
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void lastSelectedImageStays() {
        ShareCommodityActivity2 share = shareScreen("高腰阔腿牛仔裤女");
        tap(share.findViewById(R.id.iv_poster1));
        // The last tapped poster stays marked as selected.
        assertTrue(share.findViewById(R.id.iv_poster_state).isSelected());
    }

    @Test
    public void shareToMissingAppIsToasted() {
        ShareCommodityActivity2 share = shareScreen("高腰阔腿牛仔裤女");
        tap(share.findViewById(R.id.tv_share));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog);
        // The tv_qq target's app isn't installed, so the result is a toast and the dialog stays
        // open.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_qq));
        assertEquals("未安装QQ", toastText());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedShareImagesAreToasted() {
        JsonObject good = server.state.goods("5600000001");
        // A deep copy, because the object below is changed in place.
        JsonObject saved = good.deepCopy();
        good.addProperty("img", "http://img.shop-portal.example/gone.mp4");
        good.add("small_images", new JsonArray());
        ShareCommodityActivity2 share = shareScreen("女士针织开衫");
        // Swaps the copy back in only after the share screen has loaded the broken values.
        server.state.goods.set(server.state.goods.indexOf(good), saved);
        // Lets the screen's image loading fail before sharing is tried.
        idleFor(500);
        tap(share.findViewById(R.id.tv_share));
        waitUntil(() -> "生成分享图片失败，请稍后重试".equals(toastText()));
    }

    /** Home, logged in → the promotion "新人专享" (a web page) → the in-app browser and its page. */
    static WebView webPage(MainActivity main) {
        login("13800000001", "123456");
        View promotion = main.findViewById(R.id.iv_promotion3);
        // Waits until the view has a tag, which happens only after the promotion data arrives.
        waitUntil(() -> promotion.getTag() != null);
        tap(promotion);
        X5WebViewActivity web = next(main);
        idleFor(100);
        // The first URL the browser loads must be the promotion page.
        assertEquals("http://www.shop-portal.example/act/newuser", shadowOf((WebView) web.mWebView.getView()).getLastLoadedUrl());
        return (WebView) web.mWebView.getView();
    }

    /** The page follows a link, as when the user taps it. */
    static boolean follow(WebView page, String url) {
        // True means the client takes the URL over instead of letting the WebView load it.
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    /** The page's script calls the app's bridge object "AndroidWebView". */
    static Object js(WebView page, String method, String... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidWebView");
        // Bridge methods are looked up with four String parameters, so callers must pass exactly
        // four arguments or invoke throws IllegalArgumentException.
        Method m = bridge.getClass().getMethod(method, String.class, String.class, String.class, String.class);
        // Needed when the bridge's class isn't public, since reflection would refuse the call
        // otherwise.
        m.setAccessible(true);
        return m.invoke(bridge, (Object[]) args);
    }

    @Test
    public void browseWebPage() throws Exception {
        MainActivity main = startMain();
        WebView page = webPage(main);
        // 网页里的京东商品链接换成返利链接
        assertTrue(follow(page, "https://item.m.jd.com/product/1000010001.html"));
        // The rebate link is fetched from the server and loaded after a delay; 2.5 s of looper
        // time covers it.
        idleFor(2500);
        assertEquals("http://www.shop-portal.example/jd/1000010001?u=10001", shadowOf(page).getLastLoadedUrl());
        // 网页调 shouShareDialog 分享本页
        install("com.tencent.mm");
        js(page, "shouShareDialog", "新人专享", "新人领券", "http://img.shop-portal.example/slide/p3.png", "http://www.shop-portal.example/act/newuser");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx));
        // The shared web media carries the page URL given to the bridge.
        assertEquals("http://www.shop-portal.example/act/newuser", ((UMWeb) ShareAction.lastShared.media).url);
        assertEquals("分享成功", toastText());
        // 网页调 openApp 打开淘宝商品：没装淘宝就在本页打开
        js(page, "openApp", "1", "http://www.shop-portal.example/item/5600000001", "", "￥ABC123￥");
        // With the shop app not installed, openApp loads the web URL in the same page.
        assertEquals("http://www.shop-portal.example/item/5600000001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void alipayLinkWithoutAlipayIsToasted() {
        WebView page = webPage(startMain());
        // False: the client doesn't handle the scheme, and it toasts because no app for it is
        // installed.
        assertFalse(follow(page, "alipays://platformapi/startapp?appId=20000067"));
        assertEquals("请安装支付宝", toastText());
    }

    @Test
    public void taobaoPageWithoutGoodLoads() {
        WebView page = webPage(startMain());
        // 淘宝的非商品页（链接里没有商品 id）：照常在本页打开
        assertFalse(follow(page, "https://h5.m.taobao.com/"));
    }

    @Test
    public void sslErrorCancelsLoad() {
        WebView page = webPage(startMain());
        boolean[] cancelled = {false};
        // Records whether the client calls cancel().
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        // A null certificate is enough; the error kind is SSL_UNTRUSTED.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://www.shop-portal.example/"));
        // The client must cancel the load rather than proceed.
        assertTrue(cancelled[0]);
    }

}
