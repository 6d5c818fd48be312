/*
 * Hands out four process-wide ThreadPoolProxy instances, each created once on first request. One
 * has 10 core and 20 maximum threads for long-running work, and three 2-thread pools serve
 * downloads, the speed service and home list data. Each pool uses double-checked locking on its
 * own lock object. The volatile fields make a pool built on one thread fully visible to others
 * without taking the lock.
 */
package com.weldania.base.x7http;

public class ThreadManager {

	private static volatile ThreadPoolProxy mLongPool; // 长耗时的操作
	private static volatile ThreadPoolProxy mDownloadPool; // 下载使用的线程池
	private static volatile ThreadPoolProxy mSpeedPool; // 加速服务的线程池
	private static volatile ThreadPoolProxy mListDataPool; // 获取首页listData的线程池
	private static Object mLongLock = new Object(); // 同步锁
	private static Object mDownloadLock = new Object(); // 同步锁
	private static Object mSpeedLock = new Object(); // 同步锁
	private static Object mListDataLock = new Object(); // 同步锁

	/**
	 * 长耗时的操作 , 核心池10,最大线程池20
	 */
	public static ThreadPoolProxy getLongRunPool() {
		if (mLongPool == null) {
			synchronized (mLongLock) {
				// The second null check inside the lock stops two threads that both saw null from
				// each creating a pool.
				if (mLongPool == null) {
					/**
					 * 参1:核心池线程数
					 * 参2:最大线程数
					 * 参3:空闲线程存活时间(秒)
					 */
					mLongPool = new ThreadPoolProxy(10, 20, 5);
				}
			}
		}
		return mLongPool;
	}

	/**
	 * 下载使用的线程池
	 *
	 */
	public static ThreadPoolProxy getDownloadPool() {
		if (mDownloadPool == null) {
			synchronized (mDownloadLock) {
				if (mDownloadPool == null) {
					/**
					 * 参1:核心池线程数
					 * 参2:最大线程数
					 * 参3:空闲线程存活时间(秒)
					 */
					mDownloadPool = new ThreadPoolProxy(2, 2, 5);
				}
			}
		}
		return mDownloadPool;
	}


	/**
	 * 加速服务的线程池
	 * @return
	 */
	public static ThreadPoolProxy getSpeedPool() {
		if (mSpeedPool == null) {
			synchronized (mSpeedLock) {
				if (mSpeedPool == null) {
					/**
					 * 参1:核心池线程数
					 * 参2:最大线程数
					 * 参3:空闲线程存活时间(秒)
					 */
					mSpeedPool = new ThreadPoolProxy(2, 2, 5);
				}
			}
		}
		return mSpeedPool;
	}


	/**
	 * 获取首页listData的线程池
	 * @return
	 */
	public static ThreadPoolProxy getListDataPool() {
		if (mListDataPool == null) {
			synchronized (mListDataLock) {
				if (mListDataPool == null) {
					/**
					 * 参1:核心池线程数
					 * 参2:最大线程数
					 * 参3:空闲线程存活时间(秒)
					 */
					mListDataPool = new ThreadPoolProxy(2, 2, 5);
				}
			}
		}
		return mListDataPool;
	}
}
