package jet.dataengine.api.dbbuffer;

import jet.dataengine8.dbbuffer.RecordModel;

public interface JDbBufferWriteAbleCursor extends JDbBufferCursor {

	int addRecord(JRecord jRecord);

	void finish();

	int getType();
}
