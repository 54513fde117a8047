/*
 * Holds the app-wide single-thread pool proxy, so tasks submitted through it run one after another
 * in submission order.
 */
package com.app.bfb.thread_pool;

/**
 * 全局共用的后台线程池。
 */
public class ThreadPoolProxyFactory {

    /** 一次跑一个任务：海报页（ShareGZHActivity、ShareRegisterActivity）每张图一个任务，在任务里不加锁地累计成败并据此发布列表 */
    private static final ThreadPoolProxy sNormalThreadPoolProxy = new ThreadPoolProxy(1);

    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        return sNormalThreadPoolProxy;
    }
}
