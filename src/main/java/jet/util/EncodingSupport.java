package jet.util;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Locale;
import java.util.SortedMap;

/**
 * The text encodings the program supports: those of the Java runtime, each by its name and its
 * description.
 */
public class EncodingSupport {
	/** {name, description} of each encoding. */
	public static final String[][] encodings = load();

	private static String[][] load() {
		SortedMap m = Charset.availableCharsets();
		String[][] r = new String[m.size()][];
		int i = 0;
		for (Iterator it = m.values().iterator(); it.hasNext();) {
			Charset c = (Charset) it.next();
			r[i++] = new String[] { c.name(), c.displayName(Locale.ENGLISH) };
		}
		return r;
	}

	public static String[] getSupportedEncodingNames() {
		String[] r = new String[encodings.length];
		for (int i = 0; i < r.length; i++)
			r[i] = encodings[i][0];
		return r;
	}

	public static String[] getSupportedEncodingDescriptions() {
		String[] r = new String[encodings.length];
		for (int i = 0; i < r.length; i++)
			r[i] = encodings[i][1];
		return r;
	}

	/** The name of the encoding described desc, or null. */
	public static String getEncodingNameByDescription(String desc) {
		for (int i = 0; i < encodings.length; i++)
			if (encodings[i][1].equalsIgnoreCase(desc))
				return encodings[i][0];
		return null;
	}

	/** The description of the encoding named name (or one of its aliases), or null. */
	public static String getEncodingDescriptionByName(String name) {
		for (int i = 0; i < encodings.length; i++)
			if (encodings[i][0].equalsIgnoreCase(name))
				return encodings[i][1];
		try {
			return Charset.forName(name).displayName(Locale.ENGLISH);
		} catch (Exception e) {
			return null;
		}
	}
}
