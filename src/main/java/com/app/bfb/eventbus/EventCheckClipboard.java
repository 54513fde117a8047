package com.app.bfb.eventbus;

/**
 * 通知检查剪贴板
 */
public class EventCheckClipboard {
}
