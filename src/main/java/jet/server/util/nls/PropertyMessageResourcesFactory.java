package jet.server.util.nls;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import jet.server.log.ServiceLogger;
import jet.server.util.ServerUtil;

/**
 * The messages of the server's user interface in one language. They are read from the
 * properties files of the language: from &lt;language path&gt;/&lt;language&gt;/properties/ when
 * a language path is set, otherwise from resources/server/languages/&lt;language&gt;/properties/
 * in the resource jar of the class path. A key without a message gives the key itself.
 */
public class PropertyMessageResourcesFactory {

	/** The folder of the languages in the resource jar. */
	static final String JAR_LANGUAGES = "resources/server/languages/";

	/** A file of the resource jar that tells where the jar is. */
	static final String LOCATOR = "resources/jrnlslocator.txt";

	private final String language;
	private String languagePath = null;
	private Properties messages = null;

	public PropertyMessageResourcesFactory(String language) {
		this.language = language == null ? "EN" : language;
	}

	/** The folder of the language folders, or null when the messages come from the class path. */
	public String getLanguagePath() {
		return languagePath;
	}

	/** Sets the folder of the language folders; the messages are read again from it. */
	public synchronized void setLanguagePath(String languagePath) {
		this.languagePath = languagePath;
		messages = null;
	}

	/**
	 * The message of the key, or the key when the language has no such message.
	 */
	public String getMessage(String key) {
		String msg = getMessages().getProperty(key);
		return msg != null ? msg : key;
	}

	/**
	 * The message of the key with its placeholders {0}, {1} ... filled with the arguments.
	 */
	public String getMessage(String key, Object[] args) {
		String msg = getMessages().getProperty(key);
		if (msg == null)
			return key;
		return args == null ? msg : MessageFormat.format(msg, args);
	}

	private synchronized Properties getMessages() {
		if (messages == null) {
			Properties props = new Properties();
			if (languagePath != null)
				loadFolder(props);
			else
				loadJar(props);
			messages = props;
		}
		return messages;
	}

	/** The names the folder of the language may have: as given, with '-' or '_', language only. */
	private String[] candidates() {
		String l = language.replace('-', '_');
		String lang = l.indexOf('_') > 0 ? l.substring(0, l.indexOf('_')) : l;
		return new String[] { language, l, l.replace('_', '-'), l.toLowerCase(Locale.ENGLISH), lang,
				lang.toLowerCase(Locale.ENGLISH) };
	}

	private void loadFolder(Properties props) {
		String[] names = candidates();
		for (int i = 0; i < names.length; i++) {
			File dir = new File(languagePath, names[i] + File.separator + "properties");
			File[] files = dir.listFiles();
			if (files == null)
				continue;
			for (int j = 0; j < files.length; j++) {
				if (files[j].isFile() && files[j].getName().endsWith(".properties")) {
					try {
						InputStream in = new FileInputStream(files[j]);
						try {
							props.load(in);
						} finally {
							in.close();
						}
					} catch (IOException e) {
						ServiceLogger.logError(e);
					}
				}
			}
			return;
		}
	}

	private void loadJar(Properties props) {
		String path = ServerUtil.getZipFilePath(LOCATOR);
		if (path == null)
			return;
		try {
			JarFile jar = new JarFile(path);
			try {
				String[] names = candidates();
				for (int i = 0; i < names.length; i++) {
					String prefix = JAR_LANGUAGES + names[i] + "/properties/";
					boolean found = false;
					for (Enumeration e = jar.entries(); e.hasMoreElements();) {
						JarEntry entry = (JarEntry) e.nextElement();
						String name = entry.getName();
						if (name.startsWith(prefix) && name.endsWith(".properties")) {
							found = true;
							InputStream in = jar.getInputStream(entry);
							try {
								props.load(in);
							} finally {
								in.close();
							}
						}
					}
					if (found)
						return;
				}
			} finally {
				jar.close();
			}
		} catch (IOException e) {
			ServiceLogger.logError(e);
		}
	}
}
