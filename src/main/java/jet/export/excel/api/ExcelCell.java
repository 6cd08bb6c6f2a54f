package jet.export.excel.api;

/**
 * A cell of a sheet.
 */
public interface ExcelCell {

	void setCellStyle(CellStyle cellStyle);

	void setHyperLink(HyperLink link);
}
