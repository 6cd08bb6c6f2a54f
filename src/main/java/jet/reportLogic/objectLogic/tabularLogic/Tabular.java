package jet.reportLogic.objectLogic.tabularLogic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import jet.util.IntVector;

/**
 * The grid of a table (or tabular): rows and columns of grid cells, each covered by one cell of
 * the tabular; a cell covers a rectangle of the grid (merged cells cover more than one grid
 * cell). Cells are known by their ids, which stay while the grid changes.
 */
public class Tabular {

	/** Cell id to {minX, minY, grid width, grid height}. */
	private final TreeMap<Integer, int[]> cells = new TreeMap<Integer, int[]>();

	private int nextId;

	private final Rows rows = new Rows();

	private final Columns columns = new Columns();

	private int bottomBorder;

	private int leftBorder;

	private int rightBorder;

	private int topBorder;

	/** A grid of rowNum rows and columnNum columns, each grid cell a cell of its own. */
	public Tabular(int rowNum, int columnNum) {
		for (int x = 0; x < columnNum; x++)
			columns.insert(x, 0);
		for (int y = 0; y < rowNum; y++)
			appandRow();
	}

	public void appandColumn() {
		int x = columns.size();
		columns.insert(x, 0);
		for (int y = 0; y < rows.size(); y++)
			newCell(x, y, 1, 1);
	}

	public void appandRow() {
		int y = rows.size();
		rows.insert(y, 0);
		for (int x = 0; x < columns.size(); x++)
			newCell(x, y, 1, 1);
	}

	public void changeTabularCellHeight(int id, int dispersion, boolean resizeTabular) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void changeTabularCellWidth(int id, int dispersion, boolean resizeTabular) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Makes the grid higher by dispersion (lower for a negative one): each grid row takes an equal
	 * share, the last also the rest, so that the opposite change undoes it.
	 */
	public void changeTotalHeight(int dispersion) {
		for (int y = 0; y < rows.size(); y++)
			rows.setGridRowHeightAt(y, rows.getGridRowHeightAt(y) + share(dispersion, y, rows.size()));
	}

	/** Makes the grid wider by dispersion (narrower for a negative one), as changeTotalHeight. */
	public void changeTotalWidth(int dispersion) {
		for (int x = 0; x < columns.size(); x++)
			columns.setGridColumnWidthAt(x, columns.getGridColumnWidthAt(x) + share(dispersion, x, columns.size()));
	}

	/** The share of the line index of lines in the change: the equal part, the last line also the rest. */
	private static int share(int dispersion, int index, int lines) {
		return dispersion / lines + (index == lines - 1 ? dispersion % lines : 0);
	}

	/** Puts the cell of the id over its rectangle of the grid, as a saved tabular holds it. */
	public void putCell(int id, int minX, int minY, int gridWidth, int gridHeight) {
		cells.put(Integer.valueOf(id), new int[] { minX, minY, gridWidth, gridHeight });
		nextId = Math.max(nextId, id + 1);
	}

	/** Adds a grid row of the height at the end, and a grid column of the width (as a saved tabular holds them). */
	public void putGridLines(int rowHeight, int columnWidth) {
		if (rowHeight >= 0)
			rows.insert(rows.size(), rowHeight);
		if (columnWidth >= 0)
			columns.insert(columns.size(), columnWidth);
	}

