package com.app.bfb.okhttp.sample_okhttp;

/**
 * 示例回调解析用的用户
 */
public class User {
}
