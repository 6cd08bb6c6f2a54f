/*
 * Relation-backed cursor source that takes two relation data objects; its constructor and
 * createCursor both throw UnsupportedOperationException, so no instance can be built.
 */
package jet.dataengine8.dbbuffer;

import com.mirevo.dataservice.relational.IRelationData;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;

public class DbBufferDataRefAdapterRelation {

	public DbBufferDataRefAdapterRelation(IRelationData iRelationData, boolean b, DbValue[] dbValue, IRelationData iRelationData3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JDbBufferCursor createCursor() {
		throw new UnsupportedOperationException("not written yet");
	}
}
