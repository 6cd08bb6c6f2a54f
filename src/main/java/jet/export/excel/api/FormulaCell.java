package jet.export.excel.api;

/**
 * A cell of a formula.
 */
public interface FormulaCell extends ExcelCell {
}
