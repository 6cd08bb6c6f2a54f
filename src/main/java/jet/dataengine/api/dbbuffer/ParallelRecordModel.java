package jet.dataengine.api.dbbuffer;

import java.util.Map;
import jet.universe.businesslogic.impl.Detail;
import java.util.Hashtable;

public interface ParallelRecordModel {

	Object[] getColDescs();

	Detail getDetail();

	Hashtable getGroupables();

	Object getLeafDetailSame();

	Map getMap();

	Object getRoot();

	Object getTableChildren();

	int getTableLength();

	Object getTablePos();
}
