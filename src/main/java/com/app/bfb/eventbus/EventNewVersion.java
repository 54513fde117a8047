package com.app.bfb.eventbus;

/**
 * 有新版本（粘性事件）
 */
public class EventNewVersion {
}
