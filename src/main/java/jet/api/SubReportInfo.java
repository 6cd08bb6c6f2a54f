/*
 * Carries the settings for placing a subreport: the report set and report names, whether to keep
 * its style, and three raw lists for sub links, parameter links and return values. The constructor
 * stores each list reference as given, and the package-private getters return those same lists.
 */
package jet.api;

import java.util.List;

public class SubReportInfo {
	private String reportsetName;
	private String rptName;
	private boolean isKeepStyle;
	@SuppressWarnings("unchecked")
	private List subLinks;   
	@SuppressWarnings("unchecked")
	private List paramLinks;
	@SuppressWarnings("unchecked")
	private List returnValues;

	@SuppressWarnings("unchecked")
	public SubReportInfo(String reportsetName,
			String rptName, 
			boolean isKeepStyle, 
			List subLinks, 
			List paramLinks,
			List returnValues) {
		
		this.reportsetName = reportsetName;
		this.rptName = rptName;
		this.isKeepStyle = isKeepStyle;
		this.paramLinks = paramLinks;
		this.subLinks = subLinks;
		this.returnValues = returnValues;
	}
	
	String getReportSetName() {
		return this.reportsetName;
	}
	
	String getReportName() {
		return this.rptName;
	}
	
	boolean isKeepStyle() {
		return this.isKeepStyle;
	}
	
	@SuppressWarnings("unchecked")
	List getSubLinks() {
		return this.subLinks;
	}
	
	@SuppressWarnings("unchecked")
	List getReturnValues() {
		return this.returnValues;
	}
	
	@SuppressWarnings("unchecked")
	List getParamLinks() {
		return this.paramLinks;
	}
	
}
