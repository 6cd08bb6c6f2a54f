package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;
import jet.dataengine.groupengine.LeafGroupList;

public interface JRecordModel {

	void dump(int i);

	DbColDesc[] getColDescs();

	Groupable getGroupable();

	int indexOfCell(String s);

	void setGroupable(Groupable groupable);
}
