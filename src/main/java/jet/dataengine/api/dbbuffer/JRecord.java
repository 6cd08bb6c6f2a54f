package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.util.DbValueable;
import jet.connect.Record;
import jet.util.DbRecordable;

public interface JRecord extends Record, DbRecordable {

	int columnCount();

	DbValue getCell(DbColDesc dbColDesc);

	DbValue getCell(int i);

	DbValue getCell(String s);

	JDbBufferCursor getDependCursor();

	int getPosition();

	int getRecordIndex();

	JRecordModel getRecordModel();

	int getRowID() throws DSException;

	DbValueable getValue(int i);

	DbValueable getValue(String s);

	DbValue[] getValueArray();

	int indexOfCell(String s);

	void refresh(boolean b);

	void refresh();

	void refresh(int i);

	void refresh(String s);

	void refresh(DbColDesc dbColDesc);

	void setPosition(int i);

	void setRecordIndex(int i);

	int size();

	void update();

	void update(int i);

	void update(String s);

	void update(DbColDesc dbColDesc);
}
