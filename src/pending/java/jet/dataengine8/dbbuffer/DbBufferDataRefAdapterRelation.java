package jet.dataengine8.dbbuffer;

import jet.dataengine.api.dbbuffer.JDbBufferCursor;

public class DbBufferDataRefAdapterRelation {

	public JDbBufferCursor createCursor() {
		throw new UnsupportedOperationException("not written yet");
	}
}
