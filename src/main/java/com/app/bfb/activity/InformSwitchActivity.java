/*
 * Shows three notification switches, restores each one from StorageUserInfo, and copies every
 * toggle into both StorageUserInfo and the JPush registration. The choiceness and system switches
 * map to push tags, and the income switch maps to a push alias made from the user's UID. One
 * shared listener picks the branch by view id. The remaining lifecycle overrides only report
 * activity events to the NBS instrumentation, before or around the superclass calls.
 */
package com.app.bfb.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.util.aes.StorageUserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashSet;
import java.util.Set;

@NBSInstrumented
public class InformSwitchActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.choiceness_switch)
    Switch choicenessSwitch;
    @BindView(R.id.income_switch)
    Switch incomeSwitch;
    @BindView(R.id.system_switch)
    Switch systemSwitch;
    public static final String GET_MSG = "1";
    public static final String SET_MSG = "2";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so layout inflation, binding and initView all fall
        // inside the traced span that exitMethod closes.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform_switch);
        // Binding must follow setContentView because the @BindView switches are looked up in the
        // inflated layout, and initView uses them right away.
        ButterKnife.bind(this);
        initView();
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        initParameter(true, getString(R.string.inform),
                false, false);
        // The saved states are restored before any listener is attached, so these setChecked calls
        // write nothing back and make no JPush calls.
        choicenessSwitch.setChecked(StorageUserInfo.getChoicenessSwitch());
        incomeSwitch.setChecked(StorageUserInfo.getIncomeSwitch());
        systemSwitch.setChecked(StorageUserInfo.getSystemSwitch());
        // Tags replace the whole tag set, so the other enabled tag is re-added when turning one on
        CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
            switch (buttonView.getId()) {
                case R.id.choiceness_switch:
                    // The new state is saved first, so a later system-switch toggle that reads
                    // getChoicenessSwitch sees the current value.
                    StorageUserInfo.setChoicenessSwitch(isChecked);
                    if (isChecked) {
                        Set<String> set = new HashSet<>();
                        set.add("jx_information");
                        // The other switch's saved state decides the set. Turning choiceness on
                        // while system is saved as on sends both tags; otherwise only
                        // jx_information is sent.
                        if (StorageUserInfo.getSystemSwitch()) {
                            set.add("system_information");
                        }
                        JPushInterface.setTags(this, 0, set);
                    } else {
                        Set<String> set = new HashSet<>();
                        set.add("jx_information");
                        // Turning a switch off removes only its own tag, so system_information
                        // stays registered if it was set.
                        JPushInterface.deleteTags(this, 0, set);
                    }
                    break;
                case R.id.income_switch:
                    StorageUserInfo.setIncomeSwitch(isChecked);
                    if (isChecked) {
                        // The alias is the saved UID, so income pushes reach this user; turning
                        // the switch off clears the alias instead of changing it.
                        JPushInterface.setAlias(this, 0, StorageUserInfo.getUID());
                    } else {
                        JPushInterface.deleteAlias(this, 0);
                    }
                    break;
                case R.id.system_switch:
                    StorageUserInfo.setSystemSwitch(isChecked);
                    if (isChecked) {
                        Set<String> set = new HashSet<>();
                        set.add("system_information");
                        if (StorageUserInfo.getChoicenessSwitch()) {
                            set.add("jx_information");
                        }
                        // This branch passes 1 as the JPush sequence argument, where the
                        // choiceness branch passes 0.
                        JPushInterface.setTags(this, 1, set);
                    } else {
                        Set<String> set = new HashSet<>();
                        set.add("system_information");
                        JPushInterface.deleteTags(this, 1, set);
                    }
                    break;
            }
        };
        choicenessSwitch.setOnCheckedChangeListener(listener);
        incomeSwitch.setOnCheckedChangeListener(listener);
        systemSwitch.setOnCheckedChangeListener(listener);
    }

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
        // The begin and end calls surround super.onRestart, so the measurement covers the
        // superclass work.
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
        // Start and stop are reported to the state monitor before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
