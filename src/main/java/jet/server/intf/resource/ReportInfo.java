package jet.server.intf.resource;

public interface ReportInfo extends ResourceInfo {

	String getReportFile();
	String getRealPath();
	Resource getResult();
	void setReportFile(String rptFile);
}
