/*
 * Dynamic query info that adds a hierarchical dataset accessor, which throws
 * UnsupportedOperationException.
 */
package jet.dataengine8.core.queryengine.transform;

import jet.datasource.JRHierarchicalDataset;

public class UDResultSetQueryInfo extends DynamicQueryInfo {

	public JRHierarchicalDataset getHDSResultSet() {
		throw new UnsupportedOperationException("not written yet");
	}
}
