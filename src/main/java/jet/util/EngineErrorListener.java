package jet.util;

/**
 * Is told of the errors of an engine run, and passes them on to other listeners.
 */
public interface EngineErrorListener extends ThreadErrorListener {
	/** Notes error e of type errorType, found by thread detector, with message msg. */
	public void noteError(Thread detector, Throwable e, int errorType, String msg);

	/** Tells receiver of the errors noted here. */
	public void notifyReceiver(EngineErrorListener receiver);
}
