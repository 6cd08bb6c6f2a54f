package jet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The classes that implement the pluggable parts of the server, by name: "class." + name =
 * class name, read from a properties file over the defaults given.
 */
public class Classes {
	private static Properties classes = new Properties();

	/** Reads the file fileName (when it exists) over the defaults def. */
	public static synchronized void loadData(String fileName, Properties def) throws IOException {
		Properties p = new Properties();
		if (def != null)
			p.putAll(def);
		java.io.File f = new java.io.File(fileName);
		if (f.isFile()) {
			InputStream in = new FileInputStream(f);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		}
		classes = p;
	}

	/** The name of the class that implements name, or null. */
	public static synchronized String getClass(String name) {
		return classes.getProperty("class." + name);
	}

	/** A new object of the class that implements name. */
	public static Object newInstance(String name) throws Exception {
		String cls = getClass(name);
		if (cls == null)
			throw new ClassNotFoundException("class." + name);
		return Class.forName(cls.trim()).getDeclaredConstructor().newInstance();
	}
}
