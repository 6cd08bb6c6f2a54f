package jet.server.event;

/**
 * An event of the server: its topic, its type within the topic, what it carries and its level.
 */
public interface TopicEvent {

	String getTopic();

	int getType();

	Object getData();

	int getLevel();
}
