package jet.server.db.core.trans;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs work while it holds the lock of a key: work under the same key runs one at a time, under
 * different keys side by side.
 */
public class TransExecutor {

	private final HashMap<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();

	private final HashMap<String, Integer> users = new HashMap<String, Integer>();

	public TransExecutor() {
	}

	/**
	 * Runs the work while holding the lock of the key.
	 *
	 * @return what the work gives back; what it throws comes through.
	 */
	public Object executeInLockEx(String lock, ExecuteCallbackEx callback) throws Exception {
		ReentrantLock l;
		synchronized (locks) {
			l = locks.get(lock);
			if (l == null) {
				l = new ReentrantLock();
				locks.put(lock, l);
			}
			Integer n = users.get(lock);
			users.put(lock, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
		}
		l.lock();
		try {
			return callback.execute();
		} finally {
			l.unlock();
			synchronized (locks) {
				int n = users.get(lock).intValue() - 1;
				if (n == 0) {
					users.remove(lock);
					locks.remove(lock);
				} else {
					users.put(lock, Integer.valueOf(n));
				}
			}
		}
	}
}
