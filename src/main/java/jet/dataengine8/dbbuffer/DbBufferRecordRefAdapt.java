/*
 * Record reference adapter whose refreshAll throws UnsupportedOperationException on every call.
 */
package jet.dataengine8.dbbuffer;

import jet.dataengine.api.dbbuffer.JRecord;

public class DbBufferRecordRefAdapt {

	public void refreshAll(JRecord jRecord, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
