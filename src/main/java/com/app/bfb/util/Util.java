/*
 * Static helpers in sections. User session changes keep local storage, the push alias, the IM
 * login and a "setNull" broadcast in step. String helpers check and format phone numbers, links
 * and share text. Span helpers build titles and prices. The rest covers device, network, version,
 * install and gallery tasks. The only state is the compiled patterns.
 */
package com.app.bfb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.okhttp.OkHttp;
import com.app.bfb.util.aes.Aes;
import com.app.bfb.util.aes.StorageUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Pattern;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 通用工具：登录状态、字符串和链接判断、版本、网络、图片保存等
 */
public class Util {
    /**
     * Exactly 11 digits starting with 1; matches below requires the whole string to fit.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern LINK = Pattern.compile("(https?://|www\\.)\\S+", Pattern.CASE_INSENSITIVE);
    /**
     * 淘口令：两个相同符号夹着的 8 到 12 位字母数字，如 ￥AbCd1234￥
     */
    private static final Pattern TB_COMMAND = Pattern.compile("([￥$€₤₳¢¤฿₵₡₫ƒ₲₭£₥₦₱〒₮₩₴₪₸₺₼₹₽])[a-zA-Z0-9]{8,12}\\1");

    /*------------------------------------------------ 用户 ------------------------------------------------*/

    /**
     * 登录成功：保存用户，绑定极光推送别名并登录 IM（IM 账号即用户名）。
     * 广播 "setNull" 让"我的"页面丢弃缓存的用户信息，下次显示时重新获取
     */
    public static void applyUser(String name, String uid, String token, String ecode, String isExist, String accessToken, Context context) {
        // The user is stored first, so anything reacting to the broadcast sent last finds the new
        // user in storage.
        StorageUserInfo.setUser(name, uid, token, ecode, isExist, accessToken);
        setJPushAlias(context, uid);
        // The IM account uses name, while the push alias uses uid.
        JMessageClient(context, name, isExist);
        BroadCastManager.getInstance().sendBroadCast(context, new Intent("setNull"));
    }

    /**
     * 退出登录：清除用户、删除推送别名、退出 IM
     */
    public static void quit(Activity activity) {
        StorageUserInfo.clearUser();
        // Sequence 0 is the same one setJPushAlias uses.
        JPushInterface.deleteAlias(activity, 0);
        JMessageClient.logout();
        BroadCastManager.getInstance().sendBroadCast(activity, new Intent("setNull"));
    }

