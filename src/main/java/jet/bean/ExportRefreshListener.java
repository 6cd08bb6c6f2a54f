package jet.bean;

/**
 * Told of the progress of an export.
 */
public interface ExportRefreshListener {
	/** The export reached page curPage. */
	public void exportRefreshed(int curPage);

	/** The export failed with t. */
	public void exportFault(Throwable t);
}
