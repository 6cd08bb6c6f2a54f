package jet.report.tabular;

import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.util.IntVector;
import jet.report.JetRptDataContainer;

public class JetRptTabular extends JetRptDataContainer {

	public JetUnitNumber vBorderSpacing = new JetUnitNumber(this, "VBorderSpacing");
	public JetUnitNumber hBorderSpacing = new JetUnitNumber(this, "HBorderSpacing");
	public JetString horizontal = new JetString(this, "Horizontal");
	public Object horizontalAutoSize;
	public JetBoolean verticalAutoSize = new JetBoolean(this, "VerticalAutoSize");
	public JetString rowNumber = new JetString(this, "RowNumber");
	public JetString columnNumber = new JetString(this, "ColumnNumber");

	public JetRptTabularCell getTabularCell(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGridCellWidthAt(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getGridCellHeightAt(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getTabularTree() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularCellHeight(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularCellWidth(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTabularCell[] getTabularCells() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Tabular parseTabularFrame() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBorderSpacing(int i0, int i1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTabularRows getTabularRows() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptTabularColumns getTabularColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptRowGroupSet getRowGroupSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptColumnGroupSet getColumnGroupSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntVector getIntIDTabularCells() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRptCellInstName(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getTabularHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getBorderSpacing() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRowGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getColumnGroups() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTabularFrame(Tabular tabular) {
		throw new UnsupportedOperationException("not written yet");
	}
}
