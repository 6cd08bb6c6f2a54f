package jet.report.table;

import jet.reportLogic.objectLogic.tabularLogic.Tabular;
import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetEnumeration;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.report.JetRptContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.TableTemplateInfo;
import jet.util.IntVector;
import jet.report.JetRptDataContainer;

/**
 * A table of a report: its rows (header, groups with their headers and footers, details,
 * footer), each holding its cells, and its grid, whose column group holds the columns.
 */
public class JetRptNewTable extends JetRptDataContainer {

	public JetBoolean horizontal = new JetBoolean(this, "Horizontal");

	/** Whether the table's groups can be expanded and collapsed in the browser. */
	public JetBoolean canExpandData = new JetBoolean(this, "canExpandData");

	/** The size, in units, that new columns and rows of the table take. */
	private transient int defaultColumnWidth;
	private transient int defaultRowHeight;

	private transient Tabular tabular;

	public JetRptNewTable() {
		setObjectType(262179);
		setDefaultCellWH(false);
	}

	/** A table whose records run across (horizontal) or down. */
	public JetRptNewTable(boolean horizontal) {
		setObjectType(262179);
		this.horizontal.set(horizontal);
		setDefaultCellWH(horizontal);
	}

	public Vector getGroups() {
		Vector ret = new Vector();
		collect(this, JetRptTableGroup.class, ret);
		return ret;
	}

	/** The cells that span the row or column rowOrColumn, wherever they start. */
	public Vector getRelatedTableCells(JetRptObject rowOrColumn) {
		boolean row = rowOrColumn instanceof JetRptTableRowObject;
		int i = row ? getRowIndex((JetRptTableRowObject) rowOrColumn) : getColumnIndex(rowOrColumn);
		Vector ret = new Vector();
		Vector all = getTableCells().elements();
		for (int j = 0; j < all.size(); j++) {
			JetRptTableCell c = (JetRptTableCell) all.elementAt(j);
			int from = row ? c.getYIndex() : c.getXIndex();
			if (from <= i && i < from + (row ? c.getRowNum() : c.getColNum()))
				ret.addElement(c);
		}
		return ret;
	}

	public JetRptTableColumn getTableColumn(int i) {
		return (JetRptTableColumn) getTableColumns().elementAt(i);
	}

	public Vector getGroupPanels() {
		return getGroups();
	}

	/** The table's sections: its rows (header, groups' headers and footers, details, footer), in the order they lie. */
	public Vector getSections() {
		return getAllRows();
	}

	public JetUnitNumber getColumWidth(int columnIndex) {
		return getTableColumn(columnIndex).colWidth;
	}

	public JetUnitNumber getRowHeight(int rowIndex) {
		return getTableRowObj(rowIndex).height;
	}

	public Vector getTableGroupColumns(JetRptTableGroup jetRptTableGroup) {
		Vector ret = new Vector();
		Vector all = getTableGroupColumns();
		int level = jetRptTableGroup.getGroupLevel();
		for (int i = 0; i < all.size(); i++)
			if (((JetRptTableGroupColumn) all.elementAt(i)).getBindGroupLevel() == level)
				ret.addElement(all.elementAt(i));
		return ret;
	}

	public JetRptTableHeader getTableHeader() {
		Vector v = getTableHeaders();
		return v.isEmpty() ? null : (JetRptTableHeader) v.elementAt(0);
	}

	public int getRowIndex(JetRptTableRowObject jetRptTableRowObject) {
		return getAllRows().indexOf(jetRptTableRowObject);
	}

	public int getColumnIndex(JetRptObject column) {
		return getTableColumns().indexOf(column);
	}

	public int getDefaultColumnWidth() {
		return defaultColumnWidth;
	}

	public int getColumNum() {
		return getTableColumns().size();
	}

	public int getRowNum() {
		return getAllRows().size();
	}

