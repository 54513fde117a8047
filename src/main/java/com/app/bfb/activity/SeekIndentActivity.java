/*
 * Lets the user search by an order number or a username and keeps earlier searches as a tappable
 * history in SQLite. The intent extra "TAG" read in init picks the hint text and, for value 3, a
 * separate history table. sponsor either returns the text to the caller through setResult or, for
 * 3, opens UserInfo. History is read by queryData into list and tagAdapter on every onResume and
 * after each insert, and the history panel or the no-data view is shown depending on whether any
 * row came back. The lifecycle overrides wrap their super calls with tracing hooks.
 */
package com.app.bfb.activity;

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

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.db.RecordSQLiteOpenHelper;
import com.app.bfb.dialog.HintDialog;
import com.app.bfb.util.Util;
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

/**
 * 搜索订单或用户，并保存搜索记录
 */
@NBSInstrumented
public class SeekIndentActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.et_search) ClearEditText mEtSearch;
    @BindView(R.id.ll_seek_history) LinearLayout mLlSeekHistory;
    @BindView(R.id.flowTagLayout) FlowTagLayout mFlowTagLayout;
    @BindView(R.id.no_data)
    View mNoData;
    @BindView(R.id.textView)
    TextView mTextView;

    /**
     * Public trace handle used by the tracing instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    private TagAdapter tagAdapter;

    /**
     * Search mode taken from the launching intent, default 1: value 3 means user search, and any
     * other value is sent back as the result code in sponsor.
     */
    private int TAG;

    /**
     * Names from the last queryData, newest first; emptied by clearAllData before each reload.
     */
    private List<String> list = new ArrayList<>();
    /**
     * History table; replaced by seek_user_records when TAG is 3, so user searches and order
     * searches keep separate histories. It is concatenated into SQL, so it must stay one of these
     * fixed names.
     */
    private String tableName = "seek_indent_records";
    private HintDialog mHintDialog;
    private RecordSQLiteOpenHelper helper;
    /**
     * Writable connection, held only between open and close in insertData and deleteData.
     */
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        ViewUtil.setTransparentForWindow(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.this_locality_seek);

        ButterKnife.bind(this);
        ViewUtil.setStatusBarTextColor(this,true);

        // From API 23 the fake bar is painted white with the theme-aware getColor, which exists
        // only from that level; older versions fall back to black.
        View fakeStateBar = ViewUtil.getFakeStateBar(getWindow().getDecorView());

        if (fakeStateBar != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.white,null));
            } else {
                fakeStateBar.setBackgroundColor(getResources().getColor(R.color.black));
            }
        }
        init();
        NBSTraceEngine.exitMethod();
    }

    private void init(){
        // A missing extra counts as 1; a value outside 1–4 keeps the order table and leaves the
        // hint text unset.
        TAG = getIntent().getIntExtra("TAG", 1);
        initParameter(true, TAG == 3 ?
                getString(R.string.seek_user) : getString(R.string.seek_indent), false,false);
        tagAdapter = new TagAdapter(this);
        helper = new RecordSQLiteOpenHelper(this);
        TextView view = (TextView) findViewById(R.id.hint);
        Util.setEditTextInhibitInputSpace(mEtSearch);
        if (TAG == 1){
            mEtSearch.setHint(R.string.seek_TBindent);
            view.setText(R.string.seek_TBindent);
            view.setVisibility(View.VISIBLE);
        } else if (TAG == 2){
            mEtSearch.setHint(R.string.seek_store_indent);
            view.setText(R.string.seek_store_indent);
            view.setVisibility(View.VISIBLE);
        }else if (TAG == 3){
            // User search reuses this screen but switches to its own table and does not make the
            // hint label visible.
            tableName = "seek_user_records";
            mEtSearch.setHint(R.string.seek_user_hint);
        }else if (TAG == 4){
            mEtSearch.setHint(R.string.seek_pt_indent);
            view.setText(R.string.seek_pt_indent);
            view.setVisibility(View.VISIBLE);
        }
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down of Enter acts, so one press searches once; returning false
                // lets the edit text still handle the key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The text is stored here if it is not already present, and the list is
                    // refreshed; sponsor then finds it stored and skips its own insert.
                    boolean hasData = hasData(mEtSearch.getText().toString().trim());
                    if (!mEtSearch.getText().toString().equals("") && !hasData) {
                        insertData(mEtSearch.getText().toString().trim());
                        queryData("");
                    }
                    sponsor();
                }
                return false;
            }
        });

        mFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Asks the adapter for the view at this position and reads the history string
                // stored as that view's tag.
                String name = (String) parent.getAdapter().getView(position,null,null).getTag();
                mEtSearch.setText(name);
                sponsor();
            }
        });
        mTextView.setText(getString(R.string.no_history_seek));
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reloads on each resume, including the first after onCreate, so the shown list matches
        // the table.
        queryData("");
    }

    /**
     * Loads names containing tempName, newest first; with "" the pattern becomes "%%", which
     * matches every row. The list is rebuilt from scratch, then the history panel or the no-data
     * view is shown depending on whether any row came back.
     */
    private void queryData(String tempName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // id is aliased to _id; ordering by id desc puts the latest insert first.
        String sql = "select id as _id,name from "+tableName+" where name like ? order by id desc ";
        String[] args = {"%" + tempName + "%"};
        Cursor cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args)
                : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
        clearAllData();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            list.add(name);
        }
        cursor.close();
        mFlowTagLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(list);
        tagAdapter.notifyDataSetChanged();
        if (list.isEmpty()){
            mLlSeekHistory.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }else {
            mLlSeekHistory.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
    }

    /**
     * Exact match on name; returns true if at least one row exists, which keeps the same string
     * from being stored twice.
     */
    private boolean hasData(String tempName) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "select id as _id,name from "+tableName+" where name =?";
        String[] args = {tempName};
        Cursor cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args)
                : NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    private void insertData(String tempName) {
        // Empty text is never stored, and the connection is closed right after each insert.
        if (TextUtils.isEmpty(tempName)) return;
        db = helper.getWritableDatabase();
        String sql = "insert into "+tableName+"(name) values(?)";
        db.execSQL(sql, new Object[]{tempName});
        db.close();
    }

    /**
     * Removes every row of the current table, then empties the in-memory list and the adapter.
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        String sql = "delete from "+tableName;
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
        }
        db.close();
        clearAllData();
    }

    /**
     * Clears both the backing list and the adapter so a reload starts empty; panel visibility is
     * left to queryData.
     */
    private void clearAllData(){
        list.clear();
        tagAdapter.clear();
        tagAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.seek_img_btn,  R.id.clear_img}) @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.seek_img_btn:
                sponsor();
                break;
            case R.id.clear_img:
                // The dialog is built on the first tap and reused afterwards.
                if (mHintDialog == null){
                    mHintDialog =  new HintDialog(this, 2, getString(R.string.if_clear_history),
                            new HintDialog.OperateListener() {
                                @Override
                                public void onConfirm() {
                                    mHintDialog.dismiss();
                                    // On confirm: delete all rows, reload the now-empty history so
                                    // the no-data view shows, then clear the list again.
                                    deleteData();
                                    queryData("");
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
            default:break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    private void sponsor(){
        // Removes every space, so "12 34" is looked up, stored and sent as "1234".
        String trim = mEtSearch.getText().toString().replaceAll(" ", "");

        // The check is on the raw text: a field holding only spaces gets past it with an empty
        // trim, which insertData declines to store.
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) return;

        //这里查询下是否存在数据
        if (!hasData(trim)){
            insertData(trim);
            queryData("");
        }
        // 跳转到相应界面 通过TAG 区分
        Intent intent = new Intent();
        // Order modes hand the text back under "indent" with TAG as the result code; user mode
        // opens UserInfo with "username" instead. Either way this screen then finishes.
        if (TAG != 3) {
            intent.putExtra("indent", trim);
            setResult(TAG, intent);
        } else {
            intent.setClass(this, UserInfo.class);
            intent.putExtra("username", trim);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Each remaining override only reports its lifecycle event to the tracing agent around the
     * super call.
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
