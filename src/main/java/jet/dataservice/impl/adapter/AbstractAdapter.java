package jet.dataservice.impl.adapter;

import jet.dataengine.api.DSException;
import jet.dataengine.util.DSLog;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

/**
 * Base of the adapters that turn query results into the data of a data component. extract
 * brackets its work with beforeExtract and afterExtract, which time the extraction for the
 * debug log.
 */
public abstract class AbstractAdapter {

	private static final DSLog log = DSLog.getDSLog(AbstractAdapter.class.getName());

	private long extractStart;

	/** Builds the data of the component of info from obj (a group tree or a buffer). */
	public abstract DataFragment extract(Object obj, AdapterInfo info) throws DSException;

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
