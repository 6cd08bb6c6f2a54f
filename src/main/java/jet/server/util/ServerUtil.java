package jet.server.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.exception.FMLFileException;
import jet.universe.exception.UniverseFileException;

/**
 * Helpers of the server: HTML and URL escaping, locales, request parameters, files sent over
 * HTTP, local addresses.
 */
public class ServerUtil {

	/** Prefix of the parameters that select the report sheets to run ("jrs.report_sheet$name"). */
	private static final String REPORT_SHEET_PREFIX = "jrs.report_sheet$";

	/** The start of a password digest of {@link #encode(String)}, and its iterations. */
	private static final String PBKDF2_PREFIX = "pbkdf2$";

	private static final int PBKDF2_ITERATIONS = 100000;

	private ServerUtil() {
	}

	/**
	 * Whether t, or one of its causes, is an OutOfMemoryError.
	 */
	public static boolean isOOMECause(Throwable t) {
		for (Throwable c = t; c != null; c = c.getCause()) {
			if (c instanceof OutOfMemoryError)
				return true;
			if (c.getCause() == c)
				break;
		}
		return false;
	}

	/**
	 * Escapes the characters that have a meaning in HTML (&lt; &gt; &amp; &quot; ').
	 */
	public static String escapeHTML(String s) {
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<':
				buf.append("&lt;");
				break;
			case '>':
				buf.append("&gt;");
				break;
			case '&':
				buf.append("&amp;");
				break;
			case '"':
				buf.append("&quot;");
				break;
			case '\'':
				buf.append("&#39;");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * As escapeHTML, and blanks become non-breaking spaces so that they show in HTML.
	 */
	public static String escapeHTMLWithBlank(String s) {
		if (s == null)
			return null;
		String escaped = escapeHTML(s);
		StringBuffer buf = new StringBuffer(escaped.length() + 16);
		for (int i = 0; i < escaped.length(); i++) {
			char c = escaped.charAt(i);
			if (c == ' ')
				buf.append("&nbsp;");
			else
				buf.append(c);
		}
		return buf.toString();
	}

	/**
	 * Encodes a value for a URL (UTF-8).
	 */
	public static String encodeUrl(String s) {
		if (s == null)
			return null;
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(s);
		}
	}

	/**
	 * The salted one-way digest under which a password is stored: "pbkdf2$" iterations "$" salt
	 * "$" digest (PBKDF2 with HMAC-SHA256, a new random salt each time, both hexadecimal).
	 * {@link #matches(String, String)} checks a password against it.
	 */
	public static String encode(String password) {
		if (password == null)
			password = "";
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return PBKDF2_PREFIX + PBKDF2_ITERATIONS + "$" + HexFormat.of().formatHex(salt) + "$"
				+ HexFormat.of().formatHex(pbkdf2(password, salt, PBKDF2_ITERATIONS));
	}

	/**
	 * Whether the password gives the stored digest: the salted one of encode, or the unsalted MD5
	 * (hexadecimal) that passwords stored before it keep.
	 */
	public static boolean matches(String password, String stored) {
		if (password == null)
			password = "";
		if (stored == null)
			return false;
		if (!stored.startsWith(PBKDF2_PREFIX))
			return md5(password).equals(stored);
		String[] parts = stored.split("\\$");
		return MessageDigest.isEqual(HexFormat.of().parseHex(parts[3]),
				pbkdf2(password, HexFormat.of().parseHex(parts[2]), Integer.parseInt(parts[1])));
	}

