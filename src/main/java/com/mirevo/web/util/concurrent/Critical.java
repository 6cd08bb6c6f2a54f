package com.mirevo.web.util.concurrent;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A critical section: one thread at a time between enter and exit; the same thread may enter
 * again, and must exit as often as it entered.
 */
public final class Critical {

	private final ReentrantLock lock = new ReentrantLock();

	public void enter() {
		lock.lock();
	}

	/**
	 * Leaves the section; a thread that does not hold it leaves nothing.
	 */
	public void exit() {
		if (lock.isHeldByCurrentThread()) {
			lock.unlock();
		}
	}
}
