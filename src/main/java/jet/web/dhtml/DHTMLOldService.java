/*
 * Serves a browser-based report viewer: it opens reports, builds HTML pages, streams report
 * output, CSS and files, and stores viewer options. Most per-report methods first split a runtime
 * id with parseRuntimeID. They then use the first one or two parts to look up a DHTMLConfig,
 * DHTMLSession or DHTMLRptSet held by the base class. Options live at two levels: most
 * boolean-only setters put "true"/"false" strings into the inherited reservedPreference table
 * under "dhtml.*" keys, while the id-taking variants write feature, component or toolbar flags
 * into DHTMLConfig for one session and report set. Opening a report goes through initMainPage,
 * which returns a dash-joined runtime id.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.UserSession;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.jrs.ExResourceManager;

/**
 * Fields hold path and folder overrides; a null override makes the matching getter fall back to a
 * default under ServerEnv.homePath, ServerEnv.helpPath or a fixed web-relative path.
 */
public class DHTMLOldService extends DHTMLServiceBase implements DHtmlAPI {
	private String uri;
	private String rscUri;
	private String rscPath;
	private String hostName;
	/**
	 * Set by setPath, but openOctet resets it to this same default before each lookup, so a value
	 * from setPath does not change which files openOctet opens.
	 */
	private String serverDHTMLPath = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp";
	String jsPath = null;
	String jsFolder = null, cssFolder = null;
	String imagePath = null, imageFolder = null;
	String helpImagePath = null;
	private boolean debug = false;
	/**
	 * Written only by setMaxConcurrent; getMaxConcurrent answers from dProperty rather than from
	 * this field.
	 */
	private int maxConcurrent = 0;
	/**
	 * Set by setUserAgent to a value from 0 to 4 according to which browser name the user agent
	 * string contains.
	 */
	private int browser_type = 0;
	
	public int getQueueSize() {
		return QUEUE_LENGH;
	}

	public void setPath(String path) {
		serverDHTMLPath = path;
	}

	public String getPath() {
		// Builds the default folder on every call and does not read serverDHTMLPath, so setPath
		// changes only the field and not this result.
		return ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp";
	}

	public void setURI(String uri) throws IOException {
		// Only stores the value; getURI does not read this field.
		this.uri = uri;
	}

	// get servlet context name
	public String getURI() {
		// Reads the web app name from the "jsp.webapp.dhtml" setting on every call through
		// HttpUtil.
		return HttpUtil.getJSPWebAppName("jsp.webapp.dhtml");
	}

	/**
	 * returns base path of all DHTML resources. Default value is
	 * "public_html/"
	 */
	public String getRscUri() {
		// Falls back to the relative "public_html/" whenever no override has been stored.
		if (rscUri != null)
			return rscUri;
		return "public_html/";
	}

	public String getRscPath() {
		if (rscPath != null)
			return rscPath;
		// Same fallback as getRscUri, so both return "public_html/" until an override is stored.
		return "public_html/";
	}

	// set skins for DHTML client.
	public void setSkins(String path, String name) throws IOException {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		dhtmlconfig.setSkinFilePath(path, name);
	}

	public void setSkins(File file) throws IOException {
		// Splits the file into parent folder and name so both overloads reach the same
		// setSkinFilePath call; a bare file name has no parent, so a null folder is passed.
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		dhtmlconfig.setSkinFilePath(file.getParent(), file.getName());
	}

	// set title for DHTML client.
	public void setTitle(String title) {
		// getTitle() reads the same key back through the inherited getAppPrefrenceValue.
		reservedPreference.put("dhtml.title", title);
	}

	public String getTitle() {
		return super.getAppPrefrenceValue("dhtml.title");
	}