	/** The row at index i; null past the last row (TableAction.insertSummaryFields and TableLogicImpl.moveRow look for it so). */
	public JetRptTableRowObject getTableRowObj(int i) {
		Vector rows = getAllRows();
		return i < rows.size() ? (JetRptTableRowObject) rows.elementAt(i) : null;
	}

	public Vector getAllRows() {
		Vector ret = new Vector();
		collect(this, JetRptTableRowObject.class, ret);
		return ret;
	}

	/** The cells of every row, row by row. */
	public JetRptTableCells getTableCells() {
		Vector ret = new Vector();
		Vector rows = getAllRows();
		for (int i = 0; i < rows.size(); i++)
			ret.addAll(childrenOf((JetRptTableRowObject) rows.elementAt(i), JetRptTableCell.class));
		return new JetRptTableCells(ret);
	}

	public int getDefaultRowHeight() {
		return defaultRowHeight;
	}

	/** The column of the index (as getColumnIndex counts them), or null. */
	public JetRptObject getColumn(int i) {
		Vector c = getTableColumns();
		return i >= 0 && i < c.size() ? (JetRptObject) c.elementAt(i) : null;
	}

	/** The width of the visible columns the cell spans. */
	public int getCellVisibleWidth(JetRptTableCell cell) {
		int w = 0;
		for (int x = cell.getXIndex(); x < cell.getXIndex() + cell.getColNum(); x++)
			if (!getTableColumn(x).invisible.get())
				w += getTableColumn(x).colWidth.get();
		return w;
	}

	/** The height of the visible rows the cell spans. */
	public int getCellVisibleHeight(JetRptTableCell cell) {
		int h = 0;
		for (int y = cell.getYIndex(); y < cell.getYIndex() + cell.getRowNum(); y++)
			if (!getTableRowObj(y).invisible.get())
				h += getTableRowObj(y).height.get();
		return h;
	}

	/** The index of the last visible column the cell spans, or -1. */
	public int getLastVisibleClmIndex(JetRptTableCell cell) {
		for (int x = cell.getXIndex() + cell.getColNum() - 1; x >= cell.getXIndex(); x--)
			if (!getTableColumn(x).invisible.get())
				return x;
		return -1;
	}

	/** The index of the last visible row the cell spans, or -1. */
	public int getLastVisibleRowIndex(JetRptTableCell cell) {
		for (int y = cell.getYIndex() + cell.getRowNum() - 1; y >= cell.getYIndex(); y--)
			if (!getTableRowObj(y).invisible.get())
				return y;
		return -1;
	}

	public JetRptTableGroup getTableGroup(int groupLevel) {
		Vector g = getGroups();
		return groupLevel >= 0 && groupLevel < g.size() ? (JetRptTableGroup) g.elementAt(groupLevel) : null;
	}

	public Vector getTableColumns() {
		JetRptTableGrid grid = getTableGrid();
		JetRptTableColGroup g = grid == null ? null : grid.getTableColGroup();
		return g == null ? new Vector() : new Vector(g.getChildren());
	}

	/** Once the table's tree is made again (read, or given back by an undo), its grid is made again from its cells, before an edit changes them. */
	public void afterInit() {
		super.afterInit();
		tabular = null;
		getTabular();
	}

	/** The grid of the table's cells, or null before the table has one; a table opened again makes it from its saved rows, columns and cells. */
	public Tabular getTabular() {
		Vector all = tabular == null ? getTableCells().elements() : null;
		if (all != null && !all.isEmpty()) {
			tabular = new Tabular(0, 0);
			for (int i = 0; i < getRowNum(); i++)
				tabular.putGridLines(getRowHeight(i).getUnit(), -1);
			for (int i = 0; i < getColumNum(); i++)
				tabular.putGridLines(-1, getColumWidth(i).getUnit());
			for (int i = 0; i < all.size(); i++) {
				JetRptTableCell c = (JetRptTableCell) all.elementAt(i);
				tabular.putCell(c.getId(), c.getXIndex(), c.getYIndex(), c.getColNum(), c.getRowNum());
			}
		}
		return tabular;
	}

