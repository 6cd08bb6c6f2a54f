package jet.export.rtf;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import jet.datastream.CTGridInfo;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;

/**
 * Lays a crosstab out as the rows and cells of an RTF table.
 */
class CTLayoutManager {

	private DSCrossTab crossTab;
	private Hashtable rows = new Hashtable();

	CTLayoutManager(DSCrossTab crossTab) {
		this.crossTab = crossTab;
	}

	/**
	 * Works out the rows (CrossTableRow by row index, Integer) and their cells. The crosstab's
	 * grids (its lines of CTGridInfo, each at its bgRect, as the PDF and HTML exporters draw them)
	 * are cut along every edge of a grid, and of each field of a grid holding more than one (the
	 * aggregations of a cell, one under the other): a column lies between two x edges, a row
	 * between two y edges. A grid, or such a field, over several places gives its field to its
	 * first place and spans the others (a row span merges down from the merge head, a column span
	 * right from the row's merge head); a place that no grid covers gets an empty cell, so that
	 * each row holds a cell a column.
	 */
	void manageLayout() {
		rows.clear();
		Vector lines = crossTab.getGridInfos();
		if (lines == null)
			return;
		TreeSet xEdges = new TreeSet();
		TreeSet yEdges = new TreeSet();
		for (int i = 0; i < lines.size(); i++) {
			Vector line = (Vector) lines.get(i);
			for (int j = 0; j < line.size(); j++) {
				CTGridInfo grid = (CTGridInfo) line.get(j);
				if (isVisible(grid)) {
					addEdges(grid.bgRect, xEdges, yEdges);
					Vector fields = grid.getChildren();
					if (fields.size() > 1)
						for (int k = 0; k < fields.size(); k++)
							if (fields.get(k) != null)
								addEdges(getBounds((DSField) fields.get(k)), xEdges, yEdges);
				}
			}
		}
		int[] xs = toArray(xEdges);
		int[] ys = toArray(yEdges);
		if (xs.length < 2 || ys.length < 2)
			return;

		CTCell[][] cells = new CTCell[ys.length - 1][xs.length - 1];
		for (int i = 0; i < lines.size(); i++) {
			Vector line = (Vector) lines.get(i);
			for (int j = 0; j < line.size(); j++) {
				CTGridInfo grid = (CTGridInfo) line.get(j);
				if (!isVisible(grid))
					continue;
				Vector fields = grid.getChildren();
				if (fields.size() > 1) {
					// the grid's places, then each of its fields over its own
					place(cells, grid, null, grid.bgRect, xs, ys, false);
					for (int k = 0; k < fields.size(); k++)
						if (fields.get(k) != null)
							place(cells, grid, (DSField) fields.get(k), getBounds((DSField) fields.get(k)), xs, ys, true);
				} else {
					DSField field = fields.size() == 1 ? (DSField) fields.get(0) : null;
					place(cells, grid, field, grid.bgRect, xs, ys, true);
				}
			}
		}

		for (int r = 0; r < cells.length; r++) {
			CrossTableRow row = new CrossTableRow();
			for (int c = 0; c < cells[r].length; c++) {
				CTCell cell = cells[r][c];
				if (cell == null) {
					cell = new CTCell(new CTGridInfo());
					cell._width = xs[c + 1] - xs[c];
					cell._height = ys[r + 1] - ys[r];
				}
				row.getCells().put(Integer.valueOf(c), cell);
			}
			rows.put(Integer.valueOf(r), row);
		}
	}

	Hashtable getRows() {
		return rows;
	}

	/** A grid of no size (a hidden one) takes no place, as in the HTML export. */
	private static boolean isVisible(CTGridInfo grid) {
		return grid.bgRect != null && grid.bgRect.width > 0 && grid.bgRect.height > 0;
	}

	private static Rectangle getBounds(DSField field) {
		return new Rectangle(field.getX(), field.getY(), field.getWidth(), field.getHeight());
	}

	private static void addEdges(Rectangle rect, TreeSet xEdges, TreeSet yEdges) {
		xEdges.add(Integer.valueOf(rect.x));
		xEdges.add(Integer.valueOf(rect.x + rect.width));
		yEdges.add(Integer.valueOf(rect.y));
		yEdges.add(Integer.valueOf(rect.y + rect.height));
	}

	private static int[] toArray(TreeSet edges) {
		int[] array = new int[edges.size()];
		int i = 0;
		for (Object edge : edges)
			array[i++] = ((Integer) edge).intValue();
		return array;
	}

	/**
	 * Puts the cells of the grid over the places that the rectangle covers, the field in the
	 * first; with span, the places are merged into one cell (spans of 1 are no merge, 0).
	 */
	private static void place(CTCell[][] cells, CTGridInfo grid, DSField field, Rectangle rect, int[] xs, int[] ys,
			boolean span) {
		int c0 = Arrays.binarySearch(xs, rect.x);
		int c1 = Arrays.binarySearch(xs, rect.x + rect.width);
		int r0 = Arrays.binarySearch(ys, rect.y);
		int r1 = Arrays.binarySearch(ys, rect.y + rect.height);
		int rowSpan = span && r1 - r0 > 1 ? r1 - r0 : 0;
		int colSpan = span && c1 - c0 > 1 ? c1 - c0 : 0;
		for (int r = r0; r < r1; r++) {
			for (int c = c0; c < c1; c++) {
				CTCell cell = new CTCell(grid);
				cell._width = xs[c + 1] - xs[c];
				cell._height = ys[r + 1] - ys[r];
				cell._rowSpan = rowSpan;
				cell._colSpan = colSpan;
				cell._isMergeHead = r == r0;
				cell._isMergeRowHead = c == c0;
				cell._object = r == r0 && c == c0 ? field : null;
				cells[r][c] = cell;
			}
		}
	}
}
