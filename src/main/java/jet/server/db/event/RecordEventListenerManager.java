package jet.server.db.event;

import java.util.Hashtable;

import jet.server.ServerEnv;

/**
 * The listeners of a realm's shared record maps (nodes, version nodes, versions), one set per
 * realm, which the realm's resource tree hands its caches to.
 */
public class RecordEventListenerManager {

	private static final Hashtable<String, RecordEventListenerManager> managers = new Hashtable<String, RecordEventListenerManager>();

	private final NodeEventListener nodeEventListener = new NodeEventListener();

	private final VersionNodeEventListener versionNodeEventListener = new VersionNodeEventListener();

	private final VersionEventListener versionEventListener = new VersionEventListener();

	public static synchronized RecordEventListenerManager getInstance(String realmName) {
		RecordEventListenerManager m = managers.get(realmName);
		if (m == null)
			managers.put(realmName, m = new RecordEventListenerManager());
		return m;
	}

	/** The listeners of the active realm. */
	public static RecordEventListenerManager getActiveInstance() {
		return getInstance(ServerEnv.getActiveRealm());
	}

	public NodeEventListener getNodeEventListener() {
		return nodeEventListener;
	}

	public VersionNodeEventListener getVersionNodeEventListener() {
		return versionNodeEventListener;
	}

	public VersionEventListener getVersionEventListener() {
		return versionEventListener;
	}
}
