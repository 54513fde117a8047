/*
 * Settings screen for a signed-in user. onResume fetches the bound mobile number to label the
 * mobile row and keep it in mMobile. The row clicks open other screens or run actions, such as the
 * manual version check, logout, the password change that looks up the mobile number again, and the
 * avatar change. Changing the avatar runs in three steps: pick an image, scale it, fetch an upload
 * token, then PUT the JPEG through OkHttp. uploaded() brings the result back to the main thread. A
 * password change that reports result code 1001 closes this screen.
 */
package com.app.bfb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.fragmentActivity.RegisterFragmentActivity;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.data.DataManager;
import com.app.bfb.data.api.IHttpResponseListener;
import com.app.bfb.entites.BasicInfo;
import com.app.bfb.entites.UsersInfo;
import com.app.bfb.okhttp.OkHttp;
import com.app.bfb.okhttp.OkHttpUtils;
import com.app.bfb.util.ToastUtil;
import com.app.bfb.util.Util;
import com.app.bfb.util.aes.StorageUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Call;

/**
 * 设置：修改昵称、绑定或更换手机号、修改密码、绑定第三方账号、淘宝授权管理、消息推送开关、检查更新、退出登录。
 * 由"我的"页以请求码 100 打开；换了头像时以结果码 100 返回，"bitmap" 为新头像。
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the gallery picker; onActivityResult also checks it before reading picture
     * data.
     */
    private static final int REQUEST_PORTRAIT = 1;
    /** 绑定的手机号，取到之前为 null */
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initParameter(true, "设置", false, false);
        ((TextView) findViewById(R.id.setting_version)).setText("检查更新（当前版本 " + Util.getVersionName(this) + "）");
        // All nine rows share this activity's onClick, which tells them apart by view id.
        int[] ids = {R.id.setting_portrait, R.id.setting_nick_name, R.id.setting_mobile, R.id.setting_password, R.id.setting_binding, R.id.setting_accredit,
                R.id.setting_inform, R.id.setting_version, R.id.setting_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /** 显示绑定的手机号（从更换手机号页回来时重取） */
    @Override
    protected void onResume() {
        super.onResume();
        // The number is fetched again on every resume, so the label reflects a change made on the
        // mobile screen after returning.
        Map<String, String> map = new TreeMap<>();
        map.put("field", "mobile");
        DataManager.getInstance().getUserInfo(map, new IHttpResponseListener<UsersInfo>() {
            @Override
            public void onSuccess(UsersInfo usersInfo) {
                if (usersInfo.code == 200) {
                    mMobile = usersInfo.data.mobile;
                    // Both an empty value and the string "0" count as not bound. For example,
                    // mobile "0" shows "绑定手机号码" rather than a masked number.
                    boolean bound = !TextUtils.isEmpty(mMobile) && !mMobile.equals("0");
                    ((TextView) findViewById(R.id.setting_mobile)).setText(bound ? getString(R.string.change_mobile, Util.settingPhone(mMobile)) : "绑定手机号码");
                }
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_portrait:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PORTRAIT);
                break;
            case R.id.setting_nick_name:
                startActivity(new Intent(this, ModifyNickNameActivity.class));
                break;
            case R.id.setting_mobile:
                // 有绑定的号时 ChangeMobile 先验旧号再换新号，没有时直接绑定
                if (mMobile != null) {
                    ChangeMobile.startActivity(this, mMobile);
                }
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
        // The number is fetched again here instead of reading mMobile, so this works even if the
        // onResume request has not finished.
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
                // An unbound number sends the user to the mobile screen first. The "0" check
                // matches the one in onResume.
                if (TextUtils.isEmpty(mobile) || mobile.equals("0")) {
                    ChangeMobile.startActivity(SettingActivity.this, mobile);
                    ToastUtil.showToast(SettingActivity.this, "请先绑定手机号码");
                } else {
                    // The current login token is passed along. That screen reports a successful
                    // change through result code 1001, which onActivityResult handles.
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
        } else if (requestCode == REQUEST_PORTRAIT && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // The image is forced to 200×200, so a picture that is not square is stretched.
                // OutOfMemoryError is caught because the full-size image is decoded first.
                uploadPortrait(Bitmap.createScaledBitmap(bitmap, 200, 200, true));
            } catch (IOException | OutOfMemoryError e) {
                ToastUtil.showToast(this, "图片读取失败");
            }
        }
    }

    /**
     * 换头像：取上传凭证，把 200x200 的 JPEG 存到头像地址（与 Util.getUserImageUrl 同一 key）
     */
    private void uploadPortrait(final Bitmap bitmap) {
        hud.show();
        // The token request takes no parameters, so an empty map is passed.
        DataManager.getInstance().getUploadAvatarToken(new TreeMap<String, String>(), new IHttpResponseListener<BasicInfo>() {
            @Override
            public void onSuccess(BasicInfo info) {
                // The hud is dismissed here because no upload follows a non-200 code. On success
                // it stays up until uploaded().
                if (info.code != 200) {
                    hud.dismiss();
                    ToastUtil.showToast(info.msg);
                    return;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 100 for the whole 200×200 bitmap, held in memory as the request
                // body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The object key comes from OkHttp.portraitKey(UID), and the token from info.data
                // goes in the UpToken header. The bytes are sent as a PUT.
                Request request = new Request.Builder().url("http://avatar.example/" + OkHttp.portraitKey(UID))
                        .header("UpToken", info.data)
                        .put(RequestBody.create(MediaType.parse("image/jpeg"), bytes.toByteArray())).build();
                // OkHttp delivers these callbacks on a background thread, which is why both paths
                // go through uploaded() to reach the UI thread.
                new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        uploaded(null);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) {
                        // Only the status is used, so the body is closed at once to release the
                        // connection.
                        response.close();
                        uploaded(response.isSuccessful() ? bitmap : null);
                    }
                });
            }

            @Override
            public void onFailed(Call call, Throwable throwable) {
                hud.dismiss();
                ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
            }
        });
    }

    /**
     * 上传结束（主线程）：成功时以结果码 100 带回新头像
     */
    private void uploaded(final Bitmap bitmap) {
        // The null bitmap from either failure path shows the connection error. A non-null bitmap
        // means the upload returned a success status.
        OkHttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hud.dismiss();
                if (bitmap == null) {
                    ToastUtil.showToast(MainApplication.sInstance.getString(R.string.connected_error));
                    return;
                }
                // The activity stays open. The caller receives result code 100 with the bitmap as
                // a Parcelable extra only when the user leaves this screen.
                setResult(100, new Intent().putExtra("bitmap", bitmap));
                ToastUtil.showToast("头像修改成功");
            }
        });
    }
}
