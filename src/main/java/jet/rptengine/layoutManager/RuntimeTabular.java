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

	public RuntimeTabular(int arg0, int arg1) {
		rows = arg0;
		columns = arg1;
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

	public void addTabularCell(RuntimeTabularCell arg0) {
		cells.put(arg0.index, arg0);
	}

	public void changeTabularCellWidthHeight(int arg0, int arg1, int arg2, IntVector arg3) {
		// the cell's last column (row) takes what it grows by
		if (arg1 != -1)
			widthList.setElementAt(widthList.elementAt(getMaxX(arg0)) + arg1 - getCellWidth(arg0), getMaxX(arg0));
		if (arg2 != -1)
			heightList.setElementAt(heightList.elementAt(getMaxY(arg0)) + arg2 - getCellHeight(arg0), getMaxY(arg0));
	}

	public int findTabularCellByGridCell(int arg0, int arg1) {
		IntVector keys = cells.keys();
		for (int i = 0; i < keys.size(); i++) {
			Vector grid = ((RuntimeTabularCell) cells.get(keys.elementAt(i))).cells;
			for (int j = 0; j < grid.size(); j++)
				if (((RuntimeGridCell) grid.get(j)).x == arg0 && ((RuntimeGridCell) grid.get(j)).y == arg1)
					return keys.elementAt(i);
		}
		return -1;
	}

	public int generateCellIndex() {
		return nextCellIndex++;
	}

	public int getCellHeight(int arg0) {
		return span(heightList, vSpacing, getMinY(arg0), getMaxY(arg0));
	}

	public int getCellIndex(JetRptTabularCell arg0) {
		return getCellIndex((DSTemplatible) arg0);
	}

	public int getCellIndex(DSTemplatible arg0) {
		IntVector keys = jetCells.keys();
		for (int i = 0; i < keys.size(); i++)
			if (jetCells.get(keys.elementAt(i)) == arg0)
				return keys.elementAt(i);
		return -1;
	}

	public int getCellWidth(int arg0) {
		return span(widthList, hSpacing, getMinX(arg0), getMaxX(arg0));
	}

	public int getCellX(int arg0) {
		return start(widthList, hSpacing, getMinX(arg0));
	}

	public int getCellY(int arg0) {
		return start(heightList, vSpacing, getMinY(arg0));
	}

	public int getColumnIndex(int arg0, boolean arg1) {
		return index(widthList, hSpacing, arg0, arg1);
	}

	/**
	 * The height of the cell in the result tabular being laid out (the one after those processed),
	 * not held to the space arg1 the cell creator has: it breaks the cell where it is more.
	 */
	public int getCurDsCellHeight(JetRptTabularCell arg0, int arg1) {
		return getDsCellHeight(processedMaxTabularIndex + 1, getCellIndex(arg0));
	}

	public int getCurDsCellHeight(int arg0, DSTemplatible arg1, int arg2) {
		return Math.min(getDsCellHeight(arg0, getCellIndex(arg1)), arg2);
	}

	/**
	 * The width of the cell in the result tabular being laid out (the one after those processed),
	 * not held to the space arg1 the cell creator has: it breaks the cell where it is more.
	 */
	public int getCurDsCellWidth(JetRptTabularCell arg0, int arg1) {
		return getDsCellWidth(processedMaxTabularIndex + 1, getCellIndex(arg0));
	}

	public int getCurDsCellWidth(int arg0, DSTemplatible arg1, int arg2) {
		return Math.min(getDsCellWidth(arg0, getCellIndex(arg1)), arg2);
	}

	public int getDsCellHeight(int arg0, int arg1) {
		if (!vReport)
			return getCellHeight(arg1);
		return getCellY(arg1) + getCellHeight(arg1) - Math.max(getCellY(arg1), getDsTabularY(arg0));
	}

	public int getDsCellWidth(int arg0, int arg1) {
		if (vReport)
			return getCellWidth(arg1);
		return getCellX(arg1) + getCellWidth(arg1) - Math.max(getCellX(arg1), getDsTabularX(arg0));
	}

	public int getDsCellX(int arg0, int arg1) {
		return vReport ? getCellX(arg1) : Math.max(getCellX(arg1) - getDsTabularX(arg0), 0);
	}

	public int getDsCellY(int arg0, int arg1) {
		return vReport ? Math.max(getCellY(arg1) - getDsTabularY(arg0), 0) : getCellY(arg1);
	}

	public int getDsTabularX(int arg0) {
		int x = 0;
		for (int i = 0; i < arg0; i++)
			x += dsSize(i)[0];
		return x;
	}

	public int getDsTabularY(int arg0) {
		int y = 0;
		for (int i = 0; i < arg0; i++)
			y += dsSize(i)[1];
		return y;
	}

	public int[] getMaxRuntimeCellSpace(int arg0, int arg1, int arg2, int arg3) {
		int w = arg2 - getDsCellX(arg0, arg1);
		int h = arg3 - getDsCellY(arg0, arg1);
		return new int[] { hAutoSize ? w : Math.min(getDsCellWidth(arg0, arg1), w),
				vAutoSize ? h : Math.min(getDsCellHeight(arg0, arg1), h) };
	}

	public int getMaxX(int arg0) {
		return bound(arg0, true, false);
	}

	public int getMaxY(int arg0) {
		return bound(arg0, false, false);
	}

	public int getMinX(int arg0) {
		return bound(arg0, true, true);
	}

	public int getMinY(int arg0) {
		return bound(arg0, false, true);
	}

	public int getProHeight(int arg0, int arg1) {
		return processed(arg0, arg1, 3);
	}

	public int getProWidth(int arg0, int arg1) {
		return processed(arg0, arg1, 2);
	}

	public int getProcessedMaxTabularIndex() {
		return processedMaxTabularIndex;
	}

	public int getProcessedTabularHeight(int arg0) {
		return getDsTabularY(arg0) + dsSize(arg0)[1];
	}

	public int getProcessedTabularWidth(int arg0) {
		return getDsTabularX(arg0) + dsSize(arg0)[0];
	}

	public int getRowIndex(int arg0, boolean arg1) {
		return index(heightList, vSpacing, arg0, arg1);
	}

	public int getTabularHeight() {
		return span(heightList, vSpacing, 0, rows - 1) + 2 * vSpacing;
	}

	public int getTabularWidth() {
		return span(widthList, hSpacing, 0, columns - 1) + 2 * hSpacing;
	}

	public void setDsTabularWidthHeight(int arg0, int arg1, int arg2) {
		dsSizes.put(arg0, new int[] { arg1, arg2 });
	}

	public void setHAutoSize(boolean arg0) {
		hAutoSize = arg0;
	}

	public void setHSpacing(int arg0) {
		hSpacing = arg0;
	}

	public void setHeightList(IntVector arg0) {
		heightList = arg0;
	}

	public void setInitHeightList(IntVector arg0) {
		initHeightList = arg0;
	}

	public void setInitWidthList(IntVector arg0) {
		initWidthList = arg0;
	}

	public void setProcessedMaxTabularIndex(int processedMaxTabularIndex) {
		this.processedMaxTabularIndex = processedMaxTabularIndex;
	}

	public void setVAutoSize(boolean arg0) {
		vAutoSize = arg0;
	}

	public void setVReport(boolean arg0) {
		vReport = arg0;
	}

	public void setVSpacing(int arg0) {
		vSpacing = arg0;
	}

	public void setWidthList(IntVector arg0) {
		widthList = arg0;
	}

}
