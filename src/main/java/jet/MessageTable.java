package jet;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts by key from the resource bundle of one resource class, in the default locale.
 * A key with no text shows the key (followed by its arguments, if any).
 */
final class MessageTable {
	private final String bundleName;
	private ResourceBundle bundle;
	private boolean loaded;

	MessageTable(String bundleName) {
		this.bundleName = bundleName;
	}

	private synchronized ResourceBundle bundle() {
		if (!loaded) {
			loaded = true;
			try {
				bundle = ResourceBundle.getBundle(bundleName);
			} catch (MissingResourceException e) {
				bundle = null;
			}
		}
		return bundle;
	}

	/** The text of key, or null when there is none. */
	String find(String key) {
		ResourceBundle b = bundle();
		if (b == null || key == null)
			return null;
		try {
			return b.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	String getMessage(String key, Object[] args) {
		String text = find(key);
		if (text == null) {
			if (args == null || args.length == 0)
				return key;
			StringBuffer sb = new StringBuffer(String.valueOf(key));
			for (int i = 0; i < args.length; i++)
				sb.append(i == 0 ? ": " : ", ").append(args[i]);
			return sb.toString();
		}
		if (args == null || args.length == 0)
			return text;
		return MessageFormat.format(text, args);
	}

	static Object[] args(Object arg) {
		if (arg instanceof Object[])
			return (Object[]) arg;
		return new Object[] { arg };
	}
}
