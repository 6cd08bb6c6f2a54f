package jet.export.excel.api;

/**
 * A shape of a sheet.
 */
public interface ExcelShapeInfo {

	void setStyle(short style);
}