	public JetRptTableFooter getTableFooter() {
		Vector v = getTableFooters();
		return v.isEmpty() ? null : (JetRptTableFooter) v.elementAt(0);
	}

	public Vector getTableDetailColumns() {
		return columnsOf(JetRptTableDetailColumn.class);
	}

	public Vector getTableSummaryColumns() {
		return columnsOf(JetRptTableSummaryColumn.class);
	}

	public JetRptTableGrid getTableGrid() {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (c.elementAt(i) instanceof JetRptTableGrid)
				return (JetRptTableGrid) c.elementAt(i);
		return null;
	}

	/** Makes the grid of the table's cells, of rowNum rows and columnNum columns. */
	public void createTabular(int rowNum, int columnNum) {
		tabular = new Tabular(rowNum, columnNum);
	}

	public JetRptTableCell getTableCell(int i) {
		Vector all = getTableCells().elements();
		for (int j = 0; j < all.size(); j++)
			if (((JetRptTableCell) all.elementAt(j)).getId() == i)
				return (JetRptTableCell) all.elementAt(j);
		return null;
	}

	public boolean isMergable(int[] i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getInlinePanels() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TableTemplateInfo getTemplateInfo() {
		return new TableTemplateInfo(this);
	}

	public Vector getTableHeaders() {
		return childrenOf(this, JetRptTableHeader.class);
	}

	public Vector getTableFooters() {
		return childrenOf(this, JetRptTableFooter.class);
	}

	public Vector getGridCells(JetRptTableCell jetRptTableCell) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllDbField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IntVector getShowColumns() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The cells of the row or column rowOrColumn. */
	public Vector getTableCells(JetRptObject rowOrColumn) {
		if (rowOrColumn instanceof JetRptTableRowObject)
			return childrenOf((JetRptTableRowObject) rowOrColumn, JetRptTableCell.class);
		int x = getColumnIndex(rowOrColumn);
		Vector ret = new Vector();
		Vector all = getTableCells().elements();
		for (int i = 0; i < all.size(); i++)
			if (((JetRptTableCell) all.elementAt(i)).getXIndex() == x)
				ret.addElement(all.elementAt(i));
		return ret;
	}

	/** The group columns of every group. */
	public Vector getTableGroupColumns() {
		return columnsOf(JetRptTableGroupColumn.class);
	}

	/**
	 * Sets the size of new cells to that of a database field (6000 by 1037 units), which a cell
	 * shows whether the records run down or across (horizontal).
	 */
	public void setDefaultCellWH(boolean horizontal) {
		defaultColumnWidth = 6000;
		defaultRowHeight = 1037;
	}

	/** The children of parent that are of class type, in order. */
	private static Vector childrenOf(JetRptContainer parent, Class type) {
		Vector ret = new Vector();
		Vector c = parent.getChildren();
		for (int i = 0; i < c.size(); i++)
			if (type.isInstance(c.elementAt(i)))
				ret.addElement(c.elementAt(i));
		return ret;
	}

	/** Adds the objects of class type under parent, depth first, to ret. */
	private static void collect(JetRptContainer parent, Class type, Vector ret) {
		Vector c = parent.getChildren();
		for (int i = 0; i < c.size(); i++) {
			Object o = c.elementAt(i);
			if (type.isInstance(o))
				ret.addElement(o);
			if (o instanceof JetRptTableGroup)
				collect((JetRptTableGroup) o, type, ret);
		}
	}

	/** The columns of class type, from the left. */
	private Vector columnsOf(Class type) {
		Vector ret = new Vector();
		Vector all = getTableColumns();
		for (int i = 0; i < all.size(); i++)
			if (type.isInstance(all.elementAt(i)))
				ret.addElement(all.elementAt(i));
		return ret;
	}
}