    /**
     * 注册或登录 IM。isExist 为 "1" 表示 IM 账号已存在，直接登录；否则先注册再登录。
     * IM 密码由用户名生成，每次相同。
     */
    public static void JMessageClient(Context context, final String chatUser, String isExist) {
        // The password comes from the name alone, so register and every later login compute the
        // same value without storing it.
        final String password = Aes.md5(chatUser);
        final BasicCallback loginCallback = new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                LogUtil.i("JMessage login " + chatUser + ": " + code + " " + msg);
            }
        };
        // Only the exact string "1" means the account exists; null or any other value goes down
        // the register path.
        if ("1".equals(isExist)) {
            // The result is only logged; callers are never told whether the IM login succeeded.
            JMessageClient.login(chatUser, password, loginCallback);
        } else {
            JMessageClient.register(chatUser, password, new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {
                    // 注册失败（如已注册）也尝试登录
                    JMessageClient.login(chatUser, password, loginCallback);
                }
            });
        }
    }

    /**
     * 收益通知开关打开时，用 uid 作为推送别名
     */
    public static void setJPushAlias(Context context, String uid) {
        if (StorageUserInfo.getIncomeSwitch()) {
            JPushInterface.setAlias(context, 0, uid);
        }
    }

    /**
     * 当前用户头像地址（带随机参数，每次重新加载）
     */
    public static String getUserImageUrl() {
        // The random query value, 0 to 88887, changes the URL on each call, so caches keyed on the
        // URL fetch the image again. The path comes from OkHttp.portraitKey of the stored uid.
        return "http://avatar.example/" + OkHttp.portraitKey(StorageUserInfo.getUID())
                + "?imageView2/1/w/200/h/200/format/jpg/q/100&v=" + new Random().nextInt(88888);
    }

    /*------------------------------------------------ 字符串 ------------------------------------------------*/

    /**
     * 注意：字符串不为 null 且不为空时返回 true
     */
    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * 手机号形式的用户名隐藏中间四位，其他原样返回
     */
    public static String checkAndTransformPhone(String userName) {
        if (userName != null && PHONE.matcher(userName).matches()) {
            return settingPhone(userName);
        }
        return userName;
    }

    /**
     * 138****5678
     */
    public static String settingPhone(String phone) {
        // Input shorter than 11 characters is returned unchanged. For longer input, characters 3
        // to 6 are replaced and everything from index 7 is kept.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 输入手机号时按 3-4-4 自动加空格，如 138 1234 5678
     */
    public static void Change(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Per-watcher flag, true only while this watcher is rewriting the text.
            private boolean mFormatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stops re-entry, since the replace below fires afterTextChanged again on this
                // same watcher.
                if (mFormatting) {
                    return;
                }
                // Spaces are stripped and put back before indices 3 and 7, e.g. "1381234" becomes
                // "138 1234". Any character other than a space is kept.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i == 3 || i == 7) {
                        sb.append(' ');
                    }
                    sb.append(digits.charAt(i));
                }
                // The text is rewritten only when formatting changed it, and the caret then moves
                // to the end.
                if (!sb.toString().equals(s.toString())) {
                    mFormatting = true;
                    s.replace(0, s.length(), sb.toString());
                    mFormatting = false;
                    editText.setSelection(s.length());
                }
            }
        });
    }

    /**
     * 禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null accepts the input as typed; otherwise the copy without spaces
                // replaces it, e.g. pasted "a b" becomes "ab".
                return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
            }
        };
        // setFilters replaces any filters already on the field, such as a length limit.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static boolean containsChineseChar(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            // Only the basic and Extension A CJK ideograph blocks count; CJK punctuation returns
            // false.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否包含网址
     */
    public static boolean isLink(String text) {
        return text != null && LINK.matcher(text).find();
    }

    /**
     * 淘宝/天猫链接或淘口令
     */
    public static boolean isTBLink(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase();
        // Domain checks use the lowered copy, so upper-case hosts match too.
        return lower.contains("tb.cn") || lower.contains("taobao.com") || lower.contains("tmall.com")
                || TB_COMMAND.matcher(text).find();
    }

    public static boolean isJDLink(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase();
        return lower.contains("jd.com") || lower.contains("3.cn/");
    }

    public static boolean isPDDLink(String text) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase();
        return lower.contains("yangkeduo.com") || lower.contains("pinduoduo.com");
    }

    /**
     * 淘宝分享文案取【】里的商品标题作为搜索词，其他内容原样返回
     */
    public static String getTBSeekText(String text) {
        if (isTBLink(text)) {
            int start = text.indexOf('【');
            // 】 is searched for only after 【, e.g. "【Red Cup】 rest" gives "Red Cup". An empty 【】
            // pair or a missing bracket falls through to the whole text.
            int end = text.indexOf('】', start + 1);
            if (start >= 0 && end > start + 1) {
                return text.substring(start + 1, end);
            }
        }
        return text;
    }

    /**
     * 去掉末尾的换行
     */
    public static String getTextWithoutEndNewline(String text) {
        String result = text;
        // Strips any mix of trailing \n and \r, e.g. "abc\r\n\n" becomes "abc"; text must not be
        // null.
        while (result.endsWith("\n") || result.endsWith("\r")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 标题前加平台小图标
     *
     * @param laiyuan 1 淘宝/天猫，2 京东，3 拼多多
     */
    public static CharSequence getImageSpanTitle(String title, int laiyuan, TextView textView) {
        int icon;
        switch (laiyuan) {
            case 2:
                icon = R.mipmap.ic_little_jd;
                break;
            case 3:
                icon = R.mipmap.ic_little_pdd;
                break;
            default:
                icon = R.mipmap.ic_little_tb;
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), icon);
        // The icon is as tall as the text and keeps its aspect ratio, e.g. text size 42px and a
        // 60-wide, 30-high icon give 84 by 42. A zero intrinsic height falls back to a square.
        int height = (int) textView.getTextSize();
        int width = drawable.getIntrinsicHeight() > 0
                ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        // 开头的 "1" 只是占位，被图标替换
        SpannableString spannableString = new SpannableString("1 " + (title == null ? "" : title));
        // The span covers only index 0, and ALIGN_BASELINE sits the icon on the text baseline.
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 金额第一个字符（¥）用 size（dp）显示
     */
    public static CharSequence getFormatPriceSymbol(int size, String text) {
        SpannableString spannableString = new SpannableString(text);
        if (text.length() > 0) {
            // true makes size a dip value; empty text gets no span.
            spannableString.setSpan(new AbsoluteSizeSpan(size, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /*------------------------------------------------ 设备、应用 ------------------------------------------------*/

    /**
     * 网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi, such as ethernet, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 是否有可用网络
     */
    public static boolean detectionNetworkState(Context context) {
        return getAPNType(context) != 0;
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时为 "0.0.0.0"
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and addresses are scanned in the order the system returns them. The first
            // non-loopback IPv4 address wins, and IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing package and a null versionName both give an empty string, never null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 按点分段逐段比较数字：a 大返回 1，b 大返回 -1，相同返回 0
     */
    public static int compareVersion(String a, String b) {
        // split takes a regex, hence the escaped dot. A missing part counts as 0, so "1.2" equals
        // "1.2.0". Parts compare as numbers, so "1.10" beats "1.9".
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parseVersionPart(as[i]) : 0;
            int y = i < bs.length ? parseVersionPart(bs[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        // Non-digits are dropped before parsing, e.g. "3beta" reads as 3 and "rc" as 0. A digit
        // run beyond int range makes parseInt throw.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra info; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开系统安装界面。7.0 起通过 FileProvider（authority 为 包名.fileprovider）提供文件
     */
    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file URI can't be shared with another app, so a content URI is
            // used, and the installer gets read permission. The authority must match a
            // FileProvider declared for this package.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    /**
     * 把图片存到系统相册目录（Pictures/name.jpg）并通知媒体库扫描。返回该文件（写入失败时文件可能不存在）
     */
    public static File saveImageToGallery(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality. A failed write is only logged, and the file
            // is still scanned and returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The scan broadcast makes the new file show up in gallery apps.
        MainApplication.sInstance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /**
     * 调试日志
     */
    public static class LogUtil {
        private static final String TAG = "bfb";

        public static void i(String msg) {
            // valueOf logs a null msg as "null".
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
