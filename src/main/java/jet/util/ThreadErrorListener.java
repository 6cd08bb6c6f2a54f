package jet.util;

/**
 * Is told of an exception that ends a thread of an engine.
 */
public interface ThreadErrorListener {
	public void ThreadException(Thread detector, Throwable e);
}
