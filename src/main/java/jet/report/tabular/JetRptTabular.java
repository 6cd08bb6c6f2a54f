package jet.report.tabular;

import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.util.IntVector;
import jet.report.JetRptDataContainer;

/**
 * A tabular of a report: a grid of cells, its rows and columns with their sizes, its row and
 * column groups, and its cells.
 */
public class JetRptTabular extends JetRptDataContainer {

	/** Of the kind of object a tabular is (the creators and results tell it by 46). */
	public JetRptTabular() {
		setObjectType(46);
	}

	public JetUnitNumber vBorderSpacing = new JetUnitNumber(this, "VBorderSpacing");
	public JetUnitNumber hBorderSpacing = new JetUnitNumber(this, "HBorderSpacing");
	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");
	public JetBoolean horizontalAutoSize = new JetBoolean(this, "HorizontalAutoSize");
	public JetBoolean verticalAutoSize = new JetBoolean(this, "VerticalAutoSize");
	public JetNumber rowNumber = new JetNumber(this, "rowNumber");
	public JetNumber columnNumber = new JetNumber(this, "columnNumber");

	/** The grid last set or parsed; made again from the saved rows, columns and cells when none. */
	private transient Tabular frame;

	/** The cell of instance name instName in the report, or null. */
	public JetRptTabularCell getTabularCell(String instName) {
		return (JetRptTabularCell) nameToObject(instName);
	}

	public JetRptTabularCell getTabularCell(int cellId) {
		JetRptTabularCell[] cells = getTabularCells();
		for (int j = 0; j < cells.length; j++)
			if (cells[j].getTabularCellId() == cellId)
				return cells[j];
		return null;
	}

	public int getGridCellWidthAt(int i) {
		return ((JetRptGridColumn) getTabularColumns().getChildren().elementAt(i)).columnWidth.get();
	}

	public int getGridCellHeightAt(int i) {
		return ((JetRptGridRow) getTabularRows().getChildren().elementAt(i)).rowHeight.get();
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
		Vector ret = new Vector();
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptTabularCell)
				ret.addElement(c.elementAt(i));
		JetRptTabularCell[] cells = new JetRptTabularCell[ret.size()];
		ret.copyInto(cells);
		return cells;
	}

	/**
	 * The grid of the tabular: the one last set (setTabularFrame), else made again from its grid
	 * rows and columns and its cells (their ids and rectangles) and its borders, as it is saved.
	 */
	public Tabular parseTabularFrame() {
		if (frame == null) {
			Tabular t = new Tabular(0, 0);
			Vector rows = getTabularRows() == null ? new Vector() : getTabularRows().getChildren();
			for (int i = 0; i < rows.size(); i++)
				t.putGridLines(((JetRptGridRow) rows.elementAt(i)).rowHeight.get(), -1);
			Vector cols = getTabularColumns() == null ? new Vector() : getTabularColumns().getChildren();
			for (int i = 0; i < cols.size(); i++)
				t.putGridLines(-1, ((JetRptGridColumn) cols.elementAt(i)).columnWidth.get());
			JetRptTabularCell[] cells = getTabularCells();
			for (int i = 0; i < cells.length; i++)
				t.putCell(cells[i].getTabularCellId(), cells[i].startX.get(), cells[i].startY.get(),
						cells[i].gridWidth.get(), cells[i].gridHeight.get());
			t.setTopBorder(topBorderWidth.getUnit());
			t.setBottomBorder(bottomBorderWidth.getUnit());
			t.setLeftBorder(leftBorderWidth.getUnit());
			t.setRightBorder(rightBorderWidth.getUnit());
			frame = t;
		}
		return frame;
	}

	public void setBorderSpacing(int vSpacing, int hSpacing) {
		vBorderSpacing.set(vSpacing);
		hBorderSpacing.set(hSpacing);
	}

	public JetRptTabularRows getTabularRows() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptTabularRows)
				return (JetRptTabularRows) c.elementAt(i);
		return null;
	}

	public JetRptTabularColumns getTabularColumns() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptTabularColumns)
				return (JetRptTabularColumns) c.elementAt(i);
		return null;
	}

	public JetRptRowGroupSet getRowGroupSet() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptRowGroupSet)
				return (JetRptRowGroupSet) c.elementAt(i);
		return null;
	}

	public JetRptColumnGroupSet getColumnGroupSet() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptColumnGroupSet)
				return (JetRptColumnGroupSet) c.elementAt(i);
		return null;
	}

	public IntVector getIntIDTabularCells() {
		JetRptTabularCell[] cells = getTabularCells();
		IntVector ids = new IntVector(cells.length);
		for (int i = 0; i < cells.length; i++)
			ids.addElement(cells[i].getTabularCellId());
		return ids;
	}

	public String getRptCellInstName(int cellId) {
		JetRptTabularCell cell = getTabularCell(cellId);
		return cell == null ? null : cell.getInstName();
	}

	/** The width of the grid: its columns' widths. */
	public int getTabularWidth() {
		return parseTabularFrame().getTabularWidth();
	}

	/** The height of the grid: its rows' heights. */
	public int getTabularHeight() {
		return parseTabularFrame().getTabulaHeight();
	}

	public int[] getBorderSpacing() {
		return new int[] { vBorderSpacing.get(), hBorderSpacing.get() };
	}

	public Vector getRowGroups() {
		JetRptRowGroupSet set = getRowGroupSet();
		return set == null ? new Vector() : new Vector(set.getChildren());
	}

	public Vector getColumnGroups() {
		JetRptColumnGroupSet set = getColumnGroupSet();
		return set == null ? new Vector() : new Vector(set.getChildren());
	}

	/** Takes the grid that the tabular's rows, columns and cells are then made of. */
	public void setTabularFrame(Tabular tabular) {
		frame = tabular;
	}
}
