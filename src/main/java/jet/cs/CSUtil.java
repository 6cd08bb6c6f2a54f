/*
 * Static string, URL, file and date helpers shared across the package. Query strings are built as
 * key=value& pairs percent-encoded by replWithEsc, and read back by parseQueryString, parseQuery
 * and convertEscapes. All of these use the urlEncoding charset chosen once at class load, or the
 * platform default charset when it is unset. URL helpers split a URL at the first '/' after the
 * scheme and host, escape only the path, and join parts with addUrlPaths. getFTPs and toProperties
 * use the query round trip to store each FTP settings table as one encoded string under a numbered
 * key. Shared static state includes the separator, the charset, several date formatters and one
 * MD5 digest; getH uses the digest under the class lock and toDateTimeString locks df.
 */
package jet.cs;

import guitools.toolkit.JDebug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.Env;
import jet.JCliResource;

/**
 * Every member is static; the class extends CSConst, through which unqualified names such as LINE
 * resolve.
 */
public class CSUtil extends CSConst
{
	/**
	 * Localized labels looked up once when the class loads; getLaunchTypeString maps launch codes
	 * 0, 1 and 8 to these three.
	 */
	public final static String TAG_INSTANT =JCliResource.getMessage("CS_LAUNCH_INSTANT");
	public final static String TAG_ONE_TIME =JCliResource.getMessage("CS_LAUNCH_ONE_TIME");
	public final static String TAG_REPEATLY =JCliResource.getMessage("CS_LAUNCH_REPEATEDLY");
	

	/**
	 * Localized task-type labels; P_TASK_TYPE below holds four of them, leaving out the publish,
	 * value-trigger and user-task labels.
	 */
	public final static String P_TASK_PUBLISH =JCliResource.getMessage("CS_TASK_TO_RPT");
	public final static String P_TASK_UPDATE =JCliResource.getMessage("CS_TASK_TO_VERSION");
	public final static String P_TASK_DISK =JCliResource.getMessage("CS_TASK_TO_FILE");
	public final static String P_TASK_MAIL =JCliResource.getMessage("CS_TASK_TO_MAIL");
	public final static String P_TASK_PRINT =JCliResource.getMessage("CS_TASK_TO_PRINTER");
	public final static String P_TASK_VALUE_TRIGGER =JCliResource.getMessage("CS_TASK_VALUE_TRIGGER");
	public final static String P_TASK_USER_TASK =JCliResource.getMessage("CS_TASK_TO_USER_TASK");
	public static final String[] P_TASK_TYPE = {P_TASK_UPDATE,P_TASK_DISK,P_TASK_MAIL,P_TASK_PRINT};

	/**
	 * Starts as a backslash and is replaced by the file.separator system property in the static
	 * block below; getStdName, getNameWithoutExt and getPathAndName split or append with it.
	 */
	public static String fileSep = "\\";
	
	public final static int	buildNumber = 1101;

	static
	{
		try
		{
			// A SecurityException from a restricted environment lands in the catch and leaves the
			// backslash default in place.
			fileSep = System.getProperty("file.separator");
		}
		catch (Throwable t)
		{
			JDebug.WARNING(t);
		}
	}

	/**
	 * Patterns for the getWinDate helpers: 12-hour time with AM/PM, a long month heading, a
	 * 24-hour sortable form, and 12-hour time with seconds.
	 */
	private final static SimpleDateFormat dateFmt = new SimpleDateFormat("MM'/'dd'/'yy h:mm a");
	private final static SimpleDateFormat dateFmtHead = new SimpleDateFormat("MMM dd',' yyyy");
	private final static SimpleDateFormat dateFmtSortable = new SimpleDateFormat("MM'/'dd'/'yy HH:mm");
	private final static SimpleDateFormat dateFmtSec = new SimpleDateFormat("MM'/'dd'/'yy h:mm:ss a");
	
	public final static SimpleDateFormat commonDateFormator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

	/**
	 * Returns the charset name that was validated at class load, or null when none was set or it
	 * was not supported.
	 */
	public static String getUrlEncoding()
	{
		return urlEncoding;
	}

	/**
	 * Charset used for percent-encoding and decoding; null means the platform default. The static
	 * block that follows runs after this null initializer because static initializers run in
	 * textual order. Moving this declaration below that block would reset the value to null.
	 */
	private static String urlEncoding = null;

	static
	{
		String s = null;
		try
		{
			// Only a non-empty property value is considered.
			s = System.getProperty("jreport.url.encoding");
		}
		catch (Throwable t)
		{
			JDebug.WARNING(t);
		}
		if (s != null && s.length() > 0)
		{
			try
			{
				// fails if the encoding is not supported
				"0".getBytes(s);
				// Reached only when the charset lookup succeeded. Otherwise urlEncoding stays null
				// and every encode and decode falls back to the default charset.
				urlEncoding = s;
			}
			catch (Throwable t)
			{
				JDebug.WARNING(t);
			}
		}
	}

	/**
	 * Appends key=value& with both parts encoded by replWithEsc, which also encodes '/'. A null
	 * value skips the pair entirely. The '&' is kept after the final pair, so appending a=1 and
	 * then b=x y gives a=1&b=x%20y&.
	 */
	public static void appendQry(String key, String val, StringBuffer sb)
	{
		if (val != null)
		{
			sb.append(replWithEsc(key));
			sb.append("=");
			sb.append(replWithEsc(val));
			sb.append("&");
		}
	}

	/**
	 * Prefixes the result with '?', so {a=1} becomes ?a=1&, and an empty table gives just ?.
	 */
	public static String makeQuery(Hashtable ht)
	{
		return makeQuery(ht, new StringBuffer("?"));
	}

	/**
	 * Gives the same pairs without the leading '?', so an empty table yields an empty string.
	 * toProperties stores each FTP table in this form.
	 */
	public static String makeNoHeadQuery(Hashtable ht)
	{
		return makeQuery(ht, null);
	}

	/**
	 * When osb is given, pairs are appended to it, and the returned string includes whatever osb
	 * already held. Pair order follows Hashtable enumeration, not insertion order.
	 */
	public static String makeQuery(Hashtable ht, StringBuffer osb)
	{
		StringBuffer sb = osb == null ? new StringBuffer() : osb;

		Enumeration e = ht.keys();
		String k, s, s1;
		Object obj;
		while (e.hasMoreElements())
		{
			obj = e.nextElement();
			// Entries with non-String keys are ignored.
			if (obj instanceof String)
			{
				k = (String) obj;
				obj = ht.get(k);

				if (obj != null)
				{
					if (obj instanceof String)
					{
						s = (String) obj;
					}
					else if (obj instanceof List)
					{
						// Each list element becomes its own pair with the key repeated, so k ->
						// [x, y] yields k=x&k=y&. parseQueryString later collects the repeats back
						// into a String[]. A null element throws NullPointerException on toString.
						List list = (List) obj;
						for (int j = 0, len = list.size(); j < len; j++)
						{
							s1 = list.get(j).toString();
							appendQry(k, s1, sb);
						}
						// continue skips the single appendQry below, because the pairs were
						// already written.
						continue;
					}
					else if (obj instanceof String[])
					{
						String[] list = (String[]) obj;

						for (int j = 0, len = list.length; j < len; j++)
						{
							s1 = list[j].toString();
							appendQry(k, s1, sb);
						}
						continue;
					}
					else
					{
						// Any other value type is written through its toString form.
						s = obj.toString();
					}
					appendQry(k, s, sb);
				}

			}
		}
		return sb.toString();

	}

