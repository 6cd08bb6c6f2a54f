package jet.dataengine.api.dbbuffer;

public interface JDbBufferWriteAbleCursor extends JDbBufferCursor {

	int addRecord(JRecord jRecord);

	/** Adds jRecord, which is read from position sourcePos of the source buffer. */
	int addRecord(JRecord jRecord, int sourcePos);

	void finish();

	int getType();
}
