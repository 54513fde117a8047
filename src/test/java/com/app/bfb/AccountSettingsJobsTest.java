/*
 * Robolectric tests of the account screens reached from the member tab and from settings: binding
 * and changing a mobile number, Alipay and real name, nickname, WeChat/QQ binding, shop
 * authorization, push switches, avatar, logout, password change and the update dialog. Each test
 * starts from member(...) or startMain(), clicks and types into views, and waits with waitUntil
 * for asynchronous work against the test server. It then checks both the screen and server.state.
 * Helpers setting, back, authorize, find and update chain the screens together. Several tests edit
 * server.state before running, and avatarAndLogout and updateApp restore what they changed so
 * later tests see the original data.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.activity.ChangeActivity;
import com.app.bfb.activity.ChangeMobile;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.dialog.UpdateDialog;
import com.app.bfb.eventbus.EventNewVersion;
import com.app.bfb.fragment.AccountRegisterFragment;
import com.app.bfb.okhttp.OkHttp;
import com.app.bfb.util.aes.StorageUserInfo;
import com.app.bfb.x5.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipFile;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSettingsJobsTest extends AppRun {
    /** launch → guide → MainActivity, logged in, on the member tab with the user loaded */
    static MainActivity member(String user, String pwd) {
        // Logs in only after MainActivity is up and before the member tab is opened. The wait
        // returns once user_id shows text, so callers start with a filled member page.
        MainActivity main = startMain();
        login(user, pwd);
        main.findViewById(R.id.member_text).performClick();
        idleFor(200);
        waitUntil(() -> main.<TextView>findViewById(R.id.user_id).getText().length() > 0);
        return main;
    }

    /** member tab → settings icon → SettingActivity → the row */
    static <T extends Activity> T setting(MainActivity main, int row) {
        // Two hops: the settings icon opens the settings activity, the given row is clicked there,
        // and the activity that row starts is returned as whatever T the caller names.
        main.findViewById(R.id.set_img).performClick();
        Activity set = next(main);
        set.findViewById(row).performClick();
        return next(set);
    }

    static void type(Activity a, int id, String text) {
        // setText fires the EditText's TextWatchers just as typing does, so button enable/disable
        // logic on the screen reacts.
        a.<EditText>findViewById(id).setText(text);
    }

    /** back on the screen, as when the one above it closes: paused, then resumed */
    static void back(Activity a) {
        // Pauses and then resumes through the Instrumentation, as Android does when the activity
        // above closes, so the screen's onResume refresh runs. The idle lets the work it queues
        // proceed.
        Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        idleFor(100);
    }

    @Test
    public void bindMobile() {
        // Clearing user 10003's mobile makes the Alipay row ask for a phone binding first. That is
        // why the click shows a toast and leads to ChangeMobile instead of the Alipay screen.
        server.state.user("10003").addProperty("mobile", "");
        MainActivity main = member("xiaogang", "123456");
        main.findViewById(R.id.bindingAlipay).performClick();
        assertEquals("请先绑定手机号码", toastText());
        ChangeMobile cm = next(main);
        cm.findViewById(R.id.serviceTv).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);   // 联系客服
        type(cm, R.id.numberEdit, "13800000099");
        cm.findViewById(R.id.gain_verification_btn).performClick();
        waitUntil(() -> "验证码已发送".equals(toastText()));
        // The code is read back from the test server; the wait for the "验证码已发送" toast above makes
        // sure the request reached it.
        type(cm, R.id.verificationEdit, server.lastSmsCode("13800000099"));
        cm.findViewById(R.id.commitBtn).performClick();
        waitUntil(cm::isFinishing);
        assertEquals("手机号绑定成功", toastText());
        assertEquals("13800000099", server.state.user("10003").get("mobile").getAsString());
        // 设置里显示绑定的号；更换：先验旧号的验证码，再绑新号
        main.findViewById(R.id.set_img).performClick();
        Activity set = next(main);
        TextView mobile = set.findViewById(R.id.setting_mobile);
        // The number is shown masked: the middle four digits of 13800000099 become ****, which
        // gives 138****0099.
        waitUntil(() -> mobile.getText().toString().equals("当前绑定手机号：138****0099"));
        mobile.performClick();
        ChangeMobile change = next(set);
        // No number is typed in this first step, because changing starts by sending a code to the
        // number already bound, 13800000099.
        change.findViewById(R.id.gain_verification_btn).performClick();
        waitUntil(() -> "验证码已发送".equals(toastText()));
        type(change, R.id.verificationEdit, server.lastSmsCode("13800000099"));
        change.findViewById(R.id.commitBtn).performClick();
        // The number field appears only after the old number's code is accepted, which opens the
        // second step, binding 13800000097.
        waitUntil(() -> change.findViewById(R.id.numberLayout).getVisibility() == View.VISIBLE);
        type(change, R.id.numberEdit, "13800000097");
        change.findViewById(R.id.gain_verification_btn).performClick();
        waitUntil(() -> server.lastSmsCode("13800000097") != null);
        type(change, R.id.verificationEdit, server.lastSmsCode("13800000097"));
        change.findViewById(R.id.commitBtn).performClick();
        waitUntil(change::isFinishing);
        assertEquals("13800000097", server.state.user("10003").get("mobile").getAsString());
        // Resuming the settings screen is what makes the mobile row reload and show the new masked
        // number ending in 0097.
        back(set);
        waitUntil(() -> mobile.getText().toString().equals("当前绑定手机号：138****0097"));
    }

    @Test
    public void submitNeedsCode() {
        server.state.user("10003").addProperty("mobile", "");
        MainActivity main = member("xiaogang", "123456");
        main.findViewById(R.id.bindingAlipay).performClick();
        ChangeMobile cm = next(main);
        type(cm, R.id.numberEdit, "13800000098");
        // Typing and then clearing the code checks that the commit button turns off again once the
        // code is emptied, not just that it starts disabled.
        type(cm, R.id.verificationEdit, "12");
        type(cm, R.id.verificationEdit, "");
        assertFalse(cm.findViewById(R.id.commitBtn).isEnabled());
    }

    @Test
    public void bindAlipayAndRealName() {
        MainActivity main = member("13800000002", "654321");
        // User 10002 has no Alipay yet, so the hint starts visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.alipayHint).getVisibility());
        main.findViewById(R.id.bindingAlipay).performClick();
        ChangeActivity ca = next(main);
        type(ca, R.id.change_edit, "ahua@example.com");
        ca.findViewById(R.id.change_submit).performClick();
        waitUntil(ca::isFinishing);
        assertEquals("绑定成功", toastText());
        // The result is handed back and then MainActivity is resumed, in the order Android would
        // do it; the hint is checked only after both steps.
        shadowOf(main).receiveResult(ca.getIntent(), shadowOf(ca).getResultCode(), shadowOf(ca).getResultIntent());
        back(main);
        assertEquals(View.GONE, main.findViewById(R.id.alipayHint).getVisibility());
        assertEquals("ahua@example.com", server.state.user("10002").get("alipay").getAsString());
        // 钱包提现：没有真实姓名 → 填写真实姓名
        main.findViewById(R.id.allMoneyLayout).performClick();
        Activity wallet = next(main);
        // Waits for the balance text so the wallet has loaded before extract is pressed. Because
        // 10002 lacks a real name, extract opens a second ChangeActivity for it.
        waitUntil(() -> wallet.<TextView>findViewById(R.id.all).getText().length() > 0);
        wallet.findViewById(R.id.extract_btn).performClick();
        ChangeActivity rn = next(wallet);
        type(rn, R.id.change_edit, "张阿花");
        rn.findViewById(R.id.change_submit).performClick();
        waitUntil(rn::isFinishing);
        assertEquals("张阿花", server.state.user("10002").get("realname").getAsString());
    }

    @Test
    public void walletAsksForAlipay() {
        MainActivity main = member("13800000004", "123456");
        main.findViewById(R.id.allMoneyLayout).performClick();
        Activity wallet = next(main);
        waitUntil(() -> wallet.<TextView>findViewById(R.id.all).getText().length() > 0);
        // User 10004 has no Alipay, so extract shows a toast and opens ChangeActivity, whose first
        // text is its title.
        wallet.findViewById(R.id.extract_btn).performClick();
        assertEquals("请先绑定支付宝", toastText());
        ChangeActivity ca = next(wallet);
        assertEquals("绑定支付宝", texts(ca).get(0));
    }

    @Test
    public void changeNickname() {
        MainActivity main = member("13800000001", "123456");
        Activity nick = setting(main, R.id.setting_nick_name);
        type(nick, R.id.et_nick_name, "明明");
        nick.findViewById(R.id.btn_submit).performClick();
        waitUntil(nick::isFinishing);
        assertEquals("更新成功", toastText());
        // The new nickname must reach both the server record and the JMessage user info.
        assertEquals("明明", server.state.user("10001").get("nickName").getAsString());
        assertEquals("明明", JMessageClient.getMyInfo().getNickname());
    }

    @Test
    public void submitNeedsNickname() {
        MainActivity main = member("13800000001", "123456");
        Activity nick = setting(main, R.id.setting_nick_name);
        type(nick, R.id.et_nick_name, "a");
        // Same pattern as submitNeedsCode: after the field is filled and cleared, the submit
        // button must be off.
        type(nick, R.id.et_nick_name, "");
        assertFalse(nick.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void bindAndUnbind() {
        MainActivity main = member("13800000001", "123456");
        Activity b = setting(main, R.id.setting_binding);
        TextView wx = b.findViewById(R.id.WX_text), qq = b.findViewById(R.id.QQ_text);
        // User 10001 starts with WeChat bound and QQ unbound. Tapping a row toggles it: QQ ends
        // bound to unionid_qq, and WeChat ends unbound with an empty unionid on the server.
        waitUntil(() -> wx.getText().toString().equals("已绑定"));
        assertEquals("未绑定", qq.getText().toString());
        b.findViewById(R.id.QQ_layout).performClick();
        waitUntil(() -> qq.getText().toString().equals("已绑定"));
        assertEquals("绑定成功", toastText());
        assertEquals("unionid_qq", server.state.user("10001").get("qqUnionid").getAsString());
        b.findViewById(R.id.WX_layout).performClick();
        waitUntil(() -> wx.getText().toString().equals("未绑定"));
        assertEquals("解绑成功", toastText());
        assertEquals("", server.state.user("10001").get("wechatUnionid").getAsString());
    }

    /** "add authorization" → the auth page (X5, for result) → its link to the finishing URL loads → the result back */
    static void authorize(Activity acc, Runnable whilePageOpen) {
        // Robolectric only records started intents, so the X5 page is built from the recorded
        // intent. whilePageOpen runs while that page is up, letting a test change server state at
        // that moment.
        acc.findViewById(R.id.add_shopping_authorization).performClick();
        waitUntil(() -> shadowOf(acc).peekNextStartedActivity() != null);
        Intent open = shadowOf(acc).getNextStartedActivity();
        Activity x5 = Robolectric.buildActivity(X5WebViewActivity.class, open).setup().get();
        whilePageOpen.run();
        WebView web = find(x5.getWindow().getDecorView(), WebView.class);
        // Reporting a finished load of the taoaccredit URL is what makes the page finish with a
        // result. That result is then delivered to the account screen as onActivityResult would
        // deliver it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://other.rebate-shop.example/taoaccredit?done=1");
        waitUntil(x5::isFinishing);
        shadowOf(acc).receiveResult(open, shadowOf(x5).getResultCode(), shadowOf(x5).getResultIntent());
    }

    /**
     * Depth-first search of the view tree, including v itself. Returns the first view of the
     * class, or null when none matches.
     */
    static <T> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void authorizeTaobao() {
        for (String id : new String[]{"tb_a1", "tb_a2", "tb_a3", "tb_a4"}) {   // 服务器上已有的四个授权号：新的是第五个
            server.state.user("10002").getAsJsonArray("specialAuth").add(id);
        }
        MainActivity main = member("13800000002", "654321");
        Activity acc = setting(main, R.id.setting_accredit);
        // Waiting for tb_a4 makes sure the existing list has fully loaded before the new
        // authorization is added.
        waitUntil(() -> texts(acc).contains("tb_a4"));
        authorize(acc, () -> { });
        assertEquals("授权成功", toastText());
        idleFor(100);
        // 每行四个：第五个另起一行，排在第一个的正下方
        int[] first = new int[2], added = new int[2];
        SearchJobsTest.withText(acc.getWindow().getDecorView(), "tb_a1").getLocationInWindow(first);
        SearchJobsTest.withText(acc.getWindow().getDecorView(), "tb_13800000002").getLocationInWindow(added);
        // The same x as tb_a1 and a larger y show that tb_13800000002 wrapped to the start of a
        // second row.
        assertEquals(first[0], added[0]);
        assertTrue(added[1] > first[1]);
        assertTrue(server.state.user("10002").get("specialAuth").toString().contains("tb_13800000002"));
    }

    @Test
    public void failureShowsMessage() {
        MainActivity main = member("13800000004", "123456");
        Activity acc = setting(main, R.id.setting_accredit);
        // Waits until the authorization layout is GONE, the state the screen reaches for 10004
        // once it has loaded.
        waitUntil(() -> acc.findViewById(R.id.shoppingAuthorizationLayout).getVisibility() == View.GONE);
        // With pendingAuth removed while the page is open, the server has no authorization when
        // the page finishes, so the screen reports 授权未完成.
        authorize(acc, () -> server.state.user("10004").remove("pendingAuth"));   // 授权在服务器上已过期
        assertEquals("授权未完成", toastText());
    }

    @Test
    public void pushSwitches() {
        MainActivity main = member("13800000001", "123456");
        Activity inf = setting(main, R.id.setting_inform);
        CompoundButton choice = inf.findViewById(R.id.choiceness_switch), income = inf.findViewById(R.id.income_switch);
        assertTrue(choice.isChecked() && income.isChecked());
        // Both switches start on and the push alias is the user id. After both are turned off, the
        // jx_information tag and the alias are gone, and both stored switches read false.
        assertEquals("10001", JPushInterface.sAlias);
        choice.performClick();
        income.performClick();
        assertFalse(JPushInterface.sTags.contains("jx_information"));
        assertEquals(null, JPushInterface.sAlias);
        assertFalse(StorageUserInfo.getChoicenessSwitch());
        assertFalse(StorageUserInfo.getIncomeSwitch());
    }

    @Test
    public void avatarAndLogout() throws Exception {
        MainActivity main = member("13800000001", "123456");
        main.findViewById(R.id.set_portrait).performClick();
        Activity set = next(main);
        // A 400×300 PNG is written to the cache directory and returned as the picked image. The
        // avatar passed back is 200 wide, so the picked image comes back scaled.
        File photo = new File(set.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        set.findViewById(R.id.setting_portrait).performClick();
        Intent pick = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits for result code 100 on the settings screen, which the test treats as the upload
        // being done.
        waitUntil(() -> shadowOf(set).getResultCode() == 100);
        assertEquals("头像修改成功", toastText());
        // The server stores avatars under "/" plus the key that OkHttp.portraitKey derives from
        // the uid.
        assertTrue(server.state.avatars.containsKey("/" + OkHttp.portraitKey("10001")));
        Bitmap avatar = shadowOf(set).getResultIntent().getParcelableExtra("bitmap");
        assertEquals(200, avatar.getWidth());
        // 退出登录在设置页最下：滚到底再点
        ((android.widget.ScrollView) set.findViewById(R.id.setting_logout).getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        idleFor(500);
        touch(set.findViewById(R.id.setting_logout));
        assertFalse(StorageUserInfo.getRegisterState());
        assertTrue(set.isFinishing());
        // Logout starts two activities; the assertions read the recorded intents one after
        // another, login screen first, then MainActivity.
        assertEquals(RegisterFragmentActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // The bitmap sent back with the settings result becomes the member tab's avatar, still 200
        // wide.
        assertEquals(200, ((BitmapDrawable) main.<ImageView>findViewById(R.id.set_portrait).getDrawable()).getBitmap().getWidth());
        back(main);
        // Resuming after logout makes the member tab fall back to the logged-out label.
        assertEquals("登录/注册", main.<TextView>findViewById(R.id.nick_name).getText().toString());
        // 修改密码：改后打开登录页，旧密码登不上，新密码可以
        login("13800000000", "123456");
        main.findViewById(R.id.set_img).performClick();
        Activity set2 = next(main);
        set2.findViewById(R.id.setting_password).performClick();
        waitUntil(() -> shadowOf(set2).peekNextStartedActivity() != null);
        Activity pwd = next(set2);
        type(pwd, R.id.new_password_edit, "lw2024");
        type(pwd, R.id.again_new_password_edit, "lw2024");
        pwd.findViewById(R.id.finish_btn).performClick();
        waitUntil(pwd::isFinishing);
        assertEquals("密码修改成功", toastText());
        RegisterFragmentActivity reg = next(pwd);
        reg.findViewById(R.id.account_password_layout).performClick();
        idleFor(100);
        View p = AccountJobsTest.page(reg, AccountRegisterFragment.class);
        AccountJobsTest.type(p, R.id.number_edit, "13800000000");
        AccountJobsTest.type(p, R.id.password_edit, "123456");
        p.findViewById(R.id.finish_btn).performClick();
        // The old password is refused on the same page before the new one is tried, so both sides
        // of the change are checked.
        waitUntil(() -> "账号或密码错误".equals(toastText()));
        AccountJobsTest.type(p, R.id.password_edit, "lw2024");
        p.findViewById(R.id.finish_btn).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("10000", StorageUserInfo.getUID());
        server.state.user("10000").addProperty("pwd", "123456");   // 本类其余测试用原密码
    }

    static Dialog update() {
        // Shown dialogs can include ones already dismissed, so only an UpdateDialog that is still
        // showing counts; null means none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpdateDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void updateApp() throws Exception {
        // Raising the server's version above 1.0.0 makes startup show the update dialog; the
        // finally block sets it back.
        server.state.settings.getAsJsonObject("version").addProperty("version", "1.1.0");
        try {
            MainActivity main = startMain();
            waitUntil(() -> update() != null);
            Dialog d = update();
            assertEquals("1.1.0", ((TextView) d.findViewById(R.id.versions)).getText().toString());
            d.findViewById(R.id.confirm).performClick();
            // Waits until the next started intent is an ACTION_VIEW, the install request made
            // after the download.
            waitUntil(() -> {
                Intent i = shadowOf(main).peekNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction());
            });
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            File apk = new File(Environment.getExternalStorageDirectory(), "aikebao/bfb.apk");
            // Opening the saved APK as a zip and finding version.txt shows that a readable archive
            // was written to that path.
            try (ZipFile zip = new ZipFile(apk)) {
                assertNotNull(zip.getEntry("version.txt"));
            }
            main.findViewById(R.id.member_text).performClick();
            idleFor(100);
            // A pending new version also puts a badge on the member tab's settings icon.
            assertTrue(main.<BGABadgeImageView>findViewById(R.id.set_img).isShowBadge());
        } finally {
            // The sticky EventNewVersion and the version are reset even when an assertion fails,
            // so later tests start with no update pending.
            EventBus.getDefault().removeStickyEvent(EventNewVersion.class);
            server.state.settings.getAsJsonObject("version").addProperty("version", "1.0.0");
        }
    }
}
