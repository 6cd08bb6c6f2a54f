package jet.server.jrserver;

import java.util.Vector;

import jet.cs.api.CompletedPublishRecord;

/**
 * JRCompletedPublishRecord implements interface of CompletedPublishRecord
 * It's the server side implementation
 */
public class JRCompletedPublishRecord implements CompletedPublishRecord
{

	/**
	 * The results Vector is kept by reference, not copied, so later changes made by the caller
	 * show through getResults.
	 */
	public JRCompletedPublishRecord(String type,Vector results,String rptDspName)
	{
		this.type = type;
		this.results = results;
		this.reportDisplayName = rptDspName;
	}
	
	/** 
	 * Gets the type of this CompletedPublishRecord.
	 * 
	 * It can be one of JRServerDef.TASK_TYPE_REPORT, JRServerDef.TASK_TYPE_HTML, JRServerDef.TASK_TYPE_DELIVERY 
	 * */
	public String getType()
	{
		return type;
	}

	/** 
	 * Results of a PublishTask
	 * 
	 * The contents of the Vector are different depending on the types.
	 * When type is equals to JRServerDef.TASK_TYPE_HTML, the Vector contains a single string only, which is the index page.
	 * 
	 * When type is not equal to JRServerDef.TASK_TYPE_HTML, the Vector is store in a hierachy structure. 
	 * That means it stores TaskErrorMessage when the report is not succeed. 
	 * It stores a Vector(user directory).Vector(report summary name).TaskErrorMessage when the report is a prepared report instance or a report instance.
	 * It stores a String(user directory).String(report summary name).String(get report instance request) when the report is a non-prepared report instance.
	 * 
	 * */
	public Vector getResults()
	{
		return results;
	}

	/**
	 * Neither setter checks the other, so the caller keeps the results layout consistent with the
	 * type.
	 */
	public void setResults(Vector v)
	{
		this.results = v;
	}

	public void setType(String t)
	{
		this.type = t;
	}
	
	public String getReportDisplayName()
	{
		return reportDisplayName;
	}
	
	public void setReportDisplayName(String rptDspName)
	{
		this.reportDisplayName = rptDspName;
	}

	private String type = null;
	private Vector results = null;
	
	/**
	 * display name of this report
	 */
	private String reportDisplayName = null;
}
