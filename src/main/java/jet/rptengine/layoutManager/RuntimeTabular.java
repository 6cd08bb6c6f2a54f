package jet.rptengine.layoutManager;

import jet.datastream.DSTemplatible;
import jet.report.tabular.JetRptTabularCell;
import java.util.Vector;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;

public class RuntimeTabular {

	/** The template of each tabular cell, by cell index. */
	public IntKeyHashtable jetCells;

	/** The grid lines a page break comes before, and after. */
	public IntVector pagebreakAtBegin;

	public IntVector pagebreakAtEnd;

	public IntVector curPagebreakAtBegin;

	public IntVector curPagebreakAtEnd;

	/** The scopes (int[]) of the groups that can cross pages. */
	public Vector canCrossPage;

	public Vector curCanCrossPage;

	/** The cells laid out of each result tabular, by its index. */
	public IntKeyHashtable dsTabular;

	private int processedMaxTabularIndex;

	/** The grid's rows and columns. */
	private final int rows;

	private final int columns;

	/** The tabular cells by their index. */
	private final IntKeyHashtable cells = new IntKeyHashtable();

	private int nextCellIndex;

	/** The heights of the grid's rows and widths of its columns, as laid out; and as designed. */
	private IntVector heightList = new IntVector();

	private IntVector widthList = new IntVector();

	private IntVector initHeightList;

	private IntVector initWidthList;

	/** The spacing between rows (vertical) and between columns (horizontal), also at the edges. */
	private int vSpacing;

	private int hSpacing;

	/** Whether the tabular flows down (its pieces are rows) rather than across. */
	private boolean vReport = true;

	private boolean vAutoSize;

	private boolean hAutoSize;

	/** The width and height (int[2]) of each result tabular laid out, by its index. */
	private final IntKeyHashtable dsSizes = new IntKeyHashtable();

	/** The width and height of the result tabular of the index; none laid out yet: 0, 0. */
	private int[] dsSize(int index) {
		int[] size = (int[]) dsSizes.get(index);
		return size == null ? new int[2] : size;
	}

	/** The first (min) or last grid column (x) or row of the cell of the index; -1 for no cell. */
	private int bound(int index, boolean x, boolean min) {
		RuntimeTabularCell cell = (RuntimeTabularCell) cells.get(index);
		if (cell == null)
			return -1;
		int ret = min ? Integer.MAX_VALUE : Integer.MIN_VALUE;
		for (int i = 0; i < cell.cells.size(); i++) {
			RuntimeGridCell g = (RuntimeGridCell) cell.cells.get(i);
			int v = x ? g.x : g.y;
			ret = min ? Math.min(ret, v) : Math.max(ret, v);
		}
		return ret;
	}

	/** Where grid line i starts: the sizes of the lines before it, each after its spacing. */
	private static int start(IntVector sizes, int spacing, int i) {
		int ret = spacing;
		for (int j = 0; j < i; j++)
			ret += sizes.elementAt(j) + spacing;
		return ret;
	}

	/** The size of the grid lines first to last with the spacing between them. */
	private static int span(IntVector sizes, int spacing, int first, int last) {
		int ret = 0;
		for (int j = first; j <= last; j++)
			ret += sizes.elementAt(j) + (j > first ? spacing : 0);
		return ret;
	}

	/**
	 * The grid line a position falls in: for a start, the last line starting at or before it; for
	 * an end, the first line ending at or after it.
	 */
	private static int index(IntVector sizes, int spacing, int pos, boolean isStart) {
		for (int i = 0; i < sizes.size(); i++) {
			int s = start(sizes, spacing, i);
			if (isStart ? i + 1 == sizes.size() || start(sizes, spacing, i + 1) > pos : s + sizes.elementAt(i) >= pos)
				return i;
		}
		return sizes.size() - 1;
	}

	/** The width (2) or height (3) of the cell of the index laid out in the result tabulars before index ds. */
	private int processed(int ds, int index, int what) {
		int ret = 0;
		for (int i = 0; i < ds; i++) {
			IntKeyHashtable laid = (IntKeyHashtable) dsTabular.get(i);
			int[] rect = laid == null ? null : (int[]) laid.get(index);
			if (rect != null)
				ret += rect[what];
		}
		return ret;
	}

