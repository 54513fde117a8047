package com.app.bfb.eventbus;

/**
 * 通知首页刷新红点
 */
public class EventHomeRedDot {
}
