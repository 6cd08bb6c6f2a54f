package jet.server.event;

/**
 * Handles the events that its {@link Subscriber} receives.
 */
public interface EventHandler {

	void process(TopicEvent event);
}
