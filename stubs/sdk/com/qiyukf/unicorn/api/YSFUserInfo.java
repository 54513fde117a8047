// Stand-in for the Qiyu user info, written from this app's calls.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String authToken;
    public String data;
}
