package jet.dataengine.api.dbbuffer;

import jet.dataengine8.dbbuffer.RecordModel;

public interface JDbBufferData {

	void close();

	JDbBufferCursor createCursor();

	JDbBufferWriteAbleCursor createWriteAbleCursor();

	RecordModel getRecordModel();
}
