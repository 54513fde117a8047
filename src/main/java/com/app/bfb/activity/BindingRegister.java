/*
 * Hosts two switchable panes for a QQ or WeChat identity: one binds an existing account
 * (BindingAccount) and one registers a new account (FreeRegisterFragment). startActionForResult
 * packs the third-party ids, platform tag, name and image into a Bundle. init reads that Bundle
 * back, and it also becomes each fragment's arguments. setCurrentItem restyles the two tab labels
 * and shows one fragment while hiding the other, creating each fragment on first use. When a child
 * activity returns result code 1001, this activity passes 1001 on to its caller and closes.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.FreeRegisterFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

@NBSInstrumented
public class BindingRegister extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.mobile_find)
    TextView mobileFind;
    @BindView(R.id.qq_find)
    TextView qqFind;
    @BindView(R.id.content)
    FrameLayout content;
    private Bundle bundle;
    private FreeRegisterFragment freeRegisterFragment;
    private BindingAccount bindingAccount;

    /**
     * Starts this activity with request code 1001. The caller receives result 1001 only through
     * the forwarding in onActivityResult below.
     */
    public static void startActionForResult(Activity context, String openId, String unionid, String tag, String name, String image) {
        Intent intent = new Intent(context, BindingRegister.class);
        Bundle bundle = new Bundle();
        bundle.putString("openId", openId);
        bundle.putString("unionid", unionid);
        // The key is "TAG" in capitals, and init reads the same key. Any value other than "qq"
        // produces the WeChat title.
        bundle.putString("TAG", tag);
        bundle.putString("name", name);
        bundle.putString("image", image);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 1001);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_binding);
        ButterKnife.bind(this);
        init();
        // After a restore, the fragment manager brings back the fragments it had under these tags.
        // They are looked up here so that setCurrentItem shows them instead of adding a second
        // copy.
        if (savedInstanceState != null) {
            bindingAccount = (BindingAccount) getSupportFragmentManager().findFragmentByTag("bindingAccount");
            freeRegisterFragment = (FreeRegisterFragment) getSupportFragmentManager().findFragmentByTag("freeRegisterFragment");
        }
        // Always opens on position 0, the bind-existing-account pane.
        setCurrentItem(0);
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        bundle = getIntent().getExtras();
        String TAG = bundle.getString("TAG");
        titleText.setText(TAG.equals("qq") ? R.string.qq_bind : R.string.weixin_bind);
        // The view ids are reused: mobile_find serves as the bind-account tab and qq_find as the
        // register tab, matching positions 0 and 1 in setCurrentItem.
        mobileFind.setText(R.string.binding_account);
        qqFind.setText(R.string.register_new_account);
    }

    @OnClick({R.id.back_btn, R.id.qq_find, R.id.mobile_find})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.qq_find:
                setCurrentItem(1);
                break;
            case R.id.mobile_find:
                setCurrentItem(0);
                break;
        }
    }

    /**
     * Position 0 highlights the bind tab and shows BindingAccount; any other position highlights
     * the register tab. Only 0 and 1 select a fragment in the switch below.
     */
    private void setCurrentItem(int position) {

        if (position == 0) {
            mobileFind.setTextColor(ContextCompat.getColor(this, R.color.white));
            qqFind.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
            mobileFind.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_1_1));
            qqFind.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_2_1));
        } else {
            mobileFind.setTextColor(ContextCompat.getColor(this, R.color.mSignificant_text));
            qqFind.setTextColor(ContextCompat.getColor(this, R.color.white));
            mobileFind.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_1_2));
            qqFind.setBackground(ContextCompat.getDrawable(this, R.drawable.find_password_back_2_2));
        }
        // Hide and show keep both fragment instances alive. Switching tabs therefore preserves
        // what the user typed, instead of replacing a fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                if (freeRegisterFragment != null) {
                    transaction.hide(freeRegisterFragment);
                }
                if (bindingAccount == null) {
                    bindingAccount = new BindingAccount();
                    bindingAccount.setArguments(bundle);
                    transaction.add(R.id.content, bindingAccount, "bindingAccount");
                } else {
                    transaction.show(bindingAccount);
                }
                break;
            case 1:
                if (bindingAccount != null) {
                    transaction.hide(bindingAccount);
                }
                if (freeRegisterFragment == null) {
                    freeRegisterFragment = new FreeRegisterFragment();
                    // Adds label "1" to the bundle before the register fragment receives it as
                    // arguments.
                    bundle.putString("label", "1");
                    freeRegisterFragment.setArguments(bundle);
                    transaction.add(R.id.content, freeRegisterFragment, "freeRegisterFragment");
                } else {
                    transaction.show(freeRegisterFragment);
                }
                break;
        }
        // Commit runs asynchronously, so the fragments become visible only after the transaction
        // executes.
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked, not the request code. Any child activity that finishes with
        // 1001 ends this whole flow and forwards 1001 to whoever called startActionForResult.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        }

    }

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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
