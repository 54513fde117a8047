/*
 * Shows a list of the user's items fetched from the server when the screen opens. onCreate sets
 * the layout, then initView sets the title, binds the list and placeholder views, and sends the
 * request. On a 200 response the list is filled, or the placeholder image is shown when it is
 * empty. Any other code or a network failure shows a toast and closes the screen. The lifecycle
 * overrides report each event to the NBS monitoring calls before delegating to the superclass.
 */
package im.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.util.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import im.adapter.ImAdapter;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

@NBSInstrumented
public class ReferrerActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    private ListView mListView;
    private ImageView mNo_indent_img;

    /**
     * Holds the last response, assigned in onSuccess before its code is checked.
     */
    private UsersInfo usersInfo;
    private ImAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById there only resolves views
        // in this layout.
        setContentView(R.layout.widespread_listview);
        initView();
        NBSTraceEngine.exitMethod();
    }

    private void initView() {
        initParameter(true, getString(R.string.fill_in_referrer), false, false);
        mListView = findViewById(R.id.listView);
        mNo_indent_img = findViewById(R.id.no_indent_img);
        // The request starts only after both views are bound, since the callback uses them.
        subordinate();
    }

    /**
     * 下级
     */
    private void subordinate() {
        // The progress indicator is dismissed in both callbacks, so it never stays up after a
        // reply or a failure.
        hud.show();
        Map<String, String> map = new TreeMap<>();
        // The request carries the single parameter field=items.
        map.put("field", "items");
        DataManager.getInstance().getUserInfo(map, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo bean) {
                hud.dismiss();
                usersInfo = bean;
                // Only code 200 counts as success. Any other code shows the server's msg and
                // closes the screen.
                if (usersInfo.code == 200) {
                    // An empty list hides the ListView and shows the placeholder image instead.
                    if (usersInfo.data.items.size() == 0) {
                        mListView.setVisibility(View.GONE);
                        mNo_indent_img.setVisibility(View.VISIBLE);
                    } else {
                        adapter = new ImAdapter(ReferrerActivity.this, usersInfo.data.items, false);
                        mListView.setAdapter(adapter);
                    }
                } else {
                    // The toast uses the application instance rather than this activity, which is
                    // finished on the next line.
                    ToastUtil.showToast(MainApplication.sInstance, usersInfo.msg);
                    finish();
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance, MainApplication.sInstance.getString(R.string.connected_error));
                finish();
            }
        });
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
        // Restart is bracketed by begin and end calls around super.onRestart.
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
