package jet.report.table;

import jet.report.JetRptDataContainer;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptTableCell extends JetRptDataContainer {

	public JetUnitNumber alignment = new JetUnitNumber(this, "Alignment");
	public JetUnitNumber bottomMargin = new JetUnitNumber(this, "BottomMargin");
	public JetString columnIndex = new JetString(this, "ColumnIndex");
	public JetString drawShadow = new JetString(this, "DrawShadow");
	public JetString exportToCSV = new JetString(this, "ExportToCSV");
	public JetString exportToXLS = new JetString(this, "ExportToXLS");
	public JetString externalCSSClassValue = new JetString(this, "ExternalCSSClassValue");
	public JetUnitNumber leftMargin = new JetUnitNumber(this, "LeftMargin");
	public JetUnitNumber location = new JetUnitNumber(this, "Location");
	public JetString objectIndex = new JetString(this, "ObjectIndex");
	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin");
	public JetString rowIndex = new JetString(this, "RowIndex");
	public JetString rtfId = new JetString(this, "RtfId");
	public JetString shadowColor = new JetString(this, "ShadowColor");
	public JetUnitNumber style = new JetUnitNumber(this, "Style");
	public JetUnitNumber styleName = new JetUnitNumber(this, "StyleName");
	public JetString suppressed = new JetString(this, "Suppressed");
	public JetString suppressedIfNoRecords = new JetString(this, "SuppressedIfNoRecords");
	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin");
	public JetString wstyleGrp = new JetString(this, "WstyleGrp");
	public JetString wstyleName = new JetString(this, "WstyleName");
	public JetString zOrder = new JetString(this, "ZOrder");
	public JetString scope = new JetString(this, "Scope");

	private int xIndex;
	private int yIndex;
	private int colNum;
	private int rowNum;
	private int id;

	public JetRptTableCell() {
	}

	/** A cell at column xIndex, row yIndex of the grid, spanning colNum columns and rowNum rows. */
	public JetRptTableCell(int xIndex, int yIndex, int colNum, int rowNum) {
		setXIndex(xIndex);
		setYIndex(yIndex);
		setColNum(colNum);
		setRowNum(rowNum);
	}

	public int getXIndex() {
		return xIndex;
	}

	public int getYIndex() {
		return yIndex;
	}

	public int getColNum() {
		return colNum;
	}

	public boolean isTableCellKeyProp(String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRowNum() {
		return rowNum;
	}

	public int getId() {
		return id;
	}

	public void setRowNum(int i) {
		this.rowNum = i;
	}

	public void setColNum(int i) {
		this.colNum = i;
	}

	public void setId(int i) {
		this.id = i;
	}

	public void setXIndex(int i) {
		this.xIndex = i;
	}

	public void setYIndex(int i) {
		this.yIndex = i;
	}

	public int getGridCellNum() {
		throw new UnsupportedOperationException("not written yet");
	}
}
