package jet.export.relayout.table;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRVisiableResult;
import jet.export.util.ExportCache;

/**
 * A table result laid out for drawing: its rows (Row), top to bottom, with their cells and the
 * contents of the cells placed.
 */
public class DrawingTable {

	private final List rows = new ArrayList();
	private int next;

	/**
	 * The table laid out.
	 * @param cache the cache of the exporter, may be null
	 * @param exporter the exporter asking (0 PDF, 2 HTML, 3 viewer)
	 */
	public static DrawingTable getInstance(DSTableObject table, ExportCache cache, byte exporter) {
		DrawingTable drawing = new DrawingTable();
		for (Object child : table.getChildren()) {
			if (!(child instanceof DSTableRow))
				continue;
			DSTableRow dsRow = (DSTableRow) child;
			Row row = new Row(dsRow, dsRow.getX(), dsRow.getY(), dsRow.getWidth(), dsRow.getHeight());
			for (Object c : dsRow.getChildren()) {
				DSTableCell dsCell = (DSTableCell) c;
				RectCell cell = new RectCell(dsCell, row, dsCell.getX(), dsCell.getY(), dsCell.getWidth(), dsCell.getHeight(), dsCell.getRowSpan() > 1);
				for (Object o : dsCell.getChildren()) {
					JRVisiableResult object = (JRVisiableResult) o;
					cell.getChildren().add(new ContentCell(cell, object, object.getX(), object.getY(), object.getWidth(), object.getHeight(), 0, 0, false));
				}
				row.addCell(cell);
			}
			drawing.rows.add(row);
		}
		return drawing;
	}

	public List getChildren() {
		return rows;
	}

	public boolean hasMoreChild() {
		return next < rows.size();
	}

	public Row nextChild() {
		return (Row) rows.get(next++);
	}
}
