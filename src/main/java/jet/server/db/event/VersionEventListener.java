/*
 * Listener on a cluster map of version records keyed by ID, built on MapListenerAdapter. Its
 * setters hand it the node cache by ID, the shared version record map and the version service. get
 * pulls a version file into this member's storage.
 */
package jet.server.db.event;

import jet.server.cluster.blocks.MapListenerAdapter;

import java.io.IOException;
import java.util.Map;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.db.version.AbstractVersionRecord;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Node;
import jet.server.storage.Storage;
import jet.server.storage.StorageEnv;
import jet.server.storage.StorageException;

public class VersionEventListener extends MapListenerAdapter<Integer, AbstractVersionRecord> {

	private Map<Integer,Node> nodeIdMap;

	private ClusterMap<Integer,AbstractVersionRecord> versionRecordMap;

	private VersionService versionService;

	public void setNodeIdMap(Map<Integer,Node> nodeIdMap) {
		this.nodeIdMap = nodeIdMap;
	}

	public void setVersionRecordMap(ClusterMap<Integer,AbstractVersionRecord> versionRecordMap) {
		this.versionRecordMap = versionRecordMap;
	}

	public void setVersionService(VersionService versionService) {
		this.versionService = versionService;
	}

	/** Makes sure the file of the version, at the path relative to the history root, is in this member's storage. */
	public void get(String relativePath) throws IOException, StorageException {
		// Asks the storage for the path under its HISTORY root; failures reach the caller as
		// IOException or StorageException.
		StorageEnv.getStorage().get(Storage.StorageRoot.HISTORY, relativePath);
	}
}
