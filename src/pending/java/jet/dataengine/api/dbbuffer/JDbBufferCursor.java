package jet.dataengine.api.dbbuffer;

public interface JDbBufferCursor {

	void beforeFirst();

	void close();

	JRecord createRecord();

	int getCurrentEnd();

	int getPosition();

	JRecordModel getRecordModel();

	int isNoRecord();

	boolean next();

	void setPosition(int i);

	int size();
}
