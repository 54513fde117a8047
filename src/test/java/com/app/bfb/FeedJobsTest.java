package com.app.bfb;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.dialog.ShareCommodityDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.app.bfb.GoodsJobsTest.clip;
import static com.app.bfb.GoodsJobsTest.find;
import static com.app.bfb.GoodsJobsTest.pkg;
import static com.app.bfb.GoodsJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedJobsTest extends AppRun {

    /** The burst tab, logged in; returns its list. */
    static RecyclerView burstTab(MainActivity main) {
        login("13800000001", "123456");
        main.findViewById(R.id.burst_layout).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** The row of the list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void browseBurstPosts() {
        MainActivity main = startMain();
        RecyclerView list = burstTab(main);
        assertTrue(texts(main).contains("拼团好价：赣南脐橙 5斤 24.9元包邮"));
        // 运营发了新帖，推送"有新爆款推送"
        server.state.bursts.add(new JsonParser().parse("{\"id\": 104, \"content\": \"新品手机壳 9.9\", \"commits\": \"\", "
                + "\"publish_name\": \"爆款君\", \"publish_time\": \"2026-12-17 10:00:00\", \"share_count\": 0, \"goods\": [\"5600000009\"]}").getAsJsonObject());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "有新爆款推送"));
        View bar = main.findViewById(R.id.newMessage);
        waitUntil(() -> bar.getVisibility() == View.VISIBLE);
        bar.performClick();
        waitUntil(() -> texts(main).contains("新品手机壳 9.9"));
        row(list, "新品手机壳 9.9").findViewById(R.id.img).performClick();
        CommodityDetail detail = next(main);
        waitUntil(() -> texts(detail).contains("1 防摔手机壳 全包"));
        server.state.bursts.remove(server.state.bursts.size() - 1);
    }

    @Test
    public void shareBurstGoods() {
        MainActivity main = startMain();
        RecyclerView list = burstTab(main);
        shadowOf(main.getPackageManager()).installPackage(pkg("com.tencent.mm"));
        int pddLinks = server.state.counters.getOrDefault("pddPoint.1", 0);
        row(list, "拼团好价").findViewById(R.id.ivShare).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareCommodityDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("拼团好价：赣南脐橙 5斤 24.9元包邮", clip());
        assertEquals(pddLinks + 2, (int) server.state.counters.get("pddPoint.1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        ArrayList<?> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
    }

    @Test
    public void failedBurstPosterIsToasted() {
        JsonObject good = server.state.goods("8000007");
        String img = good.get("img").getAsString();
        good.addProperty("img", "http://img.shop-portal.example/gone.mp4");
        MainActivity main = startMain();
        RecyclerView list = burstTab(main);
        row(list, "拼团好价").findViewById(R.id.ivShare).performClick();
        waitUntil(() -> String.valueOf(toast()).matches("生成第\\d张失败"));
        good.addProperty("img", img);
    }
}
