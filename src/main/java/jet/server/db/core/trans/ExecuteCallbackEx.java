package jet.server.db.core.trans;

/**
 * Work that a {@link TransExecutor} runs while it holds a lock.
 */
public interface ExecuteCallbackEx {

	/** @return what the work gives back. */
	Object execute() throws Exception;
}
