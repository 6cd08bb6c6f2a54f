package jet.rptengine;

/**
 * Listens to the pages of a report engine that runs in pipe mode: it is told of each page that is
 * ready again and of a failure.
 */
public interface EngineRefreshListener {

	/** The page of the given number is ready (again). */
	public void refresh(int pageNumber);

	/** The engine failed for the given reason. */
	public void fault(Throwable reason);
}
