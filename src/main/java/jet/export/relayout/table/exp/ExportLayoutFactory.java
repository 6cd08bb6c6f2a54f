package jet.export.relayout.table.exp;

import jet.datastream.DSTableObject;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.util.ExportCache;

/**
 * Lays table results out for an exporter.
 */
public class ExportLayoutFactory {

	private ExportCache cache;

	private ExportLayoutFactory(ExportCache cache) {
		this.cache = cache;
	}

	/** The factory of the exporter whose cache is given. */
	public static ExportLayoutFactory getInstance(ExportCache cache) {
		return new ExportLayoutFactory(cache);
	}

	/** The table laid out as rows of cells. */
	public TableInfo getTableInfo(DSTableObject table) {
		throw new UnsupportedOperationException("not written yet");
	}
}
