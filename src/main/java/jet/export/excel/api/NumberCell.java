package jet.export.excel.api;

/**
 * A cell of a number.
 */
public interface NumberCell extends ExcelCell {

	void setValue(double value);
}
