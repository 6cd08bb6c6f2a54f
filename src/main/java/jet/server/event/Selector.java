package jet.server.event;

/**
 * Chooses the events of one topic that a subscriber receives: each event type of the topic is a
 * condition that is enabled or not.
 */
public interface Selector {

	String getTopic();

	/** Enables every condition. */
	void enableAll();

	/** @return whether the event is of the topic and its type is enabled. */
	boolean accept(TopicEvent event);
}
