/*
 * Static helpers for the HTTP report server. They flatten servlet request parameters into
 * Properties, joining repeated values with a configured delimiter. They probe resource directories
 * for catalogs and reports, and write error pages and redirects. They also change passwords,
 * decoding credentials sent by JR clients, and detect those clients from the User-Agent header.
 * The only shared state is isRemoteServer, which decides where getParameters reads the delimiter
 * setting.
 */
package jet.server.api.http;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JSvrResource;
import jet.cs.CSUtil;
import jet.server.ServerEnv;
import jet.server.api.Authenticator;
import jet.server.api.PathInfo;
import jet.server.api.RptServerException;
import jet.server.schedule.SchdTools;
import jet.util.Base64;

public class BaseHttpUtil {
	public static final String PROP_OUTPUT_ENCODING = "output_encoding";
	
	public static final String CONTENT_LOCATION = "Content-Location";	
	
	private static final String DELIMITER_TYPE_0 = ";";
	private static final String DELIMITER_TYPE_1 = " ";
	private static final String DELIMITER_TYPE_2 = ",";
	private static final String DELIMITER_TYPE_3 = ":";
	private static final String DELIMITER_TYPE_4 = "\"";
	private static final String DELIMITER_TYPE_5_LEFT = "{";
	private static final String DELIMITER_TYPE_5_RIGTH = "}";
	/**
	 * When true, getDelimiterType reads the delimiter from the HttpRptServer's web page options.
	 * When false, it reads it from ServerEnv.
	 */
	protected static boolean isRemoteServer = false;
	
	/**
	 * Protected so subclasses can extend this static-only helper while other code cannot create
	 * instances.
	 */
	protected BaseHttpUtil()
	{
	}
	
	public static String makeQuery(Hashtable ht)
	{
		return CSUtil.makeNoHeadQuery(ht);
	}

	
	public static Properties parseQuery(String query)
	{
		return CSUtil.parseQuery(query);
	}
	
	@SuppressWarnings("unchecked")
	public static Properties getParameters(HttpServletRequest req)
	{
		// The configured delimiter picks how repeated values of one parameter are joined. Types 0
		// to 3 put a separator between values through createParameterProperties. Type 4 wraps each
		// distinct value in double quotes, and type 5 wraps it in braces. For example, values
		// a,b,a under type 5 become "{a}{b}".
		int delimiterType = getDelimiterType();
		Properties ht = new Properties();
		Properties htTmp = new Properties();
		switch (delimiterType)
		{
			case 0: 
				createParameterProperties(req, ht, DELIMITER_TYPE_0);
				break;
			
			case 1:
				createParameterProperties(req, ht, DELIMITER_TYPE_1);
				break;
			
			case 2:
				createParameterProperties(req, ht, DELIMITER_TYPE_2);
				break;

			case 3:
				createParameterProperties(req, ht, DELIMITER_TYPE_3);
				break;
					
			case 4:
				Enumeration enu = req.getParameterNames();
				while (enu.hasMoreElements())
				{
					String name = (String) enu.nextElement();
					String values[] = req.getParameterValues(name);
					int sz = values.length;
					String value = null;
					// htTmp records the values already seen for the current name so that later
					// duplicates are dropped. It is cleared for each name so values do not carry
					// over between parameters.
					htTmp.clear();
					if (values.length > 1)
					{
						for (int i = 0; i < sz; i++)
						{
							if (i == 0)
							{
								value = DELIMITER_TYPE_4 + values[0] + DELIMITER_TYPE_4;
								htTmp.put(values[0], "");
							}
							else if (htTmp.get(values[i]) == null)
							{
								value += DELIMITER_TYPE_4 + values[i] + DELIMITER_TYPE_4;
								htTmp.put(values[i], "");
							}
						}
					}
					else
						value = values[0];
					if (value != null)
						ht.put(name, value);
				}
				break;

			case 5:
				enu = req.getParameterNames();
				while (enu.hasMoreElements())
				{
					String name = (String) enu.nextElement();
					String values[] = req.getParameterValues(name);
					int sz = values.length;
					String value = null;
					htTmp.clear();
					if (values.length > 1)
					{
						for (int i = 0; i < sz; i++)
						{
							if (i == 0)
							{
								value = DELIMITER_TYPE_5_LEFT + values[0] + DELIMITER_TYPE_5_RIGTH;
								htTmp.put(values[0], "");
							}
							else if (htTmp.get(values[i]) == null)
							{
								value += DELIMITER_TYPE_5_LEFT + values[i] + DELIMITER_TYPE_5_RIGTH;
								htTmp.put(values[i], "");
							}
						}
					}
					else
						value = values[0];
					if (value != null)
						ht.put(name, value);
				}
				break;

			default:
				createParameterProperties(req, ht, DELIMITER_TYPE_0);
		}
		return ht;
	}

