package jet.export.excel.api;

/**
 * The fill pattern of a cell.
 */
public interface CellPattern {
}
