/*
 * Declares the column layout of records: the column count, column descriptions by index or all at
 * once, lookup from name to index, and an attached Groupable.
 */
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;

public interface JRecordModel {

	int countColumns();

	void dump(int i);

	DbColDesc getColDesc(int i);

	DbColDesc[] getColDescs();

	int getFetchTime();

	Groupable getGroupable();

	int getRecordSize();

	int indexOfCell(String s);

	void setGroupable(Groupable groupable);
}