	@SuppressWarnings("unchecked")
	private static Properties createParameterProperties(HttpServletRequest req, Properties ht, String delimiter)
	{
		Properties htTmp = new Properties();
		Enumeration enu = req.getParameterNames();
		while (enu.hasMoreElements())
		{
			String name = (String) enu.nextElement();
			String values[] = req.getParameterValues(name);

			// handle multiple selections in multi-select box.
			String isMultiple = req.getParameter("_isMultiple_" + name);
			// When a companion parameter "_isMultiple_<name>" is non-blank, the raw String[] is
			// stored instead of a joined string. Readers of the returned Properties must therefore
			// handle both value types.
			if (isMultiple != null && isMultiple.trim().length() > 0)
			{
				ht.put(name, values);
				continue;
			}

			int sz = values.length;
			String value = null;
			htTmp.clear();
			// The first value is always kept, and each later value only on its first occurrence.
			// For example, a,b,a with ";" gives "a;b".
			for (int i = 0; i < sz; i++)
			{
				if (i == 0)
				{
					value = values[0];
					htTmp.put(values[0], "");
				}
				else if (htTmp.get(values[i]) == null)
				{
					value += delimiter + values[i];
					htTmp.put(values[i], "");
				}
			}	
			if (value != null)
				ht.put(name, value);
		}
		return ht;
	}
	
	private static int getDelimiterType()
	{
		String delimiter =null;
		if(isRemoteServer)
		{
			HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
			 delimiter = httpRptServer.getServerEnv().getWebPageOptions().getMultipleParameterValuesDelimiter();
		}
		else delimiter = ServerEnv.getMultipleParameterValuesDelimiter();
		// A null or empty setting, or any string not listed below, maps to type 0, the semicolon.
		// "&nbsp;" maps to type 1, a plain space. "{}" maps to type 5, braces around each value.
		if (delimiter == null || delimiter.length() == 0)
			return 0;
		if (delimiter.equals("&nbsp;"))
			return 1;
		if (delimiter.equals(","))
			return 2;
		if (delimiter.equals(":"))
			return 3;
		if (delimiter.equals("\""))
			return 4;
		if (delimiter.equals("{}"))
			return 5;
		return 0;
	}
	
	public static String decodeEsc(String str)
	{			 
		return CSUtil.convertEscapes(str);
	}

	public static String encodeEsc(String str)
	{
		return CSUtil.replWithEsc(str);
	}

