package jet.export.excel.api;

/**
 * A cell without value.
 */
public interface BlankCell extends ExcelCell {
}
