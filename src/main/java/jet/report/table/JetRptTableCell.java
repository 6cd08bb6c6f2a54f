package jet.report.table;

import jet.controls.JetNumber;
import jet.controls.JetColor;
import jet.report.JetRptDataContainer;
import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

/**
 * A cell of a table: its place in the grid (column xIndex, row yIndex), its span and its id; the
 * objects it shows are its children.
 */
public class JetRptTableCell extends JetRptDataContainer {

	public JetUnitNumber alignment = new JetUnitNumber(this, "Alignment");
	public JetUnitNumber bottomMargin = new JetUnitNumber(this, "BottomMargin");
	public JetNumber columnIndex = new JetNumber(this, "ColumnIndex");
	public JetBoolean drawShadow = new JetBoolean(this, "DrawShadow");
	public JetBoolean exportToCSV = new JetBoolean(this, "ExportToCSV");
	public JetBoolean exportToXLS = new JetBoolean(this, "ExportToXLS");
	public JetString externalCSSClassValue = new JetString(this, "ExternalCSSClassValue");
	public JetUnitNumber leftMargin = new JetUnitNumber(this, "LeftMargin");
	public JetString location = new JetString(this, "Location");
	public JetNumber objectIndex = new JetNumber(this, "ObjectIndex");
	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin");
	public JetNumber rowIndex = new JetNumber(this, "RowIndex");
	public JetString rtfId = new JetString(this, "RtfId");
	public JetColor shadowColor = new JetColor(this, "ShadowColor");
	public JetUnitNumber style = new JetUnitNumber(this, "Style");
	public JetUnitNumber styleName = new JetUnitNumber(this, "StyleName");
	public JetBoolean suppressed = new JetBoolean(this, "Suppressed");
	public JetBoolean suppressedIfNoRecords = new JetBoolean(this, "SuppressedIfNoRecords");
	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin");
	public JetString wstyleGrp = new JetString(this, "WstyleGrp");
	public JetString wstyleName = new JetString(this, "WstyleName");
	public JetNumber zOrder = new JetNumber(this, "ZOrder");
	public JetString scope = new JetString(this, "Scope");

	private JetNumber xIndex = new JetNumber(this, "XIndex");
	private JetNumber yIndex = new JetNumber(this, "YIndex");
	private JetNumber colNum = new JetNumber(this, "ColNum");
	private JetNumber rowNum = new JetNumber(this, "RowNum");
	private JetNumber id = new JetNumber(this, "Id");

	public JetRptTableCell() {
		setObjectType(262180);
	}

	/** A cell at column xIndex, row yIndex of the grid, spanning colNum columns and rowNum rows. */
	public JetRptTableCell(int xIndex, int yIndex, int colNum, int rowNum) {
		this();
		setXIndex(xIndex);
		setYIndex(yIndex);
		setColNum(colNum);
		setRowNum(rowNum);
	}

	public int getXIndex() {
		return xIndex.get();
	}

	public int getYIndex() {
		return yIndex.get();
	}

	public int getColNum() {
		return colNum.get();
	}

	/** Whether name is a property that places the cell in the grid (index, span or id). */
	public boolean isTableCellKeyProp(String name) {
		return xIndex.getName().equals(name) || yIndex.getName().equals(name) || colNum.getName().equals(name)
				|| rowNum.getName().equals(name) || id.getName().equals(name);
	}

	public int getRowNum() {
		return rowNum.get();
	}

	public int getId() {
		return id.get();
	}

	public void setRowNum(int i) {
		rowNum.set(i);
	}

	public void setColNum(int i) {
		colNum.set(i);
	}

	public void setId(int i) {
		id.set(i);
	}

	public void setXIndex(int i) {
		xIndex.set(i);
	}

	public void setYIndex(int i) {
		yIndex.set(i);
	}

	/** The number of grid cells the cell spans. */
	public int getGridCellNum() {
		return getColNum() * getRowNum();
	}
}