	/**
	 * Builds a text block: a newline, startStr, a newline, then one unescaped key=value line per
	 * entry ending with LINE, then endStr. Keys beginning with jrs.schd_props are left out.
	 * Because nothing is escaped, the output is not in the form parseQueryString reads.
	 */
	public static String makeQueryToRow(Hashtable ht, String startStr, String endStr)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\n");
		sb.append(startStr);
		sb.append("\n");
		Enumeration e = ht.keys();
		String k, s;
		Object obj;
		while (e.hasMoreElements())
		{
			obj = e.nextElement();
			if (obj instanceof String)
			{
				k = (String) obj;

				obj = ht.get(k);
				if (obj != null)
				{
					if (obj instanceof String)
						s = (String) obj;
					else
						s = obj.toString();
					if(!k.startsWith("jrs.schd_props"))
						appendQryWithRow(k, s, sb);
				}

			}
		}
		sb.append(endStr);
		return sb.toString();
	}

	/**
	 * Unlike appendQry, writes key and value unescaped and ends the pair with LINE instead of '&';
	 * a null key or value skips the pair.
	 */
	public static void appendQryWithRow(String key, String val, StringBuffer sb)
	{
		if (val != null && key != null)
		{
			sb.append(key);
			sb.append("=");
			sb.append(val);
			sb.append(LINE);
		}
	}

	/**
	 * Parse property string compart by specified tag.
	 * <child_tag>
	 * <unique_tag>
	 * * <property1>=<t1>;
	 * * <property2>=<t2>;
	 * </child_tag>
	 * </unique_tag>
	 * @param query Property string compart by specified tag.
	 * @param compartTag Special tag
	 * @return Property of parsed
	 */
	public static Properties parseQueryWithTag(String query, String compartTag)
	{
		Properties ht = new Properties();

		if (query == null)
			return ht;

		String qry = query.trim();

		if (qry.length() <= 0)
			return ht;

		// compartTag is a set of delimiter characters, not a whole tag string: StringTokenizer
		// splits on any one of its characters and drops empty tokens.
		StringTokenizer st = new StringTokenizer(qry, compartTag, false);
		String token = null;
		String key = null;
		String value = null;
		int ndx = 0;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			ndx = token.indexOf('=');
			if (ndx >= 0 )
			{
				try
				{
					// Tokens without '=' or starting with '=' are dropped. The key and value are
					// trimmed, then percent-decoded, so ' a = b%2Bc' gives key a and value b+c.
					if(ndx > 0){
						key = CSUtil.convertEscapes(token.substring(0,ndx).trim());
						if(ndx > token.length()-1)
							value = null;
						else
							value = CSUtil.convertEscapes((token.substring(ndx+1).trim()));
						// A trailing '=' still stores an empty value, so 'k=' maps k to ''. A
						// later duplicate key overwrites the earlier value.
						if(value != null)
							ht.put(key,value);
					}
				}
				catch (Throwable e)
				{
					JDebug.WARNING(e);
				}
			}
		}

		return ht;
	}

	/**
	 * Parse a query string (k=v1&k=v2...).
	 * Values of a repeated key are joined with ';',
	 * unless the key is marked as multiple, then the String[] is kept.
	 * @param query query string
	 * @return Property of parsed
	 */
	public static Properties parseQuery(String query)
	{
		Properties ht = new Properties();
		if (query == null)
		{
			return ht;
		}
		Hashtable ht0 = parseQueryString(query);
		Iterator it = ht0.keySet().iterator();
		String k,sv;
		int i;
		while (it.hasNext())
		{
			k = (String) it.next();
			String[] value = (String [])ht0.get(k);
			if(value != null){
				// The marker is a separate key, _isMultiple_ followed by the key name, and that
				// marker entry is itself copied through this loop as an ordinary joined value. For
				// example, a=1&a=2 gives a='1;2', but adding _isMultiple_a=true keeps a as {1, 2}.
				// Read such an array with get, because Properties.getProperty returns null for
				// non-String values.
				if(ht0.get("_isMultiple_"+k) != null){
					ht.put(k,value);
				}else{
					// Values are joined in arrival order, so {x, y, z} gives 'x;y;z'.
					sv=value[0];
					for (i=1;i<value.length ;i++ ) 
					{
						sv=sv+";"+value[i];
					}
					ht.put(k,sv);
				}
			}
		}
		return ht;
	}
	/**
	 * 将query解析为Hashtable key, String[]
	 * @param query
	 * @return Hashtable
	 */

	public static Hashtable parseQueryString(String query)
	{
		// A Properties is created but typed as Hashtable, because the values stored are String[]
		// rather than String.
		Hashtable ht = new Properties();

		if (query == null)
			return ht;

		String qry = query.trim();

		if (qry.length() <= 0)
			return ht;
		String[] valArray = null;
		// Splits on '&' only; empty segments such as the one in a&&b are skipped by
		// StringTokenizer.
		StringTokenizer st = new StringTokenizer(qry, "&", false);
		String token = null;
		String key = null;
		String value = null;
		int ndx = 0;
		String[] ov = null;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			ndx = token.indexOf('=');
			if (ndx >= 0 )
			{
				try
				{
					if(ndx > 0){
						key = CSUtil.convertEscapes(token.substring(0,ndx).trim());
						if(ndx > token.length()-1)
							value = null;
						else
							value = CSUtil.convertEscapes((token.substring(ndx+1).trim()));
						if(value != null)
						{
							// Each key maps to all of its values in order of appearance. Every
							// repeat copies the old array into one that is one slot longer, so
							// k=1&k=2&k=3 ends as {1, 2, 3}.
							ov = (String[])ht.get(key);
							if(ov != null)
							{
								valArray = new String[ov.length+1];
								for (int i =0;i<ov.length ;i++ )
								{
									valArray[i] = ov[i];
								}
								valArray[ov.length] = value;
							}
							else
							{
								valArray = new String[1];
								valArray[0] = value;
							}
							ht.put(key,valArray);
						}
					}
				}
				catch (Throwable e)
				{
					JDebug.WARNING(e);
				}
			}
		}

		return ht;
	}

	/**
	 * Reverses replWithEsc: '+' becomes a space and %XY becomes the byte 0xXY, then the collected
	 * bytes are decoded with urlEncoding or the default charset. Null or blank input is returned
	 * as is. Input with neither '+' nor '%' is also returned unchanged, without the charset round
	 * trip.
	 */
	static public String convertEscapes(String str)
	{
		if (str == null || str.trim().length() == 0)
			return str;

		boolean needToChange = false;
		int sz = str.length();
		// One byte per input char is always enough, since an escape consumes three chars to
		// produce one byte.
		byte[] buff = new byte[sz];
		int cnt = 0;
		char ch = 0;
		int esc = 0;
		for (int i = 0; i < sz; i++)
		{
			ch = str.charAt(i);
			if (ch == '+')
			{
				needToChange = true;
				buff[cnt] = (byte) ' ';
				cnt++;
			}
			else if (ch == '%')
			{
				needToChange = true;
				// i + 2 < sz ensures both hex digits exist. With 'a%4', the '%' is kept literally
				// and the '4' is then copied as ordinary text.
				if (i + 2 < sz)
				{
					try
					{
						// Radix 16 accepts either case, so %2f and %2F both give '/'. A non-hex
						// pair such as %zz throws; only the '%' is kept, and the following
						// characters are copied as ordinary text.
						esc = Integer.parseInt(str.substring(i + 1, i + 3), 16);
						buff[cnt] = (byte) esc;
						cnt++;
						// Skips the two hex digits just consumed.
						i += 2;
					}
					catch (Exception e)
					{
						buff[cnt] = (byte) '%';
						cnt++;
					}
				}
				else
				{
					buff[cnt] = (byte) '%';
					cnt++;
				}
			}
			else
			{
				buff[cnt] = (byte) ch;
				cnt++;
			}
		}

		// Returning the original object spares plain strings a charset round trip.
		if (!needToChange)
			return str;
		else
		{
			byte[] bytes = new byte[cnt];
			for (int i = 0; i < cnt; i++)
			{
				bytes[i] = buff[i];
			}
			// Decodes with the same charset replWithEsc encoded with, so with UTF-8 the sequence
			// %C3%A9 rebuilds one character.
			if (urlEncoding != null)
			{
				try
				{
					return new String(bytes, urlEncoding);
				}
				catch (Throwable t)
				{
					JDebug.WARNING(t);
				}
			}
			return new String(bytes);
		}
	}

	/**
	 * Characters needEscapePath treats as not needing an escape; this is the same set
	 * replWithEsc(str, false) keeps. The parameter of the same name in replWithEsc(String, String)
	 * shadows this field.
	 */
	private static String extra_chars = "._-$/";

    /**
     * Encodes '/' as well, which is the form appendQry uses for keys and values.
     */
    public static String replWithEsc(String str){
        return replWithEsc(str, true);
    }

    /**
     * replSlash true encodes '/' as %2f; false keeps it, which escapeURLPath relies on so that
     * path separators survive.
     */
    public static String replWithEsc(String str, boolean replSlash)
    {
        return replWithEsc(str, replSlash ? "._-$" : "._-$/");
    }

	/**
	 * Converts the string to bytes in urlEncoding, or in the default charset when it is unset or
	 * the conversion fails. ASCII letters, digits and bytes listed in extra_chars are kept; every
	 * other byte becomes '%' plus two lowercase hex digits. With UTF-8 and extra '._-$', 'a b/é'
	 * gives 'a%20b%2f%c3%a9'. Null or empty input is returned unchanged.
	 */
	public static String replWithEsc(String str, String extra_chars)
	{
		if (str == null || str.length() == 0)
			return str;

		byte[] bytes = null;
		if (urlEncoding != null)
		{
			try
			{
				bytes = str.getBytes(urlEncoding);
			}
			catch (Throwable t)
			{
				bytes = str.getBytes();
			}
		}
		else
		{
			bytes = str.getBytes();
		}

		int sz = bytes.length;
		// Three output bytes per input byte covers the worst case, where every byte becomes %xx.
		byte[] buff = new byte[sz * 3];
		int cnt = 0;
		byte ch;
		for (int i = 0; i < sz; i++)
		{
			ch = bytes[i];
			// 48-57, 65-90 and 97-122 are the ASCII codes of '0'-'9', 'A'-'Z' and 'a'-'z'. indexOf
			// receives the signed byte widened to int, so bytes of 0x80 and above are negative,
			// never match, and are always encoded.
			if ((ch >= 48 && ch <= 57) || (ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122)
					|| (extra_chars != null && extra_chars.indexOf(ch) >= 0))
			{
				buff[cnt] = ch;
				cnt++;
			}
			else
			{
				buff[cnt] = (byte) '%';
				cnt++;

				// Masking with 0xFF turns a negative byte into 128-255 before formatting.
				// toHexString drops leading zeros, so a single digit is padded: 0x0A becomes %0a.
				String hex = Integer.toHexString((int) ch & 0xFF);
				int len = hex.length();
				if (len == 1)
				{
					buff[cnt] = (byte) '0';
					cnt++;
				}
				for (int j = 0; j < len; j++)
				{
					buff[cnt] = (byte) hex.charAt(j);
					cnt++;
				}
			}
		}
		bytes = new byte[cnt];
		for (int i = 0; i < cnt; i++)
		{
			bytes[i] = buff[i];
		}

		if (urlEncoding != null)
		{
			try
			{
				return new String(bytes, urlEncoding);
			}
			catch (Throwable t)
			{
				JDebug.WARNING(t);
			}
		}
		return new String(bytes);

	}

	/**
	 * Replaces non-overlapping occurrences from left to right, treating a null replacement as
	 * empty, so ('aaa', 'aa', 'b') gives 'ba'. Null or blank str, or a null target, returns str
	 * unchanged.
	 */
	public static String replaceSubstrings(String str, String replaced, String replacement)
	{
		if (str == null || str.trim().length() == 0 || replaced == null)
			return str;
		if (replacement == null)
			replacement = "";

		StringBuffer bufStr = new StringBuffer("");
		String tmpStr = str;
		boolean notEnd = true;
		int start = 0;
		int offset = 0;
		int oldLength = replaced.length();
		int inLength = tmpStr.length();
		while (notEnd)
		{
			offset = tmpStr.indexOf(replaced, start);
			if (offset != -1)
			{
				bufStr = bufStr.append(tmpStr.substring(start, offset));
				bufStr = bufStr.append(replacement);
				start = offset + oldLength;
				// Stops when the last match ends exactly at the end of the string, so no empty
				// tail is appended. The else branch handles every other ending.
				if (start == inLength)
				{
					notEnd = false;
				}
			}
			else
			{
				bufStr = bufStr.append(tmpStr.substring(start));
				notEnd = false;
			}
		}
		return bufStr.toString();
	}

	/**
	 * Returns -1 for null, empty or non-numeric input.
	 */
	public static int parseInt(String str)
	{
		return parseInt(str, -1);
	}

	/**
	 * Trims, then parses in base 10, so ' 42 ' gives 42. Null, empty, malformed or out-of-range
	 * input gives defVal.
	 */
	public static int parseInt(String str, int defVal)
	{
		int val = defVal;
		if (str != null && str.length() > 0)
		{
			try
			{
				val = Integer.parseInt(str.trim(), 10);
			}
			catch (Exception e)
			{
				val = defVal;
			}
		}
		return val;
	}

	/**
	 * Returns -1 on any parse failure.
	 */
	public static float parseFloat(String str)
	{
		return parseFloat(str, -1);
	}

	/**
	 * Float.valueOf also accepts forms such as '1e3' and 'NaN'; anything it rejects, and null or
	 * empty input, yields f.
	 */
	public static float parseFloat(String str, float f)
	{
		float val = f;
		if (str != null && str.length() > 0)
		{
			try
			{
				val = Float.valueOf(str.trim()).floatValue();
			}
			catch (Exception e)
			{
				val = f;
			}
		}
		return val;
	}

	/**
	 * Returns -1 on any parse failure.
	 */
	public static long parseLong(String str)
	{
		return parseLong(str, -1);
	}

	/**
	 * Follows the same rules as parseInt(String, int), over the long range.
	 */
	public static long parseLong(String str, long defVal)
	{
		long val = defVal;
		if (str != null && str.length() > 0)
		{
			try
			{
				val = Long.parseLong(str.trim(), 10);
			}
			catch (Exception e)
			{
				val = defVal;
			}
		}
		return val;
	}

	/**
	 * Only 'true', in any letter case, gives true.
	 */
	public static boolean getBoolean(String s)
	{
		return getBoolean(s, false);
	}

	/**
	 * Only the words true or false, ignoring case, change the result. Anything else, including '
	 * true' with a leading space, returns bDefault.
	 */
	public static boolean getBoolean(String s, boolean bDefault)
	{
		boolean ret = bDefault;
		if (s != null)
		{
			if (s.equalsIgnoreCase("true"))
			{
				ret = true;
			}
			else if (s.equalsIgnoreCase("false"))
			{
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns the canonical path, and adds fileSep when it names an existing directory so that
	 * directories end with a separator. Null input, or an IOException during canonicalisation,
	 * gives null.
	 */
	public static String getStdName(String file)
	{
		String ret = null;
		if (file != null)
		{
			File f = new File(file);
			try
			{
				ret = f.getCanonicalPath();
				if (f.isDirectory() && !ret.endsWith(fileSep))
				{
					ret = ret + fileSep;
				}
			}
			catch (Exception e)
			{
				ret = null;
			}
		}
		return ret;
	}

	/**
	 * Get the file name without extension name.
	 * @param file file path name
	 * @return File name without extension name
	 */
	public static String getNameWithoutExt(String file)
	{
		return getNameWithoutExt(file, false);
	}

	/**
	 * Strips the text from the last '.' and, only in that case, the directory part up to the last
	 * fileSep. A name with no dot, or only a leading one such as '.profile', is returned whole.
	 * With removeWholeExt, an '.xml' name also loses a '.cat' or '.cls' suffix: with fileSep '/',
	 * 'dir/a.cls.xml' gives 'a'.
	 */
	public static String getNameWithoutExt(String file, boolean removeWholeExt)
	{
		String ret = file;
		String ext = null;

		if (file != null)
		{
			int ndx = file.lastIndexOf('.');
			if (ndx > 0)
			{
				ext = ret.substring(ndx);
				ret = file.substring(0, ndx);
				ndx = ret.lastIndexOf(fileSep);
				if (ndx >= 0)
				{
					ret = ret.substring(ndx + 1);
				}
			}
			
			if (removeWholeExt && ext != null && ext.equalsIgnoreCase(".xml"))
			{
				ndx = ret.lastIndexOf(".");
				if(ndx > 0)
				{
					String ext2 = ret.substring(ndx);
					if(ext2.equalsIgnoreCase(".cat") || ext2.equalsIgnoreCase(".cls"))
					{
						ret = ret.substring(0, ndx);
					}				
				}
			}
		}
		return ret;
	}
	
	/**
	 * Works like getNameWithoutExt but for '/'-separated node paths. The directory part is kept,
	 * and a dot counts only when it comes after the last '/'. For example, '/cat.d/rpt.cls.xml'
	 * with removeWholeExt gives '/cat.d/rpt'.
	 */
	public static String getNodeNameWithoutExt(String name, boolean removeWholeExt)
	{
		String ret = name;

		if (name != null)
		{
			String ext = null;
			int pathNdx = name.lastIndexOf("/");
			int ndx = name.lastIndexOf('.');
			if (ndx > 0 && ndx > pathNdx)
			{
				ext = ret.substring(ndx);
				ret = name.substring(0, ndx);
			
				if (removeWholeExt && ext.equalsIgnoreCase(".xml"))
				{
					ndx = ret.lastIndexOf(".");
					if(ndx > 0)
					{
						String ext2 = ret.substring(ndx);
						if(ext2.equalsIgnoreCase(".cat") || ext2.equalsIgnoreCase(".cls"))
						{
							ret = ret.substring(0, ndx);
						}				
					}
				}
			}
		}
		return ret;
	}
	/**
	 * Get the file name without extension name.
	 */
	public static String removeExtName(String file)
	{
		// Unlike getNameWithoutExt, keeps any directory part; a name with no dot or only a leading
		// dot is returned unchanged.
		String ret = file;

		if (file != null)
		{
			int ndx = file.lastIndexOf('.');
			if (ndx > 0)
			{
				ret = file.substring(0, ndx);
			}
		}
		return ret;
	}

	/**
	 * ext is compared with its dot, ignoring case, so ('a.PDF', '.pdf') stays 'a.PDF' while ('a',
	 * '.pdf') becomes 'a.pdf'. With no extension present, x stays null, equalsIgnoreCase reports
	 * unequal, and ext is appended.
	 */
	public static String includeExtName(String file, String ext)
	{
		if(file == null || file.length() == 0 || ext == null)
			return file;
		String x = null;
		int dot = file.lastIndexOf('.');
			if (dot > 0)
			{
				x = file.substring(dot);
			}
		if(!ext.equalsIgnoreCase(x))
			file = file + ext;
		return file;
	}

	/**
	 * Get the file extension name.
	 * @param file file path name
	 * @return File extension name
	 */
	public static String getExtName(String file)
	{
		// Keeps the dot in the result. With no dot, or a dot only at position 0, the whole input
		// is returned rather than an empty string.
		String ret = file;

		if (file != null)
		{
			int ndx = file.lastIndexOf('.');
			if (ndx > 0)
			{
				ret = file.substring(ndx);
			}
		}
		return ret;
	}

	/**
	 * Get the file extension name without dot.
	 * @param file file path name
	 * @return File extension name without dot
	 */
	public static String getExtNameWithoutDot(String file)
	{
		// Same rule as getExtName, so 'README' returns 'README'.
		String ret = file;

		if (file != null)
		{
			int ndx = file.lastIndexOf('.');
			if (ndx > 0)
			{
				ret = file.substring(ndx + 1);
			}
		}
		return ret;
	}

	/**
	 * Reads name=value lines until end of stream and stores each value under both the name as
	 * written and its upper-cased form; later lines overwrite earlier ones. Lines with no '=' or
	 * starting with it are skipped, and nothing is trimmed or decoded. Bytes are read with the
	 * default charset, and closing the reader also closes the given stream.
	 */
	public static Hashtable parseParamValues(InputStream input) throws IOException
	{
		Hashtable params = new Hashtable();
		if (input == null)
			return params;
		BufferedReader inStream = new BufferedReader(new InputStreamReader(input));
		String inputLine;
		String nm = null;
		String val = null;
		int ndx = 0;
		while (null != (inputLine = inStream.readLine()))
		{
			ndx = inputLine.indexOf('=');
			if (ndx > 0)
			{
				val = inputLine.substring(ndx + 1);
				nm = inputLine.substring(0, ndx);
				params.put(nm, val);
				params.put(nm.toUpperCase(), val);
			}
		}
		inStream.close();
		return params;

	}

	/**
	 * One shared MD5 instance, which stays null if MD5 is unavailable. MessageDigest holds state
	 * between update and digest, which is why getH is synchronized.
	 */
	private static MessageDigest msgDigest = null;

	static
	{
		msgDigest = null;
		try
		{
			msgDigest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			JDebug.WARNING(e);
		}
	}

	/*
	 * Hex MD5 digest of s followed by pwd.
	 */
	public synchronized static String getH(String s, String pwd)
	{
		// Feeds the default-charset bytes of s, then of pwd unless it is null, into one MD5 input.
		// The 16-byte result becomes 32 lowercase hex digits, with single digits padded by 0.
		// reset clears any partial input before this call's data. s must be non-null.
		msgDigest.reset();
		msgDigest.update(s.getBytes());
		if (pwd != null)
			msgDigest.update(pwd.getBytes());
		byte[] ba = msgDigest.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ba.length; i++)
		{
			String hex = Integer.toHexString(ba[i] & 0xFF);
			if (hex.length() == 1)
				sb.append("0");
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Trims, removes a leading double quote, and removes a trailing quote only if a leading one
	 * was removed. ' "a" ' gives a, and '"a' gives a, while 'a"' is only trimmed.
	 */
	public static String removeQuotes(String str)
	{
		String ret = str;
		if (str != null)
		{
			ret = ret.trim();
			if (ret.startsWith("\""))
			{
				ret = ret.substring(1);
				if (ret.endsWith("\""))
				{
					ret = ret.substring(0, ret.length() - 1);
				}
			}
		}
		return ret;
	}

	/**
	 * Copies every entry and overwrites matching keys in htTo; a null table on either side makes
	 * it a no-op.
	 */
	public static void copyHashtable(Hashtable htFrom, Hashtable htTo)
	{
		if (htFrom == null || htTo == null)
			return;
		Enumeration e = htFrom.keys();
		Object k;
		while (e.hasMoreElements())
		{
			k = e.nextElement();
			htTo.put(k, htFrom.get(k));
		}
	}

	/**
	 * Copies only entries whose key and value are both String, so String[] values from
	 * parseQueryString are dropped. Null input gives null, not an empty Properties.
	 */
	public static Properties htToProp(Hashtable ht)
	{
		Properties prop = null;
		if (ht != null)
		{
			prop = new Properties();
			Enumeration e = ht.keys();
			Object k, v;
			while (e.hasMoreElements())
			{
				k = e.nextElement();
				if (k instanceof String)
				{
					v = ht.get(k);
					if (v != null && v instanceof String)
					{
						prop.put((String) k, (String) v);
					}
				}
			}
		}
		return prop;
	}

	/**
	 * Splits at whichever of the last '/' or the last fileSep comes later. A separator at index 0
	 * stays as the folder, so '/a' gives {'/', 'a'}. With no separator, both entries stay null.
	 */
	public static String[] getPathAndName(String file)
	{
		String[] ret = { null, null };
		if (file != null)
		{
			int i = file.lastIndexOf("/");
			int j = file.lastIndexOf(fileSep);

			i = i > j ? i : j;

			if (i > 0)
			{
				ret[0] = file.substring(0, i);
				ret[1] = file.substring(i + 1);

			}
			else if (i == 0)
			{
				ret[0] = file.substring(0, 1);
				ret[1] = file.substring(1);
			}

		}
		return ret;
	}
	

	/**
	 * Any code other than 0, 1 or 8 gives null.
	 */
	public static String getLaunchTypeString(int launchType)
	{
		String ret = null;
		if (launchType == 0)
		{
			ret = TAG_INSTANT;
		}
		else if (launchType == 1)
		{
			ret = TAG_ONE_TIME;
		}
		else if (launchType == 8)
		{
			ret = TAG_REPEATLY;
		}
		return ret;
	}

	public static String addUrlPaths(String path1, String path2)
	{
		String s = (path1 == null ? "" : path1);
		if (path1 != null)
		{
			s = path1;
			if (!path1.endsWith("/"))
				s = s + "/";
		}

		if (s != null)
		{
			if (path2 != null)
			{
				if (path2.startsWith("/"))
					s = s + path2.substring(1);
				else
					s = s + path2;
			}
		}
		else if (path2 != null)
		{
			s = path2;
		}

		return s;
	}

	/**
	 * Drains the enumeration in order; null gives null rather than an empty Vector.
	 */
	public static Vector toVector(Enumeration e)
	{
		Vector ret = null;
		if (e != null)
		{
			ret = new Vector();
			while (e.hasMoreElements())
			{
				ret.addElement(e.nextElement());
			}
		}
		return ret;
	}

	/**
	 * Falls back to the user.timezone property when the default zone ID is null, blank or starts
	 * with '?'. That property may itself be unset, giving null.
	 */
	public static String getDefaultTimeZone()
	{
		String ret = TimeZone.getDefault().getID();
		if (ret == null || ret.trim().length() == 0 || ret.startsWith("?"))
		{
			try
			{
				ret = System.getProperty("user.timezone");
			}
			catch (Throwable t)
			{
				JDebug.WARNING(t);
			}
		}
		return ret;
	}

	/**
	 * Splits on '&' and decodes each piece, skipping empty pieces; null gives an empty Vector. It
	 * returns the same result as parseURLEncodedStringToVector.
	 */
	static public Vector parseStringToVector(String str)
	{
		Vector v = new Vector();
		if (str == null)
			return v; 
		StringTokenizer st = new StringTokenizer(str, "&", false);
		String token = null;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			v.addElement(CSUtil.convertEscapes(token));
		}

		return v;

	}

	/**
     * Returns the path relative to root as an escaped URL path starting with '/'.
     */
    public static String convertToAbsPath(File path, File root)
    {
		String abs_path = null;
		try
		{
			abs_path = path.getCanonicalPath();
		}
		catch (IOException e)
		{
			abs_path = path.toString();
		}

		String root_path = null;
		try
		{
			root_path = root.getCanonicalPath();
		}
		catch (IOException e)
		{
			root_path = root.toString();
		}

		// The root is matched case-insensitively anywhere in the path, not only as a prefix. Path
		// C:\Rpt\a b.cls with root c:\rpt gives /a%20b.cls. If the root is not found, the whole
		// canonical path is kept.
		int pos = abs_path.toLowerCase().indexOf(root_path.toLowerCase());
		if (pos >= 0)
		{
			pos += root_path.length();
		}
		else
		{
			pos = 0;
		}

        abs_path = abs_path.substring(pos, abs_path.length());

        // Only on platforms whose separator is not '/' is each separator rewritten as '/', giving
        // URL-style paths.
        if (File.separatorChar != '/')
		{
			StringBuffer buf = new StringBuffer(abs_path);
			for (int i = 0; i < buf.length(); i++)
			{
                if (buf.charAt(i) == File.separatorChar)
				{
                    buf.setCharAt(i, '/');
				}
			}
			abs_path = buf.toString();
		}
        
		if (!abs_path.startsWith("/"))
		{
        	abs_path = '/' + abs_path;
		}

        // URL path punctuation stays literal, so spaces, non-ASCII characters and a few others
        // such as '#', '%' and '?' are encoded.
        return escape(abs_path, ":@&=+$,/-_.!~*'()");
    }

	/**
	 * Percent-encodes raw, keeping letters, digits and the characters in extra_chars.
	 * 
	 * @param raw
	 * @param extra_chars
	 * @return the encoded string, or raw itself if nothing was encoded
	 */
	public static String escape(String raw, String extra_chars)
	{
		int len = raw.length();
		StringBuffer buf = new StringBuffer(len);
		char c;
        for(int pos = 0; pos < len; pos++){
			c = raw.charAt(pos);
            if(('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z')
                    || ('0' <= c && c <= '9') || (extra_chars.indexOf(c) >= 0)){
				buf.append(c);
			}else if(c > 0x7F){
				int end = pos + Character.charCount(raw.codePointAt(pos));
				buf.append(replWithEsc(raw.substring(pos, end), ""));
				// pos lands on the last char of the code point; the loop increment then moves past
				// it.
				pos = end - 1;
			}else{
				buf.append('%');
				// Writes the high nibble, then the low one: a space (0x20) gives %20 and '#'
				// (0x23) gives %23.
				int bit = (c & 0xF0) >>> 4;
				buf.append((char) (bit < 10 ? bit + '0' : bit - 10 + 'A'));
				bit = c & 0xF;
				buf.append((char) (bit < 10 ? bit + '0' : bit - 10 + 'A'));
			}
		}
        // Every escape lengthens the output, so equal lengths mean nothing was encoded and the
        // input object itself is returned.
        if(buf.length() == len)
			return raw;
		return buf.toString();
	}

	/**
	 * Splits on any character in seperator and drops empty tokens; null src gives null rather than
	 * an empty Vector.
	 */
	public static Vector getElements(String src, String seperator)
	{
		if (src == null)
		{
			return null;
		}

		StringTokenizer tokenizer = new StringTokenizer(src, seperator);
		Vector vecRet = new Vector();
		while (tokenizer.hasMoreElements())
		{
			vecRet.addElement(tokenizer.nextElement());
		}
		return vecRet;
	}

	/**
	 * Puts separator only between elements. A null or empty array gives null, not ''; null
	 * elements are written as the text null.
	 */
	public static String composeElements(String[] elements, String separator)
	{
		int number = elements == null ? 0 : elements.length;
		if (number > 0)
		{
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < number; i++)
			{
				buffer.append(elements[i]);
				if (i < number - 1)
				{
					buffer.append(separator);
				}
			}
			return buffer.toString();
		}
		return null;
	}

	/**
	 * Same rules for a Vector; each element is appended in its string form.
	 */
	public static String composeElements(Vector elements, String separator)
	{
		int number = elements == null ? 0 : elements.size();
		if (number > 0)
		{
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < number; i++)
			{
				buffer.append(elements.elementAt(i));
				if (i < number - 1)
				{
					buffer.append(separator);
				}
			}
			return buffer.toString();
		}
		return null;
	}

	/**
	 * Encodes each String with replWithEsc, slashes included, and joins with '&' so that
	 * parseURLEncodedStringToVector can split them back. Null entries are skipped, but the '&'
	 * test uses the index, so a null first entry leaves a leading '&'. That empty piece is dropped
	 * again when parsing.
	 */
	public static String VectorToURLEncodedString(Vector v)
	{
		if (v == null)
			return "";
		StringBuffer sb = new StringBuffer();
		String s = null;
		for (int i = 0, sz = v.size(); i < sz; i++)
		{
			s = (String) v.elementAt(i);
			if (s != null)
			{
				if (i != 0)// after first round.
					sb.append('&');
				sb.append(replWithEsc(s));
			}
		}
		return sb.toString();
	}

	/**
	 * Null or empty input gives an empty Vector. Each '&' piece is decoded, and empty pieces are
	 * skipped.
	 */
	public static Vector parseURLEncodedStringToVector(String ueString)
	{
		Vector ret = new Vector(8);

		if (ueString == null || ueString.length() <= 0)
		{
			return ret;
		}

		StringTokenizer st = new StringTokenizer(ueString, "&", false);
		String token = null;
		while (st.hasMoreTokens())
		{
			token = st.nextToken();
			ret.addElement(CSUtil.convertEscapes(token));
		}

		return ret;
	}

	/**
	 * has parameter(jrs.param$)
	 * @param ht (options/dependVec)
	 * @return true if a key starts with jrs.param$
	 */
	public static boolean hasParameter(Hashtable ht) throws Exception
	{
		if(ht == null)
			return false;
		

		String k = null;
		try
		{
			Enumeration e = ht.keys();
			while (e.hasMoreElements())
			{
				// A non-String key throws ClassCastException, which the catch logs before
				// returning false, so nothing reaches the caller despite the throws clause.
				k = (String) e.nextElement();
				if (k.startsWith("jrs.param$"))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			JDebug.WARNING(e);
		}
		return false;
	}

	/**
	 * [server root]/[path add] file=xxxxx
	 * @param url
	 * @param pathAdd
	 * @return URL file=xxxx
	 */
	public static String addURLPath(String url, String pathAdd)
	{
		String svrUrl = CSUtil.addUrlPaths(CSUtil.escapeURLPathWhenNeed(url), CSUtil.escapeURLPathWhenNeed(pathAdd));
		return svrUrl;
	}

	public static String[] getHostAndPath(String url)
	{
		String ret = url;
		if (url != null)
		{
			ret = url.trim();
			int ndx = ret.indexOf("://");
			String host = null;
			String path = null;
			String s = null;
			if (ndx >= 0)
			{
				ndx += 3;
				s = ret.substring(ndx);
				int ndx2 = s.indexOf("/");
				if (ndx2 >= 0)
				{
					ndx += ndx2;
					host = ret.substring(0, ndx);
					path = ret.substring(ndx);
					return new String[] { host, path };
				}
				else
				{
					return new String[] { formatServerURL(url), "" };
				}
			}
		}
		return new String[] { null, ret };
	}

	public static String[] parseReportURL(String reportURL) throws InvalidReportURLException
	{
		String rptURL = reportURL;
		if (rptURL == null)
			throw new InvalidReportURLException(840001, new String[] { reportURL }, null);
		rptURL = packURLPath(rptURL);

		int lastSlash = rptURL.lastIndexOf("/");
		if (rptURL.lastIndexOf("/") == -1)
			throw new InvalidReportURLException(840001, new String[] { reportURL }, null);

		String[] ret = new String[2];
		ret[1] = convertEscapes(rptURL.substring(lastSlash + 1));
		ret[0] = convertEscapes(rptURL.substring(0, lastSlash));
		return ret;
	}

	/**
	 * Removes only one trailing slash, so 'a//' becomes 'a/'.
	 */
	private static String packURLPath(String pathURL)
	{
		String ret = pathURL;
		if (pathURL != null && ret.endsWith("/"))
		{
			ret = pathURL.substring(0, pathURL.length() - 1);
		}
		return ret;
	}
	/**
	 * format the jrs server URL
	 * @param serverURL jrs server URL
	 * @return correct jrs server URL
	 */
	public static String formatServerURL(String serverURL)
	{
		String ret = serverURL;
		if (serverURL != null)
		{
			ret = serverURL.trim();
			// Trims and adds a trailing '/' only when one is missing; null passes through.
			if (!ret.endsWith("/"))
			{
				ret += "/";

			}
		}
		return ret;
	}

	/**
	 * Escape the url path string unconditionally.
	 */
	public static String escapeURLPath(String url){
		return escapeURLPath(url, false);
	}
	/**
	* Escape the url path string only when it contains characters that need escaping.
	* @param url incoming url
	* @return Escaped url path
	*/
	public static String escapeURLPathWhenNeed(String url)
	{
		return escapeURLPath(url, true);
	}
	
	/**
	 * With a scheme, only the part from the first '/' after the host is encoded, with '/' kept
	 * literal; the scheme and host are left unchanged. A URL with a scheme but no path is only
	 * trimmed, and input without '://' is treated as a bare path. With checkNeedEscape set, an
	 * already-escaped path such as 'a%20b' is left alone instead of becoming 'a%2520b'.
	 */
	private static String escapeURLPath(String url, boolean checkNeedEscape){
		String ret = url;
		if (url != null)
		{
			ret = url.trim();
			int ndx = ret.indexOf("://");
			String host = null;
			String path = null;
			String s = null;
			if (ndx >= 0)
			{
				ndx += 3;
				s = ret.substring(ndx);
				int ndx2 = s.indexOf("/");
				if (ndx2 >= 0)
				{
					ndx += ndx2;
					host = ret.substring(0, ndx);
					path = ret.substring(ndx);
					if(!checkNeedEscape || needEscape(path))
						path = replWithEsc(path,false);
					ret = host + path;
				}
			}
			else
			{
				path = ret;
				if(!checkNeedEscape || needEscape(path))
					path = replWithEsc(path,false);
				ret = path;
			}
		}
		return ret;
	}
	
	/**
	 * Checks only the path part returned by getHostAndPath; a blank path needs no escaping.
	 */
	public static boolean needEscape(String url)
	{
		String[] str = getHostAndPath(url);
		if(str != null && str[1] != null  && str[1].trim().length() != 0){
			return needEscapePath(str[1]);
		}else{
			return false;
		}
	}
	
	/**
	 * Returns true at the first byte that is not an ASCII letter, a digit or in extra_chars. The
	 * one exception is a '%' followed by two decimal digits, which counts as an existing escape.
	 * So 'a%20b' gives false, while 'a%2Fb' and 'a b' give true. Bytes of non-ASCII characters are
	 * negative, fail every range test, and give true.
	 */
	private static boolean needEscapePath(String urlPath)
	{
		String str = urlPath;
		if (str == null || str.trim().length() == 0)
				return false;
		byte[] bytes = str.getBytes();
		int sz = bytes.length;
		byte ch;
		for (int i = 0; i < sz; i++)
		{
			ch = bytes[i];
			if ((ch < 48 || ch > 57) && (ch < 65 || ch > 90) && (ch < 97 || ch > 122)
					&& extra_chars.indexOf(ch) < 0){
				if(ch != (byte)'%'){
					return true;
				}else{
					if(i+2<sz && (bytes[i+1]>=48 && bytes[i+1]<=57) && (bytes[i+2]>=48 && bytes[i+2]<=57))
					{
						continue;
					}else{
						return true;
					}
				}
			}

		}
		return false;
	}
	

	public static String makeReportURL(String jrsvrURL, String cat, String rpt)
	{
		return addURLPath(jrsvrURL, addURLPath(cat, rpt));
	}

	/**
	 * These four formatters use the JVM default time zone and locale.
	 */
	public static String getWinDate(Date date)
	{
		return dateFmt.format(date);
	}

	public static String getWinDateInHead(Date date)
	{
		return dateFmtHead.format(date);
	}

	public static String getSortableWinDate(Date date)
	{
		return dateFmtSortable.format(date);
	}

	public static String getWinDateWithSec(Date date)
	{
		return dateFmtSec.format(date);
	}

	public static String getTimeElapseString(long ms)
	{
		// Shows whole minutes followed by ' and the remaining seconds followed by ", dropping
		// milliseconds. 125000 ms gives 2' 5", and 9000 ms gives 9". Minutes do not wrap into
		// hours, so 3700000 ms gives 61' 40".
		long s = ms / 1000;
		long m = s / 60;
		// ignore hour, day..
		return (m > 0 ? String.valueOf(m) + "' " : "") + String.valueOf(s % 60) + '\"';
	}

	/**
	 * A fully numeric string is used as is. Otherwise, when the string has at least two
	 * characters, its last character is parsed, so 'type7' gives 7 and 'typeX' gives defaultType.
	 * A one-character non-number, null or empty string gives defaultType. Since -9999 marks a
	 * failed first parse, the input '-9999' also falls through and yields its last digit, 9.
	 */
	public static int getResultType(String strResultType, int defaultType)
	{
		int rstType = CSUtil.parseInt(strResultType, -9999);
		if (rstType == -9999)
		{
			if (strResultType != null && strResultType.length() > 1)
			{
				rstType = CSUtil.parseInt(strResultType.substring(strResultType.length() - 1), defaultType);
			}
			else
			{
				rstType = defaultType;
			}
		}
		return rstType;
	}

	/**
	 * Returns the part after the last File.separator. A lone separator is returned as is, and a
	 * name without one comes back whole. A trailing separator gives an empty string: on a '/'
	 * platform, 'a/b/' gives ''.
	 */
	public static String getFileNameOnly(String file)
	{
		String ret = file;
		if (file != null)
		{
			ret = file;
			if (file.equalsIgnoreCase(File.separator))
			{
				ret = File.separator;
			}
			else if (ret.lastIndexOf(File.separator) >= 0)
			{
				ret = ret.substring(ret.lastIndexOf(File.separator) + 1);
			}
		}
		return ret;
	}

	/**
	 * When File.separator occurs after the first character, this defers to getFileNameOnly.
	 * Otherwise it treats '/' as the separator and first drops one trailing '/'. So on a platform
	 * whose separator is not '/', 'cat/rpt/' gives 'rpt', and '/' stays '/'.
	 */
	public static String getFileNameWithoutDir(String file)
	{
		String ret = null;
		if (file != null)
		{
			ret = file;
			if (ret.indexOf(File.separator) > 0)
			{
				return getFileNameOnly(ret);
			}
			else
			{
				if (file.equalsIgnoreCase("/"))
				{
					ret = "/";
				}
				else
				{
					if (ret.endsWith("/"))
					{
						ret = ret.substring(0, ret.length() - 1);
					}
					if (ret.lastIndexOf("/") > 0)
					{
						ret = ret.substring(ret.lastIndexOf("/"));
					}
					if (ret.startsWith("/"))
					{
						ret = ret.substring(1);
					}
				}

			}
		}
		return ret;
	}

	public static String[] getLogicalFolderAndName(String fileName)
	{
		// Forces a leading '/', then splits at the last '/'. '/a/b' and 'a/b' both give {'/a',
		// 'b'}; 'b' gives {'', 'b'}; '/' gives {'', null}. Null or empty input gives null.
		if(fileName == null || fileName.length() == 0)
			return null;
		String inStr = fileName;
		if (inStr.charAt(0) != '/')
		{
			inStr = "/" + inStr;
		}
		String[] retStr =
			{
				null,
				null};
		if (inStr.indexOf("/") < 0)
		{
			retStr[0] = "";
			retStr[1] = fileName;
		}
		else
		{
			int i = inStr.lastIndexOf("/");
			if (i == 0)
			{
				retStr[0] = "";
				if (inStr.length() > 1)
				{
					retStr[1] = inStr.substring(1);
				}
			}
			else if (i > 0)
			{
				retStr[0] = inStr.substring(0, i);
				if (i < inStr.length() + 1)
				{
					retStr[1] = inStr.substring(i + 1);
				}
			}
		}

		return retStr;
	}
	
	
	/** 
	 * Copy directory recursive
	 * @param path1  source destination 
	 * @param path2  target destination
	 */
	public static void copyAllFiles(String path1, String path2) throws IOException 
	{
		java.io.File f = new java.io.File(path1);
		// Does nothing when path1 is not a directory. path2 must already exist; subdirectories
		// under it are created as the recursion reaches them, and existing target files are
		// overwritten.
		if (f.isDirectory())
		{
			java.io.File[] files = f.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				if (!files[i].isDirectory())
				{
					FileInputStream fi = new FileInputStream(files[i].toString());
					// The nested finally blocks close the output and then the input, even when
					// reading or writing throws.
					try
					{
						FileOutputStream fo = new FileOutputStream(path2 + File.separator + files[i].getName());
						try
						{
							byte[] date = new byte[fi.available()];
							fi.read(date);
							fo.write(date);
						}
						finally
						{
							fo.close();
						}
					}
					finally
					{
						fi.close();
					}
				}
				else
				{
					String str = path2 + File.separator + files[i].getName();
					File diro = new File(str);
					if (!diro.exists())
						diro.mkdir();
					copyAllFiles(files[i].getPath(), str);
				}
			}
		}
	}
	
	/** 
	 * Read file data into a String
	 * @param strFile 
	 * @return String 
	 */
	public static String writeFileToString(File strFile)
	{
		if(strFile== null)
			return null;
		InputStream TextFile = null; 
		String ret = null;
		try
		{
			TextFile = new FileInputStream(strFile);		
			// Reads one byte at a time and casts each byte straight to a char, so bytes map to
			// characters 0-255 without charset decoding. An empty file gives null, not ''. A read
			// error is logged, and whatever was read so far is returned.
			int bb = TextFile.read();
			while (bb >= 0)
			{
				if (ret == null)
				{
					ret = String.valueOf((char) bb);
				}
				else
				{
					ret += (char) bb;
				}
				bb = TextFile.read();
			}
		}
		catch (IOException e)
		{
			JDebug.WARNING(e);
		}
		finally
		{
			if (TextFile != null)
			{
				try
				{
					TextFile.close();
				}
				catch (IOException e)
				{
					JDebug.WARNING(e);
				}
			}
		}
		return ret;
	}
	
	/** 
	 * To append the fileName ,if needed
	 * @param fileName 
	 * @param Ext  
	 * @return String 
	 */
	public static String checkExt(String fileName, String Ext)
	{
		// Ext is given without a dot and compared, ignoring case, with the text after the last
		// '.'. With no dot, the whole name is compared, so ('pdf', 'pdf') returns 'pdf' unchanged
		// while ('a.txt', 'pdf') gives 'a.txt.pdf'.
		int i = fileName.lastIndexOf(".");
		String ext1 = fileName.substring(i + 1);
		if (ext1.equalsIgnoreCase(Ext))
		{
			return fileName;
		}
		return fileName + "." + Ext;
	}
	
	/** 
	 * Read file data into the String
	 * @param file 
	 * @return String 
	 */
	public static String readStringFromFile(File file)
	{
		// Returns null unless file is an existing, readable regular file. The bytes are decoded
		// with the default charset, and read errors are logged and give null.
		if (file != null && file.isFile() && file.canRead())
		{
			String ret = null;
			InputStream in = null;
			try
			{
				in = new FileInputStream(file);
				byte[] bb = new byte[in.available()];
				if (bb != null)
				{
					in.read(bb);
					ret = new String(bb);
				}
			}
			catch (IOException e)
			{
				JDebug.WARNING(e);
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
						JDebug.WARNING(e);
					}
				}
			}
			return ret;
		}
		return null;
	}
	
	/** 
	 * Write  String to the file
	 * @param str  String
	 * @param file Wrote into file
	 * @return boolean 
	 */
	public static boolean writeStringToFile(String str, File file)
	{
		// Overwrites the file with str in the default charset. Returns true only when both the
		// write and the close succeed; a null file or a logged IOException gives false.
		if(file == null) 
			return false;
		boolean ret = false;
		try
		{
			OutputStream out = new FileOutputStream(file);
			try
			{
				out.write(str.getBytes());
			}
			finally
			{
				out.close();
			}
			ret = true;
		}
		catch (IOException e)
		{
			JDebug.WARNING(e);
		}
		return ret;
	}
	
	/** 
	 * Compare 2 string ignore case
	 * @param o1 
	 * @param o2 
	 * @return int 
	 */
	public static int compareIgnoreCase(String o1, String o2)
	{
	    String s1 = o1;
	    String s2 = o2;
    int n1 = s1.length(); 
    int n2 = s2.length();
    int index2 = 0;
    // Two chars count as equal if they match as given, after toUpperCase, or after lowercasing
    // those upper-cased forms. The first difference returns the lowercase code difference,
    // otherwise the length difference: ('abc', 'ABD') gives -1, and ('ab', 'ABC') gives -1. Both
    // arguments must be non-null.
    for(int index1 = 0; index1 < n1 && index2 < n2; index1++, index2++) 
	{
        char c1 = s1.charAt(index1);
        char c2 = s2.charAt(index2);
        if(c1 == c2)
            continue;
        c1 = Character.toUpperCase(c1);
        c2 = Character.toUpperCase(c2);
        if(c1 == c2)
            continue;

        c1 = Character.toLowerCase(c1);
        c2 = Character.toLowerCase(c2);
        if(c1 != c2)
            return c1 - c2;
    }

    return n1 - n2;
  }
	
	/**
	 * Just allow letters,digits and blank are whitespace,
	 * '_','-','~','.',"(',')' for Report Name or Catalog Name
	 * @param name
	 */
	public static boolean isValidNodeName(String name)
	{
		// Letters and digits follow Character rules, so non-ASCII letters pass; an empty name, or
		// one longer than 256 characters, fails.
		if(name == null || name.length() == 0 || name.length() > 256)
			return false;
		
		for(int i=0; i<name.length(); i++)
		{
			char c = name.charAt(i);
			if(!Character.isLetterOrDigit(c) && !Character.isWhitespace(c) 
				&& c != '_' && c != '-' && c != '~' && c!= '.' && c != '(' && c != ')')
				return false;
		}
		return true;
	}	

	/**
	 * Deletes the file or whole folder tree at path; null does nothing.
	 */
	public static void deleteUploadedFiles(String path) throws SecurityException
	{
		if(path==null)
		{
			return;
		}
		File file = new File(path);
		deleteFolderTree(file);	
	}
	
	/**
	 * Works depth first, removing children before their folder, because File.delete refuses a
	 * non-empty directory. Failed deletes are ignored and leave those entries in place. A missing
	 * path returns at once.
	 */
	public static void deleteFolderTree(File f) throws SecurityException
	{
		if(!f.exists())
		{
			return;
		}
		
		if(f.isFile())
		{
			f.delete();
		}
		else
		{
			File[] fs = f.listFiles();
			for(int i=0;i<fs.length;i++)
			{
				deleteFolderTree(fs[i]);
			}
			
			f.delete();
		}
	}
	
	/*
	 * get under the specified directory relative reports of the folder contents
	 */
	public static Vector[] getRptRelatedFiles(String folder) throws SecurityException
	{
		// Returns {report files, catalog files, subfolders} as full paths for the direct entries
		// of folder whose names pass isValidNodeName. The report test is checked before the
		// catalog test, and only entries matching neither that are directories go into the third
		// slot. Null is returned for a blank path, a non-directory, an empty folder, or when
		// nothing matched, so callers test for null rather than for empty vectors.
		if(folder == null || folder.length() == 0)
		{
			return null;
		}		
				
		Vector[] ret = new Vector[3];
		File f = new File(folder);
		
		if(!(f.exists() && f.isDirectory()))
		{
			return null;
		}
		
		String[] results = f.list();
		if(results == null || results.length == 0)
		{
			return null;
		}
		
		ret[0] = new Vector();
		ret[1] = new Vector();
		ret[2] = new Vector();
		
		// The separator is appended once so that each entry path is folder plus name.
		if(!folder.endsWith(File.separator))
		{
			folder = folder + File.separator;
		}
		
		for(int i=0; i<results.length; i++)
		{
			if(isValidNodeName(results[i]))
			{
				String rst = folder + results[i];
				if(isReportFile(rst))
				{
					ret[0].addElement( rst );
				}
				else if(isCatalogFile(rst))
				{
					ret[1].addElement( rst );
				}
				else
				{
					File rstFile = new File(rst);
					if(rstFile.exists() && rstFile.isDirectory())
					{
						ret[2].addElement( rst );
					}
				}
			}
		}

		if(ret[0].size() > 0 || ret[1].size() > 0 || ret[2].size() > 0)
		{
			return ret;
		}
		else
		{
			return null;
		}
	}
	
	/*
	 * get under the specified directory relative LC files of the folder contents
	 */
	public static Vector[] getLcRelatedFiles(String folder) throws SecurityException
	{
		// Same classification as getRptRelatedFiles, with isLCFile filling the first slot instead
		// of the report test.
		if(folder == null || folder.length() == 0)
		{
			return null;
		}		
				
		Vector[] ret = new Vector[3];
		File f = new File(folder);
		
		if(!(f.exists() && f.isDirectory()))
		{
			return null;
		}
		
		String[] results = f.list();
		if(results == null || results.length == 0)
		{
			return null;
		}
		
		ret[0] = new Vector();
		ret[1] = new Vector();
		ret[2] = new Vector();
		
		if(!folder.endsWith(File.separator))
		{
			folder = folder + File.separator;
		}
		
		for(int i=0; i<results.length; i++)
		{
			if(isValidNodeName(results[i]))
			{
				String rst = folder + results[i];
				if(isLCFile(rst))
				{
					ret[0].addElement( rst );
				}
				else if(isCatalogFile(rst))
				{
					ret[1].addElement( rst );
				}
				else
				{
					File rstFile = new File(rst);
					if(rstFile.exists() && rstFile.isDirectory())
					{
						ret[2].addElement( rst );
					}
				}
			}
		}

		if(ret[0].size() > 0 || ret[1].size() > 0 || ret[2].size() > 0)
		{
			return ret;
		}
		else
		{
			return null;
		}
	}

	public static boolean  isReportFile(String file)
	{
		if(file == null)
		{
			return false;
		}
		
		return isOrdinaryReportFile(file);
		
	}	
	
	/**
	 * The .wls and .dsh suffixes match case-insensitively; any other name is decided by
	 * Env.getFileType returning 6.
	 */
	public static boolean  isOrdinaryReportFile(String file)
	{
		if(file == null)
		{
			return false;
		}
		if(file.toLowerCase().endsWith(".wls"))
		{
			return true;
		}
		if(file.toLowerCase().endsWith(".dsh"))
		{
			return true;
		}
		return Env.getFileType(file)==6;
	}
	
	/**
	 * Decided entirely by Env.getFileType returning 1.
	 */
	public static boolean  isCatalogFile(String file)
	{
		if(file == null)
		{
			return false;
		}
		
		return Env.getFileType(file)==1;
	}
	
	/**
	 * The suffix test is case-sensitive, so 'A.LC' is not an LC file.
	 */
	public static boolean isLCFile(String file)
	{
		if(file == null)
		{
			return false;
		}
		
		return file.endsWith(".lc");
	}

	
	/**
	 * A shared formatter whose time zone is switched on every call; toDateTimeString locks it for
	 * that reason.
	 */
	public static SimpleDateFormat df = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
	
	/**
	 * A null zone name means the default zone; TimeZone.getTimeZone returns GMT for IDs it does
	 * not recognise.
	 */
	public static String toDateTimeString(Date dt, String timezone)
	{
		return toDateTimeString(dt, timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
	}
	
	/**
	 * Convert time to time string
	 * <p>
	 * <b>Format</b><br>
	 * "EEE MMM d HH:mm:ss z yyyy"
	 */
	public static String toDateTimeString(Date dt, TimeZone tz)
	{
		// setTimeZone and format must run under the same lock, or a concurrent call could change
		// the zone between them. A null date formats the current time.
		synchronized (df)
		{
			df.setTimeZone(tz == null ? TimeZone.getDefault() : tz);
			return df.format(dt == null ? new Date() : dt);
		}
	}
	
	/**
	 * With needRemove, the entry is taken out of the table and its value returned; a null table or
	 * key gives null.
	 */
	public static Object getHashtableValue(Hashtable ht, Object key, boolean needRemove)
	{
		if(ht == null || key == null)
		{
			return null;
		}
		if(needRemove)
		{
			return ht.remove(key);
		}
		else
		{
			return ht.get(key);
		}
	}
	
	/**
	 * 
	 * @param vector Vector
	 * @param ht Hashtable
	 * @param key String
	 * @param append true, then append key=value to vector
	 * @param remove true, then remove key-value pair from ht
	 */	
	public static void appendScript(Vector vector, Hashtable ht, Object key, boolean append, boolean remove)
	{
		// The lookup always runs, and removes the entry when remove is set, even if nothing ends
		// up appended.
		Object obj = getHashtableValue(ht, key, remove);
		if(append && obj != null && vector != null && key != null 
		&& (obj instanceof String || obj instanceof String[]))
		{
			String[] values;
			if(obj instanceof String)
			{
				values = new String[]{(String)obj};
			}
			else
			{
				values = (String[])obj;

			}
			for(int i=0; i<values.length; i++)
			{
				String tmp = values[i];
				// Each carriage return becomes one backslash: the regex \r matches CR, and the
				// replacement string \\ means one literal backslash. One trailing backslash is
				// then dropped, so x CR y gives x\y while a CR at the end disappears.
				tmp = tmp.replaceAll("\\r", "\\\\");

				if (tmp.endsWith("\\"))
				{
					tmp = tmp.substring(0, tmp.length()-1);
				}
				// Adds one key=value entry per value, so a String[] produces several entries with
				// the same key.
				vector.add((String)key+"="+tmp);				
			}
		}
	}
	
	/**
	 * Any non-null class name other than the seven listed counts as a user task; the match is
	 * exact and case-sensitive.
	 */
	public static boolean isUserTask(String taskClass)
	{
		if (taskClass == null)
			return false;
		
		if(taskClass.equals("jet.server.schedule.jrtasks.PublishRptTask") ||
			taskClass.equals("jet.server.schedule.jrtasks.PublishToDiskTask") ||
			taskClass.equals("jet.server.schedule.jrtasks.SendJRMailTask") ||
			taskClass.equals("jet.server.schedule.jrtasks.PrintRptTask") ||
			taskClass.equals("jet.server.schedule.jrtasks.ValueTriggerTask") ||
			taskClass.equals("jet.server.schedule.jrtasks.SendMailTask") ||
			taskClass.equals("jet.server.schedule.jrtasks.UpdateRptTask"))
		{
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * add ext to fileName
	 * @param filename String
	 * @param ext String
	 */
	public static String addExt(String filename,String ext)
	{
		// Comparison ignores case, and ext is given without a dot: ('A.PDF', 'pdf') stays as is
		// and ('a', 'pdf') gives 'a.pdf'. Both arguments must be non-null.
		String s1 = filename.toLowerCase();
		String s2 = ext.toLowerCase();
		if(s1.endsWith("." + s2))
		{
			return filename;
		}
		else
		{
			return (filename+"."+ext);
		}
	}
	
	/**
	 * True only if every character is an ASCII digit. Because the pattern uses '*', the empty
	 * string also counts, while signs, spaces or decimal points make it false.
	 */
	public static boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches())
		{
		return false;
		}    
		return true;
	}
	
	/**
	 * Get FTP set as vector. 
	 * HashTable format:<br>
	 * <br>
	 * jrs.to_FTP=true or false<br>
	 * jrs.ftp0={query string}<br>
	 * jrs.ftp1={query string}<br>
	 * ...<br>
	 * @param ht
	 */

	public static Vector getFTPs(Hashtable ht)
	{
		return getFTPs(ht,false);
	}
	
	/**
	 * With hasNonBurst, both the flag and the FTP keys carry the jrs.nonbursting$ prefix. The flag
	 * must be the string true in any case, or an empty Vector is returned. Each non-blank String
	 * value whose key starts with the FTP prefix is parsed by parseQuery into one Properties.
	 * Entries come in Hashtable enumeration order, not in the order of the number in the key.
	 */
	public static Vector getFTPs(Hashtable ht,boolean hasNonBurst)
	{
		boolean toFTP = false;
		Vector ftps = new Vector();
		if(hasNonBurst)
			toFTP = getBoolean((String)ht.get("jrs.nonbursting$jrs.to_FTP"));
		else
			toFTP = getBoolean((String)ht.get("jrs.to_FTP"));
		if(toFTP && ht != null)
		{
			Enumeration e = ht.keys();
			Object o;
			String k, v;
			while(e.hasMoreElements())
			{
				o = e.nextElement();
				if(o instanceof String)
				{
					k = (String)o;
					o = ht.get(k);
					if(o instanceof String)
					{
						v = (String)o;
						if(hasNonBurst){
							if(v.trim().length() > 0 && k.startsWith("jrs.nonbursting$jrs.ftp"))
								ftps.addElement(parseQuery(v));
						}else{
							if(v.trim().length() > 0 && k.startsWith("jrs.ftp"))
								ftps.addElement(parseQuery(v));
						}
					}
				}
			}
		}
		return ftps;
	}
	
	/**
	 * Writes into hto, creating a new Properties when it is null.
	 */
	public static Properties toProperties(Vector ftps, Properties hto)
	{
		return toProperties(ftps,hto,false);
	}
	
	/**
	 * Reverses getFTPs: each Hashtable is encoded with makeNoHeadQuery and stored under jrs.ftp
	 * plus its index, so two tables give jrs.ftp0 and jrs.ftp1. An empty encoding is skipped but
	 * still uses up its index, so the numbering can have gaps. The trailing '&' does no harm when
	 * read back, since parseQueryString skips empty segments. The jrs.to_FTP flag is not set here.
	 */
	public static Properties toProperties(Vector ftps, Properties hto,boolean hasNonBurst)
	{
		Properties ht = hto;
		if(ht == null)
			ht = new Properties();
		if(ftps != null)
		{
			int size = ftps.size();
			Object o;
			String s;
			for(int i = 0; i < size; i ++)
			{
				o = ftps.elementAt(i);
				if(o != null)
				{
					s = makeNoHeadQuery((Hashtable)o);
					if(s != null && s.trim().length()>0){
						if(hasNonBurst)
							ht.put("jrs.nonbursting$jrs.ftp" + i, s);
						else
							ht.put("jrs.ftp" + i, s);
					}
				}
			}
		}
		return ht;
	}
}
