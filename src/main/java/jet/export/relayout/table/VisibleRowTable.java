package jet.export.relayout.table;

import java.util.List;

import jet.datastream.DSGroup;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.export.util.ExportCache;

/**
 * The rows of a table result in the order they show, with the begin and end marks of its groups
 * among them.
 */
public class VisibleRowTable {

	/** Object types with this bit are rows; the other children of a table are group marks. */
	private static final int ROW_TYPE_BIT = 0x01000000;

	private DSTableObject table;
	private ExportCache cache;
	private byte exporter;
	private List children;
	private int next;

	private VisibleRowTable(DSTableObject table, ExportCache cache, byte exporter) {
		this.table = table;
		this.cache = cache;
		this.exporter = exporter;
		this.children = table.getChildren();
	}

	/**
	 * The rows of the table.
	 * @param cache the cache of the exporter, may be null
	 * @param exporter the exporter asking (1 Excel, 5 HTML)
	 */
	public static VisibleRowTable getInstance(DSTableObject table, ExportCache cache, byte exporter) {
		if (table.isHorizontal()) {
			// the rows of a horizontal table are its columns turned over
			throw new UnsupportedOperationException("not written yet");
		}
		return new VisibleRowTable(table, cache, exporter);
	}

	public DSTableObject getTable() {
		return table;
	}

	public ExportCache getCache() {
		return cache;
	}

	public byte getExporter() {
		return exporter;
	}

	public boolean hasMoreChild() {
		return next < children.size();
	}

	/** The next row (LogicRow) or group mark (LogicGroup). */
	public LogicObj nextChild() {
		JRObjectResult child = (JRObjectResult) children.get(next++);
		if ((child.getObjectType() & ROW_TYPE_BIT) == ROW_TYPE_BIT) {
			return new LogicRow((DSTableRow) child);
		}
		return new LogicGroup((DSGroup) child);
	}
}
