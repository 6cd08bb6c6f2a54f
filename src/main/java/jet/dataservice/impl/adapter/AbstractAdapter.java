package jet.dataservice.impl.adapter;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.util.DSLog;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.JDataAdapter;

/**
 * Base of the adapters that turn query results into the data of a data component; each form of
 * extract the data service calls takes the one of the adapter. extract brackets its work with beforeExtract and afterExtract, which time the extraction for the
 * debug log.
 */
public abstract class AbstractAdapter implements JDataAdapter {

	private static final DSLog log = DSLog.getDSLog(AbstractAdapter.class.getName());

	private long extractStart;

	/** Builds the data of the component of info from obj (a group tree or a buffer). */
	public abstract DataFragment extract(Object obj, AdapterInfo info) throws DSException;

	public DataFragment extract(CrosstabDataModel data, AdapterInfo info) throws DSException {
		return extract((Object) data, info);
	}

	public DataFragment extract(Group data, AdapterInfo info) throws DSException {
		return extract((Object) data, info);
	}

	public DataFragment extract(IRelationData[] data, AdapterInfo info) throws DSException {
		return extract((Object) data, info);
	}

	public DataFragment extract(JDbBufferData data, AdapterInfo info) throws DSException {
		return extract((Object) data, info);
	}

	/** Data to show where the component has no data yet, or null. */
	public abstract DataFragment buildDummyData(AdapterInfo info);

	protected void beforeExtract(AdapterInfo info) {
		extractStart = System.currentTimeMillis();
	}

	protected void afterExtract(AdapterInfo info) {
		if (log.isDebugEnabled()) {
			log.debug(getClass().getName() + " extracted in "
					+ (System.currentTimeMillis() - extractStart) + " ms");
		}
	}
}
