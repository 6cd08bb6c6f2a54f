/*
 * Declares buffered data that hands out read cursors and writable cursors, which can add records,
 * and exposes its RecordModel.
 */
package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;
import jet.dataengine8.dbbuffer.RecordModel;

public interface JDbBufferData {

	void close() throws DSException;

	JDbBufferCursor createCursor();

	JDbBufferWriteAbleCursor createWriteAbleCursor();

	RecordModel getRecordModel();
}
