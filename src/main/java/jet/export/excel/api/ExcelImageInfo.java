package jet.export.excel.api;

/**
 * An image of a sheet.
 */
public interface ExcelImageInfo {

	void setLink(HyperLink link);
}
