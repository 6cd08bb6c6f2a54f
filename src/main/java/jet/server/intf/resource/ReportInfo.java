/*
 * ResourceInfo for a report, adding its report file string and its result Resource.
 */
package jet.server.intf.resource;

public interface ReportInfo extends ResourceInfo {

	String getReportFile();
	Resource getResult();
	void setReportFile(String rptFile);
}
