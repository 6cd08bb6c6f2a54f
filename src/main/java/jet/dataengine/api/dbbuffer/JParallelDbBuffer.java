package jet.dataengine.api.dbbuffer;

import java.util.Vector;
import jet.dataengine8.dbbuffer.RecordModel;

public interface JParallelDbBuffer {

	JRecord createRecord(int i);

	int[] getAllIndex();

	JDbBufferCursor[] getBuffers();

	int getCurrentBranceIndex();

	int getIndexByField(String s);

	int[] getIndexByFields(Vector vector);

	int getIndexByRM(JRecordModel jRecordModel);

	RecordModel getRecordModel();

	RecordModel getRecordModel(int i);
}
