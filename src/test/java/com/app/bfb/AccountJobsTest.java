package com.app.bfb;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.activity.BindingRegister;
import com.app.bfb.activity.FinishModificationActivity;
import com.app.bfb.activity.FreeRegisterShortActivity;
import com.app.bfb.activity.fragmentActivity.FindPassWordFragmentActivity;
import com.app.bfb.activity.fragmentActivity.FreeRegisterActivity;
import com.app.bfb.fragment.AccountRegisterFragment;
import com.app.bfb.fragment.FreeRegisterFragment;
import com.app.bfb.fragment.MobilePhoneFragment;
import com.app.bfb.fragment.MoblieFindFragment;
import com.app.bfb.fragment.QQFindFragment;
import com.google.gson.JsonObject;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.util.aes.StorageUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04..J09: logging in, binding WeChat/QQ, registering and finding a password, from the login screen. */
public class AccountJobsTest extends AppRun {

    /** the stand-in's WeChat/QQ identities start unbound in each test */
    @Before
    public void unbindSignIns() {
        for (JsonObject u : server.state.users) {
            u.addProperty("wechatUnionid", u.get("wechatUnionid").getAsString().replace("unionid_weixin", ""));
            u.addProperty("qqUnionid", u.get("qqUnionid").getAsString().replace("unionid_qq", ""));
        }
    }

    /** the login screen, opened by the chat tab of a user not logged in */
    static RegisterFragmentActivity loginScreen() {
        MainActivity main = startMain();
        main.findViewById(R.id.im_layout).performClick();
        RegisterFragmentActivity reg = next(main);
        idleFor(100);
        return reg;
    }

    /** the view of the page (fragment) of that class shown in the activity */
    static View page(Activity a, Class<? extends Fragment> cls) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void installApp(String name) {
        install(name);
    }

