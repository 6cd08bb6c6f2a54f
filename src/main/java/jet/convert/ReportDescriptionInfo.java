package jet.convert;

/**
 * The description of the report a conversion writes.
 */
public interface ReportDescriptionInfo {
	/** The node of the report, or null. */
	public NodeInfo getReport();

	/** Frees what the description holds. */
	public void clearMem();
}
