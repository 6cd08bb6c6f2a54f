package jet.webreport;

import java.util.Collection;

/**
 * An opened report set: its id, names, paths and sheets.
 */
public interface ReportInfo {
	public String getReportID();

	public String getReportName();

	public String getCatalogName();

	public String getReportRealPath();

	public String getCatalogRealPath();

	/** Its sheets (ReportSheetInfo), as a web service's caller gets them. */
	public Collection getAllReportSheetInfos();

	public ReportSheetInfo getReportSheetInfo(String sheet_id);
}
