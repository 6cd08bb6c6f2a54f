package jet.webreport;

/**
 * One report (sheet) of an opened report set and its status.
 */
public interface ReportSheetInfo {
	public String getReportSheetID();

	public String getReportSheetName();

	public String getReportSheetDescription();

	public boolean isActive();

	public boolean isClosed();

	public boolean isOpened();
}
