package jet.server.db.event;

import jet.server.cluster.blocks.MapListenerAdapter;

import java.io.IOException;
import java.util.Map;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.version.AbstractVersionRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Node;
import jet.server.storage.StorageException;

public class VersionEventListener extends MapListenerAdapter<Integer, AbstractVersionRecord> {

	public void setNodeIdMap(Map<Integer,Node> nodeIdMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersionRecordMap(ClusterMap<Integer,AbstractVersionRecord> versionRecordMap) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setVersionService(VersionService versionService) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void get(String relativePath) throws IOException, StorageException {
		throw new UnsupportedOperationException("not written yet");
	}
}
