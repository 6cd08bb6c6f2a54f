package jet.udo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The user-defined objects (UDO) registered from the UDO definition file, by name.
 * <p>
 * The definition file holds a section a UDO, headed by its name in brackets, with the names of
 * its classes as UDODesc gives them:
 * <pre>
 * [Name]
 * JRObjectResultCreator=the class that creates the result
 * ResultObject=the class of the result
 * RenderObject=the class that draws the result
 * </pre>
 * Lines beginning with ';' or '#' are comments.
 */
public class UDOManager {

	private static final Hashtable<String, UDODesc> udos = new Hashtable<String, UDODesc>();

	/** The description of the UDO name, or null when none is registered. */
	public static UDODesc getUDO(String name) {
		return name == null ? null : udos.get(name);
	}

	/**
	 * Registers the UDOs described in the definition file at path; without the file there is
	 * none to register.
	 */
	public static void RegisterUDO(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile())
			return;
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String name = null;
			Properties keys = null;
			for (String line = in.readLine(); ; line = in.readLine()) {
				String s = line == null ? null : line.trim();
				if (s == null || s.startsWith("[") && s.endsWith("]")) {
					if (name != null)
						udos.put(name, new UDODesc(keys.getProperty("JRObjectResultCreator"), keys.getProperty("ResultObject"),
								keys.getProperty("RenderObject")));
					if (s == null)
						break;
					name = s.substring(1, s.length() - 1).trim();
					keys = new Properties();
				} else if (name != null && s.indexOf('=') > 0 && !s.startsWith(";") && !s.startsWith("#")) {
					keys.setProperty(s.substring(0, s.indexOf('=')).trim(), s.substring(s.indexOf('=') + 1).trim());
				}
			}
		} finally {
			in.close();
		}
	}
}
