package com.app.bfb.thread_pool;

/**
 * 全局共用的后台线程池。
 */
public class ThreadPoolProxyFactory {

    private static final ThreadPoolProxy sNormalThreadPoolProxy = new ThreadPoolProxy(5);

    public static ThreadPoolProxy getNormalThreadPoolProxy() {
        return sNormalThreadPoolProxy;
    }
}
