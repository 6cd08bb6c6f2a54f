package jet.dataengine.api.dbbuffer;

import jet.universe.businesslogic.impl.Detail;
import java.util.Hashtable;

public interface ParallelRecordModel {

	Object[] getColDescs();

	Detail getDetail();

	Hashtable getGroupables();

	Object getLeafDetailSame();

	/** For each column of the model, its index in the database record (idxDb). */
	int[] getMap();

	Object getRoot();

	Object getTableChildren();

	int getTableLength();

	Object getTablePos();
}
