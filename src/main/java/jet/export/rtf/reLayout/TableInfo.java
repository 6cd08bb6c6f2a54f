package jet.export.rtf.reLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A table laid out for RTF: its rows, each with its height and cells.
 */
public class TableInfo {

	private final List<List<ObjectRectInfo>> rows = new ArrayList<List<ObjectRectInfo>>();
	private final List<Integer> rowHeights = new ArrayList<Integer>();

	/** Adds a row of that height with its cells. */
	public void addRow(int height, List<ObjectRectInfo> cells) {
		rows.add(cells);
		rowHeights.add(Integer.valueOf(height));
	}

	public int getRowNumber() {
		return rows.size();
	}

	public int getRowHeight(int row) {
		return rowHeights.get(row).intValue();
	}

	/** The number of cells in the row. */
	public int getColNum(int row) {
		return rows.get(row).size();
	}

	public ObjectRectInfo getCell(int row, int col) {
		return rows.get(row).get(col);
	}
}
