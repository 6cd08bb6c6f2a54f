package jet.export.excel.api;

/**
 * A cell of a text.
 */
public interface LabelCell extends ExcelCell {

	void setValue(String value);
}
