/*
 * Shows a three-tab message screen whose pages are NewInformFragment instances, and runs an edit
 * mode for deleting messages on the current page. MyPagerAdapter creates each page and stores it
 * in newListViewFragment under its position as text. The click handlers, the page-change listener
 * and the delete dialog all look up the current page there with pager.getCurrentItem(). The
 * compile label turns edit mode on and off through selectState, and the check-all box marks every
 * row. delete_tv counts the marked rows and asks for confirmation before removing them.
 */
package com.app.bfb.activity.fragmentActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.fragment.newFragment.NewInformFragment;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.view.newFragment.CategoryTabStrip;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息页面
 */
@NBSInstrumented
public class InformFragmentActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private CategoryTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    /**
     * String resource ids of the tab titles; its length of 3 fixes the page count and the
     * off-screen page limit.
     */
    private int catalogs[] = {
            R.string.choiceness,
            R.string.income,
            R.string.system,
    };
    private TextView delete_tv;
    private TextView compile;
    private LinearLayout check_all_layout;
    private CheckBox check_all_cb;
    /**
     * Pages made by MyPagerAdapter.getItem, keyed by position text, such as "1" for the second
     * tab; a lookup by the current item finds a page only once that page has been created.
     */
    private Map<String, NewInformFragment> newListViewFragment = new HashMap<>();
    /**
     * True only while the check-all box is on; the dialog's confirm uses it to choose
     * removeTabData over removeData, and selectState resets it.
     */
    public Boolean isDeleteNowTab = false;
    /**
     * Built on the first delete request and reused afterwards, with only its content text
     * replaced.
     */
    private HintDialog mHintDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exits after init, so the whole setup is
        // measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform);
        init();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        tabs.setShouldExpand(true);
        tabs.setShowIndicator(true);
        pager = (ViewPager) findViewById(R.id.page_vp);
        compile = (TextView) findViewById(R.id.compile);
        check_all_layout = (LinearLayout) findViewById(R.id.check_all_layout);
        delete_tv = (TextView) findViewById(R.id.delete_tv);
        findViewById(R.id.check_all_text).setOnClickListener(this);
        delete_tv.setOnClickListener(this);
        compile.setOnClickListener(this);
        adapter = new InformFragmentActivity.MyPagerAdapter(getSupportFragmentManager());
        tabs.setShouldExpandIndicator(true);
        //添加适配器
        pager.setAdapter(adapter);
        //添加事件
        tabs.setViewPager(pager);
        // A limit of 3 with three pages keeps every page alive once it is created, so the
        // fragments held in newListViewFragment stay attached as the user moves between tabs.
        pager.setOffscreenPageLimit(catalogs.length);
        // The caller picks the opening tab with the informIndex extra; a missing extra opens tab
        // 0.
        int index = getIntent().getIntExtra("informIndex", 0);
        pager.setCurrentItem(index);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This button and onBackPressed both report result 1002 to the caller.
                setResult(1002);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        check_all_cb = (CheckBox) findViewById(R.id.check_all_cb);
        check_all_cb.setOnClickListener(this);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // getCurrentItem already equals position here, so the newly shown page is taken
                // out of edit mode and the label goes back to compile.
                NewInformFragment currentFragment = newListViewFragment.get(String.valueOf(pager.getCurrentItem()));
                selectState(currentFragment, false, getString(R.string.compile));
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Fetched once for the compile and delete branches; the check-all branches look the page
        // up again by the same key.
        NewInformFragment currentFragment = newListViewFragment.get(String.valueOf(pager.getCurrentItem()));
        switch (view.getId()) {
            case R.id.check_all_text:
                // The label acts for the box. Toggle the box, then share its handling below.
                check_all_cb.toggle();
            case R.id.check_all_cb:
                // When checked, every row of the current page is marked, the delete label turns
                // pink and isDeleteNowTab records a whole-tab delete; unchecking reverses all
                // three.
                if (check_all_cb.isChecked()) {
                    newListViewFragment.get(String.valueOf(pager.getCurrentItem())).initCheck(true);
                    delete_tv.setTextColor(ContextCompat.getColor(InformFragmentActivity.this, R.color.mSignificant_pink));
                    isDeleteNowTab = true;
                    check_all_cb.setChecked(true);
                } else {
                    newListViewFragment.get(String.valueOf(pager.getCurrentItem())).initCheck(false);
                    delete_tv.setTextColor(ContextCompat.getColor(InformFragmentActivity.this, R.color.mSignificant_text));
                    isDeleteNowTab = false;
                    check_all_cb.setChecked(false);
                }
                // The page redraws so its rows show the new marks.
                newListViewFragment.get(String.valueOf(pager.getCurrentItem())).notifyDataSetChanged();
                break;
            case R.id.compile:
                // The label text serves as the mode flag: while it reads compile, edit mode is
                // off, so a click turns it on and relabels to cancel; any other text turns it off.
                if (compile.getText().equals(getString(R.string.compile))) {
                    selectState(currentFragment, true, getString(R.string.cancel));
                } else {
                    selectState(currentFragment, false, getString(R.string.compile));
                }
                break;
            case R.id.delete_tv:
                // The fragment's map holds a mark per row index, and indexes with no entry count
                // as unmarked; with getCount() 5 and entries {0:true, 2:false, 4:true}, num ends
                // at 2.
                Map<Integer, Boolean> map = currentFragment.getMap();
                int nCount = currentFragment.getCount();
                int num = 0;
                for (int i = 0; i < nCount; i++) {
                    if (map.get(i) == null) continue;
                    if (map.get(i)) {
                        num++;
                    }
                }
                // With nothing marked, only a toast appears. While the check-all box is on, the
                // dialog quotes the fragment's getTotal() instead of the counted rows, for example
                // 57 rather than 5.
                if (num != 0) {
                    if (check_all_cb.isChecked()) {
                        num = currentFragment.getTotal();
                    }
                    // The dialog and its listener are made once; later requests only change the
                    // count in its text, so the listener reads the current page and isDeleteNowTab
                    // when confirmed rather than capturing them.
                    if (mHintDialog == null) {
                        mHintDialog = new HintDialog(InformFragmentActivity.this, 2, "是否删除" + num +
                                "条消息", new HintDialog.OperateListener() {
                            @Override
                            public void onConfirm() {
                                mHintDialog.dismiss();
                                // Looked up at confirm time, so this is whichever tab is current
                                // when the user confirms.
                                NewInformFragment[] fragments = {newListViewFragment.get(String.valueOf(pager.getCurrentItem()))};
                                if (isDeleteNowTab) {
                                    fragments[0].removeTabData();
                                } else {
                                    fragments[0].removeData();
                                }
                                // After deleting, the page leaves edit mode and its marks and the
                                // check-all flag are cleared.
                                selectState(fragments[0], false, getString(R.string.compile));
                            }

                            @Override
                            public void onCancel() {
                                mHintDialog.dismiss();
                            }
                        }).setConfirmText(R.string.ok);
                    } else {
                        mHintDialog.setContentText("是否删除" + num + "条消息");
                    }
                    mHintDialog.show();
                } else {
                    ToastUtil.showToast(InformFragmentActivity.this, "请选择要删除消息");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Matches the back button's result, so the caller sees 1002 whichever way the screen
        // closes.
        setResult(1002);
        super.onBackPressed();
    }

    /**
     * Puts a page into or out of edit mode: bool sets the fragment's state and its delete-select
     * display and shows or hides the check-all row, and edit becomes the label text. In both
     * directions the check-all box is unchecked, the current page's marks are cleared and
     * isDeleteNowTab is reset, so no stale selection carries across the change.
     */
    private void selectState(NewInformFragment currentFragment, Boolean bool, String edit) {
        currentFragment.setState(bool);
        compile.setText(edit);
        check_all_layout.setVisibility(bool ? View.VISIBLE : View.GONE);
        check_all_cb.setChecked(false);
        currentFragment.showDeleteSelect(bool);
        newListViewFragment.get(String.valueOf(pager.getCurrentItem())).initCheck(false);
        isDeleteNowTab = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance and switches to its informIndex tab, or tab 0 if
        // absent; if the tab changes, onPageSelected ends edit mode on the page shown.
        pager.setCurrentItem(intent.getIntExtra("informIndex", 0));
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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

    // 不保存状态
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle bundle) {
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

    //viewpager适配器
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(catalogs[position]);
        }

        @Override
        public int getCount() {
            return catalogs.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a page only when its fragment is not already in the
            // fragment manager, so the map fills as pages are first made.
            NewInformFragment fragment = NewInformFragment.newInstance(position);
            newListViewFragment.put(String.valueOf(position), fragment);
            return fragment;
        }
    }
}
