package jet.rptservice.api;


/**
 * The result of an action on a report of the structure engine.
 */
public interface SReportActionResult {

	public String getReportName();

	public SComponentActionResult[] getComponentResults();

}
