package jet.report;

/**
 * Set up by the API designer on a crosstab it has just built (a JetRptCTCrossTab with its header
 * and aggregate fields): it lays the crosstab's fields out and keeps them in step as the crosstab
 * is edited through the API.
 */
public class APICrossTabController {

	/** Takes control of crosstab, a JetRptCTCrossTab. */
	public APICrossTabController(JetRptContainer crosstab) {
		throw new UnsupportedOperationException("not written yet");
	}
}