	public RuntimeTabular(int rowCount, int columnCount) {
		rows = rowCount;
		columns = columnCount;
		jetCells = new IntKeyHashtable();
		pagebreakAtBegin = new IntVector();
		pagebreakAtEnd = new IntVector();
		curPagebreakAtBegin = new IntVector();
		curPagebreakAtEnd = new IntVector();
		canCrossPage = new Vector();
		curCanCrossPage = new Vector();
		dsTabular = new IntKeyHashtable();
		processedMaxTabularIndex = -1;
	}

	public void addTabularCell(RuntimeTabularCell cell) {
		cells.put(cell.index, cell);
	}

	public void changeTabularCellWidthHeight(int cellIndex, int width, int height, IntVector arg3) {
		// the cell's last column (row) takes what it grows by
		if (width != -1)
			widthList.setElementAt(widthList.elementAt(getMaxX(cellIndex)) + width - getCellWidth(cellIndex), getMaxX(cellIndex));
		if (height != -1)
			heightList.setElementAt(heightList.elementAt(getMaxY(cellIndex)) + height - getCellHeight(cellIndex), getMaxY(cellIndex));
	}

	public int findTabularCellByGridCell(int column, int row) {
		IntVector keys = cells.keys();
		for (int i = 0; i < keys.size(); i++) {
			Vector grid = ((RuntimeTabularCell) cells.get(keys.elementAt(i))).cells;
			for (int j = 0; j < grid.size(); j++)
				if (((RuntimeGridCell) grid.get(j)).x == column && ((RuntimeGridCell) grid.get(j)).y == row)
					return keys.elementAt(i);
		}
		return -1;
	}

	public int generateCellIndex() {
		return nextCellIndex++;
	}

	public int getCellHeight(int cellIndex) {
		return span(heightList, vSpacing, getMinY(cellIndex), getMaxY(cellIndex));
	}

	public int getCellIndex(JetRptTabularCell cell) {
		return getCellIndex((DSTemplatible) cell);
	}

	public int getCellIndex(DSTemplatible template) {
		IntVector keys = jetCells.keys();
		for (int i = 0; i < keys.size(); i++)
			if (jetCells.get(keys.elementAt(i)) == template)
				return keys.elementAt(i);
		return -1;
	}

	public int getCellWidth(int cellIndex) {
		return span(widthList, hSpacing, getMinX(cellIndex), getMaxX(cellIndex));
	}

	public int getCellX(int cellIndex) {
		return start(widthList, hSpacing, getMinX(cellIndex));
	}

	public int getCellY(int cellIndex) {
		return start(heightList, vSpacing, getMinY(cellIndex));
	}

	public int getColumnIndex(int pos, boolean isStart) {
		return index(widthList, hSpacing, pos, isStart);
	}

	/**
	 * The height of the cell in the result tabular being laid out (the one after those processed),
	 * not held to the space the cell creator has: it breaks the cell where it is more.
	 */
	public int getCurDsCellHeight(JetRptTabularCell cell, int space) {
		return getDsCellHeight(processedMaxTabularIndex + 1, getCellIndex(cell));
	}

	public int getCurDsCellHeight(int dsIndex, DSTemplatible template, int space) {
		return Math.min(getDsCellHeight(dsIndex, getCellIndex(template)), space);
	}

	/**
	 * The width of the cell in the result tabular being laid out (the one after those processed),
	 * not held to the space the cell creator has: it breaks the cell where it is more.
	 */
	public int getCurDsCellWidth(JetRptTabularCell cell, int space) {
		return getDsCellWidth(processedMaxTabularIndex + 1, getCellIndex(cell));
	}

	public int getCurDsCellWidth(int dsIndex, DSTemplatible template, int space) {
		return Math.min(getDsCellWidth(dsIndex, getCellIndex(template)), space);
	}

	public int getDsCellHeight(int dsIndex, int cellIndex) {
		if (!vReport)
			return getCellHeight(cellIndex);
		return getCellY(cellIndex) + getCellHeight(cellIndex) - Math.max(getCellY(cellIndex), getDsTabularY(dsIndex));
	}

