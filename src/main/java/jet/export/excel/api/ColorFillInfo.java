package jet.export.excel.api;

/**
 * A fill of one color.
 */
public interface ColorFillInfo extends FillInfo {

	boolean isNoFill();
}
