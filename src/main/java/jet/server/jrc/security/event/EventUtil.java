package jet.server.jrc.security.event;

/**
 * Names the topics of the security events.
 */
public final class EventUtil {

	private EventUtil() {
	}

	/**
	 * @return the topic of the events of the given name in the given realm, as "realm/name".
	 */
	public static String createTopic(String realmName, String eventName) {
		return realmName + "/" + eventName;
	}
}
