/*
 * Shows the user's authorization state and lets them start one of two authorization flows in a web
 * page. getUserInfo fetches the specialAuth list and the relationAuth status into info. setState
 * and addUserIdUi then read info to show the status labels and a grid of ID chips, four per row.
 * Either button sets mType and calls getLink, which asks the server for a URL and opens it for
 * result with request code 1. onActivityResult then reads mType to decide whether to append the
 * returned ID and rebuild the grid, or to mark sharing as opened.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.bgabanner.BGAOnNoDoubleClickListener;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.util.ScreenUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class AccreditManagement extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * "1" for the shopping-authorization flow, "2" for the share flow. It is set just before
     * getLink and saved in onSaveInstanceState, so onActivityResult can still tell which flow
     * returned after the activity is recreated.
     */
    private String mType;
    @BindView(R.id.add_shopping_authorization)
    TextView addShoppingAuthorization;
    @BindView(R.id.open_share_authorization)
    Button openShareAuthorization;
    @BindView(R.id.shoppingAuthorizationLayout)
    LinearLayout shoppingAuthorizationLayout;
    @BindView(R.id.alreadyOpenTv)
    TextView alreadyOpenTv;
    @BindView(R.id.authorise_hint)
    TextView authoriseHint;
    @BindView(R.id.tb_name_text)
    TextView tbNameText;
    @BindView(R.id.tb_switch)
    Switch tbSwitch;
    /**
     * Null until getUserInfo gets a code-200 response. setState's non-"2" branch and addUserIdUi
     * both dereference it, so they must only run after that response.
     */
    private UsersInfo info;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // mType is restored before the layout is built, so a result delivered after recreation
        // still sees the flow that was started.
        if (savedInstanceState != null) {
            mType = savedInstanceState.getString("mType");
        }
        setContentView(R.layout.accredit_management);
        // Binding must come before init, because init attaches a listener to
        // openShareAuthorization, which is null until bound.
        ButterKnife.bind(this);
        init();
        getUserInfo();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        initParameter(true, getString(R.string.accredit_management), false, false);
        //开启分享权限
        openShareAuthorization.setOnClickListener(new BGAOnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mType="2";
                getLink("2");
            }
        });
    }

    /**
     * Reached through the generated binding's debouncing listener. Only the add-shopping view
     * routes here, and it starts flow "1".
     */
    @OnClick(R.id.add_shopping_authorization)
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.add_shopping_authorization:
                mType="1";
                getLink("1");
                break;
        }
    }

    /**
     * status "2" means sharing is already opened: the label shows, and the hint and button hide.
     * Any other value shows the hint and shows the share button only when specialAuth has at least
     * one entry. status must be non-null, because equals is called on it.
     */
    private void setState(String status) {
        if (status.equals("2")) {
            alreadyOpenTv.setVisibility(View.VISIBLE);
            authoriseHint.setVisibility(View.GONE);
            openShareAuthorization.setVisibility(View.GONE);
        } else {
            alreadyOpenTv.setVisibility(View.GONE);
            authoriseHint.setVisibility(View.VISIBLE);
            if (!info.data.specialAuth.isEmpty()) {
                openShareAuthorization.setVisibility(View.VISIBLE);
            }else {
                openShareAuthorization.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cuts specialAuth in place to its first 20 entries; clearing the subList removes them from
     * the backing list itself. It then appends rows to shoppingAuthorizationLayout without
     * clearing the rows already there, so callers remove old views first. Example: 10 IDs give
     * line=2 and m=2, which means two full rows (indexes 0–7) and one row with indexes 8 and 9.
     * Because every row has weightSum 4, the two chips in the last row keep the same width as
     * chips in full rows.
     */
    private void addUserIdUi() {
        if (!info.data.specialAuth.isEmpty()) {
            if (info.data.specialAuth.size() > 20) {
                List<String> clear = info.data.specialAuth.subList(20, info.data.specialAuth.size());
                clear.clear();
            }
            shoppingAuthorizationLayout.setVisibility(View.VISIBLE);
            // Width 0 with weight 1 out of the row's sum of 4 gives each chip a quarter of the row
            // width and a fixed height of 33dp. The same params object is shared by every chip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ScreenUtils.dip2px(this,33), 1);
            params.setMargins(ScreenUtils.dip2px(this,2.5f), ScreenUtils.dip2px(this,2.5f), ScreenUtils.dip2px(this,2.5f), ScreenUtils.dip2px(this,2.5f));
            int line = info.data.specialAuth.size() / 4;
            int m = info.data.specialAuth.size() % 4;
            // Running index into specialAuth across all rows. It is also passed as each chip's
            // view id.
            int l = 0;
            for (int i = 0; i < line; i++) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setWeightSum(4);
                for (int j = 0; j < 4; j++) {
                    newTextView(info.data.specialAuth.get(l), params, layout, l);
                    l++;
                }
                shoppingAuthorizationLayout.addView(layout);
            }
            if (m != 0) {
                LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setWeightSum(4);
                for (int i = 0; i < m; i++) {
                    newTextView(info.data.specialAuth.get(l), params, layout, l);
                    l++;
                }
                shoppingAuthorizationLayout.addView(layout);
            }
        } else {
            shoppingAuthorizationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            String id = null;
            if (data != null) {
                id = data.getStringExtra("DATA");
            }
            // Any result other than RESULT_CANCELED counts as success.
            if (resultCode != RESULT_CANCELED) {
                ToastUtil.showToastSequence(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.auth_success));
                if (mType.equals("1")) {
                    if (info != null && id != null) {
                        // The ID is added to the list, the grid is cleared and then rebuilt from
                        // the updated list, and the status is recomputed. The status is recomputed
                        // because the share button's visibility depends on the list being
                        // non-empty.
                        info.data.specialAuth.add(id);
                        shoppingAuthorizationLayout.removeAllViews();
                        setState(info.data.relationAuth);
                        addUserIdUi();
                    }
                } else if (mType.equals("2")) {
                    // Flow "2" only switches the view to the opened state, without fetching the
                    // user info again.
                    setState("2");
                }
            }else {
                // On cancel, the returned text is shown as a toast only when it is non-empty.
                if (!TextUtils.isEmpty(id))
                    ToastUtil.showToastSequence(MainApplication.sInstance,id);
            }
        }
    }

    /**
     * Asks only for the specialAuth and relationAuth fields. The progress hud stays up until one
     * of the two callbacks dismisses it. A non-200 code shows the server's msg and leaves info
     * null.
     */
    private void getUserInfo() {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("field", "specialAuth,relationAuth");
        DataManager.getInstance().getUserInfo(params, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo o) {
                hud.dismiss();
                if (o.code == 200) {
                    info = o;
                    setState(info.data.relationAuth);
                    addUserIdUi();
                } else {
                    ToastUtil.showToast(MainApplication.sInstance, o.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * tag "1" or "2" selects the flow on the server. With code 200, o.data is the page opened in
     * X5WebViewActivity under request code 1, which is the code onActivityResult checks.
     */
    private void getLink(String tag) {
        hud.show();
        Map<String, String> params = new TreeMap<>();
        params.put("tag", tag);
        DataManager.getInstance().addSpecial(params, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo o) {
                hud.dismiss();
                if (o.code==200) {
                    X5WebViewActivity.startActionForResult(AccreditManagement.this,o.data,1);
                }else {
                    ToastUtil.showToast(MainApplication.sInstance,o.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * Builds one single-line, centered chip whose text is cut with an ellipsis at the end. Its id
     * is its index in specialAuth, and it uses the shared params.
     */
    private void newTextView(String text, LinearLayout.LayoutParams params, LinearLayout layout, int number) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(this, R.color.mMinor_text));
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.accredit_radius_btn));
        textView.setLines(1);
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setId(number);
        textView.setLayoutParams(params);
        layout.addView(textView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending flow type across recreation; onCreate reads it back.
        outState.putString("mType", mType);
    }

    /**
     * This and the lifecycle overrides below report each callback to the performance-tracing agent
     * around the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