	public int getDsCellWidth(int dsIndex, int cellIndex) {
		if (vReport)
			return getCellWidth(cellIndex);
		return getCellX(cellIndex) + getCellWidth(cellIndex) - Math.max(getCellX(cellIndex), getDsTabularX(dsIndex));
	}

	public int getDsCellX(int dsIndex, int cellIndex) {
		return vReport ? getCellX(cellIndex) : Math.max(getCellX(cellIndex) - getDsTabularX(dsIndex), 0);
	}

	public int getDsCellY(int dsIndex, int cellIndex) {
		return vReport ? Math.max(getCellY(cellIndex) - getDsTabularY(dsIndex), 0) : getCellY(cellIndex);
	}

	public int getDsTabularX(int dsIndex) {
		int x = 0;
		for (int i = 0; i < dsIndex; i++)
			x += dsSize(i)[0];
		return x;
	}

	public int getDsTabularY(int dsIndex) {
		int y = 0;
		for (int i = 0; i < dsIndex; i++)
			y += dsSize(i)[1];
		return y;
	}

	public int[] getMaxRuntimeCellSpace(int dsIndex, int cellIndex, int width, int height) {
		int w = width - getDsCellX(dsIndex, cellIndex);
		int h = height - getDsCellY(dsIndex, cellIndex);
		return new int[] { hAutoSize ? w : Math.min(getDsCellWidth(dsIndex, cellIndex), w),
				vAutoSize ? h : Math.min(getDsCellHeight(dsIndex, cellIndex), h) };
	}

	public int getMaxX(int cellIndex) {
		return bound(cellIndex, true, false);
	}

	public int getMaxY(int cellIndex) {
		return bound(cellIndex, false, false);
	}

	public int getMinX(int cellIndex) {
		return bound(cellIndex, true, true);
	}

	public int getMinY(int cellIndex) {
		return bound(cellIndex, false, true);
	}

	public int getProHeight(int dsIndex, int cellIndex) {
		return processed(dsIndex, cellIndex, 3);
	}

	public int getProWidth(int dsIndex, int cellIndex) {
		return processed(dsIndex, cellIndex, 2);
	}

	public int getProcessedMaxTabularIndex() {
		return processedMaxTabularIndex;
	}

	public int getProcessedTabularHeight(int dsIndex) {
		return getDsTabularY(dsIndex) + dsSize(dsIndex)[1];
	}

	public int getProcessedTabularWidth(int dsIndex) {
		return getDsTabularX(dsIndex) + dsSize(dsIndex)[0];
	}

	public int getRowIndex(int pos, boolean isStart) {
		return index(heightList, vSpacing, pos, isStart);
	}

	public int getTabularHeight() {
		return span(heightList, vSpacing, 0, rows - 1) + 2 * vSpacing;
	}

	public int getTabularWidth() {
		return span(widthList, hSpacing, 0, columns - 1) + 2 * hSpacing;
	}

	public void setDsTabularWidthHeight(int dsIndex, int width, int height) {
		dsSizes.put(dsIndex, new int[] { width, height });
	}

	public void setHAutoSize(boolean autoSize) {
		hAutoSize = autoSize;
	}

	public void setHSpacing(int spacing) {
		hSpacing = spacing;
	}

	public void setHeightList(IntVector heights) {
		heightList = heights;
	}

	public void setInitHeightList(IntVector heights) {
		initHeightList = heights;
	}

	public void setInitWidthList(IntVector widths) {
		initWidthList = widths;
	}

	public void setProcessedMaxTabularIndex(int processedMaxTabularIndex) {
		this.processedMaxTabularIndex = processedMaxTabularIndex;
	}

	public void setVAutoSize(boolean autoSize) {
		vAutoSize = autoSize;
	}

	public void setVReport(boolean vertical) {
		vReport = vertical;
	}

	public void setVSpacing(int spacing) {
		vSpacing = spacing;
	}

	public void setWidthList(IntVector widths) {
		widthList = widths;
	}

}
