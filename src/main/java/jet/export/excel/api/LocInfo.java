package jet.export.excel.api;

/**
 * Where an object lies on a sheet: the first and last columns and rows.
 */
public interface LocInfo {

	int getLeft();

	int getTop();

	int getRight();

	int getBottom();
}
