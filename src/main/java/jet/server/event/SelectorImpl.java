package jet.server.event;

import java.io.Serializable;

/**
 * A {@link Selector} of a topic with a given number of conditions, types 0 to count - 1; none is
 * enabled at first.
 */
public class SelectorImpl implements Selector, Serializable {

	private static final long serialVersionUID = 1L;

	private final String topic;

	private final boolean[] enabled;

	public SelectorImpl(String topic, int conditionCount) {
		this.topic = topic;
		this.enabled = new boolean[Math.max(conditionCount, 0)];
	}

	public String getTopic() {
		return topic;
	}

	public void enableAll() {
		for (int i = 0; i < enabled.length; i++)
			enabled[i] = true;
	}

	public void enable(int type) {
		enabled[type] = true;
	}

	public boolean accept(TopicEvent event) {
		if (event == null || topic == null || !topic.equals(event.getTopic()))
			return false;
		int type = event.getType();
		return type >= 0 && type < enabled.length && enabled[type];
	}
}
