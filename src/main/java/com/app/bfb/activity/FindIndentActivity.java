/*
 * Order-lookup search screen: three tabs pick the order kind, the user types or pastes a key, and
 * a search records the key in a local SQLite history before opening SeekIndentResultActivity with
 * the tab index and the key. The history list, the tag adapter and the history/no-data views are
 * kept in step by queryData. It wipes the in-memory list and reloads every stored row newest
 * first, so each insert or delete is followed by a reload. The field type is shared by the tab
 * click handler, the hint switches and sponsor. onCreate must run initTab before init, because
 * init moves the indicator that initTab gives its navigator.
 */
package com.app.bfb.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.db.RecordSQLiteOpenHelper;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.ViewUtil;
import com.app.bfb.view.ClearEditText;
import com.app.bfb.view.flow.FlowTagLayout;
import com.app.bfb.view.flow.OnTagClickListener;
import com.app.bfb.view.flow.TagAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@NBSInstrumented
public class FindIndentActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.magicIndicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;
    @BindView(R.id.ll_seek_history)
    LinearLayout mLlSeekHistory;
    @BindView(R.id.flowTagLayout)
    FlowTagLayout mFlowTagLayout;
    @BindView(R.id.no_data)
    View mNoData;//无数据
    @BindView(R.id.textView)
    TextView mTextView;//无历史记录提示
    /**
     * Created in init; every query and write gets a fresh database handle from it.
     */
    private RecordSQLiteOpenHelper helper;
    /**
     * Last writable handle, used by insertData and deleteData, each of which closes it after its
     * statement.
     */
    private SQLiteDatabase db;
    /**
     * In-memory copy of the history rows, refilled by queryData and emptied by clearAllData; the
     * tag adapter takes its entries from here.
     */
    private List<String> list = new ArrayList<>();//搜索历史
    /**
     * Created on the first clear-history tap and reused afterwards.
     */
    private HintDialog mHintDialog;
    private TagAdapter tagAdapter;
    /**
     * Valid values are 0 to 2, matching TITLES; the hint and toast switches have no default
     * branch, so any other value changes nothing there.
     */
    private int type;//当前选中的tab下标
    /**
     * Resolved once when the class loads, from the application instance, so
     * MainApplication.sInstance must already be set by then; this order fixes the index passed on
     * as type.
     */
    private final static String[] TITLES = new String[]{MainApplication.sInstance.getString(R.string.find_indent_fragment_TB), MainApplication.sInstance.getString(R.string.store_indent),
            MainApplication.sInstance.getString(R.string.ping_tuan_indent)};
    /**
     * Search key with every space removed, e.g. " 12 34 " becomes "1234"; set by the Enter handler
     * and by sponsor.
     */
    private String crux;

    public NBSTraceUnit _nbs_trace;

    /**
     * Builds the tab strip: adjust mode with every title weight 1.0 makes the three titles share
     * the width evenly, no indicator line is drawn, and the selected title grows from 14 to 16 sp.
     */
    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        setTextSize(16);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        setTextSize(14);
                    }
                };
                simplePagerTitleView.setPadding(0, 0, 0, 0);
                simplePagerTitleView.setText(TITLES[index]);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white_75));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                // A tap only moves the highlight, stores the tab index in type and swaps the
                // search hint; no search runs and the history list is not reloaded.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mMagicIndicator.onPageSelected(index);
                        type = index;
                        switch (type) {
                            case 0:
                                mEtSearch.setHint(R.string.find_indent_fragment_hint);
                                break;
                            case 1:
                                mEtSearch.setHint(R.string.find_indent_fragment_store_hint);
                                break;
                            case 2:
                                mEtSearch.setHint(R.string.find_indent_fragment_pintuan_hint);
                                break;
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transparent window is set before super.onCreate, and ButterKnife.bind runs after
        // setContentView so the annotated fields are filled before any of them is touched.
        NBSTraceEngine.startTracing(this.getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_indent_activity);
        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this, true);
        View fakeStatusBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());
        // The fake status bar view may be absent; on API 23 and later the theme-aware getColor
        // overload paints it white, on older versions it is painted black.
        if (fakeStatusBar != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.white, null));
            } else {
                fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        initParameter(true, getString(R.string.find_indent), false, false);

        initTab();//初始化tab
        init();

        NBSTraceEngine.exitMethod();
    }

    /**
     * Reads the starting tab from the "TAG" extra (default 0), loads the whole history and
     * installs the Enter-key and tag-click handlers; tagAdapter and helper must exist before
     * queryData runs, since it uses both.
     */
    private void init() {
        type = getIntent().getIntExtra("TAG", 0);
        // An out-of-range index leaves the indicator unchanged but is still kept in type and later
        // sent with the search.
        if (type >= 0 && type < TITLES.length) {
            mMagicIndicator.onPageSelected(type);
        }
        tagAdapter = new TagAdapter(this);
        initParameter(true, getString(R.string.find_indent), false, false);
        helper = new RecordSQLiteOpenHelper(this);
        // An empty filter makes the LIKE pattern '%%', which matches every row.
        queryData("");
        switch (type) {
            case 0:
                mEtSearch.setHint(R.string.find_indent_fragment_hint);
                break;
            case 1:
                mEtSearch.setHint(R.string.find_indent_fragment_store_hint);
                break;
            case 2:
                mEtSearch.setHint(R.string.find_indent_fragment_pintuan_hint);
                break;
        }
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press does not search
                // twice; returning false lets the event go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Text of only spaces passes the empty check but gives an empty key, which
                    // insertData ignores and sponsor answers with a hint toast; sponsor repeats
                    // the hasData check, so a new key is still stored once.
                    crux = mEtSearch.getText().toString().replace(" ", "");
                    if (!mEtSearch.getText().toString().equals("")) {
                        //有数据 判断数据库
                        if (!hasData(crux)) {
                            insertData(crux);
                            queryData("");
                        }
                    }
                    sponsor();
                    return false;
                }
                return false;
            }
        });
        mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The adapter builds the view for that position afresh, and its tag holds the
                // history string, which is put in the search box and searched at once.
                View itemView = parent.getAdapter().getView(position, null, null);
                String string = (String) itemView.getTag();
                mEtSearch.setText(string);
                sponsor();
            }
        });
        mTextView.setText(getString(R.string.no_history_seek));

    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // On every resume, non-empty text in the clipboard's first item is copied into the search
        // box with the cursor at its end.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if (!TextUtils.isEmpty(text)) {
                    mEtSearch.setText(text);
                    mEtSearch.setSelection(mEtSearch.length());
                }
            }
        }
    }

    /**
     * Rows whose name contains tempName, newest id first, replace the list and the adapter
     * contents; then either the history block or the no-data view is shown, depending on whether
     * any row came back.
     */
    private void queryData(String tempName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Single quotes are doubled to stay inside the SQL literal, e.g. ab'c becomes '%ab''c%'.
        String sql = "select id as _id,name from find_indent_records where name like '%" + tempName.replace("'", "''") + "%' order by id desc ";
        Cursor cursor;
        // For any non-null handle the instanceof test holds, so the query is sent through the NBS
        // instrumentation wrapper.
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, null);
        }

        // 清除所有数据
        clearAllData();
        // clearAllData runs first so a reload never duplicates entries already in the list.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            list.add(name);
        }
        cursor.close();
        mFlowTagLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(list);
        tagAdapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            mLlSeekHistory.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Exact-match lookup with the key bound as a parameter, so no quote escaping is needed; true
     * if at least one row has that name.
     */
    private boolean hasData(String tempName) {

        //从Sqlite中查询数据
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select id as _id,name from find_indent_records where name =?";
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, new String[]{tempName});
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, new String[]{tempName});
        }
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }

    /**
     * Stores one key unless it is empty; doubling quotes never makes a non-empty string empty, so
     * the test equals one on the raw key. Duplicates are not checked here, so callers run hasData
     * first.
     */
    private void insertData(String tempName) {
        if (!TextUtils.isEmpty(tempName.replace("'", "''"))) {
            //往Sqlite中插入数据
            db = helper.getWritableDatabase();
            String sql = "insert into find_indent_records(name) values('" + tempName.replace("'", "''") + "')";
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
            }
            //写入后关闭这个Sqlite对象
            db.close();
        }
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        //将数据库以可写入的形式打开
        db = helper.getWritableDatabase();
        // Removes every history row; the in-memory list and adapter are emptied afterwards to
        // match.
        String deleteSql = "delete from find_indent_records";
        //执行并关闭数据库
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(deleteSql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, deleteSql);
        }
        db.close();
        clearAllData();
    }

    //清除所有数据
    private void clearAllData() {
        // Empties only the in-memory list and the adapter; database rows stay, and the
        // history/no-data visibility is left to queryData.
        list.clear();
        tagAdapter.clear();
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Bound by ButterKnife to both the search button and the clear-history icon, told apart by
     * view id.
     */
    @OnClick({R.id.seek_img_btn, R.id.clear_img})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.seek_img_btn:
                //搜索
                sponsor();
                break;
            case R.id.clear_img:
                //删除所有数据
                if (mHintDialog == null) {
                    // Built on first use and kept; confirming deletes every row, reloads so the
                    // empty result shows the no-data view, then clears the list again.
                    mHintDialog = new HintDialog(this, 2, getString(R.string.if_clear_history), new HintDialog.OperateListener() {
                        @Override
                        public void onConfirm() {
                            mHintDialog.dismiss();
                            deleteData();
                            queryData("");
                            //清除所有数据
                            clearAllData();
                        }

                        @Override
                        public void onCancel() {
                            mHintDialog.dismiss();
                        }
                    }).setConfirmText(R.string.ok);
                }
                mHintDialog.show();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 点击搜索
     */
    private void sponsor() {
        // A non-empty key is added to history if new, then SeekIndentResultActivity starts with
        // extras "type" and "crux"; an empty key only shows the current tab's hint as a toast.
        crux = mEtSearch.getText().toString().replace(" ", "");
        if (!crux.equals("")) {
            //判断数据库
            if (!hasData(crux)) {
                insertData(crux);
                queryData("");
            }
            Intent intent = new Intent(this, SeekIndentResultActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("crux", crux);
            startActivity(intent);
            mEtSearch.setText("");
            // Replacing the clip with empty text means the onResume that follows return from the
            // results finds nothing to paste, so the search box stays blank.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", "");
            clipboardManager.setPrimaryClip(clip);
        } else {
            switch (type) {
                case 0:
                    ToastUtil.showToast(this, getString(R.string.find_indent_fragment_hint));
                    break;
                case 1:
                    ToastUtil.showToast(this, getString(R.string.find_indent_fragment_store_hint));
                    break;
                case 2:
                    ToastUtil.showToast(this, getString(R.string.find_indent_fragment_pintuan_hint));
                    break;
            }
        }
    }

    /**
     * These lifecycle overrides report each event to the NBS agent under the class name before or
     * around the framework call.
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
