/*
 * Listener on a cluster map of node records keyed by node ID, built on MapListenerAdapter. Its
 * setters hand it the node caches by ID and by absolute path, the shared record map and the
 * version service. The class holds these references and overrides no adapter method.
 */
package jet.server.db.event;

import jet.server.cluster.blocks.MapListenerAdapter;

import java.util.Hashtable;
import java.util.Map;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.resource.NodeRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Node;

public class NodeEventListener extends MapListenerAdapter<Integer, NodeRecord> {

	private Map<Integer,Node> nodeIdMap;

	private Hashtable<String,Node> nodeAbsPathMap;

	private ClusterMap<Integer,NodeRecord> nodeRecordMap;

	private VersionService versionService;

	public void setNodeIdMap(Map<Integer,Node> nodeIdMap) {
		this.nodeIdMap = nodeIdMap;
	}

	public void setNodePathMap(Hashtable<String,Node> nodeAbsPathMap) {
		this.nodeAbsPathMap = nodeAbsPathMap;
	}

	public void setNodeRecordMap(ClusterMap<Integer,NodeRecord> nodeRecordMap) {
		this.nodeRecordMap = nodeRecordMap;
	}

	public void setVersionService(VersionService versionService) {
		this.versionService = versionService;
	}
}
