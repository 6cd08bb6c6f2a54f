package jet.server.jrc.security.event;

import jet.server.jrc.security.event.intf.SecurityEvent;

/**
 * A security event of one realm (the base path); all go on the realm's topic
 * "security_event_name", at level 1 like the server's other audit events.
 */
public abstract class AbstractSecurityEvent implements SecurityEvent {

	public static final String EVENT_NAME = "security_event_name";

	public static final int LEVEL = 1;

	private final String basePath;

	protected AbstractSecurityEvent(String basePath) {
		this.basePath = basePath;
	}

	/** @return the realm of the event. */
	public String getBasePath() {
		return basePath;
	}

	public String getTopic() {
		return EventUtil.createTopic(basePath, EVENT_NAME);
	}

	public int getLevel() {
		return LEVEL;
	}
}
