package jet.server.cluster.core;

import jet.server.api.cluster.ClusterException;

/**
 * Sends the messages of one topic to the other members of the cluster and handles those that
 * come from them. Made once per topic; {@link ClusterServer#getTransceiver(String)} finds it.
 */
public abstract class Transceiver {

	private final String topic;

	protected Transceiver(String topic) throws ClusterException {
		this.topic = topic;
		ClusterServer.addTransceiver(this);
	}

	/** @return the topic of the transceiver. */
	public String getTopic() {
		return topic;
	}

	/**
	 * Sends the message to the other members of the cluster.
	 */
	public void castMessage(JRMessage msg) throws ClusterException {
		ClusterServer.castMessage(topic, msg);
	}

	/**
	 * Handles a message of the topic that came from another member.
	 */
	public abstract void handleMessage(JRMessage msg);
}
