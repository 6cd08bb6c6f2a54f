package jet.export.excel;

import jet.controls.JetContainable;
import jet.report.JetRptObject;

/**
 * Gives the objects of a columned report the row and column indexes that its export to
 * columns (Excel) places them by.
 */
public class ColumnedRptTool {

	/**
	 * Sets the row and column index of the object in the container; with a null object, of every
	 * object in the container.
	 */
	public void setRowColumnIndex(JetContainable container, JetRptObject object) {
		throw new UnsupportedOperationException("not written yet");
	}
}
