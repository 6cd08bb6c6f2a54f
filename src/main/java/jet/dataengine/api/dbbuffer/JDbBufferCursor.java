/*
 * Declares a cursor over buffered records. beforeFirst and next move it, getPosition and
 * setPosition read and place it, createRecord makes a record, and close ends it. Most calls may
 * raise DSException.
 */
package jet.dataengine.api.dbbuffer;

import java.sql.SQLException;
import jet.dataengine.api.DSException;

public interface JDbBufferCursor {

	void beforeFirst() throws DSException;

	void close() throws DSException;

	JRecord createRecord() throws DSException;

	int getCurrentEnd();

	int getPosition() throws DSException;

	JRecordModel getRecordModel();

	int isNoRecord() throws SQLException, DSException;

	boolean next() throws DSException;

	void setPosition(int i) throws DSException;

	int size() throws DSException;
}