	// set title for DHTML client.
	public void setTitle(String id, String title) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Only the session part of the runtime id is used, so every report set in that session
		// shares one title.
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setTitle(strIDs[0], title);
	}

	public String getTitle(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		// Reads the title by the session part alone, matching setTitle(String, String).
		return dhtmlconfig.getTitle(strIDs[0]);
	}

	public void setStyle(String[] styles) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();

		dhtmlconfig.setStyle(styles);
	}

	public String[] getStyle() {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();

		return dhtmlconfig.getStyle();
	}

	/**
	 * Get host name of the first DHTML session, or null if there is none.
	 */
	public String getHostName() {
		if (dhtmlSessions != null && dhtmlSessions.size() > 0) {
			// Hashtable key order is unspecified, so with several sessions the "first" one is
			// whichever the enumeration yields first, not necessarily the oldest.
			String strID = (String) dhtmlSessions.keys().nextElement();
			DHTMLSession dSession = (DHTMLSession) dhtmlSessions.get(strID);

			return dSession.getServerHost();
		}

		return null;
	}

	public void setHostName(String hostName) {
		if (dhtmlSessions != null && dhtmlSessions.size() > 0) {
			// Picks the session the same way getHostName does and updates only that one; any other
			// session keeps its host.
			String strID = (String) dhtmlSessions.keys().nextElement();
			DHTMLSession dSession = (DHTMLSession) dhtmlSessions.get(strID);

			dSession.setServerHost(hostName);
		}
	}

	// check session if login to report server or not
	public int checkUser(String id, String name) throws RptServerException, IOException {
		try {
			// Any failure, including a malformed id, is logged and rethrown as RptServerException
			// with an empty message and the cause attached.
			String[] strIDs = parseRuntimeID(id);

			return checkSession(strIDs[0], name);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			throw new RptServerException("", e);
		}
	}

	public boolean checkUser(String id) {
		try {
			// Unlike the two-argument form, failures are logged and reported as false, so a caller
			// cannot tell a bad id from a session that is not logged in.
			String[] strIDs = parseRuntimeID(id);

			return this.checkSession(strIDs[0]);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			return false;
		}
	}

	public void setJS_CSSPath(String path) {
      // Only logs error code 3910069 at level 3 when that level is on; the argument is discarded,
      // so getJS_CSSPath is unaffected.
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
	}

	public String getJS_CSSPath() {
		// Example: with a homePath of "/srv/" on a Unix system the default is
		// "/srv/public_html/javascript/dhtml/", which always ends with a separator.
		if (jsPath != null) {
			return jsPath;
		} else {
			return ServerEnv.homePath + "public_html" + File.separator + "javascript" + File.separator + "dhtml" + File.separator;
		}
	}
	
	public void setImagePath(String path) {
      // Logs the same error code as setJS_CSSPath and discards the path; getImagePath keeps
      // returning imagePath or its default.
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
	}

	public String getImagePath() {
		// The default ends in "images/dhtml/standard/" with a trailing separator, a file-system
		// path unlike the web-relative getImageFolder.
		if (imagePath != null) {
			return imagePath;
		} else {
			return ServerEnv.homePath + "public_html" + File.separator + "images" + File.separator + "dhtml" + File.separator + "standard"
					+ File.separator;
		}
	}

	public void setHelpImagePath(String path) {
      // Discards the path after logging, like the other unsupported setters.
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
	}

	public String getHelpImagePath() {
		// The default appends server, en and userguide to ServerEnv.helpPath using platform
		// separators, ending with a separator.
		if (helpImagePath != null) {
			return helpImagePath;
		} else {
			return ServerEnv.helpPath + File.separator + "server"  + File.separator + "en" + File.separator + "userguide" + File.separator;
		}
	}

	/**
	 * Returns the content of a text file.
	 */
	public char[] copyText(String id, String translate)
			throws IOException {
		// Packs the three runtime id parts into the sessionid, rptsetid and rptname entries the
		// Hashtable overload reads, plus the translate value. Any exception, including the
		// NullPointerException Hashtable throws for a null translate, is logged and turns into a
		// null result.
		try {
			Hashtable params = new Hashtable();
			String[] strIDs = parseRuntimeID(id);
			params.put("sessionid", strIDs[0]);
			params.put("rptsetid", strIDs[1]);
			params.put("rptname", strIDs[2]);

			params.put("translate", translate);

			return copyText(params);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			return null;
		}
	}

	/**
	 * Returns the content of an OCTET file.
	 */
	public byte[] copyOctet(String id, String translate) throws IOException {
		// Same packing as copyText; on any failure null is returned, which the stream overload
		// turns into an IOException.
		try {
			Hashtable params = new Hashtable();
			String[] strIDs = parseRuntimeID(id);
			params.put("sessionid", strIDs[0]);
			params.put("rptsetid", strIDs[1]);
			params.put("rptname", strIDs[2]);

			params.put("translate", translate);

			return copyOctet(params);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			return null;
		}
	}

	/**
	 * Returns the css for a report.
	 */
	public char[] publishRptCss(String id)
			throws IOException {
		try {
			// Asks the writer for the session and report set to render the CSS of the named
			// report, then converts that output into a String and a char array. On failure the
			// null result reaches callers such as the PrintWriter overload.
			String[] strIDs = parseRuntimeID(id);

			return new String(getDHTMLWriter(strIDs[0], strIDs[1])
					.publishCss(strIDs[0], strIDs[1], strIDs[2]))
					.toCharArray();
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			return null;
		}
	}
	
	public void publishRptCss(String id, PrintWriter out) throws IOException {
		try {
			// A null from publishRptCss makes out.write throw, which the catch only logs, so on
			// failure nothing is written and no exception reaches the caller.
			char[] buff = publishRptCss(id);
			out.write(buff);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
		}
	}
	
	public char[] mainPage(String id) throws IOException, RptServerException {
		// The full runtime id goes to getMainPage unparsed; a new toolkit is built for every call.
		return getDHTMLToolkit().getMainPage( id ).toString().toCharArray();
	}
	
	public void mainPage(String id, PrintWriter out) throws IOException, RptServerException {
		char[] buff = mainPage(id);
		out.write(buff);
	}

	/**
	 * @return DHTMLToolkitImpl which can offer specific toolkit for DHTML
	 */
	public DHTMLToolkit getDHTMLToolkit() {
		// Each call creates a new DHTMLToolkitImpl bound to this service, so toolkits share no
		// state apart from what this service holds.
		return new DHTMLToolkitImpl( (DHTMLService) this);
	}

	public DHTMLToolkitImpl getDHTMLToolkitImpl() {
		return new DHTMLToolkitImpl( (DHTMLService) this);

	}

	public char[] welcomePage(String id, Hashtable params) throws IOException, RptServerException {
		// Builds the interim page shown while a report is prepared. With a "cancel" entry in
		// params it returns only a cancellation notice. Otherwise the page script reloads the
		// current URL with "&rptsetid=" plus a new id and the language parameters, and its cancel
		// link sends the same id to cancelreport.jsp.
		DHTMLToolkitImpl toolkit = getDHTMLToolkitImpl();
		// init binds the toolkit to the runtime id, so the title and image path written below come
		// from that session.
		toolkit.init(id);
		String cancel = (String) params.get("cancel");
		StringBuffer sbOut = new StringBuffer();
		// Any value for "cancel", even an empty string, selects the notice; only a missing entry
		// continues to the full page.
		if (null != cancel) {
			sbOut
					.append("<STYLE type=\"text/css\">.style4 {font-size: 18px; color: #FF6600; font-family: Verdana, Arial, Helvetica, sans-serif;}</STYLE>");
			sbOut
					.append("<TABLE height='50%' width='100%' border='0'><TR><TD class='style4' align='center'>Processing report has been canceled.</TD></TR></TABLE>");
			return sbOut.toString().toCharArray();
		}
		// The id is created before the page is written so the reload URL and the cancel link carry
		// the same value.
		String rptsetid = createReportSetId();
		// Boolean.valueOf gives false for a missing entry or any text other than "true" in any
		// case, so the test hook runs only for that value.
		Boolean forTestLoadRunner = Boolean.valueOf((String) params.get("forTestLoadRunner"));
		if (forTestLoadRunner.booleanValue()) {
			DHTMLUtil.setRptSetIdForTest((String) params.get("sessionid"), rptsetid);
		}
		boolean enableNLS = Boolean.valueOf((String) params.get("jrs.enable_nls"))
				.booleanValue();
		// Example: jrs.enable_nls "true", jrs.rpt_language "en" and jrs.rpt_country "US" give
		// "&jrs.enable_nls=true&jrs.rpt_language=en&jrs.rpt_country=US"; with NLS off only
		// "&jrs.enable_nls=false" is added.
		StringBuffer urlParams = new StringBuffer();
		urlParams.append('&').append("jrs.enable_nls").append('=').append(
				String.valueOf(enableNLS));
		if (enableNLS) {
			// encodeParam turns a missing value into the text "null" before encoding, so the
			// parameter is still sent.
			urlParams.append('&').append("jrs.rpt_language").append('=').append(
					encodeParam(params.get("jrs.rpt_language")));
			urlParams.append('&').append("jrs.rpt_country").append('=').append(
					encodeParam(params.get("jrs.rpt_country")));
		}
		sbOut.append("<html>\n");
		sbOut.append("<head>\n");
		sbOut.append("<title>" + toolkit.getDhtmlConfig().getTitle(toolkit.getSessionID()) + "</title>\n");
		sbOut.append("<style type='text/css'>\n");
		sbOut
				.append("  .unnamed1 { font-family: Tahoma, Verdana, Times New Roman, Arial; font-size: 0.8em;}\n");
		sbOut
				.append("  .unnamed2 { font-family: Tahoma, Verdana, Times New Roman, Arial; font-size: 12px; width: 80px;}\n");
		sbOut.append("</style>\n");
		sbOut.append("<script>\n");
		// Both images are preloaded in the head so the logo and the waiting picture are already
		// fetched when the body script inserts them.
		sbOut.append("  var img_E = new Image();\n");
		sbOut.append("  img_E.src =\"" + toolkit.getDhtmlimagepath()
				+ "welcome.gif\";\n");
		sbOut.append("  var img_W = new Image();\n");
		sbOut.append("  img_W.src =\"" + toolkit.getDhtmlimagepath()
				+ "waiting.gif\";\n");
		sbOut.append("  function cancelOP()\n");
		sbOut.append("  {\n");

		sbOut.append("      location.href=\"cancelreport.jsp?cancel="
				+ rptsetid + urlParams + "\";\n");
		sbOut.append("  }\n");
		sbOut.append("</script>\n");

		sbOut.append("</head>\n");

		sbOut.append("<body bgcolor=\"white\" >\n");

		sbOut
				.append("<table border=\"0\" width=\"\" height=\"100%\" align=\"center\">\n");
		sbOut.append("<tr>\n");
		sbOut.append("<td>\n");

		sbOut
				.append("<div id=\"jro_wait\" style=\"position:relative;display:none\">\n");

		sbOut
				.append("<table border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\" style=\"font-size: 12px; line-height:130%;\">\n");
		sbOut.append("<tr><td id=\"jro_waitImg\"></td>");

		sbOut
				.append("<td>Processing report...<br>    Please wait or <a href=\"javascript:cancelOP()\">click here</a> to cancel report processing.</td></tr>\n");

		sbOut.append("</table>\n");
		sbOut.append("</div>\n");
		sbOut
				.append("<div id=\"jro_logo\" style=\"position:relative;left:0px;top:0px;display:block;\"></div>\n");

		sbOut.append("</td>\n");
		sbOut.append("</tr>\n");
		sbOut.append("</table>\n");

		sbOut.append("<script language=JavaScript>\n");
		sbOut.append("  var img_Eobj = document.createElement(\"IMG\");\n");

		sbOut.append("  img_Eobj.src = img_E.src;\n");
		sbOut
				.append("  document.getElementById('jro_logo').appendChild(img_Eobj);\n");
		sbOut.append("  img_Eobj = document.createElement(\"IMG\");\n");

		sbOut.append("  img_Eobj.src = img_W.src;\n");
		sbOut.append("  img_Eobj.width=40;\n");
		sbOut.append("  img_Eobj.height=40;\n");
		sbOut
				.append("  document.getElementById('jro_waitImg').appendChild(img_Eobj);\n");
		// The reload starts at once; the two-second timer only swaps the logo for the waiting
		// block while this page is still shown.
		sbOut.append("  location.href=document.URL+\"&rptsetid=" + rptsetid
				+ urlParams + "\";\n");
		sbOut
				.append("  window.setTimeout(\"document.getElementById('jro_logo').style.display='none';document.getElementById('jro_wait').style.display='block';\",2000);\n");
		sbOut.append("</script>\n");
		sbOut.append("</body>\n");
		sbOut.append("</html>\n");
		return sbOut.toString().toCharArray();
	}
	
	public void welcomePage(String id, PrintWriter out, Hashtable params) throws IOException, RptServerException {
		char[] buff = welcomePage(id, params);
		out.write(buff);
	}

	public Vector dispatch(String id, Hashtable params) throws RptServerException, IOException {
		// The op code from getOP is discarded here, the id argument is not read, and the method
		// returns null after a successful dispatch; a dispatch failure is logged and rethrown as
		// RptServerException.
		DHTMLAssembler.getOP(params);
		try {
			actLogic.dispatch(params);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			throw new RptServerException("", e);
		}
		return null;
	}

	public int dispatch(String id, OutputStream sout, Hashtable params) throws RptServerException, IOException {
		// Same dispatch as the Vector form, but the op code read before dispatching is returned;
		// sout is not written by this method.
		int op = DHTMLAssembler.getOP(params);

		try {
			actLogic.dispatch(params);
		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
			throw new RptServerException("", e);
		}

		return op;
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * Not supported; only logs an error.
	 * 
	 * @param b
	 */
	public void setDebug(boolean b) {
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
	}

	// user bar display or not
	public void setUserbarEnabled(boolean b) {
		// Booleans are stored as the strings "true" or "false"; each matching is* getter compares
		// with equalsIgnoreCase, so any other stored text reads as false.
		reservedPreference.put("dhtml.userbar", String.valueOf(b));
	}

	public boolean isUserbarEnabled() {
		return super.getAppPrefrenceValue("dhtml.userbar")
				.equalsIgnoreCase("true");
	}

	public void setUserbarEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Per-report override: feature flags are keyed by session and report set id, so two report
		// sets in one session can hold different values.
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_UserInfoBar", b);
	}

	public boolean isUserbarEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig
				.isFeatureEnabled(strIDs[0], strIDs[1],
						"feature_UserInfoBar");
	}

	// toc tree enabled or not
	public void setTocEnabled(boolean b) {
		// Kept apart from feature_TOCTree below; the global key and the per-report flag are
		// separate settings.
		reservedPreference.put("dhtml.toc", String.valueOf(b));
	}

	public boolean isTocEnabled() {
		return super.getAppPrefrenceValue("dhtml.toc")
				.equalsIgnoreCase("true");
	}

	public void setTocEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_TOCTree", b);
	}

	public boolean isTocEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig
				.isFeatureEnabled(strIDs[0], strIDs[1],
						"feature_TOCTree");
	}

	// Filter
	public void setFilterEnabled(boolean b) {
		reservedPreference.put("dhtml.filter", String.valueOf(b));
	}

	public void setFilterEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Filter", b);
	}

	public boolean isFilterEnabled() {
		return super.getAppPrefrenceValue("dhtml.filter").equalsIgnoreCase(
				"true");
	}

	public boolean isFilterEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Filter");
	}

	// Sort
	public void setSortEnabled(boolean b) {
		reservedPreference.put("dhtml.sort", String.valueOf(b));
	}

	public void setSortEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Sort", b);
	}

	public boolean isSortEnabled() {
		return super.getAppPrefrenceValue("dhtml.sort").equalsIgnoreCase("true");
	}

	public boolean isSortEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Sort");
	}

	// Save as
	public void setSaveEnabled(boolean b) {
		reservedPreference.put("dhtml.save", String.valueOf(b));
	}

	public void setSaveEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Save", b);
	}

	public boolean isSaveEnabled() {
		return super.getAppPrefrenceValue("dhtml.save").equalsIgnoreCase("true");
	}

	public boolean isSaveEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Save");
	}

	// Save result
	public void setSaveResultEnabled(boolean b) {
		reservedPreference.put("dhtml.saveresult", String.valueOf(b));
	}

	public void setSaveResultEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_SaveResult", b);
	}

	public boolean isSaveResultEnabled() {
		return super.getAppPrefrenceValue("dhtml.saveresult").equalsIgnoreCase(
				"true");
	}

	public boolean isSaveResultEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_SaveResult");
	}

	// Export
	public void setExportEnabled(boolean b) {
		// Export shares the "dhtml.saveresult" key with setSaveResultEnabled, so setting either
		// one changes what both isExportEnabled and isSaveResultEnabled report.
		reservedPreference.put("dhtml.saveresult", String.valueOf(b));
	}

	public void setExportEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Writes the same feature_SaveResult flag as setSaveResultEnabled(String, boolean).
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_SaveResult", b);
	}

	public boolean isExportEnabled() {
		return super.getAppPrefrenceValue("dhtml.saveresult").equalsIgnoreCase(
				"true");
	}

	public boolean isExportEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_SaveResult");
	}

	// Print
	public void setPrintEnabled(boolean b) {
		reservedPreference.put("dhtml.print", String.valueOf(b));
	}

	public void setPrintEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Print", b);
	}

	public boolean isPrintEnabled() {
		return super.getAppPrefrenceValue("dhtml.print").equalsIgnoreCase(
				"true");
	}

	public boolean isPrintEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Print");
	}

	// Find
	public void setSearchEnabled(boolean b) {
		reservedPreference.put("dhtml.search", String.valueOf(b));
	}

	public void setSearchEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Search", b);
	}

	public boolean isSearchEnabled() {
		return super.getAppPrefrenceValue("dhtml.search").equalsIgnoreCase(
				"true");
	}

	public boolean isSearchEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Search");
	}

	// Style
	public void setStyleEnabled(boolean b) {
		reservedPreference.put("dhtml.style", String.valueOf(b));
	}

	public void setStyleEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Style", b);
	}

	public boolean isStyleEnabled() {
		return super.getAppPrefrenceValue("dhtml.style").equalsIgnoreCase(
				"true");
	}

	public boolean isStyleEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Style");
	}

	// Zoom
	public void setZoomEnabled(boolean b) {
		reservedPreference.put("dhtml.zoom", String.valueOf(b));
	}

	public void setZoomEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig
				.setFeatureEnabled(strIDs[0], strIDs[1], "feature_Zoom", b);
	}

	public boolean isZoomEnabled() {
		return super.getAppPrefrenceValue("dhtml.zoom")
				.equalsIgnoreCase("true");
	}

	public boolean isZoomEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1], "feature_Zoom");
	}

	// skin enabled or not
	public void setSkinEnabled(boolean b) {
		reservedPreference.put("dhtml.skin", String.valueOf(b));
	}

	public void setSkinEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Skin", b);
	}

	public boolean isSkinEnabled() {
		return super.getAppPrefrenceValue("dhtml.skin").equalsIgnoreCase(
				"true");
	}

	public boolean isSkinEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Skin");
	}

	// Popup menu
	public void setPopupMenuEnabled(boolean b) {
		reservedPreference.put("dhtml.popup", String.valueOf(b));
	}

	public void setPopupMenuEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_PopupMenu", b);
	}

	public boolean isPopupMenuEnabled() {
		return super.getAppPrefrenceValue("dhtml.popup").equalsIgnoreCase(
				"true");
	}

	public boolean isPopupMenuEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_PopupMenu");
	}

	// DrillDown;
	public void setDrillEnabled(boolean b) {
		reservedPreference.put("dhtml.drill", String.valueOf(b));
	}

	public void setDrillEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Drill", b);
	}

	public boolean isDrillEnabled() {
		return super.getAppPrefrenceValue("dhtml.drill").equalsIgnoreCase(
				"true");
	}

	public boolean isDrillEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Drill");
	}

	public void setRefreshEnabled(boolean b) {
		reservedPreference.put("dhtml.refresh", String.valueOf(b));
	}

	public void setRefreshEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Refresh", b);
	}

	public boolean isRefreshEnabled() {
		return super.getAppPrefrenceValue("dhtml.refresh").equalsIgnoreCase(
				"true");
	}

	public boolean isRefreshEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Refresh");
	}

	// Reset
	public void setResetEnabled(boolean b) {
		reservedPreference.put("dhtml.reset", String.valueOf(b));
	}

	public void setResetEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Reset", b);
	}

	public boolean isResetEnabled() {
		return super.getAppPrefrenceValue("dhtml.reset").equalsIgnoreCase(
				"true");
	}

	public boolean isResetEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Reset");
	}

	public void setUnredoEnabled(boolean b) {
		// The preference key is "dhtml.unredo" while the per-report flag below is
		// feature_UndoRedo.
		reservedPreference.put("dhtml.unredo", String.valueOf(b));
	}

	public void setUnredoEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_UndoRedo", b);
	}

	public boolean isUnredoEnabled() {
		return super.getAppPrefrenceValue("dhtml.unredo").equalsIgnoreCase(
				"true");
	}

	public boolean isUnredoEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_UndoRedo");
	}

	// Navigate
	public void setNavEnabled(boolean b) {
		reservedPreference.put("dhtml.nav", String.valueOf(b));
	}

	public void setNavEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Navigation", b);
	}

	public boolean isNavEnabled() {
		return super.getAppPrefrenceValue("dhtml.nav").equalsIgnoreCase(
				"true");
	}

	public boolean isNavEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Navigation");
	}

	// New:
	public void setCreateEnabled(boolean b) {
		reservedPreference.put("dhtml.create", String.valueOf(b));
	}

	public void setCreateEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_New", b);
	}

	public boolean isCreateEnabled() {
		return super.getAppPrefrenceValue("dhtml.create").equalsIgnoreCase(
				"true");
	}

	public boolean isCreateEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_New");
	}

	// Menu
	public void setMenuEnabled(boolean b) {
		reservedPreference.put("dhtml.menu", String.valueOf(b));
	}

	public void setMenuEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Menu", b);
	}

	public boolean isMenuEnabled() {
		return super.getAppPrefrenceValue("dhtml.menu").equalsIgnoreCase(
				"true");
	}

	public boolean isMenuEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Menu");
	}

	// Toolbar
	public void setToolbarEnabled(boolean b) {
		reservedPreference.put("dhtml.toolbar", String.valueOf(b));
	}

	public void setToolbarEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_ToolBar", b);
	}

	public boolean isToolbarEnabled() {
		return super.getAppPrefrenceValue("dhtml.toolbar").equalsIgnoreCase(
				"true");
	}

	public boolean isToolbarEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_ToolBar");
	}

	// Advance user
	public void setAdvanceUserEnabled(boolean b) {
		// The global form keeps its own "dhtml.advanceuser" key, while the per-report form below
		// reuses another feature's flag.
		reservedPreference.put("dhtml.advanceuser", String.valueOf(b));
	}

	public void setAdvanceUserEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Writes feature_Filter, the same flag setFilterEnabled(String, boolean) writes, so the
		// two per-report settings move together.
		String[] strIDs = parseRuntimeID(id);
		dhtmlconfig
				.setFeatureEnabled(strIDs[0], strIDs[1], "feature_Filter", b);
	}

	public boolean isAdvanceUserEnabled() {
		return super.getAppPrefrenceValue("dhtml.advanceuser")
				.equalsIgnoreCase("true");
	}

	public boolean isAdvanceUserEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1], "feature_Filter");
	}

	public void setTocGroupbyNameVisible(boolean b) {
		// Booleans go into reservedPreference as text, like the other global switches, and read
		// back through isTocGroupbyNameVisible().
		reservedPreference.put("dhtml.toc.groupbyname", String.valueOf(b));
	}

	public void setTocGroupbyNameVisible(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_showgroupbyname", b);
	}

	public boolean isTocGroupbyNameVisible() {
		return super.getAppPrefrenceValue("dhtml.toc.groupbyname")
				.equalsIgnoreCase("true");
	}

	public boolean isTocGroupbyNameVisible(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_showgroupbyname");
	}

	public void setTocVisible(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Visibility goes through setComponentVisible rather than setFeatureEnabled, so it is a
		// separate setting from the feature_TOCTree flag.
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setComponentVisible(strIDs[0], strIDs[1],
				"component_TOCTree", b);
	}

	public boolean isTocVisible(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isComponentVisible(strIDs[0], strIDs[1],
				"component_TOCTree");
	}

	public void setToolbarVisible(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setComponentVisible(strIDs[0], strIDs[1],
				"component_ToolBar", b);
	}

	public boolean isToolbarVisible(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isComponentVisible(strIDs[0], strIDs[1],
				"component_ToolBar");
	}

	public void setUserbarVisible(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// The key string includes a trailing space; setUserbarVisible and isUserbarVisible use the
		// identical string, so they read and write the same entry.
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setComponentVisible(strIDs[0], strIDs[1],
				"component_UserInfoBar ", b);
	}

	public boolean isUserbarVisible(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isComponentVisible(strIDs[0], strIDs[1],
				"component_UserInfoBar ");
	}

	public void setMainMenuVisible(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setComponentVisible(strIDs[0], strIDs[1],
				"component_MainMenu", b);
	}

	public boolean isMainMenuVisible(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isComponentVisible(strIDs[0], strIDs[1],
				"component_MainMenu");
	}

	public void setNavibarVisible(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Writes feature_Navigation, shared with setNavEnabled(String, boolean); isNavibarVisible
		// does not read this flag but inspects the toolbars instead.
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Navigation", b);
	}

	public boolean isNavibarVisible(String id) {
		// Collects the first element of every item in toolbars 0, 1 and 2 for the report and
		// answers true when any of ids "2" to "6" appears. Example: ids "1" and "4" in toolbar 0
		// give true; "1" and "7" alone give false.
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		boolean ret = false;

		// A set is enough because only membership is tested; duplicate ids across toolbars
		// collapse.
		Set sortedset = new TreeSet();
		sortedset.clear();

		for (int i = 0; i < 3; i++) {
			Vector items = null;

			// A toolbar whose lookup throws contributes no ids, and the loop moves on to the next
			// index.
			try {
				items = dhtmlconfig.getToolbar(strIDs[0], strIDs[1], strIDs[2],
						i);
			}
			catch (Exception e) {
				ret = true;
			}

			for (int j = 0; items != null && j < items.size(); j++) {
				String[] itemtmp = (String[]) items.get(j);
				sortedset.add(itemtmp[0]);
			}
		}

		// toolbar button ids 2..6 are the navigation buttons
		ret = sortedset.contains(String.valueOf(2))
				|| sortedset.contains(String
						.valueOf(3))
				|| sortedset.contains(String
						.valueOf(4))
				|| sortedset.contains(String
						.valueOf(5))
				|| sortedset.contains(String
						.valueOf(6));

		return ret;
	}

	public void setRefreshInterval(String id, int timeout) throws IOException {
		String[] strIDs = parseRuntimeID(id);
		// The interval is stored on the session, so it applies to every report set in it, not only
		// the one named by the id.
		DHTMLSession dhtmlSession = this.getDHTMLSession(strIDs[0]);

		dhtmlSession.autoRefreshInterval = timeout;
	}

	public int getRefreshInterval(String id) {
		String[] strIDs = parseRuntimeID(id);
		DHTMLSession dhtmlSession = this.getDHTMLSession(strIDs[0]);

		return dhtmlSession.autoRefreshInterval;
	}

	public boolean isLocalSave(String id) {
		String[] strIDs = parseRuntimeID(id);
		// Read from the session by its id part, so the answer is the same for every report set in
		// that session.
		DHTMLSession dhtmlSession = this.getDHTMLSession(strIDs[0]);

		return dhtmlSession.isLocal;
	}

	public String getRstFileName(String id) {
		String[] strIDs = parseRuntimeID(id);
		// Keeps the text after the last platform separator; a path without one gives lastIndexOf
		// -1 and so the whole path. Example: "/data/out/a.rst" on Unix gives "a.rst".
		DHTMLRptSet dRptSet = this.getDHTMLRptSet(strIDs[0], strIDs[1]);

		String name = dRptSet.getRptSetFullPath();
		name = name.substring(name.lastIndexOf(File.separator) + 1, name.length());
		return name;
	}

	public byte[] copyRstFile(String id) throws IOException {
		String[] strIDs = parseRuntimeID(id);
		DHTMLRptSet dRptSet = this.getDHTMLRptSet(strIDs[0], strIDs[1]);
		// Returns null when the report set is unknown or has no result path; the stream overload
		// converts that null into an IOException.
		if (null == dRptSet || dRptSet.getRptSetFullPath() == null)
			return null;

		return DHTMLUtil.copyOctet(dRptSet.getRptSetFullPath());
	}

	public boolean isSupport(String user_agent) {
		// True when the agent contains any of the five names; the checks only set true, so their
		// order does not matter. A null agent throws NullPointerException.
		boolean ret = false;

		if (user_agent.indexOf("Opera") >= 0)
			ret = true;

		if (user_agent.indexOf("Netscape") >= 0)
			ret = true;

		if (user_agent.indexOf("Firefox") >= 0)
			ret = true;

		if (user_agent.indexOf("MSIE") >= 0)
			ret = true;

		if (user_agent.indexOf("Mozilla") >= 0)
			ret = true;

		return ret;
	}

	public void setUserAgent(String user_agent) {
		// Checks run in order and a later match overwrites an earlier one, so "Mozilla" wins
		// whenever present. Example: an agent with both "Firefox" and "Mozilla" becomes 3, then 2.
		// An agent matching none keeps the previous value.
		if (user_agent.indexOf("Opera") >= 0)
			this.browser_type = 4;

		if (user_agent.indexOf("Netscape") >= 0)
			this.browser_type = 1;

		if (user_agent.indexOf("Firefox") >= 0)
			this.browser_type = 3;

		if (user_agent.indexOf("MSIE") >= 0)
			this.browser_type = 0;

		if (user_agent.indexOf("Mozilla") >= 0)
			this.browser_type = 2;
	}

	public void setMainPage(String filePath) {
		// Stores into the inherited mainpage field.
		this.mainpage = filePath;
	}

	public void setIgnoreServerSetting(boolean b) {
		super.setIgnoreServerSetting(b);
	}

	public boolean isIgnoreServerSetting() {
		return super.isIgnoreServerSetting();
	}

	public String getUserEncoding(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		parseRuntimeID(id);

		return dhtmlconfig.getUserEncoding(id);
	}

	public int getOpenedReports(String id) {
		// Takes a session id, not a runtime id, and counts that session's report sets; a missing
		// or empty table gives 0.
		DHTMLSession dhtmlSession = this.getDHTMLSession(id);
		Hashtable htRptSets = dhtmlSession.getDHTMLRptSets();
		if (null != htRptSets && htRptSets.size() > 0) {
			return htRptSets.size();
		}
		return 0;
	}

	public String getReportName(String id, int index) {
		// Takes a session id and returns the report set key at the given position in the table's
		// enumeration order. That order can change as report sets are added or removed, so an
		// index is only meaningful between such changes. An index at or past the size, or a
		// negative one, yields null.
		DHTMLSession dhtmlSession = this.getDHTMLSession(id);
		Hashtable htRptSets = dhtmlSession.getDHTMLRptSets();
		if (null != htRptSets && htRptSets.size() > index) {
			Enumeration keys = htRptSets.keys();

			int i = 0;
			while (null != keys && keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (i++ == index) {
					return key;
				}
			}
		}
		return null;
	}

	public boolean isFirstDetail(String id) {
      // Only logs error code 3910069 and answers false; isLastDetail and isDetailReport below
      // behave the same way.
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
		return false;
	}

	public boolean isLastDetail(String id) {
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
		return false;
	}

	public boolean isDetailReport(String id) {
      if(JDLog.isError(3)) {
          JDLog.error(3,3910069);
      }
		return false;
	}

	public void setUserAutoRefresh(String id, boolean autoRefresh) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		// Shares the feature_Refresh flag with setRefreshEnabled(String, boolean), so either
		// setter changes getUserAutoRefresh and isRefreshEnabled(String).
		String[] strIDs = parseRuntimeID(id);

		dhtmlconfig.setFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Refresh", autoRefresh);
	}

	public boolean getUserAutoRefresh(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isFeatureEnabled(strIDs[0], strIDs[1],
				"feature_Refresh");
	}

	public void setAutoRefresh(boolean autoRefresh) {
		// Shares the "dhtml.refresh" key with setRefreshEnabled(boolean), so both getters report
		// the last value written by either.
		reservedPreference.put("dhtml.refresh", String.valueOf(autoRefresh));
	}

	public boolean getAutoRefresh() {
		return super.getAppPrefrenceValue("dhtml.refresh").equalsIgnoreCase(
				"true");
	}

	public void setContextPath(String strPath) {
		super.setContextPath(strPath);
	}

	public String initMainPage(String id, Hashtable runParams) throws IOException,
			RptServerException {
		// Opens a report for the session id and returns "sessionid-rptsetid-rptname", or null when
		// the open result has no session id or any step throws. The caller's runParams table
		// itself receives the open parameters, so entries such as rpt_set_name, sessionid and
		// param_properties remain in it afterwards.
		try {
			String reportName = (String) runParams.get("report_name");
			String catalogFile = (String) runParams.get("catalog_name");

			HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);

			String user = super.getUserName(id);

			// Names are resolved for the user of this session through the server's resource
			// manager: the catalog via getPath, the report via getRealPath.
			String catPath = (httpRptServer.getResourceManager().getPathInfo(
					user, catalogFile)).getPath();

			String reportPath = (httpRptServer.getResourceManager().getPathInfo(
					user, reportName)).getRealPath();
			// Reports detected as the old format are converted first, and the converted path is
			// what goes into rpt_set_name.
			if (isOldReport(reportPath))
				reportPath = convertingOldReport(catPath, reportPath);

			Hashtable params = runParams;

			params.put("report_name", reportName);
			params.put("rpt_set_name", reportPath);

			String RptSetId = createReportSetId();

			// For names ending in ".clx", in any case and ignoring surrounding spaces, the catalog
			// path entry is not added; other reports get it whenever a catalog path was resolved.
			if (reportName != null && !reportName.trim().toLowerCase().endsWith(".clx")) {
				if (catPath != null) {
					params.put("catalog_name", catalogFile);
					params.put(DHTMLConstant.CATALOG_PATH, catPath);
				}
			}

			params.put("single_thread", "true");

			Properties p = new Properties();

			String rptParams = (String) runParams.get("run_report_Params"); //run_report_param=value&run_report_param=value
			if (null != rptParams) {
				// A trailing "&" is appended so the loop also cuts off the last pair. Example:
				// "a=1&b=x=y&c" becomes "a=1&b=x=y&c&", giving a=1 and b=x=y, the value taken
				// after the first "="; "c" has no "=" and is skipped. Values are not URL-decoded,
				// and a repeated name keeps its last value.
				rptParams = rptParams.trim();
				rptParams += "&";

				int startindex = 0;
				int index = rptParams.indexOf("&", startindex);

				while (-1 != index) {
					String tmp = rptParams.substring(startindex, index);

					startindex = index + 1;
					index = rptParams.indexOf("&", startindex);
					//set report parameters
					if (null != tmp && tmp.indexOf("=") != -1) {
						String key = tmp.substring(0, tmp.indexOf("="));
						String value = tmp.substring(tmp.indexOf("=") + 1);
						p.setProperty(key, value);
					}
				}
			}

			params.put("param_properties", p);
			params.put("sessionid", id);

			params.put("username", user);

			Boolean forTestLoadRunner = Boolean.valueOf((String) params
					.get("forTestLoadRunner"));

			// Same test hook as in welcomePage; it runs only when forTestLoadRunner is "true" in
			// any case.
			if (forTestLoadRunner.booleanValue()) {
				DHTMLUtil.setRptSetIdForTest((String) params.get("sessionid"),
						RptSetId);
			}

			params.put("rpt_set_id", RptSetId);

			// The returned map supplies the three ids joined below.
			Map returnMap = this.OpenAndGetReportInfo(params);

			String runtimeID = (String) returnMap.get("sessionid");
			// A missing or empty session id makes the method return null instead of a partial id.
			if (null != runtimeID && !runtimeID.equals("")) {
				runtimeID += "-";
				runtimeID += (String) returnMap.get("rptsetid") + "-";
				runtimeID += (String) returnMap.get("rptname");
			}
			else {
				runtimeID = null;
			}

			return runtimeID;
		}
		catch (Exception ex) {
         if(JDLog.isError(2)) {
             JDLog.error(2,ex);
         }
			return null;
		}
	}

	public String getRSTRemoteFullPath(String id) {
		String[] strIDs = parseRuntimeID(id);
		DHTMLRptSet dRptSet = this.getDHTMLRptSet(strIDs[0], strIDs[1]);

		return dRptSet.getRptSetFullPath();
	}

	public void setFrameEnabled(boolean b) {
		reservedPreference.put("dhtml.frame", String.valueOf(b));
	}

	public void setFrameEnabled(String id, boolean b) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		// b goes straight into setIsNoFrame, and isFrameEnabled(String) returns isNoFrame, so the
		// per-report pair round-trips the same value.
		dhtmlconfig.setIsNoFrame(strIDs[0], strIDs[1], b);
	}

	public boolean isFrameEnabled() {
		return super.getAppPrefrenceValue("dhtml.frame").equalsIgnoreCase(
				"true");
	}

	public boolean isFrameEnabled(String id) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);

		return dhtmlconfig.isNoFrame(strIDs[0], strIDs[1]);
	}

	public void setErrorPage(String filePath) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		dhtmlconfig.setErrorPage(filePath);
	}

	public void customizeToolbar(String id, int buttonId, boolean isVisible) {
		DHTMLConfig dhtmlconfig = this.getDHTMLConfig();
		String[] strIDs = parseRuntimeID(id);
		// The single button id is wrapped in an array for DHTMLConfig, and all three runtime id
		// parts pick the toolbar.
		int[] buttonIds = { buttonId };

		dhtmlconfig.customizeToolbar(strIDs[0], strIDs[1], strIDs[2], buttonIds, isVisible);
	}

	public void setReportNum(String id, int rptNum) {
		// Takes a session id, not a runtime id, and sets that session's limit on open report sets.
		DHTMLSession dhtmlSession = this.getDHTMLSession(id);
		dhtmlSession.setMAX_OpenRptSetNum(rptNum);
	}

	public void closeDHTMLReport(String id, String reportId) throws RptServerException, IOException {
		super.closeReportSet(id, reportId);
	}

	public void setReportTimeout(String id, int time) {
		this.getDHTMLConfig();
		DHTMLSession dhtmlSession = super.getDHTMLSession(id);
		String[] strIDs = parseRuntimeID(id);
		// The timeout is stored on the report set itself, so other report sets in the session keep
		// their own value.
		DHTMLRptSet rptSet = dhtmlSession.getDHTMLRptSet(strIDs[1]);
		rptSet.reportSetTimeOut = time;
	}

	public int getReportTimeout(String id) {
		this.getDHTMLConfig();
		DHTMLSession dhtmlSession = super.getDHTMLSession(id);
		String[] strIDs = parseRuntimeID(id);
		DHTMLRptSet rptSet = dhtmlSession.getDHTMLRptSet(strIDs[1]);
		return rptSet.reportSetTimeOut;
	}

	/**
	 * Returns ID of all opened reports.
	 */
	public List getReportsId(String id) {
		// Takes a session id and returns its report set keys in the table's enumeration order, as
		// a new list the caller may change.
		DHTMLSession dhtmlSession = super.getDHTMLSession(id);
		Hashtable htRptSets = dhtmlSession.getDHTMLRptSets();
		Enumeration keys = htRptSets.keys();
		List listNames = new ArrayList();	// of string
		while (null != htRptSets && keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			listNames.add(key);
		}
		return listNames;
	}

	/**
	 * Returns IDs of all opened reports.
	 */
	public List getRuntimesId(String id) {
		// Identical to getReportsId; the result lists report set keys, not full runtime ids.
		return this.getReportsId(id);
	}

	/*
	 * Returns the ids of opened reports of the session that use the given
	 * catalog and report.
	 */
	public List getRuntimesId(String id, String fullCatalogName, String fullReportName) {
		List ret = new ArrayList();

		DHTMLSession dhtmlSession = super.getDHTMLSession(id);
		Hashtable htRptSets = dhtmlSession.getDHTMLRptSets();
		Enumeration keys = htRptSets.keys();
		DHTMLRptSet rptSet = null;
		DHTMLRptSheet rpt = null;
		while (null != htRptSets && keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			rptSet = dhtmlSession.getDHTMLRptSet(key);
			// Both names must match exactly and case-sensitively; each match is rebuilt as a
			// runtime id with an empty report name part. A null catalog or report name throws
			// NullPointerException once a report set is examined.
			if (fullCatalogName.equals(rptSet.getCatalogName())
					&& fullReportName.equals(rptSet.getReportSetName())) {
				ret.add(DHTMLUtil.buildRuntimeID(id, rptSet.getRptSetId(), ""));
			}
		}

		return ret;
	}

	public void setApplyToOpenedReports(String id, boolean isApply) {
      // Only logs error code 3910069; the flag is not stored.
      if(JDLog.isError(3)) {
        JDLog.error(3,3910069);
    }
	}

	/*
	 * Returns a new runtime id in the same session as the given runtime id,
	 * with a newly created report set id, or null if the id has no session.
	 */
	public String getNewOpenedRuntimeId(String id) {
		String[] strIDs = parseRuntimeID(id);
		String newId = "";

		if ((!(strIDs == null)) && (strIDs[0] != null)) {
			// Overwrites only the local parsed array; this method itself opens and registers
			// nothing, it just hands out an id.
			strIDs[1] = this.createReportSetId();
			newId = DHTMLUtil.buildRuntimeID(strIDs[0], strIDs[1], "");

			return newId;
		}

		return null;
	}

	/*
	 * Enable or disable sorting by display name for the session of the runtime id.
	 */
	public void setDisplayNameSortEnabled(String id, boolean isEnabled) {
		// Display-name sort settings go to the config of the client service from
		// DHTMLServiceFactory, not to this service's getDHTMLConfig, keyed by the session part
		// only.
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);
		clientService.getDHTMLConfig().setDisplayNameSortEnabled(strIDs[0], isEnabled);
	}
	
	/*
	 * Whether sorting by display name is enabled for the session of the runtime id.
	 */
	public boolean isDisplayNameSortEnabled(String id) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);

		return clientService.getDHTMLConfig().isDisplayNameSortEnabled(strIDs[0]);
	}

	/*
	 * Specify the sort type used when the user clicks the column header.
	 */
	public void setSortDisplayNameSortType(String id, int sortType) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);
		clientService.getDHTMLConfig().setSortDisplayNameSortType(strIDs[0],
				sortType);
	}

	/*
	 * Get the sort type used when the user clicks the column header.
	 */
	public int getSortDisplayNameSortType(String id) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);

		return clientService.getDHTMLConfig().getSortDisplayNameSortType(
				strIDs[0]);
	}
	

	/*
	 * Specify the filter display name sort type when the user clicks the drop
	 * down arrow in the columns header.
	 */
	public void setFilterDisplayNameSortType(String id, int sortType) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);
		clientService.getDHTMLConfig().setFilterDisplayNameSortType(strIDs[0],
				sortType);
	}

	/*
	 * Get the filter display name sort type when the user clicks the drop down
	 * arrow in the columns header.
	 */
	public int getFilterDisplayNameSortType(String id) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);

		return clientService.getDHTMLConfig().getFilterDisplayNameSortType(
				strIDs[0]);
	}

	/*
	 * Specify the search display name sort type when the user clicks the drop
	 * down arrow in the "Datafield" label in the search dialog.
	 */
	public void setSearchDisplayNameSortType(String id, int sortType) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);
		clientService.getDHTMLConfig().setSearchDisplayNameSortType(strIDs[0],
				sortType);
	}

	/*
	 * Get the search display name sort type when the user clicks the drop down
	 * arrow in the "Datafield" label in the search dialog.
	 */
	public int getSearchDisplayNameSortType(String id) {
		DHTMLClientService clientService = DHTMLServiceFactory.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);

		return clientService.getDHTMLConfig().getSearchDisplayNameSortType(
				strIDs[0]);
	}

	public int getMaxConcurrent() {
		// Answers from dProperty, not from the maxConcurrent field set by setMaxConcurrent.
		return dProperty.getMaxConcurrent();
	}

	public boolean isRestrictAction(int intOP) {
		// Whether op code intOP is restricted is decided by dProperty.
		return dProperty.isRestrictAction(intOP);
	}

	public void setResourceManager(ExResourceManager rmg) {
		super.setResourceManager(rmg);
	}

	public ExResourceManager getResourceManager() {
		// Reads the resource manager from the HTTP report server on every call, not the one passed
		// to setResourceManager, and casts it to ExResourceManager.
		HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);

		return (ExResourceManager) httpRptServer.getResourceManager();
	}
	

	/*
	 * Copy text file content to the writer.
	 */
	public void copyText(String id, PrintWriter out, String translate) throws IOException {
		// Turns the null failure result of copyText into an IOException naming the id, since that
		// method only logs.
		char[] buff = copyText(id, translate);
		if (buff == null)
			throw new IOException("Cannot copy text for " + id);
		out.write(buff);
	}

	/*
	 * Copy OCTET file content to the stream.
	 */
	public void copyOctet(String id, OutputStream out, String translate) throws IOException {
		// Same conversion as the text variant: a null buffer becomes an IOException so the stream
		// is not left silently empty.
		byte[] buff = copyOctet(id, translate);
		if (buff == null)
			throw new IOException("Cannot copy octet for " + id);
		out.write(buff);
	}

   /*
    * copy octet by inputstream
    */
   public void copyOctet(InputStream in, OutputStream out) throws IOException
   {
      // Copies in 4096-byte chunks until read returns -1. A non-null input is closed in the
      // finally block even after a failure, while the output is left open and unflushed for the
      // caller. A null input writes nothing.
      try {
         if(in != null) {
            byte[] buf = new byte[4096];
            int length = 0;
            while((length = in.read(buf, 0, buf.length)) != -1) {
               out.write(buf, 0, length);
            }
         }
		}
		catch (IOException ioex) {
         if(JDLog.isError(2)) {
             JDLog.error(2,ioex);
         }
			throw ioex;
		}
      finally {
         if(in != null)
            in.close();
      }

   }

   public InputStream openOctet(String id, String translate) throws IOException
   {
      // Returns an open stream for a file under the dhtmljsp folder, or null when the file is
      // missing, resolves outside that folder, or any step fails, since exceptions are only
      // logged. The caller must close the stream.
      InputStream in = null;
		try {
         // Names ending in ".dat" are URL-decoded with the platform default charset; other names
         // are used as given. A null name throws inside the try and yields null.
         if(translate.endsWith(".dat"))
         translate = URLDecoder.decode(translate);

			Hashtable htParams = new Hashtable();
         // Resets the base folder to its default on each call, overriding any value from setPath.
         serverDHTMLPath = ServerEnv.homePath + "public_html" + File.separatorChar + "dhtmljsp";
         // getExistingFile gets an empty parameter table and the candidate inside the base folder.
         // The exists and containment checks apply to the file it returns, so a name such as
         // ../secret.txt that resolves above the base gives null.
         File file = DHTMLToolkitImpl.getExistingFile(htParams, new File(serverDHTMLPath, translate));

         in = (file.exists() && isWithinFolder(new File(serverDHTMLPath), file)) ? new FileInputStream(file) : null;
 		}
		catch (Exception e) {
         if(JDLog.isError(2)) {
             JDLog.error(2,e);
         }
		}

      return in;
   }

	private static String encodeParam(Object value) throws IOException {
		// UTF-8 form encoding: spaces become "+", and a null value becomes the text "null" through
		// String.valueOf.
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	private static boolean isWithinFolder(File base, File file) throws IOException {
		// Canonical paths resolve ".", ".." and symbolic links before comparing, and
		// getCanonicalPath can throw IOException, which openOctet's catch turns into null.
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// The separator is appended before the prefix test so a sibling such as /base2/x does not
		// count as inside /base; the base folder itself does not match either.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}
	
	public void publishConnect(String id, OutputStream out) throws IOException {
		// The connect frame is built for the runtime id with an empty string and 0 as the other
		// arguments.
		StringBuffer sbConnect = this.getDHTMLToolkit().getConnectFrame(id, "", 0);
		// getBytes uses the platform default charset, so non-ASCII text in the frame is encoded
		// per the server's settings.
		out.write(sbConnect.toString().getBytes());
	}	
	
	public void publishDynamicCss(String id, PrintWriter out ) throws IOException {
		// Same output as publishRptCss(String, PrintWriter), including its logging of failures
		// without throwing.
		publishRptCss(id, out);
	}
	
	public void copyRstFile(String id, OutputStream out) throws IOException {
		// Throws IOException when copyRstFile returns null, so callers see a missing result file
		// as an error rather than empty output.
		byte[] b = copyRstFile(id);
		if (b == null)
			throw new IOException("Cannot copy result file for " + id);
		out.write(b);
	}
	
	public UserSession getUserSession( HttpServletRequest request ) {
		return DHTMLUtil.getUserSession(request);
	}
	
	public String getUserID(HttpServletRequest request){
		// Reads the user id from the same session lookup that getUserSession uses.
		return DHTMLUtil.getUserSession(request).getUserID();
	}
	
	/**
	 * Ignores its argument; getUserPreferenceManager returns the base class's DHTML preference
	 * manager regardless.
	 */
	public void setUserPreferenceManager(UserPreferenceManager upm) {
		
	}
	
	public UserPreferenceManager getUserPreferenceManager() {
		return super.getUserDHTMLPreferenceManager();
	}
	
	/**
	 * Same as customizeToolbar(java.lang.String, int, boolean); "method" is ignored.
	 * 
	 * @param buttonId
	 * @param isVisible
	 * @param method
	 */
	public void customizeToolbar(String id, int buttonId, boolean isVisible, String method) {
		customizeToolbar(id, buttonId, isVisible);
	}
	
	public String getJsFolder() {
		// Web-relative folders, unlike the file-system paths from getJS_CSSPath and getImagePath;
		// each falls back to a fixed path when no override is set.
		if (jsFolder!=null) {
			return jsFolder;
		}
		else {
			return "/javascript/dhtml/";
		}
	}
	
	public void setJsFolder(String jsFolder) {
		this.jsFolder = jsFolder;
	}
	
	public String getCssFolder() {
		// Falls back to "/style/dhtml/" when setCssFolder has not stored a value.
		if (cssFolder!=null) {
			return cssFolder;
		}
		else {
			return "/style/dhtml/";
		}
	}
	
	public void setCssFolder(String cssFolder) {
		this.cssFolder = cssFolder;
	}
	public String getImageFolder() {
		// Falls back to "/images/dhtml/standard/", the web-relative counterpart of getImagePath's
		// default.
		if (imageFolder!=null) {
			return imageFolder;
		}
		else {
			return "/images/dhtml/standard/";
		}
	}
	
	public void setImageFolder(String imageFolder) {
		this.imageFolder = imageFolder;
	}
	
	public String getDHTMLJSPPath() {
		// Prefers the base class's jsp path; unlike getPath, the default here ends with a
		// separator.
		String jspPath = super.getJspPath();
		if (jspPath != null) {
			return jspPath;
		} else {
			return ServerEnv.homePath + "public_html" + File.separator +"dhtmljsp" +File.separator;
		}
	}
	
	public void setDHTMLJSPPath(String jspPath) {
		super.setJspPath(jspPath);
	}
	
	public void setMaxConcurrent(int maxConcurrent) {
		// Only the field changes; getMaxConcurrent keeps answering from dProperty.
		this.maxConcurrent = maxConcurrent;
	}

	public String getContextPath() {
		// Falls back to the root "/" when the base class holds no context path.
		String contextPath = super.getContextPath();
		if (contextPath != null) {
			return contextPath;
		} else {
			return "/";
        }
    }

	/**
	 * Get the client scroll setting.
	 * 
	 * @param id
	 *           the runtime id of one report run.
	 */
   public int getReportScroll(String id) {
	   DHTMLClientService clientService = DHTMLServiceFactory
               .getDHTMLClientService();
	   // Passes the full runtime id to the config, while setReportScroll passes only the session
	   // part.
	   return clientService.getDHTMLConfig().getReportScroll(id);
   }

	/**
	 * Set the client scroll setting for the session of the runtime id.
	 * 
	 * @param id
	 *           the runtime id of one report run.
	 * @param type
	 *           the scroll type
	 */
	public void setReportScroll(String id, int type) {
		DHTMLClientService clientService = DHTMLServiceFactory
				.getDHTMLClientService();
		String[] strIDs = parseRuntimeID(id);
		// Only the session part is used, so the scroll type applies to every report in that
		// session.
		clientService.getDHTMLConfig().setReportScroll(strIDs[0], type);
	}
}
