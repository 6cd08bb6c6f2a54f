package jet.dataengine8.dbbuffer;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;

/** A record as the filters of the data engine read it: its values by column name. */
public class TupleAdapterRecord {
	private final JRecord record;

	public TupleAdapterRecord(JRecord jRecord) {
		this.record = jRecord;
	}

	/** The value of the column of the name (case ignored), or null when the record has none. */
	public DbValue getValue(String name) {
		int i = record.indexOfCell(name);
		return i < 0 ? null : (DbValue) record.getValue(i);
	}
}
