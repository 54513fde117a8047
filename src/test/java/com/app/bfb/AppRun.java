package com.app.bfb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.activity.Advertisement;
import com.app.bfb.util.CustomActivityManager;
import com.app.bfb.activity.GuideActivity;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.fragment.AccountRegisterFragment;
import com.app.bfb.util.aes.StorageUserInfo;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.ReplacementServer;
import cn.jpush.im.android.api.model.LocalImServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * What the job tests share: the replacement server as the app's backend (through the HTTP proxy setting),
 * the permissions granted as a user would, and the app started from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    protected static ReplacementServer server;

    /** One server for the whole run (its port stays, so no connection of the app's points at a closed one); each test class starts from its seed data, and the IM stand-in from empty (no seed user is on the IM yet). */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ReplacementServer.start();
        }
        server.reset();
        LocalImServer.reset();
        server.useAsProxy();
    }

    @Before
    public void grantPermissions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** Runs what a test left queued, e.g. butterknife's re-enabling of clicks (a static flag), before the next test. */
    @After
    public void idleLeftovers() {
        settle(300);
    }

    /** Runs the main looper for the given wall-clock time, so the network answers in flight arrive now, not later. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Each test has a fresh Application, but CustomActivityManager is set up once per process: track this one's activities. */
    @Before
    public void trackActivities() {
        CustomActivityManager.sInstance = null;
        CustomActivityManager.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (and the app's network callbacks) until the condition holds, at most 30 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 30 s");
    }

    /** Lets the main looper's clock run on, so delayed messages (and the network answers they wait for) arrive. */
    public static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), intent);
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's start: the launcher activity, then after its one-second pause the screen it opens. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Advertisement ad = Robolectric.buildActivity(Advertisement.class, intent).setup().get();
        idleFor(1200);
        return next(ad);
    }

    /** The app's start on to the main screen: through the guide when it shows. */
    public static MainActivity startMain() {
        Activity a = launch();
        if (a instanceof GuideActivity) {
            a.findViewById(R.id.btn_enter).performClick();
            a = next(a);
        }
        settle(1000); // the home tab's loading (and a dialog it may show) comes before what the test does
        return (MainActivity) a;
    }

    /** Logs in through the real login screen, on its account and password page. */
    public static void login(String user, String pwd) {
        org.robolectric.android.controller.ActivityController<RegisterFragmentActivity> rc = Robolectric.buildActivity(RegisterFragmentActivity.class).setup();
        RegisterFragmentActivity reg = rc.get();
        reg.findViewById(R.id.account_password_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : reg.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountRegisterFragment) {
                View v = f.getView();
                ((EditText) v.findViewById(R.id.number_edit)).setText(user);
                ((EditText) v.findViewById(R.id.password_edit)).setText(pwd);
                v.findViewById(R.id.finish_btn).performClick();
            }
        }
        waitUntil(() -> StorageUserInfo.getRegisterState());
        if (reg.isFinishing()) {
            rc.pause().stop().destroy(); // 登录页已关闭：如系统一样销毁它，它便不再是最上层页面
        }
        settle(500);
    }

    /** Taps a view as a user would: the click, then the main looper runs (butterknife drops a second click until it has). */
    public static void tap(View v) {
        v.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of a view, handed to its window as the screen does: it lands on whatever is there. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idleFor(200);
    }

    /** The text of the last toast: ToastUtil shows it in its own view (tv_msg), others as plain text. */
    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        TextView msg = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.tv_msg);
        return msg != null ? msg.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Makes another app (WeChat com.tencent.mm, QQ com.tencent.mobileqq, ...) installed on the phone. */
    public static void install(String packageName) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Every text shown on screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
