package jet.thinviewer;

/**
 * Shows the page number of the viewer.
 */
public interface JetRptShowPageLabel {
	/** The page shown, of total; reportEnd when the report is complete. */
	public void setCurrentPageNumber(int current, int total, boolean reportEnd);
}
