/*
 * Dynamic query info that adds accessors for a catalog object, a data source name and a query
 * name; each throws UnsupportedOperationException.
 */
package jet.dataengine8.core.queryengine.transform;

import jet.universe.JetUUniverse;

public class UDCatQueryInfo extends DynamicQueryInfo {

	public JetUUniverse getCatlogObj() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
