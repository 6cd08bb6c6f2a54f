package jet.dataengine8.dbbuffer;

import jet.dataengine.api.dbbuffer.JRecord;

public class TupleAdapterRecord {

	public TupleAdapterRecord(JRecord jRecord) {
		throw new UnsupportedOperationException("not written yet");
	}
}