	/**
	 * Returns true as soon as any direct subnode is a catalog. An empty listing or a listing that
	 * throws gives false. An exception from isCatalog also returns false immediately, without
	 * checking the remaining nodes.
	 */
	public static boolean dirIncludeCatalog(HttpRptServer httpRptServer, String user, String path) 
	{
		Vector subNodes = null;
		String error = null;
		try{
			subNodes = httpRptServer.getResourceManager().getSubpathsAndCatalogs(user, path);
		} catch (Exception ex){
			error = ex.getMessage();
		}
		int size = subNodes == null ? 0 : subNodes.size();
		if(size == 0) return false;
		else{
			for(int i=0; i<size; i++){
				PathInfo pinfo = (PathInfo) subNodes.elementAt(i);
				try{				
					if(pinfo.isCatalog()) return true;	
					else 
					    continue;	
				}
				catch (Exception ex){
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if any subnode is a catalog, a report or a self-contained report. Only
	 * RptServerException from the listing is caught; other exceptions reach the caller.
	 */
	public static boolean dirIncludeReport(HttpRptServer httpRptServer, String user, String path) 
	{
		Vector subNodes = null;
		String error = null;
		try{
			subNodes = httpRptServer.getResourceManager().getSubpathsAndCatalogs(user, path);
		} catch (RptServerException ex){
			error = ex.getMessage();
		}
		int size = subNodes == null ? 0 : subNodes.size();
		if(size == 0) return false;
		else{
			if(! path.endsWith("/")) path = path + "/";
			for(int i=0; i<size; i++){
				PathInfo pinfo = (PathInfo) subNodes.elementAt(i);
				pinfo.isDir();
				boolean isCat = pinfo.isCatalog();
				boolean isSelf = pinfo.isSelfContainReport();
				boolean isReport = pinfo.isReport();
				String s = pinfo.getName();
				s =  HttpUtil.encodeEsc(s);	 			
				if(isCat || isReport || isSelf)   
					return true;
			}
		}
		return false;
	}

	public static String encodeEsc(String str, boolean encodeSlash)
	{
		return CSUtil.replWithEsc(str, encodeSlash);
	}

	public static void sendMessage(HttpServletRequest req, HttpServletResponse res, int retcode, String msg)
	{
		sendMessage(req, res, retcode, msg, null);
	}

	public static void sendMessage(HttpServletRequest req, HttpServletResponse res, int retcode, Throwable thrwb)
	{
		sendMessage(req, res, retcode, null, thrwb);
	}
	
	private static void sendMessage(HttpServletRequest req, HttpServletResponse res, int retcode, String msg, Throwable thrwb)
	{
		// Because a null msg becomes "", err is never null here. So when a Throwable is given, the
		// localized label and stack trace are always appended.
		String err = (msg == null) ? "" : msg;
		if (thrwb != null)
		{
			if (err != null)
				err += " -" + JSvrResource.getMessage("SLT_ERR_65") + ": \n";
			err += SchdTools.getStackTraceString(thrwb);
		}
		
		res.setStatus(retcode);
		// The full text is also sent in the JRS-MESSAGE header, passed through CSUtil.replWithEsc
		// first.
		res.setHeader("JRS-MESSAGE", CSUtil.replWithEsc(err));
	
		try
		{
			// Only status 200 gets a hand-built HTML page with the HTML-escaped text. Every other
			// status goes through sendError with the raw text.
			if (retcode == 200)
			{
				ServletOutputStream writer = res.getOutputStream();
				res.setContentType("text/html");
				writer.println("<html>");
				writer.println("<head>");
				writer.println("<title>" + JSvrResource.getMessage("SLT_ERR_66") + "</title>");
				writer.println("</head>");
				writer.println("<body>");
				writer.println("<H1>" + JSvrResource.getMessage("SLT_ERR_67") + "</H1>"); 
				// getBytes() without an argument encodes with the platform default charset.
				writer.write(escapeHtml(err).getBytes());
				writer.println(); 
				writer.println("</body>");
				writer.println("</html>");
			}
			else
				res.sendError(retcode, err);
		}
		catch (Throwable e)
		{
			;
		}
	}
	
	public static String changePassword(Authenticator authenticator, String realm, String submiter, boolean isJRClient, Hashtable ht) throws IOException
	{
		String err = null;
		String user = (String) ht.get("jrs.uid"); //$NON-NLS-1$
		String pswd = (String) ht.get("jrs.password"); //$NON-NLS-1$
		String pswdNew = (String) ht.get("jrs.new_password"); //$NON-NLS-1$
		String pswdNewC = (String) ht.get("jrs.confirm_new_password"); //$NON-NLS-1$
		
		// A missing or blank jrs.uid returns SLT_ERR_69 before any decoding or authenticator call.
		if (user == null || user.trim().length() == 0)
			return JSvrResource.getMessage("SLT_ERR_69");
		
		// For JR clients, the user and each non-blank password field are unscrambled by dc,
		// Base64-decoded and read as ISO-8859-1. Blank or null fields are left as given.
		if (isJRClient)
			user = new String(Base64.decode(dc(user)), "ISO-8859-1"); //$NON-NLS-1$
			
		if (isJRClient)
		{
			if (pswd == null || pswd.trim().length() == 0)
				;
			else
				pswd = new String(Base64.decode(dc(pswd)), "ISO-8859-1"); //$NON-NLS-1$
			if (pswdNew == null || pswdNew.trim().length() == 0)
				;
			else
				pswdNew = new String(Base64.decode(dc(pswdNew)), "ISO-8859-1"); //$NON-NLS-1$
			if (pswdNewC == null || pswdNewC.trim().length() == 0)
				;
			else
				pswdNewC = new String(Base64.decode(dc(pswdNewC)), "ISO-8859-1"); //$NON-NLS-1$
		}

		// && binds tighter than ||, so this passes when both new fields are null, or when both are
		// non-null and equal. One null and one set gives SLT_ERR_70. Otherwise the result is
		// whatever string authenticator.changePassword returns.
		if (pswdNew == null && pswdNewC == null || pswdNew != null && pswdNewC != null && pswdNew.equals(pswdNewC))
			err = authenticator.changePassword(realm, submiter, user, pswd, pswdNew);
		else
			err = JSvrResource.getMessage("SLT_ERR_70");
		return err;
	}

	/**
	 *	Decrypt string.
	 *	@param str . String to be decrypted.
	 *	@return Decrypted string.
	 */
	private static String dc(String str)
	{
		// Walks i up from the front and j down from the back. At each even i it swaps the two
		// characters, then reverses the whole buffer. Trace for "abcd": at i=0, j=3 the swap gives
		// "dbca". At i=1 the odd index is skipped, and the loop then stops. Reversing gives
		// "acbd".
		StringBuffer s = new StringBuffer(str);
		int sz = s.length();
		int j = sz - 1;
		for (int i = 0; i < j; i++, j--)
		{
			if (i % 2 != 0)
				continue;
			char ci = s.charAt(i);
			char cj = s.charAt(j);
			s.setCharAt(i, cj);
			s.setCharAt(j, ci);
		}

		String val = s.reverse().toString();
		return val;
	}

	/**
	 *	Check if request is from JRClient.
	 *	@param req HttpServletRequest object
	 *	@param ht hashtable contain request params
	 *	@return true if request is from JRViewer
	 */
	public static boolean isJRClient(HttpServletRequest req, Hashtable ht)
	{
		// Each space-separated User-Agent token is matched case-insensitively against three
		// prefixes. If none matches, the jrs.is_plain request value decides, parsed by
		// CSUtil.getBoolean with false as the default.
		boolean isJRClient = false;
		String user_agent = req.getHeader("User-Agent");
		if (user_agent != null)
		{
			StringTokenizer st = new StringTokenizer(user_agent, " "); //$NON-NLS-1$
			String tk;
			while (st.hasMoreTokens())
			{
				tk = st.nextToken().trim();
				if ((tk.toLowerCase()).startsWith("JRViewer".toLowerCase()) || (tk.toLowerCase()).startsWith("JRClient-API".toLowerCase()) || (tk.toLowerCase()).startsWith("JRptClient".toLowerCase()))
				{
					isJRClient = true;
					break;
				}
			}

		} // if (user_agent != null)
		if (!isJRClient && ht != null)
		{
			isJRClient = CSUtil.getBoolean((String) ht.get("jrs.is_plain"), false);
		}
		return isJRClient;
	} // isJRClient()
	
	/**
	 *	Check if request is from ClientAPI.
	 *	@param req HttpServletRequest object
	 *	@param ht hashtable contain request params
	 *	@return true if request is from ClientAPI
	 */
	public static boolean isClientAPI(HttpServletRequest req, Hashtable ht){
			// Unlike isJRClient, only the JRClient-API prefix counts here, and ht is never
			// consulted.
			boolean isJRClient = false;
			String user_agent = req.getHeader("User-Agent");
			if (user_agent != null)
			{
				StringTokenizer st = new StringTokenizer(user_agent, " "); //$NON-NLS-1$
				String tk;
				while (st.hasMoreTokens())
				{
					tk = st.nextToken().trim();
					if ((tk.toLowerCase()).startsWith("JRClient-API".toLowerCase()))
					{
						isJRClient = true;
						break;
					}
				}
			}
			return isJRClient;
		}
		
	public static String getTempResultKey(String tempResult)
	{
		// Strips the last extension, then everything from the first underscore onward. A null
		// input returns null. Trace for "a.b_c.x": the last dot at index 5 leaves "a.b_c". The
		// underscore at index 3 then leaves "a.b".
		String key = tempResult;
		if (key != null)
		{
			int ndx = key.lastIndexOf(".");
			if (ndx >= 0)
				key = key.substring(0, ndx);
			ndx = key.indexOf("_");
			if (ndx >= 0)
				key = key.substring(0, ndx);
		}
		return key;
	}

	public static void redirect(HttpServletResponse res, PrintWriter writer, String location, String locationPrompt) throws IOException
	{
		// Sends a 301 with the target in both Location and Content-Location, plus an HTML fallback
		// link with both strings escaped. The writer is closed at the end, so the caller must not
		// write to it afterwards.
		res.setStatus(301);
		res.setContentType("text/html");
		res.setHeader("Location", location);
		res.setHeader(CONTENT_LOCATION, location);
		writer.println("<html><head><title>" + JSvrResource.getMessage("SLT_PG_125") + "</title>");
		writer.println("</head><body><H1>" + JSvrResource.getMessage("SLT_PG_125") + "</H1>");
		writer.println(JSvrResource.getMessage("SLT_PG_126") + ":");
		writer.println("<a href=\"" + escapeHtml(location) + "\">" + escapeHtml(locationPrompt) + "</a></body></html>");
		writer.close();
	}

	private static String escapeHtml(String str)
	{
		// Replaces &, <, >, " and ' with entities and copies every other character unchanged. A
		// null input returns null.
		if (str == null)
			return null;
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Opens the table and writes only the caption and header row. The caller must add data rows
	 * and close the table.
	 */
	public static void outputHtmlTableHeader(PrintWriter writer, String title, String[] colNames) throws IOException
	{
		writer.println("<table style=\"font-family:Arial;font-size:10pt;\" bgColor=\"#dcdcdc\" border=\"0\" cellPadding=\"2\" cellSpacing=\"1\" width=100%>");
		writer.println("<caption align=\"left\"><b>" + title + "</b></caption><tr bgcolor=\"#000000\">");
		for (int i = 0; i < colNames.length; i++)
		{
			writer.print("<td align=\"center\"><b><font color=\"#ECECEC\">" + colNames[i] + "</td>");
		}
		writer.println("</tr>");
	}

	public static int getResultType(String strResultType, int defaultType)
	{
		return CSUtil.getResultType(strResultType, defaultType);
	}
	
	public static boolean hasPageSecurity(String resultVersionFile){
		// True when a file exists at the given path with its extension removed by
		// CSUtil.removeExtName and ".pgn" appended.
		return (new File(CSUtil.removeExtName(resultVersionFile) + ".pgn")).exists(); 
	}
}
