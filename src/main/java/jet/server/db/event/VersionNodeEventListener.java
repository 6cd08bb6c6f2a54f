/*
 * Listener on a cluster map of version node records keyed by ID, built on MapListenerAdapter. Its
 * setters hand it the node cache by ID, the shared record map and the version service, which it
 * only holds.
 */
package jet.server.db.event;

import jet.server.cluster.blocks.MapListenerAdapter;

import java.util.Map;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Node;

public class VersionNodeEventListener extends MapListenerAdapter<Integer, VersionNodeRecord> {

	private Map<Integer,Node> nodeIdMap;

	private ClusterMap<Integer,VersionNodeRecord> versionNodeRecordMap;

	private VersionService versionService;

	public void setNodeIdMap(Map<Integer,Node> nodeIdMap) {
		this.nodeIdMap = nodeIdMap;
	}

	public void setVersionNodeRecordMap(ClusterMap<Integer,VersionNodeRecord> versionNodeRecordMap) {
		this.versionNodeRecordMap = versionNodeRecordMap;
	}

	public void setVersionService(VersionService versionService) {
		this.versionService = versionService;
	}
}