	public void deleteColumn(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteColumnGroup(IntVector ids) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Removes the grid column; the cells only in it go, the cells across it get narrower. */
	public void deleteGridColumn(int index) {
		deleteLine(index, 0);
		columns.remove(index);
	}

	/** Removes the grid row; the cells only in it go, the cells across it get lower. */
	public void deleteGridRow(int index) {
		deleteLine(index, 1);
		rows.remove(index);
	}

	public void deleteRow(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRowGroup(IntVector ids) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBaseMergeCellId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getBottomBorder() {
		return bottomBorder;
	}

	/** For each grid column, the ids of the cells that begin in it, from the top. */
	public ArrayList getColumnGroup() {
		return group(0, columns.size());
	}

	public int getColumnNum() {
		return columns.size();
	}

	public Columns getColumns() {
		return columns;
	}

	public int[] getCrossTabularCells(boolean isColumn, int index) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The number of grid rows the cell covers. */
	public int getGridHeight(int id) {
		return cell(id)[3];
	}

	/** The number of grid columns the cell covers. */
	public int getGridWidth(int id) {
		return cell(id)[2];
	}

	public int getLeftBorder() {
		return leftBorder;
	}

	/** The last grid column the cell covers. */
	public int getMaxX(int id) {
		return cell(id)[0] + cell(id)[2] - 1;
	}

	/** The id of the cell, among cells, that covers the grid cell (x, y); -1 when none does. */
	public int findTabularCellByCell(int x, int y, IntVector cells) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The last grid row the cell covers. */
	public int getMaxY(int id) {
		return cell(id)[1] + cell(id)[3] - 1;
	}

	/** The first grid column the cell covers. */
	public int getMinX(int id) {
		return cell(id)[0];
	}

	/** The first grid row the cell covers. */
	public int getMinY(int id) {
		return cell(id)[1];
	}

	public int getRightBorder() {
		return rightBorder;
	}

	/** For each grid row, the ids of the cells that begin in it, from the left. */
	public ArrayList getRowGroup() {
		return group(1, rows.size());
	}

	public int getRowNum() {
		return rows.size();
	}

	public Rows getRows() {
		return rows;
	}

	/** The height of the grid: its rows' heights. */
	public int getTabulaHeight() {
		int h = 0;
		for (int y = 0; y < rows.size(); y++)
			h += rows.getGridRowHeightAt(y);
		return h;
	}

	public TabularCell getTabularCell(int id) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The height of the cell: the heights of the grid rows it covers. */
	public int getTabularCellHeight(int id) {
		int h = 0;
		for (int y = getMinY(id); y <= getMaxY(id); y++)
			h += rows.getGridRowHeightAt(y);
		return h;
	}

	/** The width of the cell: the widths of the grid columns it covers. */
	public int getTabularCellWidth(int id) {
		int w = 0;
		for (int x = getMinX(id); x <= getMaxX(id); x++)
			w += columns.getGridColumnWidthAt(x);
		return w;
	}

	/** The ids of all cells. */
	public IntVector getTabularCells() {
		IntVector ret = new IntVector();
		for (Iterator<Integer> it = cells.keySet().iterator(); it.hasNext();)
			ret.addElement(it.next().intValue());
		return ret;
	}

	/** The width of the grid: its columns' widths. */
	public int getTabularWidth() {
		int w = 0;
		for (int x = 0; x < columns.size(); x++)
			w += columns.getGridColumnWidthAt(x);
		return w;
	}

	public int getTopBorder() {
		return topBorder;
	}

	public int[] insertColumn(int id, boolean before, boolean keepTabularSize) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Inserts a grid column before or after the column index (as wide as it); the new column gets
	 * cells of its own, except where a cell crosses it. Returns the ids of the cells that cross it.
	 */
	public int[] insertGridColumn(int index, boolean before) {
		int at = index < 0 ? 0 : before ? index : index + 1;
		columns.insert(at, columns.size() == 0 ? 0 : columns.getGridColumnWidthAt(Math.min(Math.max(index, 0), columns.size() - 1)));
		return insertLine(at, 0);
	}

	/**
	 * Inserts a grid row before or after the row index (as high as it); the new row gets cells of
	 * its own, except where a cell crosses it. Returns the ids of the cells that cross it.
	 */
	public int[] insertGridRow(int index, boolean before) {
		int at = index < 0 ? 0 : before ? index : index + 1;
		rows.insert(at, rows.size() == 0 ? 0 : rows.getGridRowHeightAt(Math.min(Math.max(index, 0), rows.size() - 1)));
		return insertLine(at, 1);
	}

	public int[] insertRow(int id, boolean before, boolean keepTabularSize) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Merges the cells into one covering them all (the sizes of the grid lines stay); it keeps the
	 * id of the top left of them, which is returned.
	 */
	public int merge(IntVector ids, boolean keepSize) {
		return merge(ids);
	}

	public int merge(IntVector ids) {
		int base = ids.elementAt(0);
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
		for (int i = 0; i < ids.size(); i++) {
			int id = ids.elementAt(i);
			if (getMinY(id) < getMinY(base) || (getMinY(id) == getMinY(base) && getMinX(id) < getMinX(base)))
				base = id;
			minX = Math.min(minX, getMinX(id));
			minY = Math.min(minY, getMinY(id));
			maxX = Math.max(maxX, getMaxX(id));
			maxY = Math.max(maxY, getMaxY(id));
		}
		for (int i = 0; i < ids.size(); i++) {
			if (ids.elementAt(i) != base)
				cells.remove(Integer.valueOf(ids.elementAt(i)));
		}
		int[] c = cell(base);
		c[0] = minX;
		c[1] = minY;
		c[2] = maxX - minX + 1;
		c[3] = maxY - minY + 1;
		return base;
	}

	public int merge(IntVector ids, boolean arg1, boolean resizeOtherCells) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Moves the grid columns of the moved cells across those of the cells moveTo: before them when
	 * they come after, after them when they come before (two adjacent blocks change places).
	 */
	public void moveColumnGroup(IntVector moved, IntVector moveTo) {
		moveLines(moved, moveTo, 0);
	}

	/** Moves the grid rows of the moved cells across those of the cells moveTo, as moveColumnGroup. */
	public void moveRowGroup(IntVector moved, IntVector moveTo) {
		moveLines(moved, moveTo, 1);
	}

	/** moveColumnGroup (axis 0) and moveRowGroup (axis 1): the lines in between shift to where the moved ones were. */
	private void moveLines(IntVector moved, IntVector moveTo, int axis) {
		int[] m = span(moved, axis), t = span(moveTo, axis);
		int lo = Math.min(m[0], t[0]), hi = Math.max(m[1], t[1]), size = m[1] - m[0] + 1;
		int[] to = new int[hi + 1];
		for (int i = lo; i <= hi; i++)
			to[i] = i >= m[0] && i <= m[1] ? (m[0] > t[1] ? t[0] + i - m[0] : t[1] - m[1] + i)
					: m[0] > t[1] ? (i < m[0] ? i + size : i) : (i > m[1] ? i - size : i);
		int[] sizes = new int[hi + 1];
		for (int i = lo; i <= hi; i++)
			sizes[to[i]] = axis == 0 ? columns.getGridColumnWidthAt(i) : rows.getGridRowHeightAt(i);
		for (int i = lo; i <= hi; i++) {
			if (axis == 0)
				columns.setGridColumnWidthAt(i, sizes[i]);
			else
				rows.setGridRowHeightAt(i, sizes[i]);
		}
		for (Iterator<int[]> it = cells.values().iterator(); it.hasNext();) {
			int[] c = it.next();
			if (c[axis] >= lo && c[axis] + c[axis + 2] - 1 <= hi)
				c[axis] = to[c[axis]];
		}
	}

	/** The first and last grid line of the axis that the cells cover. */
	private int[] span(IntVector ids, int axis) {
		int[] ret = { Integer.MAX_VALUE, -1 };
		for (int i = 0; i < ids.size(); i++) {
			int[] c = cell(ids.elementAt(i));
			ret[0] = Math.min(ret[0], c[axis]);
			ret[1] = Math.max(ret[1], c[axis] + c[axis + 2] - 1);
		}
		return ret;
	}

	public void setBottomBorder(int bottomBorder) {
		this.bottomBorder = bottomBorder;
	}

	public void setLeftBorder(int leftBorder) {
		this.leftBorder = leftBorder;
	}

	public void setRightBorder(int rightBorder) {
		this.rightBorder = rightBorder;
	}

	public void setTopBorder(int topBorder) {
		this.topBorder = topBorder;
	}

	/**
	 * Splits the cell into rowNum rows and columnNum columns of cells (the grid gets the lines the
	 * parts need); returns the ids of the parts, row by row, the first keeping the cell's id.
	 */
	public int[] split(int id, int rowNum, int columnNum) {
		while (getGridHeight(id) % rowNum != 0) {
			int at = getMaxY(id) + 1;
			int s = rows.getGridRowHeightAt(at - 1);
			rows.setGridRowHeightAt(at - 1, s / 2);
			rows.insert(at, s - s / 2);
			insertLine(at, 1, true);
		}
		while (getGridWidth(id) % columnNum != 0) {
			int at = getMaxX(id) + 1;
			int s = columns.getGridColumnWidthAt(at - 1);
			columns.setGridColumnWidthAt(at - 1, s / 2);
			columns.insert(at, s - s / 2);
			insertLine(at, 0, true);
		}
		int[] c = cell(id);
		int h = c[3] / rowNum, w = c[2] / columnNum;
		int[] ret = new int[rowNum * columnNum];
		for (int r = 0; r < rowNum; r++) {
			for (int k = 0; k < columnNum; k++) {
				if (r == 0 && k == 0) {
					c[2] = w;
					c[3] = h;
					ret[0] = id;
				} else
					ret[r * columnNum + k] = newCell(c[0] + k * w, c[1] + r * h, w, h);
			}
		}
		return ret;
	}

	private int[] cell(int id) {
		int[] c = cells.get(Integer.valueOf(id));
		if (c == null)
			throw new IllegalArgumentException("no tabular cell " + id);
		return c;
	}

	private int newCell(int x, int y, int w, int h) {
		int id = nextId++;
		cells.put(Integer.valueOf(id), new int[] { x, y, w, h });
		return id;
	}

	/** For each grid line of the axis (0 columns, 1 rows), the ids of the cells beginning in it, in order along the other axis. */
	private ArrayList group(int axis, int lines) {
		ArrayList ret = new ArrayList();
		for (int i = 0; i < lines; i++) {
			IntVector line = new IntVector();
			for (int other = 0; other < (axis == 1 ? columns.size() : rows.size()); other++) {
				for (Iterator<int[]> it = cells.values().iterator(); it.hasNext();) {
					int[] c = it.next();
					if (c[axis] == i && c[1 - axis] == other)
						line.addElement(idOf(c));
				}
			}
			ret.add(line);
		}
		return ret;
	}

	private int idOf(int[] c) {
		for (Iterator<Integer> it = cells.keySet().iterator(); it.hasNext();) {
			Integer id = it.next();
			if (cells.get(id) == c)
				return id.intValue();
		}
		return -1;
	}

	/** Makes room for a new grid line at of the axis (0 column, 1 row): cells after it move, cells across it grow. */
	private int[] insertLine(int at, int axis) {
		return insertLine(at, axis, false);
	}

	/**
	 * As insertLine(at, axis); with inside, the new line divides the line before it, so the cells
	 * that end there grow too and the line gets no cells of its own.
	 */
	private int[] insertLine(int at, int axis, boolean inside) {
		IntVector crossing = new IntVector();
		boolean[] covered = new boolean[axis == 1 ? columns.size() : rows.size()];
		for (Iterator<Integer> it = cells.keySet().iterator(); it.hasNext();) {
			Integer id = it.next();
			int[] c = cells.get(id);
			if (c[axis] >= at)
				c[axis]++;
			else if (c[axis] + c[axis + 2] > at || (inside && c[axis] + c[axis + 2] == at)) {
				c[axis + 2]++;
				crossing.addElement(id.intValue());
				for (int k = c[1 - axis]; k < c[1 - axis] + c[3 - axis]; k++)
					covered[k] = true;
			}
		}
		for (int k = 0; k < covered.length; k++) {
			if (!covered[k])
				newCell(axis == 1 ? k : at, axis == 1 ? at : k, 1, 1);
		}
		return crossing.getAllElements();
	}

	/** Removes the grid line index of the axis (0 column, 1 row) from the cells. */
	private void deleteLine(int index, int axis) {
		for (Iterator<int[]> it = cells.values().iterator(); it.hasNext();) {
			int[] c = it.next();
			if (c[axis] > index)
				c[axis]--;
			else if (c[axis] + c[axis + 2] > index) {
				if (c[axis + 2] == 1)
					it.remove();
				else
					c[axis + 2]--;
			}
		}
	}

	public int[] split(int id, double[] xPercentage, double[] yPercentage) {
		throw new UnsupportedOperationException("not written yet");
	}

}
