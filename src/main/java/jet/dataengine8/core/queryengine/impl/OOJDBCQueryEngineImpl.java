/*
 * Exposes DataSourceQueryEngineImpl under its own type, passing the query info straight to the
 * parent.
 */
package jet.dataengine8.core.queryengine.impl;

import jet.dataengine8.core.queryengine.transform.DataSourceQueryInfo;

public class OOJDBCQueryEngineImpl extends DataSourceQueryEngineImpl {

	public OOJDBCQueryEngineImpl(DataSourceQueryInfo queryInfo) {
		super(queryInfo);
	}

}
