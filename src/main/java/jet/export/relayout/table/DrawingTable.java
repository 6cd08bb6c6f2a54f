package jet.export.relayout.table;

import java.util.ArrayList;
import java.util.List;

import jet.datastream.DSTableObject;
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
		throw new UnsupportedOperationException("not written yet");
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
