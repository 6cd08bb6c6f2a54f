package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.IRelationData;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;

public class DbBufferDataAdapterRelation {

	public DbBufferDataAdapterRelation(IRelationData iRelationData, boolean b, DbValue[] dbValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferCursor createCursor() {
		throw new UnsupportedOperationException("not written yet");
	}
}
