package jet.server.cluster.core;

import java.util.Hashtable;

import jet.server.ServerEnv;

/**
 * This member's access to the cluster: the member service and the transceivers by topic.
 */
public final class ClusterServer {

	private static final Hashtable<String, Transceiver> transceivers = new Hashtable<String, Transceiver>();

	/** A server that stands alone is the coordinator of its own cluster. */
	private static final MemberService standalone = new MemberService() {
		public boolean isCoordinator() {
			return true;
		}
	};

	private ClusterServer() {
	}

	/**
	 * @return the member service of this member.
	 */
	public static MemberService getMemberService() {
		if (!ServerEnv.isClusterEnabled())
			return standalone;
		throw new UnsupportedOperationException("not written yet");
	}

	static void addTransceiver(Transceiver t) {
		transceivers.put(t.getTopic(), t);
	}

	/**
	 * @return the transceiver of the topic, or null where none is made.
	 */
	public static Transceiver getTransceiver(String topic) {
		return transceivers.get(topic);
	}

	static void castMessage(String topic, JRMessage msg) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Leaves the cluster; the transceivers are dropped.
	 */
	public static void shutdown() {
		transceivers.clear();
	}
}
