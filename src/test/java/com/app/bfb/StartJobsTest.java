/*
 * Covers start-up, the new-user guide videos and sharing them. Each test sets server state first
 * and then reads the outcome from app statics, the IM client, toasts or the server state. guide
 * opens the video list from the home header and waits for its two entries. post finds the server
 * object behind a row by its text, so share counts are read live from the server state.
 */
package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.bfb.activity.Advertisement;
import com.app.bfb.activity.GuideActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.NewGuideActivityV2;
import com.app.bfb.activity.VideoPlayActivity;
import com.app.bfb.view.PermissionActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01..J03: the app's start, the new-user guide videos and sharing them. */
public class StartJobsTest extends AppRun {

    /** J01: first start shows the guide, then the main screen; a logged-in start goes straight on, with push and chat. */
    @Test
    public void startTheApp() {
        // The settings go onto the server before launch so the first start reads them.
        server.state.settings.addProperty("rate", 0.7);
        server.state.settings.addProperty("search_lm", 1);
        Activity first = launch();
        assertTrue(first instanceof GuideActivity);
        first.findViewById(R.id.btn_enter).performClick();
        assertTrue(next(first) instanceof MainActivity);
        // The rate arrives as a double and is kept as a float, so it is compared with 0.7f; the
        // wait also needs the search flag that search_lm 1 switches on.
        waitUntil(() -> MainApplication.sTbRate == 0.7f && MainApplication.isSearchTB);
        // Turning search_lm off before the next launch lets the last wait prove the relaunch read
        // the settings again.
        server.state.settings.addProperty("search_lm", 0);

        login("13800000001", "123456");
        // The alias is cleared so the check below proves this launch set it from the logged-in
        // user.
        JPushInterface.sAlias = null;
        JMessageClient.logout(); // 新的进程：IM 未登录，由启动时的 registerIM 登录
        // With a user logged in, the launch goes straight to the main screen, without the guide.
        assertTrue(launch() instanceof MainActivity);
        assertEquals("10001", JPushInterface.sAlias);
        waitUntil(() -> JMessageClient.getMyInfo() != null);
        // The IM login uses the phone number as its user name.
        assertEquals("13800000001", JMessageClient.getMyInfo().getUserName());
        waitUntil(() -> !MainApplication.isSearchTB);
    }

    /** J01 check: a permission refused on the permission screen closes the app. */
    @Test
    public void missingPermissionClosesTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Advertisement ad = Robolectric.buildActivity(Advertisement.class, intent).setup().get();
        // Advertisement asks for permissions by starting an activity for a result, and that intent
        // is used to build the permission screen.
        Intent asked = shadowOf(ad).getNextStartedActivityForResult().intent;
        PermissionActivity perm = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        // A denied camera result is fed in directly, as the system would after its prompt.
        perm.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(perm.isFinishing());
        // Robolectric does not pass results between activities on its own, so the permission
        // screen's result code reaches Advertisement by hand, with no data.
        shadowOf(ad).receiveResult(asked, shadowOf(perm).getResultCode(), null);
        assertTrue(ad.isFinishing());
    }

    /** J01 check: a chat user name the IM refuses shows the toast. */
    @Test
    public void badChatUserNameShowsToast() {
        // The user's IM name is set to one written in Chinese characters, which the IM refuses.
        server.state.user("10003").addProperty("jg_username", "小刚");
        startMain();
        login("xiaogang", "123456");
        // The relaunch with that user logged in leads to the refused IM login and its toast.
        launch();
        waitUntil(() -> "用户名格式错误，请联系客服修改".equals(toastText()));
    }

    static NewGuideActivityV2 guide() {
        MainActivity main = startMain();
        // The guide entry exists only once the home header has loaded.
        waitUntil(() -> main.findViewById(R.id.tv_new_guide) != null);
        main.findViewById(R.id.tv_new_guide).performClick();
        NewGuideActivityV2 guide = next(main);
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        // Two guide videos are expected from the server, and the idle lets their rows bind before
        // callers read holders.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        idleFor(100);
        return guide;
    }

    /** J02: the home header's guide entry lists the guide videos; a tap plays one. */
    @Test
    public void watchGuideVideos() {
        NewGuideActivityV2 guide = guide();
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        assertTrue(texts(guide).contains("新手教程：邀请好友赚奖励"));
        android.view.View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.iv_img).performClick();
        idleFor(100);
        VideoPlayActivity play = next(guide);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // The player's "url" extra must equal the link of the server post whose content is the
        // row's title.
        assertEquals(post(title).get("link").getAsString(), play.getIntent().getStringExtra("url"));
        assertTrue(texts(play).contains(title));
    }

    /** J03: sharing a guide video to WeChat sends it and raises the share count on the server. */
    @Test
    public void shareGuideVideo() {
        // The package is marked installed so the share goes ahead; shareWithoutQqShowsToast
        // installs nothing.
        install("com.tencent.mm");
        NewGuideActivityV2 guide = guide();
        RecyclerView list = guide.findViewById(R.id.recyclerView);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        JsonObject post = post(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The count shown on the row must first equal the server's count.
        int before = post.get("share_count").getAsInt();
        assertEquals(String.valueOf(before), ((TextView) row.findViewById(R.id.tv_share)).getText().toString());
        row.findViewById(R.id.tv_share).performClick();
        idleFor(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_wx).performClick();
        // The sheet closes as soon as a target is picked.
        assertFalse(sheet.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShared.platform);
        assertEquals(post.get("link").getAsString(), ((UMVideo) ShareAction.lastShared.media).url);
        // post is the live object held in the server state, not a copy, so the wait sees the
        // server raise its count by one.
        waitUntil(() -> post.get("share_count").getAsInt() == before + 1);
    }

    /** J03 check: QQ not installed shows a toast and the sheet stays open. */
    @Test
    public void shareWithoutQqShowsToast() {
        NewGuideActivityV2 guide = guide();
        ((RecyclerView) guide.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_share).performClick();
        idleFor(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // With that app missing, the sheet stays open after the toast.
        sheet.findViewById(R.id.tv_qq).performClick();
        assertEquals("未安装QQ", toastText());
        assertTrue(sheet.isShowing());
    }

    static JsonObject post(String content) {
        // Returns the first post whose content matches exactly; get() throws
        // NoSuchElementException when none matches.
        return server.state.posts.stream().filter(p -> p.get("content").getAsString().equals(content)).findFirst().get();
    }

    /** the text of the app's last toast (ToastUtil shows it in its own view) */

}
