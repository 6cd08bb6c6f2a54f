package jet.server.jrc.security.event.intf;

/**
 * An event of a realm's security data, posted on the realm's security topic.
 */
public interface SecurityEvent {

	/** @return the topic of the event: that of the realm's security events. */
	String getTopic();

	/** @return the level at which the event is posted. */
	int getLevel();
}
