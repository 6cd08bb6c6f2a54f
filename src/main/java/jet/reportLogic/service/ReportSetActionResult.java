/*
 * Bundles the results of an action on a report set: results for shared data sets plus one report
 * action result per report view. Lookups find a view's result by report and view name and forward
 * to its filters, so callers need not search the array themselves.
 */
package jet.reportLogic.service;

/**
 * Result which contain information when perform action to report set.
 * Use when report set is change, return the the action changed result
 * of report set( report views also be includeded).
 */
public class ReportSetActionResult
{
	private ReportActionResult[] rptResults;
	private DataSetActionResult[] dataSetResults;

	/**
	 *@param dataSetResults   DataSetActionResult for shared DataSet
	 *@param rptResults   ReportActionResults for report views
	 */
	public ReportSetActionResult(DataSetActionResult[] dataSetResults,
									ReportActionResult[] rptResults)
	{
		this.dataSetResults = dataSetResults;
		this.rptResults = rptResults;
	}

	/**
	 *@return DataSetActionResult[]
	 */
	public DataSetActionResult[] getDataSetActionResults()
	{
		return dataSetResults;
	}

	/**
	 *@return ReportActionResult[]
	 */
	public ReportActionResult[] getReportActionResults()
	{
		return rptResults;
	}
	
	/**
	 *@return ReportActionResult
	 */
	public ReportActionResult getReportActionResult(String rptName, String viewName)
	{
		// A null array and a missing match both give null; the first entry whose report and view
		// names both match wins.
		if( rptResults == null )
		{
			return null;
		}
		
		for( int i = 0; i < rptResults.length; i++ )
		{
			if( rptName.equals(rptResults[i].getReportName()) &&
				viewName.equals(rptResults[i].getViewName()) )
			{
				return rptResults[i];
			}
		}
		
		return null;
	}
	
	/**
	 * A null return covers both a view that is not found and a view whose own array is null.
	 */
	public DataContainerActionResult[] getDataContainerActionResults(String rptName, String viewName)
	{
		ReportActionResult rar = getReportActionResult( rptName, viewName);
		return rar == null ? null : rar.getDataContainerActionResults();
	}
	
	/**
	 * As with the data level variant below, null means either no matching view or no matching
	 * container names.
	 */
	public String[] getActionDataContainerNamesWithOp(String rptName, String viewName, int operation)
	{
		ReportActionResult rar = getReportActionResult( rptName, viewName);
		return rar == null ? null : rar.getActionDataContainerNamesWithOp(operation);
	}
	
	public String[] getActionDataContainerNamesWithDataLevel(String rptName, String viewName, int dataLevel)
	{
		ReportActionResult rar = getReportActionResult( rptName, viewName);
		return rar == null ? null : rar.getActionDataContainerNamesWithDataLevel(dataLevel);
	}
	
	/**
	 * Each entry is preceded by a newline. Null and empty arrays print as null and none, and the
	 * data set part ends with a newline only in those two cases.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append("rptResults: ");
		if (rptResults == null) 
		{
			sb.append("null");
		} 
		else if (rptResults.length == 0) 
		{
			sb.append("none");
		} 
		else 
		{
			for (int i = 0; i < rptResults.length; i++) 
			{
				sb.append("\n" + rptResults[i].toString());
			}
		}

		sb.append("\n");
		sb.append("dataSetResults: ");
		if (dataSetResults == null) 
		{
			sb.append("null\n");
		}
		else if (dataSetResults.length == 0)
		{
			sb.append("none\n");
		} 
		else 
		{
			for (int i = 0; i < dataSetResults.length; i++) 
			{
				sb.append("\n" + dataSetResults[i].toString());
			}
		}
		return sb.toString();
	}
}
