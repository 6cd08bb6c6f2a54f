/*
 * Immutable result pairing a report name with its per-component action results, held in a map
 * whose values are exposed as an array.
 */
package jet.rptservice.structurengine.action;

import java.util.HashMap;

import jet.rptservice.api.SComponentActionResult;
import jet.rptservice.api.SReportActionResult;

public class ReportResult implements SReportActionResult
{
	private String reportName;
	private HashMap componentResults;
	
	public ReportResult(String reportName, HashMap componentResults)
	{
		this.reportName = reportName;
		this.componentResults = componentResults;
	}
	
	public String getReportName()
	{
		return reportName;
	}
	/**
	 * Returns null, not an empty array, for a null or empty map; array order follows HashMap value
	 * iteration, which is unspecified.
	 */
	public SComponentActionResult[] getComponentResults()
	{
		return componentResults==null||componentResults.isEmpty()?null: 
			(SComponentActionResult[]) componentResults.values().toArray(new SComponentActionResult[0]);
	}

}
