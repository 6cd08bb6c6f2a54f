package jet.dataengine.api.dbbuffer;

public class DbBufferDataFactory {

	public JDbBufferData createDbBufferData(RecordModelInfo recordModelInfo, long l, long l2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
