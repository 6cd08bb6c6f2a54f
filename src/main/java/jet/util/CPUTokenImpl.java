package jet.util;

import java.util.HashSet;
import java.util.Set;

import jet.JRStopEngineException;
import jet.ReportEnv;

/**
 * The CPU token of the licence: of the registered engines, at most as many as the licence allows
 * CPUs run a page at once; the others wait at the start of a page until one ends its page.
 */
public class CPUTokenImpl implements CPUToken {
	private static CPUTokenImpl instance;

	private final Set registered = new HashSet();
	private final Set running = new HashSet();

	/** The token that all the engines of this program share. */
	public static synchronized CPUToken getInstance() {
		if (instance == null)
			instance = new CPUTokenImpl();
		return instance;
	}

	public synchronized void register(Object engine) {
		registered.add(engine);
	}

	public synchronized void release(Object engine) {
		registered.remove(engine);
		if (running.remove(engine))
			notifyAll();
	}

	public synchronized void checkToken(Object engine, long usedTime, boolean start) throws JRStopEngineException {
		if (!start) {
			if (running.remove(engine))
				notifyAll();
			return;
		}
		try {
			while (!running.contains(engine) && running.size() >= Math.max(1, ReportEnv.getCPU()))
				wait();
		} catch (InterruptedException e) {
			throw new JRStopEngineException(e);
		}
		running.add(engine);
	}
}
