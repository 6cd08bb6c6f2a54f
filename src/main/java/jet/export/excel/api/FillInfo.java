package jet.export.excel.api;

/**
 * A fill of an area.
 */
public interface FillInfo {

	boolean isColorFill();
}
