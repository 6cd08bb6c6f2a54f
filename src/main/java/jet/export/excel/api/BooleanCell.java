package jet.export.excel.api;

/**
 * A cell of a boolean.
 */
public interface BooleanCell extends ExcelCell {

	void setBooleanValue(boolean value);
}
