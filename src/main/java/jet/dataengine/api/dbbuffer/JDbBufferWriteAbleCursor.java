package jet.dataengine.api.dbbuffer;

public interface JDbBufferWriteAbleCursor extends JDbBufferCursor {

	int addRecord(JRecord jRecord);

	void finish();

	int getType();
}
