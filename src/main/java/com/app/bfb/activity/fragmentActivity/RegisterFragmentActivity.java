/*
 * Hosts a two-page registration screen plus a third-party login path. findById wires the views and
 * click listeners. init then builds a ViewPager whose pages are the account and mobile fragments,
 * and setCurrentItem keeps the tab text colour, the underline image and the pager in step whether
 * the user taps a tab or swipes. The WeChat and QQ buttons record the platform in tag and fetch
 * the user profile through UMShareAPI. authListener hands that profile to request, which logs in
 * with type 2 and then either opens BindingRegister for an unbound account or exchanges the
 * returned sign for an access token and stores the user. The shared hud progress view is shown
 * before each network step, and each outcome of the login chain dismisses it.
 */
package com.app.bfb.activity.fragmentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.BindingRegister;
import com.app.bfb.adapter.FragmentAdapter;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGAOnNoDoubleClickListener;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.JsonInfo;
import com.app.bfb.entites.NewLoginInfo;
import com.app.bfb.fragment.AccountRegisterFragment;
import com.app.bfb.fragment.MobilePhoneFragment;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class RegisterFragmentActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * 顶部菜单布局
     */
    private TextView mAccount_Password_Text;
    private LinearLayout mAccount_password_Layout;
    private TextView mMobile_Phone_Text;
    private LinearLayout mMobile_phone_Layout;
    /**
     * 话题切换动画图片
     */
    private ImageView mTabLineIv;
    /**
     * mPageVp用于放置Fragment
     */
    private ViewPager mPageVp;

    /**
     * 初始化Fragment列表
     */
    List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Platform label set by the WeChat or QQ button just before Login. It is sent as the user
     * parameter, decides which profile keys authListener reads, and is passed lower-cased to
     * BindingRegister.
     */
    private String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);

        // findById must run before init, because init uses mPageVp and mAccount_Password_Text,
        // which are found there.
        findById();
        init();
        NBSTraceEngine.exitMethod();
    }

    private void findById() {
        mAccount_Password_Text = (TextView) findViewById(R.id.account_password_text);
        mAccount_password_Layout = (LinearLayout) findViewById(R.id.account_password_layout);
        mMobile_Phone_Text = (TextView) findViewById(R.id.mobile_phone_text);
        mMobile_phone_Layout = (LinearLayout) findViewById(R.id.mobile_phone_layout);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        mPageVp = (ViewPager) findViewById(R.id.viewPage);
        mAccount_password_Layout.setOnClickListener(this);
        findViewById(R.id.finish_btn).setOnClickListener(this);
        findViewById(R.id.join_text).setOnClickListener(this);
        mMobile_phone_Layout.setOnClickListener(this);
        // Taps arrive through onNoDoubleClick and give the button a spring bounce. Login starts
        // only when the app with the checked package name is installed; otherwise a toast asks the
        // user to install it and tag is left unchanged.
        findViewById(R.id.weixin).setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                setSpring(view);
                if (Util.isAppInstalled(RegisterFragmentActivity.this, "com.tencent.mm")) {
                    tag = "WeChat";
                    Login(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtil.showToast(RegisterFragmentActivity.this, "请安装微信");
                }
            }
        });
        findViewById(R.id.QQ).setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                setSpring(view);
                if (Util.isAppInstalled(RegisterFragmentActivity.this, "com.tencent.mobileqq")) {
                    tag = "QQ";
                    Login(SHARE_MEDIA.QQ);
                } else {
                    ToastUtil.showToast(RegisterFragmentActivity.this, "请安装QQ");
                }
            }
        });
    }

    /**
     * Page order follows list order: page 0 is the account fragment and page 1 is the mobile
     * fragment, as the tabs (account tab item 0, mobile tab item 1).
     */
    private void init() {
        MobilePhoneFragment mobileFragment = new MobilePhoneFragment();
        AccountRegisterFragment accountFragment = new AccountRegisterFragment();
        mFragmentList.add(accountFragment);
        mFragmentList.add(mobileFragment);
        mPageVp.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList));
        // Swipes also go through setCurrentItem, so the colour and the underline follow the page
        // the user dragged to.
        mPageVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        // The first highlight is posted to the view queue because setCurrentItem reads getLeft and
        // getWidth of the tab layouts, which are still 0 before the first layout pass. Calling it
        // directly would place and size the underline from zero values.
        mAccount_Password_Text.post(new Runnable() {
            @Override
            public void run() {
                setCurrentItem(0);
            }
        });
    }

    /**
     * Plays a one-off bounce on the tapped view. A fresh spring starts at 0.8, and setting its end
     * value to 1 drives it with tension 200 and friction 5. Each update copies the current value
     * into both scale axes, so the view grows from 80% back to full size.
     */
    private void setSpring(final View target) {
        SpringSystem mSpringSystem = SpringSystem.create();
        Spring mSpring = mSpringSystem.createSpring();
        mSpring.setCurrentValue((float) 0.8);
        SpringConfig config = new SpringConfig(200, 5);
        mSpring.setSpringConfig(config);
        mSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                super.onSpringUpdate(spring);
                float value = (float) spring.getCurrentValue();
                target.setScaleX(value);
                target.setScaleY(value);
            }
        });
        mSpring.setEndValue(1);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Tabs map to pages 0 and 1, finish_btn closes the screen, and join_text opens
        // FreeRegisterActivity for a result with the argument "2".
        switch (v.getId()) {
            case R.id.account_password_layout:
                setCurrentItem(0);
                break;
            case R.id.finish_btn:
                finish();
                break;
            case R.id.mobile_phone_layout:
                setCurrentItem(1);
                break;
            case R.id.join_text:  //免注册
                FreeRegisterActivity.startActionForResult(this, "2");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Any item other than 0 is treated as the mobile tab. The underline is inset 25dp on each side
     * of the chosen tab. For example, if 25dp is 75px and 50dp is 150px, a tab at left 0 with
     * width 540 gives a left margin of 75 and an underline width of 390.
     */
    private void setCurrentItem(int item) {
        // Both labels are reset first, so only the chosen tab ends up pink.
        resetTextView();
        if (item == 0) {
            mAccount_Password_Text.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_pink));
            initTabLineWidth(mAccount_password_Layout.getLeft() + ScreenUtils.dip2px(this, 25), mAccount_password_Layout.getWidth() - ScreenUtils.dip2px(this, 50));
        } else {
            mMobile_Phone_Text.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_pink));
            initTabLineWidth(mMobile_phone_Layout.getLeft() + ScreenUtils.dip2px(this, 25), mMobile_phone_Layout.getWidth() - ScreenUtils.dip2px(this, 50));
        }
        mPageVp.setCurrentItem(item);
    }

    /**
     * 设置滑动条的位置和宽度
     */
    private void initTabLineWidth(int left, int width) {
        // The cast requires the underline's parent to be a LinearLayout. The new margin and width
        // take effect when setLayoutParams requests a layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = width;
        lp.weight = -2;
        lp.leftMargin = left;
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {
        mAccount_Password_Text.setTextColor(ContextCompat.getColor(this, R.color.mMinor_text));
        mMobile_Phone_Text.setTextColor(ContextCompat.getColor(this, R.color.mMinor_text));
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Dismissing hud on each resume clears a progress view that Login showed before control
        // left for the third-party app.
        hud.dismiss();
    }

    /**
     * Receives the outcome of getPlatformInfo. On completion, screen_name and profile_image_url
     * are used for both platforms. For QQ the openid argument is uid; otherwise unionid fills both
     * the openid and unionid arguments. Errors and cancels only dismiss hud and log.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (tag.equals("QQ")) {
                request(data.get("screen_name"), data.get("uid"), data.get("unionid"), data.get("profile_image_url"));
            } else {
                request(data.get("screen_name"), data.get("unionid"), data.get("unionid"), data.get("profile_image_url"));
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hud.dismiss();
            Util.LogUtil.i("------失败-------" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hud.dismiss();
            Util.LogUtil.i("------取消了-------");
        }
    };

    /**
     * Shows hud, sets the shared UMShareAPI config so authorisation happens before the user info
     * is fetched, and then requests the platform profile. The answer arrives in authListener, and
     * onActivityResult forwards RESULT_OK results to UMShareAPI.
     */
    private void Login(SHARE_MEDIA share_media) {
        hud.show();
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);
    }

    /**
     * The TreeMap keeps parameter keys sorted (pwd, type, unionid, user). The reply code picks the
     * path: -1 opens BindingRegister with the profile, 200 starts a second call with the returned
     * la_sign, and any other code shows the server message.
     */
    private void request(String name, String openid, String unionid, String image) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("type", "2");
        // The user key is left out entirely when tag is null.
        if (tag != null) {
            params.put("user", tag);
        }
        params.put("pwd", unionid);
        params.put("unionid", unionid);
        DataManager.getInstance().login(params, new IHttpResponseListener<JsonInfo>() {
            @Override
            public void onSuccess(final JsonInfo jsonInfo) {
                switch (jsonInfo.code) {
                    case -1:  //未绑定
                        hud.dismiss();
                        BindingRegister.startActionForResult(RegisterFragmentActivity.this, openid, unionid, tag.toLowerCase(), name, image);
                        break;
                    case 200:  // 绑定成功
                        // Only the sign goes to loginBySign. This new map shadows the outer params
                        // inside the callback.
                        Map<String, String> params = new TreeMap<>();
                        params.put("sign", jsonInfo.data.la_sign);
                        DataManager.getInstance().loginBySign(params, new IHttpResponseListener<NewLoginInfo>() {
                            @Override
                            public void onSuccess(NewLoginInfo data1) {
                                hud.dismiss();
                                if (data1.code == 200) {
                                    // Success needs both replies: name, uid, token, ecode and
                                    // is_exist come from the first login reply, and access_token
                                    // comes from the sign login. applyUser stores them with the
                                    // application instance before this screen closes.
                                    Util.applyUser(jsonInfo.data.name, jsonInfo.data.uid, jsonInfo.data.token, jsonInfo.data.ecode, jsonInfo.data.is_exist, data1.data.original.access_token, MainApplication.sInstance);
                                    finish();
                                } else {
                                    ToastUtil.showToast(MainApplication.sInstance, data1.msg);
                                }
                            }

                            @Override
                            public void onFailed(Call call, Throwable error) {
                                hud.dismiss();
                                ToastUtil.showToast(MainApplication.instance, MainApplication.sInstance.getString(R.string.connected_error));
                            }
                        });
                        break;
                    default:
                        hud.dismiss();
                        ToastUtil.showToast(RegisterFragmentActivity.this, jsonInfo.msg);
                        break;
                }
            }

            @Override
            public void onFailed(Call call, Throwable error) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.instance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code. RESULT_OK is forwarded to
        // UMShareAPI to complete the third-party login, 1001 returned by a child screen closes
        // this one too, and any other code is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
            case 1001:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees what UMShareAPI holds for this activity once the screen is gone.
        UMShareAPI.get(this).release();
    }

    /**
     * From here down, the lifecycle overrides only report events to the tracing agent around the
     * superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
