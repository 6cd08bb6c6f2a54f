package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

public class DbBufferDataFactory {

	public JDbBufferData createDbBufferData(RecordModelInfo recordModelInfo, long l, long l2) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}
}
