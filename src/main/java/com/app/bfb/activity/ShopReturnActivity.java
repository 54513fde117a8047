/*
 * Shows a ShopReturnFragment inside the R.id.fl container of the activity_shop_return layout. Each
 * lifecycle override passes the class name to the NBS instrumentation before calling the
 * superclass, so reports name this activity and not BaseActivity.
 */
package com.app.bfb.activity;

import android.os.Bundle;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.ShopReturnFragment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

/**
 * Hosts a {@link ShopReturnFragment}.
 */
@NBSInstrumented
public class ShopReturnActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends at exitMethod, so layout inflation and
        // adding the fragment are recorded together.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_return);
        // After recreation the FragmentManager restores the fragment from the saved state, so
        // adding one again would put a second fragment in R.id.fl.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl, new ShopReturnFragment()).commit();
        }
        NBSTraceEngine.exitMethod();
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
        // The begin and end calls wrap super.onRestart, so the recorded span covers only the
        // superclass restart work.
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
        // onStart and onStop report to the same monitor instance, giving it matching start and
        // stop calls for this activity.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
