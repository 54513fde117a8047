/*
 * Search-input screen with a local history. Recent keywords are read from a SQLite table and shown
 * as tags in a FlowTagLayout. A keyword submitted by Enter, the search button or a tag click is
 * saved to that table and returned to the caller. The int extra TAG picks both the table (1000
 * selects seek_shop_return_records, anything else seek_records) and the result code given to
 * setResult. queryData rebuilds list and the adapter from the table, while insertData, hasData and
 * deleteData work on the same table named by dbKey, which init must set before any of them run.
 */
package com.app.bfb.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.db.RecordSQLiteOpenHelper;
import com.app.bfb.dialog.HintDialog;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class NativeSeekActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private HintDialog mHintDialog;
    private FlowTagLayout mFlowLayout;
    private EditText mEt_search;
    private TagAdapter tagAdapter;
    private RecordSQLiteOpenHelper helper;// 创建SQLiteOpenHelper对象
    private SQLiteDatabase db;
    /**
     * Read once from the intent extra "TAG", default 5; it chooses dbKey and is reused as the
     * result code in sponsor.
     */
    private int TAG;
    /**
     * In-memory copy of the rows from the last queryData, newest first; it is cleared before each
     * reload so rows are not duplicated.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Table name spliced into every SQL statement in this class.
     */
    private String dbKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.this_locality_seek);
        init();
        NBSTraceEngine.exitMethod();
    }

    private void init() {
        TAG = getIntent().getIntExtra("TAG", 5);
        tagAdapter = new TagAdapter(this);
        helper = new RecordSQLiteOpenHelper(this);
        mEt_search = (EditText) findViewById(R.id.et_search);
        mEt_search.setHint(R.string.seek_keyword);
        findViewById(R.id.clear_img).setOnClickListener(this);
        findViewById(R.id.seek_img_btn).setOnClickListener(this);
        mFlowLayout = (FlowTagLayout) findViewById(R.id.flowTagLayout);
        // The title and the history table are chosen together, so each search screen keeps its own
        // history.
        if (TAG == 1000) {
            initParameter(true, getString(R.string.shopping_mall_seek), false, false);
            dbKey = "seek_shop_return_records";
        } else {
            initParameter(true, getString(R.string.this_locality_seek), false, false);
            dbKey = "seek_records";
        }

        mEt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on key-down (action 0) of key code 66, the platform's Enter key code,
                // so one press is handled once rather than on both down and up.
                if (keyCode == 66 && event.getAction() == 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    // The text is saved here first; sponsor then repeats the same exists-check,
                    // finds the row, and skips a second insert.
                    boolean hasData = hasData(mEt_search.getText().toString().trim());// 查询数据库中有没有
                    // 如果没有再插入数据库和显示在流式布局中
                    if (!mEt_search.getText().toString().equals("") && !hasData) {
                        // 插入数据库
                        insertData(mEt_search.getText().toString().trim());
                        // 获取数据展示在流式布局中
                        queryData("");
                    }
                    // 发请求
                    sponsor();
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
        mFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // The keyword comes from the tag of a view the adapter builds for that position,
                // not from the tapped view itself.
                String keyword = (String) parent.getAdapter().getView(position, null, null).getTag();
                mEt_search.setText(keyword);
                sponsor();
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads the full history each time the screen comes to the front.
        queryData("");
    }

    /**
     * 查询记录
     */
    private void queryData(String tempName) {// 模糊查询数据
        SQLiteDatabase exec = helper.getReadableDatabase();// 获取用来读取数据的SQLiteDatabase对象
        String sql = "select id as _id,name from " + dbKey + " where name like ? order by id desc ";
        // The filter is wrapped in % wildcards, so "ab" matches both "cab" and "abc"; with "" the
        // pattern is "%%" and every non-null name is returned. Rows come newest first by id.
        String[] args = {"%" + tempName + "%"};
        Cursor cursor;
        if (!(exec instanceof SQLiteDatabase)) {
            cursor = exec.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) exec, sql, args);
        }
        clearAllData();
        while (cursor.moveToNext()) {
            String firstWord = cursor.getString(cursor.getColumnIndex("name"));//获取第二列的值
            list.add(firstWord);
        }
        cursor.close();
        // The adapter is set on the layout again and refilled from list on every call.
        mFlowLayout.setAdapter(tagAdapter);
        tagAdapter.onlyAddAll(list);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 判断表中有没有这条数据
     */
    private boolean hasData(String tempName) {
        SQLiteDatabase exec = helper.getReadableDatabase();
        String sql = "select id as _id,name from " + dbKey + " where name =?";
        String[] args = new String[]{tempName};
        Cursor cursor;
        if (!(exec instanceof SQLiteDatabase)) {
            cursor = exec.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) exec, sql, args);
        }
        // moveToNext is true only if at least one row has exactly this name, so the cursor serves
        // as an existence test.
        boolean found = cursor.moveToNext();//判断Cursor中是否有数据
        cursor.close();
        return found;//如果有数据返回true，没有返回false
    }

    /**
     * 添加数据
     */
    private void insertData(String tempName) {
        // Removes ASCII and full-width punctuation plus newline, carriage return and tab, but
        // keeps spaces and hyphens. E.g. "abc!" becomes "abc", and "!!!" becomes empty and is not
        // stored.
        String regEx = "[_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        String tempName_ = tempName.replaceAll(regEx, "");
        Pattern pattern_reclaim = Pattern.compile(regEx);
        Matcher matcher_reclaim = pattern_reclaim.matcher(tempName_);
        // The cleaned name is checked with hasData again, because callers test the raw text:
        // "abc!" passes their check but is skipped here when "abc" already exists. The single
        // quote is among the removed characters, so the name spliced into the literal below
        // contains none.
        if (!matcher_reclaim.find() && !TextUtils.isEmpty(tempName_) && !hasData(tempName_)) {
            db = helper.getWritableDatabase();// 获取用来写入数据的SQLiteDatabase对象
            SQLiteDatabase writable = db;
            String sql = "insert into " + dbKey + "(name) values('" + tempName_ + "')";
            if (!(writable instanceof SQLiteDatabase)) {
                writable.execSQL(sql);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) writable, sql);
            }
            // The writable connection is closed after each insert; queryData and hasData open
            // their own readable one.
            db.close();// 关闭连接

        }
    }


    /**
     * 删除全部数据
     */
    private void deleteData() {
        // Deletes every row of the current table only; the table for the other TAG value is
        // untouched.
        db = helper.getWritableDatabase();
        SQLiteDatabase writable = db;
        String sql = "delete from " + dbKey;
        if (!(writable instanceof SQLiteDatabase)) {
            writable.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) writable, sql);
        }
        db.close();
        clearAllData();
    }

    /**
     * 清除所有数据
     */
    private void clearAllData() {
        // Empties both list and the adapter, so the tag layout shows nothing until the next
        // queryData.
        this.list.clear();
        tagAdapter.clear();
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.seek_img_btn:
                // 发起搜索请求
                sponsor();
                break;
            case R.id.clear_img:
                // 清除搜索记录
                if (mHintDialog == null) {
                    mHintDialog = new HintDialog(this, 2, getString(R.string.if_clear_history), new HintDialog.OperateListener() {
                        @Override
                        public void onConfirm() {
                            mHintDialog.dismiss();
                            // Deletes, reloads the now empty table, then clears again, leaving the
                            // tag layout empty.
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
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sponsor() {
        // The trimmed text is what gets saved and returned, but the emptiness test uses the
        // untrimmed text, so a run of spaces passes it; insertData then drops the empty name and
        // "" is returned.
        String userSeek = mEt_search.getText().toString().trim();
        if (!mEt_search.getText().toString().equals("") && !hasData(userSeek)) {// 判断是否可以将数据存储
            insertData(userSeek);
            queryData("");
        }
        Intent intent = new Intent();
        intent.putExtra("userSeek", userSeek);// 传数据回前一个页面
        // The caller gets the keyword under "userSeek" with TAG as the result code, and this
        // screen closes.
        setResult(TAG, intent);
        finish();
    }

    /**
     * This and the lifecycle overrides below only report the event to the tracing agent around the
     * super call.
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
