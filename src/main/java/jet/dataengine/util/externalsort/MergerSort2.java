package jet.dataengine.util.externalsort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;

/**
 * Sorts records of one record model by the given columns, the first column first, each in
 * ascending order; records equal on every sort column keep the order they were appended in.
 * finish gives a cursor over the sorted records.
 */
public class MergerSort2 {
	private final RecordModelInfo recordModelInfo;
	private final RecordModel recordModel;
	private final int[] sortColumns;
	private final List<JRecord> records = new ArrayList<JRecord>();
	private DbBufferDataImpl sorted;

	public MergerSort2(RecordModelInfo recordModelInfo, int i, int[] i2) {
		this.recordModelInfo = recordModelInfo;
		this.recordModel = new RecordModel(recordModelInfo);
		this.sortColumns = i2;
	}

	/** Takes a copy of the record, so the record may be refilled and appended again. */
	public void appendRecord(JRecord jRecord) {
		RecordImpl copy = new RecordImpl(recordModel);
		for (int i = 0; i < copy.columnCount(); i++)
			copy.getCell(i).set(jRecord.getCell(i));
		records.add(copy);
	}

	public void close() {
		records.clear();
		if (sorted != null)
			sorted.close();
		sorted = null;
	}

	public JDbBufferCursor finish() {
		Collections.sort(records, new Comparator<JRecord>() {
			public int compare(JRecord a, JRecord b) {
				for (int c : sortColumns) {
					int r = a.getCell(c).compareTo(b.getCell(c));
					if (r != 0)
						return r;
				}
				return 0;
			}
		});
		sorted = new DbBufferDataImpl(recordModelInfo, 0, 0);
		for (JRecord r : records)
			sorted.addRecord(r);
		sorted.finish();
		records.clear();
		return sorted.createCursor();
	}
}
