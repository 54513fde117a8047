/*
 * Lets the user submit a single text value, either an Alipay account or a real name, depending on
 * the "TAG" extra. The submit button is enabled only while the trimmed input is non-empty. submit
 * sends the tag as "type" and the text as "value" to modifyUserInfo while the progress hud is
 * shown. On server code 200 the screen finishes, and it may set a result first. Any other code
 * shows the server's message, and a network failure shows the generic connection error.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.util.ToastUtil;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 绑定支付宝账号（TAG 3）或填写真实姓名（TAG 10）。TAG 就是 modifyUserInfo 的 type。
 * isForResult 为 true 时，成功后以结果码 200 返回，"Alipay" 为新账号（MemberFragment 读取）。
 */
public class ChangeActivity extends BaseActivity {
    /**
     * These values go to the server unchanged as the "type" parameter, e.g. "3" for the account.
     */
    public static final int TAG_ALIPAY = 3;
    public static final int TAG_REAL_NAME = 10;

    private EditText mEdit;
    private int mTag;

    /**
     * Starts the screen without "isForResult", so no result is ever set. A caller that needs the
     * new account must add that extra itself and use startActivityForResult.
     */
    public static void startActivity(Context context, int tag) {
        Intent intent = new Intent(context, ChangeActivity.class);
        intent.putExtra("TAG", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        // If the extra is missing, the screen falls back to the Alipay mode.
        mTag = getIntent().getIntExtra("TAG", TAG_ALIPAY);
        initParameter(true, mTag == TAG_REAL_NAME ? "填写真实姓名" : "绑定支付宝", false, false);
        mEdit = (EditText) findViewById(R.id.change_edit);
        mEdit.setHint(mTag == TAG_REAL_NAME ? "请输入支付宝实名认证的真实姓名" : "请输入支付宝账号");
        final Button submit = (Button) findViewById(R.id.change_submit);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means whitespace-only input such as "   " keeps the button disabled.
                submit.setEnabled(s.toString().trim().length() > 0);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        hud.show();
        // The trimmed text is both sent and, later, returned as the "Alipay" result, so the two
        // always match.
        final String value = mEdit.getText().toString().trim();
        // A TreeMap keeps the parameters ordered by key ("type" before "value").
        Map<String, String> map = new TreeMap<>();
        map.put("type", String.valueOf(mTag));
        map.put("value", value);
        DataManager.getInstance().modifyUserInfo(map, new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo basicInfo) {
                // The hud is dismissed before the code is checked, so it is hidden on both the
                // success and the error branch.
                hud.dismiss();
                if (basicInfo.code == 200) {
                    ToastUtil.showToast("绑定成功");
                    if (getIntent().getBooleanExtra("isForResult", false)) {
                        Intent data = new Intent();
                        data.putExtra("Alipay", value);
                        // The result code is 200, not RESULT_OK, so callers must compare against
                        // 200.
                        setResult(200, data);
                    }
                    // When "isForResult" is false, no result is set, and a caller that used
                    // startActivityForResult receives RESULT_CANCELED.
                    finish();
                } else {
                    ToastUtil.showToast(basicInfo.msg);
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }
}
