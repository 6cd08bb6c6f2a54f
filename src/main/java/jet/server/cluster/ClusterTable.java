package jet.server.cluster;

import java.util.Vector;

/**
 * The members of the cluster as this member sees them, with the listeners of their changes.
 */
public class ClusterTable {

	private final Vector<ClusterListener> listeners = new Vector<ClusterListener>();

	public ClusterTable() {
	}

	public void addClusterListener(ClusterListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.addElement(listener);
	}

	/** @return the listeners, in the order they were added. */
	public Vector<ClusterListener> getClusterListeners() {
		return listeners;
	}
}
