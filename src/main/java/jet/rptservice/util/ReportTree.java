package jet.rptservice.util;

/**
 * Node of the report tree. key and subReports stay null until set, and null subReports means no
 * children have been set.
 */
public class ReportTree 
{
	// Report Set name.
	private String instName = "";
	
	// The properties table key of the report.
	private String key = null;
	
	// The sub-report tree
	private ReportTree[] subReports = null;
	
	/**
	 * construct for initial Name.
	 * @param instName
	 */
	public ReportTree( String instName )
	{
		this.instName = instName;
	}
	
	public String getInstName()
	{
		return instName;
	}
	
	public String getKey()
	{
		return key;
	}
	
	/**
	 * 
	 * @param key
	 */
	public void setKey( String key )
	{
		this.key = key;
	}
	
	public ReportTree[] getSubReports()
	{
		return subReports;
	}
	
	/**
	 * 
	 * @param subs
	 */
	public void setSubReports( ReportTree[] subs )
	{
		subReports = subs;
	}
	
}
