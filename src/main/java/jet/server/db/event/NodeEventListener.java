package jet.server.db.event;

import jet.server.cluster.blocks.MapListenerAdapter;

import java.util.Hashtable;
import java.util.Map;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.resource.NodeRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Node;

public class NodeEventListener extends MapListenerAdapter<Integer, NodeRecord> {

	public void setNodeIdMap(Map<Integer,Node> nodeIdMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNodePathMap(Hashtable<String,Node> nodeAbsPathMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setNodeRecordMap(ClusterMap<Integer,NodeRecord> nodeRecordMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersionService(VersionService versionService) {
		throw new UnsupportedOperationException("not written yet");
	}
}
