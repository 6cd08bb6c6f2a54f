package jet.reportLogic.objectInfo.bursting;

/**
 * A bursting schema of a report: how its result is split and sent to recipients. The bursting
 * schemas of the report model (jet.report.bursting.JetRptBurstingSchema) implement it.
 */
public interface BurstingSchema {

	public String getName();

	/** The data sets the result is split by. */
	public String[] getBurstingDataSetNames();

	/** Who receives the parts, and how. */
	public BurstingRecipientSchema getBurstingRecipientSchema();

	/** Whether the schema is selected when none is chosen. */
	public boolean isSelectedDefaultly();
}
