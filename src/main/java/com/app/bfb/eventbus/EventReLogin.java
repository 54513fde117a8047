package com.app.bfb.eventbus;

/**
 * 登录过期，需重新登录
 */
public class EventReLogin {
}
