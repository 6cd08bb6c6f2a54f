package jet.server.cluster.util;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Lets one party set up a shared thing (a map, named by a string) while the others wait.
 * hasInited returns false to exactly one caller, which must then call setInited or cancelInit;
 * the others wait till then.
 */
public final class ClusterInitLocker {

	private static final HashSet<String> inited = new HashSet<String>();

	private static final HashMap<String, Thread> initializing = new HashMap<String, Thread>();

	private ClusterInitLocker() {
	}

	/**
	 * @return true where the name is set up; false where the caller is to set it up now.
	 */
	public static boolean hasInited(String name) throws InterruptedException {
		synchronized (inited) {
			while (true) {
				if (inited.contains(name))
					return true;
				Thread owner = initializing.get(name);
				if (owner == null || owner == Thread.currentThread()) {
					initializing.put(name, Thread.currentThread());
					return false;
				}
				inited.wait();
			}
		}
	}

	/** Marks the name as set up and wakes the waiting ones. */
	public static void setInited(String name) {
		synchronized (inited) {
			inited.add(name);
			initializing.remove(name);
			inited.notifyAll();
		}
	}

	/** Gives up setting the name up; the next caller of hasInited tries. */
	public static void cancelInit(String name) {
		synchronized (inited) {
			initializing.remove(name);
			inited.notifyAll();
		}
	}
}
