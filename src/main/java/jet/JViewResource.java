package jet;

/**
 * Messages and labels of the viewer, by key.
 * A key with no text shows the key.
 */
public class JViewResource {
	static final MessageTable table = new MessageTable("jet.resource.JViewResource");

	public static String getMessage(String key) {
		return table.getMessage(key, null);
	}

	public static String getMessage(String key, Object arg) {
		return table.getMessage(key, MessageTable.args(arg));
	}

	public static String getMessage(String key, Object[] args) {
		return table.getMessage(key, args);
	}

	public static String getLabel(String key) {
		return table.getMessage(key, null);
	}
}
