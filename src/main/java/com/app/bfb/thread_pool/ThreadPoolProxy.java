/*
 * Wraps a fixed-size ThreadPoolExecutor that is built on the first execute. The method is
 * synchronized, so only one pool is created.
 */
package com.app.bfb.thread_pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理：第一次 execute 时才建池，空闲线程超时后退出。
 */
public class ThreadPoolProxy {

    private final int mPoolSize;
    private ThreadPoolExecutor mExecutor;

    public ThreadPoolProxy(int poolSize) {
        mPoolSize = poolSize;
    }

    public synchronized void execute(Runnable task) {
        if (mExecutor == null) {
            mExecutor = new ThreadPoolExecutor(mPoolSize, mPoolSize, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            // Core threads time out after 3 s idle, so the pool can shrink to zero threads. The
            // unbounded queue holds extra tasks instead of rejecting them.
            mExecutor.allowCoreThreadTimeOut(true);
        }
        mExecutor.execute(task);
    }
}
