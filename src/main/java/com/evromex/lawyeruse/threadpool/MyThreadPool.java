/*
 * Process-wide fixed thread pool behind a lazily built singleton. startPool queues a Runnable, and
 * it runs once one of the pool's threads is free.
 */
package com.evromex.lawyeruse.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * Title:MyThread Description:
 * <p>
 * 线程池
 * 
 */
public class MyThreadPool {

	private static MyThreadPool myThreadPool = null;
	// 初始化线程池
	private static ExecutorService pool = null;

	private MyThreadPool(int poolNum) {
		init(poolNum);
	}

	private void init(int poolNum) {
		pool = Executors.newFixedThreadPool(poolNum);
	}

	/**
	 * poolNum counts only on the first call: getInstence(3) followed by getInstence(5) still
	 * leaves three threads.
	 */
	public static MyThreadPool getInstence(int poolNum) {
		if (myThreadPool == null) {
			synchronized (MyThreadPool.class) {
				if (myThreadPool == null) {
					myThreadPool = new MyThreadPool(poolNum);
				}
			}
		}
		return myThreadPool;
	}
	public void startPool(Runnable thread) {
		pool.execute(thread);
	}
}
