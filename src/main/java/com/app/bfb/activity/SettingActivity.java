package com.app.bfb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;

import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

/**
 * 设置：修改昵称、修改密码、绑定第三方账号、淘宝授权管理、消息推送开关、检查更新、退出登录。
 * 由"我的"页以请求码 100 打开（只有换头像才以结果码 100 返回，这里不做换头像）。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initParameter(true, "设置", false, false);
        ((TextView) findViewById(R.id.setting_version)).setText("检查更新（当前版本 " + Util.getVersionName(this) + "）");
        int[] ids = {R.id.setting_nick_name, R.id.setting_password, R.id.setting_binding, R.id.setting_accredit,
                R.id.setting_inform, R.id.setting_version, R.id.setting_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_nick_name:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.setting_password:
                modifyPassword();
                break;
            case R.id.setting_binding:
                startActivity(new Intent(this, BindingActivity.class));
                break;
            case R.id.setting_accredit:
                startActivity(new Intent(this, AccreditManagement.class));
                break;
            case R.id.setting_inform:
                startActivity(new Intent(this, InformSwitchActivity.class));
                break;
            case R.id.setting_version:
                MainActivity.checkVersion(this, true);
                break;
            case R.id.setting_logout:
                // 与 MonitorObserver 重新登录相同：退出后回到首页，再打开登录页
                Util.quit(this);
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                startActivity(new Intent(this, RegisterFragmentActivity.class));
                finish();
                break;
        }
    }

    /**
     * 修改密码：取绑定的手机号，用当前登录的 token 打开 FinishModificationActivity；没有手机号时先去绑定
     */
    private void modifyPassword() {
        hud.show();
        Map<String, String> map = new TreeMap<>();
        map.put("field", "mobile");
        DataManager.getInstance().getUserInfo(map, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo usersInfo) {
                hud.dismiss();
                if (usersInfo.code != 200) {
                    ToastUtil.showToast(usersInfo.msg);
                    return;
                }
                String mobile = usersInfo.data.mobile;
                if (TextUtils.isEmpty(mobile) || mobile.equals("0")) {
                    ChangeMobile.startActivity(SettingActivity.this, mobile);
                    ToastUtil.showToast(SettingActivity.this, "请先绑定手机号码");
                } else {
                    FinishModificationActivity.startActionForResult(SettingActivity.this, StorageUserInfo.getToken(), mobile, "modificationPassword");
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 密码已改：FinishModificationActivity 已退出登录并打开登录页，设置页随之关闭
        if (resultCode == 1001) {
            finish();
        }
    }
}
