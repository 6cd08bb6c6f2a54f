package jet;

/**
 * Messages of the server, by key.
 * A key with no text shows the key.
 */
public class JSvrResource {
	static final MessageTable table = new MessageTable("jet.resource.JSvrResource");

	public static String getMessage(String key) {
		return table.getMessage(key, null);
	}

	public static String getMessage(String key, Object arg) {
		return table.getMessage(key, MessageTable.args(arg));
	}

	public static String getMessage(String key, Object[] args) {
		return table.getMessage(key, args);
	}
}
