// Stand-in for JMessage's basic result callback, written from this app's calls: code 0 is success.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