	private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
		try {
			return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		} catch (InvalidKeySpecException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The unsalted digest (MD5, hexadecimal) under which passwords were stored before.
	 */
	private static String md5(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(password.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
				sb.append(String.format("%02x", new Object[] { Integer.valueOf(digest[i] & 0xff) }));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e.toString());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/**
	 * The locale named like "en", "en_US" or "en_US_variant".
	 */
	public static Locale getLocale(String name) {
		if (name == null || name.trim().length() == 0)
			return Locale.getDefault();
		StringTokenizer st = new StringTokenizer(name.trim(), "_-");
		String language = st.hasMoreTokens() ? st.nextToken() : "";
		String country = st.hasMoreTokens() ? st.nextToken() : "";
		String variant = st.hasMoreTokens() ? st.nextToken() : "";
		return new Locale(language, country, variant);
	}

	/**
	 * The names of the report sheets switched on by the parameters "jrs.report_sheet$name"
	 * (a value other than "false" switches the sheet on).
	 */
	public static Vector<String> parseSheetNames(Properties params) {
		Vector<String> names = new Vector<String>();
		if (params == null)
			return names;
		for (Enumeration e = params.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith(REPORT_SHEET_PREFIX)) {
				String value = params.getProperty(key);
				if (value == null || !value.trim().equalsIgnoreCase("false"))
					names.add(key.substring(REPORT_SHEET_PREFIX.length()));
			}
		}
		return names;
	}

	/**
	 * Compares the request's If-Modified-Since with the file's time. When the file has not
	 * changed, the answer's status is set to 304 and true is returned; otherwise the answer gets
	 * the file's Last-Modified header and false is returned.
	 */
	public static boolean isFileNotModified(File file, HttpServletRequest req, HttpServletResponse res) {
		long lastModified = file.lastModified() / 1000L * 1000L;
		long since = -1;
		try {
			since = req.getDateHeader("If-Modified-Since");
		} catch (IllegalArgumentException e) {
			since = -1;
		}
		if (since != -1 && lastModified <= since) {
			res.setStatus(HttpServletResponse.SC_NOT_MODIFIED);
			return true;
		}
		res.setDateHeader("Last-Modified", lastModified);
		return false;
	}

	/**
	 * The path of the jar or zip file on the class path that holds the resource, or null.
	 */
	public static String getZipFilePath(String resource) {
		URL url = ServerUtil.class.getClassLoader().getResource(resource);
		if (url == null || !"jar".equals(url.getProtocol()))
			return null;
		String path = url.getPath();
		int sep = path.indexOf("!/");
		if (sep >= 0)
			path = path.substring(0, sep);
		if (path.startsWith("file:"))
			path = path.substring("file:".length());
		try {
			return URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return path;
		}
	}

	/**
	 * Every address of the local host's network interfaces.
	 */
	public static Collection getAllLocalAddresses() throws UnknownHostException {
		List addrs = new ArrayList();
		try {
			Enumeration ifs = NetworkInterface.getNetworkInterfaces();
			while (ifs != null && ifs.hasMoreElements()) {
				NetworkInterface ni = (NetworkInterface) ifs.nextElement();
				for (Enumeration e = ni.getInetAddresses(); e.hasMoreElements();) {
					Object addr = e.nextElement();
					if (!addrs.contains(addr))
						addrs.add(addr);
				}
			}
		} catch (SocketException e) {
			throw new UnknownHostException(e.getMessage());
		}
		if (addrs.isEmpty())
			addrs.add(InetAddress.getLocalHost());
		return addrs;
	}

	/**
	 * Whether the formulas of the catalog must be compiled again: a data source's formula file
	 * beside it is missing or holds another class than the data source's formulas.
	 */
	public static boolean needCompileFml(String catPath, String catName) throws ReadFailureException, UniverseFileException {
		jet.universe.JetUUniverse universe = jet.universe.JetUUniverse.LoadUniverse(catPath, catName);
		for (Object ds : universe.getAllDatabaseNames()) {
			java.io.File fml = universe.getFMLFile((String) ds);
			if (!fml.isFile() || !universe.isFMLFileMatch(fml, (String) ds))
				return true;
		}
		return false;
	}

	/**
	 * Compiles the formulas of the catalog and saves them with it.
	 */
	public static void saveCatFml(String catPath, String catName)
			throws ReadFailureException, UniverseFileException, FMLFileException, WriteFailureException {
		throw new UnsupportedOperationException("not written yet");
	}
}
