package html;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The table of the help documents: help id to the name of its file, read from a properties file
 * (id=file name), the files standing under a directory.
 */
public class Hyperlink {
	private Properties table = new Properties();
	private String directory;

	/** Reads the table from the file path. */
	public Hyperlink(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			table.load(in);
		} finally {
			in.close();
		}
	}

	/** The directory the help files stand under. */
	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/** The file name of the help document id, or null when the table has none. */
	public String getFilename(String id) {
		return id == null ? null : table.getProperty(id.trim());
	}
}
