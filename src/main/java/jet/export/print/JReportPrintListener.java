package jet.export.print;

/**
 * Told when the printing of a report starts and ends.
 */
public interface JReportPrintListener {

	/** Printing has started. */
	void printStart();

	/** Printing has ended. */
	void printEnd();
}
