/*
 * Wraps a ThreadPoolExecutor that is built lazily on the first execute and rebuilt if it has been
 * shut down. Tasks are wrapped in QueuedTask, which remembers the caller's Runnable so remove can
 * find the queue entry by that Runnable. remove and removeAll affect only tasks still waiting in
 * the queue, not those already running.
 */
package com.weldania.base.x7http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

 /**
 * 线程池
 *
 */
public class ThreadPoolProxy {

    private ThreadPoolExecutor mExecutor;
    private int corePoolSize = 0;    //核心线程池容量
    private int maximumPoolSize = 0;   //最大线程池容量
    private long keepAliveTime = 0;  //单位是秒

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    /**
     * 执行任务
     */
    public synchronized Future<?> execute(Runnable task) {
        // A null task is ignored and returns null instead of a Future.
        if (task == null) return null;
        // 如果无此线程池则创建线程池，并设置超时线程回收
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            TimeUnit time_unit = TimeUnit.SECONDS; // 超时时间单位
            BlockingQueue<Runnable> workQueue;     // 任务队列
            ThreadFactory threadFactory;           // 线程工厂
            RejectedExecutionHandler handler;

            // The queue is unbounded, so ThreadPoolExecutor never starts threads beyond
            // corePoolSize; extra tasks wait in the queue, and the discard handler drops only
            // tasks submitted after shutdown.
            workQueue = new LinkedBlockingQueue<Runnable>();
            threadFactory = Executors.defaultThreadFactory();
            //DiscardPolicy(): 线程无法执行时，直接移除任务
            handler = new ThreadPoolExecutor.DiscardPolicy();
            mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, time_unit, workQueue, threadFactory, handler);
            // With core timeout allowed, even core threads end after keepAliveTime seconds idle,
            // so an unused pool holds no threads.
            mExecutor.allowCoreThreadTimeOut(true); // 允许核心线程超时
        }
        // 提交任务到线程池；队列里是记着原任务的QueuedTask，remove按原任务找到它
        QueuedTask future = new QueuedTask(task);
        // The returned QueuedTask is a Future, so callers can cancel or wait on it. An exception
        // thrown by the task is kept in it rather than reaching the worker thread.
        mExecutor.execute(future);
        return future;
    }

    /**
     * 从线程池中移除任务
     */
    public boolean remove(Runnable task) {
        for (Runnable queued : mExecutor.getQueue()) {
            // Matching uses ==, so only the same Runnable object that was passed to execute is
            // found, and only the first match is removed.
            if (queued instanceof QueuedTask && ((QueuedTask) queued).task == task) {
                return mExecutor.getQueue().remove(queued);
            }
        }
        return false;
    }

    /**
     * 从线程池中移除所有任务
     */
    public void removeAll() {
        // Clears waiting tasks only; running ones continue.
        mExecutor.getQueue().clear();
    }

    /**
     * A FutureTask, as submit would make, that remembers the runnable it was given.
     */
    private static class QueuedTask extends FutureTask<Void> {
        private final Runnable task;

        /**
         * super(task, null) makes the Future complete with null once the runnable finishes.
         */
        QueuedTask(Runnable task) {
            super(task, null);
            this.task = task;
        }
    }
}
