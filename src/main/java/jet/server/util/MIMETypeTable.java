package jet.server.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Maps file extensions (with their dot, e.g. ".html") to MIME types. Lookups ignore case; an
 * unknown extension gives the default type.
 */
public class MIMETypeTable {

	private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

	private static final String[][] DEFAULTS = {
		{ ".html", "text/html" }, { ".htm", "text/html" }, { ".jsp", "text/html" },
		{ ".txt", "text/plain" }, { ".css", "text/css" }, { ".js", "application/x-javascript" },
		{ ".xml", "text/xml" }, { ".xsl", "text/xml" }, { ".xsd", "text/xml" },
		{ ".gif", "image/gif" }, { ".jpg", "image/jpeg" }, { ".jpeg", "image/jpeg" },
		{ ".png", "image/png" }, { ".bmp", "image/bmp" }, { ".ico", "image/x-icon" },
		{ ".svg", "image/svg+xml" }, { ".pdf", "application/pdf" },
		{ ".rtf", "application/rtf" }, { ".doc", "application/msword" },
		{ ".xls", "application/vnd.ms-excel" }, { ".ps", "application/postscript" },
		{ ".zip", "application/zip" }, { ".jar", "application/java-archive" },
		{ ".class", "application/java-vm" }, { ".swf", "application/x-shockwave-flash" },
		{ ".csv", "text/comma-separated-values" }, { ".wav", "audio/x-wav" },
	};

	private static MIMETypeTable defaultTable = null;

	private final Hashtable table = new Hashtable();

	public MIMETypeTable() {
		for (int i = 0; i < DEFAULTS.length; i++)
			table.put(DEFAULTS[i][0], DEFAULTS[i][1]);
	}

	/**
	 * The table with the built-in types, made on first use.
	 */
	public static synchronized MIMETypeTable getDefaultMIMETypeTable() {
		if (defaultTable == null)
			defaultTable = new MIMETypeTable();
		return defaultTable;
	}

	/**
	 * Adds the entries of a properties file ("extension=type"; a missing dot is added).
	 */
	public void load(String fileName) throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(fileName);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
			String ext = (String) e.nextElement();
			setMimeType(ext, props.getProperty(ext).trim());
		}
	}

	private void setMimeType(String ext, String mimeType) {
		table.put(key(ext), mimeType);
	}

	/**
	 * The type of the extension, or the default type when it is unknown or empty.
	 */
	public String getMimeType(String ext) {
		if (ext == null || ext.length() == 0)
			return DEFAULT_MIME_TYPE;
		String type = (String) table.get(key(ext));
		return type == null ? DEFAULT_MIME_TYPE : type;
	}

	private static String key(String ext) {
		ext = ext.trim().toLowerCase();
		return ext.startsWith(".") ? ext : "." + ext;
	}
}
