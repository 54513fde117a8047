// Stand-in for U-Share's platform enum, written from this app's calls: the four platforms the app
// shares to or signs in with, each with the package of the app that serves it.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    private final String mPackageName;

    SHARE_MEDIA(String packageName) {
        mPackageName = packageName;
    }

    /** 提供该平台的客户端包名 */
    public String getPackageName() {
        return mPackageName;
    }
}
