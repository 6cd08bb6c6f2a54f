package jet.server.cluster;

import java.util.Vector;

import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.rmi.RemoteObjectFactory;

/**
 * Finds the objects that the shared memory member of the cluster (the cluster admin server)
 * registered with {@link RemoteObjectFactory}.
 */
public final class ClusterRemoteObjectLocator {

	private static final ClusterRemoteObjectLocator instance = new ClusterRemoteObjectLocator();

	private final Vector<ClusteredServerChangeListener> listeners = new Vector<ClusteredServerChangeListener>();

	private ClusterRemoteObjectLocator() {
	}

	public static ClusterRemoteObjectLocator getInstance() {
		return instance;
	}

	/**
	 * Adds a listener that is told when this member has to hold the shared memory.
	 */
	public void addListener(ClusteredServerChangeListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.addElement(listener);
	}

	/**
	 * @return the object registered under the name on the shared memory member.
	 */
	public Object locate(String name) {
		return RemoteObjectFactory.getRemoteObject(ServerEnv.getClusterAdminHost(),
				CSUtil.parseInt(ServerEnv.getClusterAdminRMIPort()), name);
	}
}
