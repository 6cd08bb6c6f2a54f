/*
 * Declares a record that is both a Record and DbRecordable, with a position and the cursor it
 * depends on. Values are read by column index or by name, and indexOfCell maps a name to an index.
 * refresh and update each come in forms that take an index, a name or a DbColDesc.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.dataengine.api.DSException;
import jet.util.DbValueable;
import jet.connect.Record;
import jet.util.DbRecordable;

public interface JRecord extends Record, DbRecordable {

	JDbBufferCursor getDependCursor();

	int getPosition();

	JRecordModel getRecordModel();

	int getRowID() throws DSException;

	DbValueable getValue(int i);

	DbValueable getValue(String s);

	int indexOfCell(String s);

	void refresh(int i);

	void refresh(String s);

	void refresh(DbColDesc dbColDesc);

	void setPosition(int i);

	int size();

	void update();

	void update(int i);

	void update(String s);

	void update(DbColDesc dbColDesc);
}
