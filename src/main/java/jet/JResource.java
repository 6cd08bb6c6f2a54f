package jet;

/**
 * Messages of the engine, designer and catalog, by key.
 * A key with no text shows the key.
 */
public class JResource {
	static final MessageTable table = new MessageTable("jet.resource.JResource");

	public static String getMessage(String key) {
		return table.getMessage(key, null);
	}

	public static String getMessage(String key, Object arg) {
		return table.getMessage(key, MessageTable.args(arg));
	}

	public static String getMessage(String key, Object[] args) {
		return table.getMessage(key, args);
	}

	/** The XML tag named by name, or null when there is none. */
	public static String getXMLTag(String name) {
		return table.find(name);
	}
}
