package jet.webreport;

/**
 * An opened report set: its id, names, paths and sheets.
 */
public interface ReportInfo {
	public String getReportID();

	public String getReportName();

	public String getCatalogName();

	public String getReportRealPath();

	public String getCatalogRealPath();

	public ReportSheetInfo getReportSheetInfo(String sheet_id);
}
