package jet.server.db.event;

import jet.server.cluster.blocks.MapListenerAdapter;

import java.util.Map;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Node;

public class VersionNodeEventListener extends MapListenerAdapter<Integer, VersionNodeRecord> {

	public void setNodeIdMap(Map<Integer,Node> nodeIdMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersionNodeRecordMap(ClusterMap<Integer,VersionNodeRecord> versionNodeRecordMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersionService(VersionService versionService) {
		throw new UnsupportedOperationException("not written yet");
	}
}