    /** J04: account and password (spaces stripped) log in and close the screen with 1001. */
    @Test
    public void loginWithPassword() {
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.account_password_layout).performClick();
        idleFor(100);
        View p = page(reg, AccountRegisterFragment.class);
        type(p, R.id.number_edit, "138 0000 0002");
        type(p, R.id.password_edit, "654 321");
        p.findViewById(R.id.finish_btn).performClick();
        waitUntil(reg::isFinishing);
        assertEquals(1001, shadowOf(reg).getResultCode());
        assertTrue(StorageUserInfo.getRegisterState());
        assertEquals("10002", StorageUserInfo.getUID());
    }

    /** J04 check: the login button stays off until both fields are filled. */
    @Test
    public void loginButtonWaitsForBothFields() {
        RegisterFragmentActivity reg = loginScreen();
        View p = page(reg, AccountRegisterFragment.class);
        View login = p.findViewById(R.id.finish_btn);
        assertFalse(login.isEnabled());
        type(p, R.id.number_edit, "13800000001");
        assertFalse(login.isEnabled());
        type(p, R.id.password_edit, "123456");
        assertTrue(login.isEnabled());
        type(p, R.id.number_edit, "");
        assertFalse(login.isEnabled());
    }

    /** J04/J05 check: the highlighted tab's page is the one shown, at start and after a tap. */
    @Test
    public void tabsShowTheirOwnPage() {
        RegisterFragmentActivity reg = loginScreen();
        android.support.v4.view.ViewPager vp = reg.findViewById(R.id.viewPage);
        int pink = reg.getResources().getColor(R.color.mSignificant_pink);
        assertEquals("账号密码登录", ((TextView) reg.findViewById(R.id.account_password_text)).getText().toString());
        assertEquals(pink, ((TextView) reg.findViewById(R.id.account_password_text)).getCurrentTextColor());
        assertEquals(AccountRegisterFragment.class, ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getClass());
        reg.findViewById(R.id.mobile_phone_layout).performClick();
        idleFor(100);
        assertEquals(pink, ((TextView) reg.findViewById(R.id.mobile_phone_text)).getCurrentTextColor());
        assertEquals(MobilePhoneFragment.class, ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(vp.getCurrentItem()).getClass());
    }

    /** J06: QQ sign-in of a QQ account bound before logs that user in. */
    @Test
    public void loginWithQq() {
        installApp("com.tencent.mobileqq");
        server.state.user("10004").addProperty("qqUnionid", "unionid_qq");
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.QQ).performClick();
        waitUntil(reg::isFinishing);
        assertEquals("10004", StorageUserInfo.getUID());
    }

    /** J06 check: WeChat or QQ not installed only shows a toast. */
    @Test
    public void socialLoginNeedsTheApp() {
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.weixin).performClick();
        assertEquals("请安装微信", toastText());
        reg.findViewById(R.id.QQ).performClick();
        assertEquals("请安装QQ", toastText());
        assertFalse(reg.isFinishing());
        assertFalse(StorageUserInfo.getRegisterState());
    }

    /** J07: a new WeChat sign-in is bound to a phone account by SMS code, and logs it in. */
    @Test
    public void bindWeChatToPhone() {
        installApp("com.tencent.mm");
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.weixin).performClick();
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        BindingRegister bind = next(reg);
        idleFor(100);
        smsCode(bind.getWindow().getDecorView(), R.id.number_edit, "13800000003");
        bind.findViewById(R.id.finish_btn).performClick();
        waitUntil(bind::isFinishing);
        assertEquals(1001, shadowOf(bind).getResultCode());
        shadowOf(reg).receiveResult(bind.getIntent(), 1001, null);
        assertTrue(reg.isFinishing());
        assertEquals("10003", StorageUserInfo.getUID());
        assertEquals("unionid_weixin", server.state.user("10003").get("wechatUnionid").getAsString());
    }

    /** J07 check: the code button waits for a number, the bind button for number and code. */
    @Test
    public void bindButtonsWaitForInput() {
        installApp("com.tencent.mm");
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.weixin).performClick();
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        BindingRegister bind = next(reg);
        idleFor(100);
        View code = bind.findViewById(R.id.gain_verification_btn), ok = bind.findViewById(R.id.finish_btn);
        assertFalse(code.isEnabled());
        assertFalse(ok.isEnabled());
        type(bind.getWindow().getDecorView(), R.id.number_edit, "13800000003");
        assertTrue(code.isEnabled());
        assertFalse(ok.isEnabled());
        type(bind.getWindow().getDecorView(), R.id.verification_edit, "123456");
        assertTrue(ok.isEnabled());
    }

    /** types the number, asks for the SMS code and types the code the server sent */
    static void smsCode(View p, int numberId, String number) {
        type(p, numberId, number);
        server.state.smsCodes.remove(number);
        p.findViewById(R.id.gain_verification_btn).performClick();
        waitUntil(() -> server.lastSmsCode(number) != null);
        type(p, R.id.verification_edit, server.lastSmsCode(number));
    }

    /** J05: a registered number logs in with the SMS code on the login screen's first page. */
    @Test
    public void loginWithSmsCode() {
        RegisterFragmentActivity reg = loginScreen();
        View p = page(reg, MobilePhoneFragment.class);
        smsCode(p, R.id.number_edit, "13800000004");
        p.findViewById(R.id.finish_btn).performClick();
        waitUntil(reg::isFinishing);
        assertEquals(1001, shadowOf(reg).getResultCode());
        assertEquals("10004", StorageUserInfo.getUID());
    }

    /** J08: "免费注册" registers a new phone account with a referrer and logs it in. */
    @Test
    public void registerNewAccount() {
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.join_text).performClick();
        FreeRegisterActivity free = next(reg);
        View p = page(free, FreeRegisterFragment.class);
        // 推荐人不存在：原因显示在推荐人一项下
        type(p, R.id.et_referrer, "AK99999");
        type(p, R.id.et_phone, "13900000001");
        p.findViewById(R.id.gain_verification_btn).performClick();
        TextView hint = p.findViewById(R.id.tv_hint_referrer);
        waitUntil(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals("推荐人不存在", hint.getText().toString());
        type(p, R.id.et_referrer, "AK10001");
        type(p, R.id.et_QQ, "55555");
        smsCode(p, R.id.et_phone, "13900000001");
        p.findViewById(R.id.btn_register).performClick();
        waitUntil(free::isFinishing);
        shadowOf(reg).receiveResult(free.getIntent(), shadowOf(free).getResultCode(), null);
        assertTrue(reg.isFinishing());
        JsonObject u = server.state.userByLogin("13900000001");
        assertEquals("10001", u.get("tjr").getAsString());
        assertEquals("55555", u.get("qq").getAsString());
        assertEquals(u.get("id").getAsString(), StorageUserInfo.getUID());
    }

    /** J05: an unregistered number on the SMS page goes on to the short form, which registers it. */
    @Test
    public void registerFromSmsLogin() {
        RegisterFragmentActivity reg = loginScreen();
        View p = page(reg, MobilePhoneFragment.class);
        smsCode(p, R.id.number_edit, "13900000002");
        p.findViewById(R.id.finish_btn).performClick();
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        FreeRegisterShortActivity form = next(reg);
        assertTrue(texts(form).contains("13900000002"));
        type(form.getWindow().getDecorView(), R.id.et_referrer, "AK10003");
        form.findViewById(R.id.btn_register).performClick();
        waitUntil(form::isFinishing);
        assertEquals(1001, shadowOf(form).getResultCode());
        JsonObject u = server.state.userByLogin("13900000002");
        assertEquals("10003", u.get("tjr").getAsString());
        assertEquals(u.get("id").getAsString(), StorageUserInfo.getUID());
    }

    /** J08: after a new WeChat sign-in, "注册新账号" registers a phone account bound to that WeChat. */
    @Test
    public void registerAfterWeChatSignIn() {
        installApp("com.tencent.mm");
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.weixin).performClick();
        waitUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        BindingRegister bind = next(reg);
        bind.findViewById(R.id.qq_find).performClick();
        idleFor(100);
        View p = page(bind, FreeRegisterFragment.class);
        smsCode(p, R.id.et_phone, "13900000003");
        p.findViewById(R.id.btn_register).performClick();
        waitUntil(bind::isFinishing);
        assertEquals(1001, shadowOf(bind).getResultCode());
        JsonObject u = server.state.userByLogin("13900000003");
        assertEquals("unionid_weixin", u.get("wechatUnionid").getAsString());
        assertEquals(u.get("id").getAsString(), StorageUserInfo.getUID());
    }

    /** the login screen's "忘记密码", on its page by phone or by QQ number */
    static FindPassWordFragmentActivity findPassword(boolean byQq) {
        RegisterFragmentActivity reg = loginScreen();
        reg.findViewById(R.id.account_password_layout).performClick();
        idleFor(100);
        page(reg, AccountRegisterFragment.class).findViewById(R.id.find_pass_text).performClick();
        FindPassWordFragmentActivity find = next(reg);
        idleFor(100);
        if (byQq) {
            find.findViewById(R.id.qq_find).performClick();
            idleFor(100);
        }
        return find;
    }

    /** from the login screen's "忘记密码" (by phone, or by QQ number) through the SMS code to the new-password screen */
    static FinishModificationActivity newPasswordScreen(String number) {
        boolean byQq = number.length() < 11;
        FindPassWordFragmentActivity find = findPassword(byQq);
        View p = page(find, byQq ? QQFindFragment.class : MoblieFindFragment.class);
        String mobile = !byQq ? number : server.state.users.stream()
                .filter(u -> number.equals(u.get("qq").getAsString())).findFirst().get().get("mobile").getAsString();
        type(p, R.id.number_edit, number);
        server.state.smsCodes.remove(mobile);
        p.findViewById(R.id.gain_verification_btn).performClick();
        waitUntil(() -> server.lastSmsCode(mobile) != null);
        type(p, R.id.verification_edit, server.lastSmsCode(mobile));
        p.findViewById(R.id.finish_btn).performClick();
        waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        return next(find);
    }

    /** J09: a forgotten password is reset by SMS code; the user is sent to log in with the new one. */
    @Test
    public void recoverPassword() {
        FinishModificationActivity set = newPasswordScreen("13800000002");
        type(set.getWindow().getDecorView(), R.id.new_password_edit, "abc123");
        type(set.getWindow().getDecorView(), R.id.again_new_password_edit, "abc123");
        set.findViewById(R.id.finish_btn).performClick();
        waitUntil(set::isFinishing);
        assertEquals("密码修改成功", toastText());
        assertEquals(1001, shadowOf(set).getResultCode());
        assertTrue(next(set) instanceof RegisterFragmentActivity);
        assertEquals("abc123", server.state.user("10002").get("pwd").getAsString());
        login("13800000002", "abc123");
        assertEquals("10002", StorageUserInfo.getUID());
    }

    /** J09 check: two different new passwords only show a toast. */
    @Test
    public void newPasswordsMustMatch() {
        FinishModificationActivity set = newPasswordScreen("13800000004");
        type(set.getWindow().getDecorView(), R.id.new_password_edit, "abc123");
        type(set.getWindow().getDecorView(), R.id.again_new_password_edit, "abc124");
        set.findViewById(R.id.finish_btn).performClick();
        assertEquals("两次输入的密码不一致", toastText());
        assertFalse(set.isFinishing());
        assertEquals("123456", server.state.user("10004").get("pwd").getAsString());
    }

    /** J09 check: the button stays off while either password field is empty (reached by QQ number). */
    @Test
    public void newPasswordButtonWaitsForBoth() {
        FinishModificationActivity set = newPasswordScreen("10001");
        assertEquals("13800000001", set.getIntent().getStringExtra("mobile"));
        View done = set.findViewById(R.id.finish_btn);
        assertFalse(done.isEnabled());
        type(set.getWindow().getDecorView(), R.id.again_new_password_edit, "abc123");
        assertFalse(done.isEnabled());
        type(set.getWindow().getDecorView(), R.id.new_password_edit, "abc123");
        assertTrue(done.isEnabled());
    }

    /** J09 check: a QQ number that no account holds is told so. */
    @Test
    public void unboundQqIsToldSo() {
        View p = page(findPassword(true), QQFindFragment.class);
        type(p, R.id.number_edit, "77777");
        p.findViewById(R.id.gain_verification_btn).performClick();
        waitUntil(() -> "该QQ号未绑定账号".equals(toastText()));
    }
}
