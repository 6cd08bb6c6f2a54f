/*
 * Declares a buffer over several JDbBufferCursor parts, which getBuffers returns. createRecord and
 * getRecordModel take an int index. The getIndexBy methods find an index from a field name, a
 * Vector of fields or a JRecordModel.
 */
package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;
import java.util.Vector;
import jet.dataengine8.dbbuffer.RecordModel;

public interface JParallelDbBuffer {

	JRecord createRecord(int i) throws DSException;

	int[] getAllIndex() throws DSException;

	JDbBufferCursor[] getBuffers() throws DSException;

	int getCurrentBranceIndex();

	int getIndexByField(String s) throws DSException;

	int[] getIndexByFields(Vector vector);

	int getIndexByRM(JRecordModel jRecordModel);

	RecordModel getRecordModel();

	RecordModel getRecordModel(int i);
}
