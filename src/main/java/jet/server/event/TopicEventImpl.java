/*
 * Holds an event's topic, type, data and level, all fixed at construction. The three-argument
 * constructor sets level to 0, and toString shows only the topic and the type.
 */
package jet.server.event;

import java.io.Serializable;

/**
 * A plain {@link TopicEvent}.
 */
public class TopicEventImpl implements TopicEvent, Serializable {

	private static final long serialVersionUID = 1L;

	private final String topic;

	private final int type;

	/**
	 * Stored as given, with no copy and no check.
	 */
	private final Object data;

	private final int level;

	public TopicEventImpl(String topic, int type, Object data) {
		this(topic, type, data, 0);
	}

	public TopicEventImpl(String topic, int type, Object data, int level) {
		this.topic = topic;
		this.type = type;
		this.data = data;
		this.level = level;
	}

	public String getTopic() {
		return topic;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public int getLevel() {
		return level;
	}

	public String toString() {
		return "TopicEvent[" + topic + ", " + type + "]";
	}
}
