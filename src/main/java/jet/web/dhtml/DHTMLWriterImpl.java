/*
 * Builds the HTML, JavaScript and XML fragments for a DHTML report viewer page, plus the report
 * HTML and CSS bytes it loads. getInstance reads paths, URLs and flags for one session and report
 * set from the service's DHTMLConfig once and caches them in fields. writeHeader, getConnectFrame
 * and getReportBrowser then assemble markup from those fields in a StringBufferStream, choosing a
 * frameless or iframe layout from isNoFrame. The tree methods build JNode trees with
 * ResourceTreeBuilder or TOCTreeBuilder and serialize them to XML under a Properties setting set.
 * exportReport and publishCss fetch the report sheet from the service, and turn failures into
 * empty arrays rather than exceptions.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.css.CssCompressor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Properties;

import jet.JDException;
import jet.datastream.Communicator;
import jet.webreport.service.builder.ResourceTreeBuilder;
import jet.webreport.service.builder.TOCTreeBuilder;
import jet.webreport.util.JNode;

/**
 * Instances come from getInstance, which fills every cached field. Nothing in this class changes
 * them afterwards, so one instance serves one session and report set.
 */
public class DHTMLWriterImpl implements DHTMLWriter {
  /**
   * Source of the config, the data source (ds), report sheets, per-report-set Critical sections
   * and the writer used to export the report body.
   */
  private DHTMLService service = null;

  private DHTMLConfig dhtmlConfig = null;

  /**
   * These base paths are joined to file names by plain concatenation, as in dhtmlcsspath +
   * "a.css", so any separator must already be part of the configured value.
   */
  private String dhtmlcsspath = null;

  private String dhtmljspath = null;

  private String dhtmlimagepath = null;

  private String dhtmljspurl = null;

  private String dhtmlservleturl = null;

  /**
   * Starts as "" but is always overwritten by getInstance with the configured skin stylesheet
   * path.
   */
  private String skinCssPath = "";

  /**
   * Selects the layout: a hidden div and inline report when true; a POST form, hidden iframe and
   * report iframe when false. In writeHeader a false value also forces isConnectPage to false.
   */
  private boolean isNoFrame = false;

  private boolean isAdhoc = false;

  /**
   * SessionID and RptSetId key every config lookup made by the instance methods. The tree methods
   * and exportReport take their own ids as parameters instead.
   */
  private String SessionID = null;

  private String RptSetId = null;

  /**
   * The only place the fields are set. The service must be non-null and return a non-null config,
   * because both are dereferenced at once. The JS path and JSP URL are looked up by session alone,
   * while the others also use the report set id.
   */
  public static DHTMLWriter getInstance(DHTMLService Srivice, String SessionID, String RptSetId) {
    DHTMLWriterImpl DHTMLWriter = new DHTMLWriterImpl();
    DHTMLWriter.service = Srivice;
    DHTMLWriter.dhtmlConfig = DHTMLWriter.service.getDHTMLConfig();
    DHTMLWriter.SessionID = SessionID;
    DHTMLWriter.RptSetId = RptSetId;

    DHTMLWriter.dhtmlcsspath = DHTMLWriter.dhtmlConfig.getDHTMLCssPath(SessionID, RptSetId);
    DHTMLWriter.dhtmljspath = DHTMLWriter.dhtmlConfig.getDHTMLJsPath(SessionID);
    DHTMLWriter.dhtmlimagepath = DHTMLWriter.dhtmlConfig.getDHTMLSkinImagePath(SessionID, RptSetId);

    DHTMLWriter.dhtmljspurl = DHTMLWriter.dhtmlConfig.getDHTMLJspUrl(SessionID);
    DHTMLWriter.dhtmlservleturl = DHTMLWriter.dhtmlConfig.getDHTMLServletUrl(SessionID, RptSetId);
    DHTMLWriter.skinCssPath = DHTMLWriter.dhtmlConfig.getDHTMLSkinCssPath(SessionID, RptSetId);
    DHTMLWriter.isNoFrame = DHTMLWriter.dhtmlConfig.isNoFrame(SessionID, RptSetId);
    DHTMLWriter.isAdhoc = DHTMLWriter.dhtmlConfig.isAdhoc(SessionID, RptSetId);
    return DHTMLWriter;

  }

  @Override
  public byte[] writeBusinessCubeTree(String rptSetId, String rptName, String subRptKey, String businessCubeName, boolean includeDetail,
      String[] filterInBLnames, String includeRCName) {
    // Start time, used only for the elapsed-time trace at the end.
    long starttime = System.currentTimeMillis();
    // The no-argument builder builds the data source tree of one report's business cube. The
    // trailing null argument is passed through to buildReportDSTree unchanged.
    ResourceTreeBuilder builder = new ResourceTreeBuilder();
    JNode tree = builder.buildReportDSTree(rptSetId, rptName, subRptKey, businessCubeName, null);

    // images.path is set before getDefaultSetting, and the root, detail and handle keys after it.
    // Those later keys therefore hold the values written here, whatever the defaults contain.
    Properties props = new Properties();
    props.setProperty("images.path", dhtmlimagepath);
    props = ResourceTreeBuilder.getDefaultSetting(props);
    props.setProperty("root.enableDrag", "true");
    props.setProperty("root.expandLevel", "1");
    props.setProperty("root.treeStyle", "1");
    // includeDetail true gives "0" and false gives "1".
    props.setProperty("detail.hide", (includeDetail ? "0" : "1"));
    // && binds tighter than ||, so handle.hide is "0" when there is no cube name, or when
    // includeRCName equals "true". Example: cube "Sales" with includeRCName null gives "1"; cube
    // "Sales" with "true" gives "0"; a null cube gives "0" for any includeRCName.
    String rc = "1";
    if (businessCubeName == null || includeRCName != null && includeRCName.equals("true")) {
      rc = "0";
    }
    props.setProperty("handle.hide", rc);
    String buf = tree.toXML(props);

    byte[] ret = null;
    try {
      // Every Java platform must support UTF-8, so the catch branch below is not reached in
      // practice.
      ret = buf.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      // NOT Happen
    }
    long endtime = System.currentTimeMillis();
    // Trace level 4 only; the label names writeDSOTree, and the entry reports the UTF-8 byte
    // count.
    if (JDLog.isTrace(4)) {
      StringBuffer tbuf = new StringBuffer();
      tbuf.append("[DHTML--TIMEELAPSE--writeDSOTree()]").append(" RptSetID=").append(rptSetId).append(",cost=").append(endtime - starttime)
          .append("ms").append(",RptName=").append(rptName).append(",bytes=").append(ret.length);

      JDLog.trace(4, tbuf.toString());
    }
    return ret;
  }

  /**
   * write the whole TOC tree
   */
  @Override
  public byte[] buildTOC(String sessionId, String rptSetId, String rptName, String nodeValue, String pageNum, String x, String y, int level) {
    // Start time for the level-4 trace. Only rptSetId, rptName and nodeValue affect the tree built
    // below.
    long starttime = System.currentTimeMillis();
    // The TOC builder reads from the service's data source rather than from a report sheet.
    TOCTreeBuilder builder = new TOCTreeBuilder(service.ds);

    Properties props = new Properties();
    props.setProperty("images.path", dhtmlimagepath);
    props = TOCTreeBuilder.getDefaultSetting(props);

    // The feature flag is read for the sessionId and rptSetId passed in, not for the instance's
    // cached ids.
    boolean showGroupByName = service.getDHTMLConfig().isFeatureEnabled(sessionId, rptSetId, "feature_showgroupbyname");

    // Builds the delay.url value: the JSP base URL joined directly to
    // "builddso.jsp?type=10&sessionid=S&rptsetid=R&rptname=<encoded name>&time=<random>&".
    // Example: base "/jsp/", session "s1", set "r1" gives
    // "/jsp/builddso.jsp?type=10&sessionid=s1&rptsetid=r1&rptname=...&time=0.42...&". The random
    // value makes each generated URL differ, and the string ends with a trailing "&".
    StringBuffer delayUrl = new StringBuffer(128);
    delayUrl.append(dhtmljspurl).append("builddso.jsp?type=10").append("&").append("sessionid").append(
        "=").append(sessionId).append("&").append("rptsetid").append("=").append(rptSetId).append("&").append(
        "rptname").append("=").append(URLEncoder.encode(rptName)).append("&").append("time=").append(Math.random()).append("&");
    // delay.url must be in props before buildTOCTree, because the builder receives the same
    // Properties object that toXML later uses.
    props.setProperty("delay.url", delayUrl.toString());
    JNode tree = builder.buildTOCTree(rptSetId, rptName, showGroupByName, nodeValue, props);

    String buf = tree.toXML(props);
    if (JDLog.isTrace(4)) {
      long endtime = System.currentTimeMillis();
      StringBuffer tbuf = new StringBuffer();
      tbuf.append("[DHTML--writeTOCTree()]").append(" RptSetID=").append(rptSetId).append(",RptName=").append(rptName).append(",cost=").append(
          endtime - starttime).append("ms");

      JDLog.trace(4, tbuf.toString());
    }
    // getBytes() with no argument encodes with the platform default charset, whereas
    // writeBusinessCubeTree encodes with UTF-8.
    return buf.getBytes();
  }

  /**
   * write the data source tree of specific component, with component programId
   * 
   * @return String
   */
  @Override
  public String writeDSTreeofComponent(String sessionId, String rptSetId, String rptName, String dsid) {
    // The builder works over the report sheet for this session, set and report. The tree is picked
    // by the component's dsid with a null instance name; writeDSTreeofComponentByInstanceName
    // makes the same call with the two swapped. Both return the XML as a String, not bytes.
    ResourceTreeBuilder builder = new ResourceTreeBuilder(service.getDHTMLRptSheet(sessionId, rptSetId, rptName));
    JNode tree = builder.buildComponentDSTree(rptSetId, rptName, dsid, null);

    Properties props = new Properties();
    props.setProperty("images.path", dhtmlimagepath);
    props = ResourceTreeBuilder.getDefaultSetting(props);
    String buf = tree.toXML(props);
    return buf;
  }

  /**
   * write the data source tree of specific component, with component instance
   * 
   * @return String
   */
  @Override
  public String writeDSTreeofComponentByInstanceName(String sessionId, String rptSetId, String rptName, String instName) {
    // Same as writeDSTreeofComponent, except that the component is located by instance name and
    // the dsid argument is null.
    ResourceTreeBuilder builder = new ResourceTreeBuilder(service.getDHTMLRptSheet(sessionId, rptSetId, rptName));
    JNode tree = builder.buildComponentDSTree(rptSetId, rptName, null, instName);

    Properties props = new Properties();
    props.setProperty("images.path", dhtmlimagepath);
    props = ResourceTreeBuilder.getDefaultSetting(props);
    String buf = tree.toXML(props);
    return buf;
  }

  /**
   * write Html Header
   * 
   * @param RptName
   *          rpt name
   * @param isConnectPage
   *          if current page is jsp rather than report jsp
   * @param JsFiles
   * @param CssFiles
   * @return html
   */
  @Override
  public String writeHeader(String RptName, boolean isConnectPage, String[] JsFiles, String[] CssFiles, String PageTitle) {
    // Output order: an inline script declaring DHTMLConstant, DHTMLComponentVisible and page
    // globals; then one link per CssFiles entry; then the skin stylesheet link; then one script
    // tag per JsFiles entry. Any exception is logged at error level 3 and the method returns null
    // instead of partial markup.
    try {
      StringBufferStream out = new StringBufferStream();
      boolean isLocked = dhtmlConfig.isLocked(SessionID, RptSetId, RptName);
      int lockScrTimeOut = dhtmlConfig.getLockScreenTimeOut(SessionID, RptSetId);
      int autoRefreshInterval = dhtmlConfig.getAutoRefreshInterval(SessionID, RptSetId);
      // In framed mode isConnectPage is always false, so only a frameless connect page passes true
      // to scriptBegin and scriptEnd.
      if (isConnectPage && !isNoFrame)
        isConnectPage = false;
      int leftPanelWidth = dhtmlConfig.getLeftPanelWidth(SessionID, RptSetId);
      int tocPanelHeight = dhtmlConfig.getTocPanelHeight(SessionID, RptSetId);
      // Each flag is read from config under its literal key and written as a JavaScript boolean.
      boolean UserInfoBarVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_UserInfoBar ");
      boolean MainMenuVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_MainMenu");
      boolean TOCTreeVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_TOCTree");
      boolean DSOTreeVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_DSOTree");
      boolean ToolBarVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_ToolBar");
      boolean RptSetBarVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_RptSetBar");
      boolean LinkPanelVisible = dhtmlConfig.isComponentVisible(SessionID, RptSetId, "component_LinkPanel");
      // The ids and the report name go into double-quoted JavaScript strings through escapeJs, so
      // quotes, backslashes, <, > and & in them cannot end the string or the script element. The
      // path fields are printed as configured.
      out.write("\r\n");
      out.print(DHTMLUtil.scriptBegin(isConnectPage));
      out.write("\r\nvar DHTMLConstant =\r\n{\r\n\tDHTMLJSPPATH : \"");
      out.print(dhtmljspurl);
      out.write("\",\r\n\tDHTMLIMGPATH : \"");
      out.print(dhtmlimagepath);
      out.write("\",\r\n\tDHTMLCSSPATH : \"");
      out.print(dhtmlcsspath);
      out.write("\",\r\n\tDHTMLJSPATH : \"");
      out.print(dhtmljspath);
      // Example: servlet "/svc", session "s1", set "r1", report "Sales" give
      // DHTMLURL:"/svc?sessionid=s1&rptsetid=r1&rptname=Sales".
      out.write("\",\r\n\tDHTMLURL:\"");
      out.print(dhtmlservleturl);
      out.write("?");
      out.print("sessionid");
      out.write("=");
      out.print(escapeJs(SessionID));
      out.write("&");
      out.print("rptsetid");
      out.write("=");
      out.print(escapeJs(RptSetId));
      out.write("&");
      out.print("rptname");
      out.write("=");
      out.print(escapeJs(RptName));
      out.write("\",\r\n\tSESSION_ID:\"");
      out.print(escapeJs(SessionID));
      out.write("\",\r\n\tRPTSET_ID:\"");
      out.print(escapeJs(RptSetId));
      out.write("\",\r\n\tRPT_NAME:\"");
      out.print(escapeJs(RptName));
      out.write("\",\r\n\tDHTML_PREFIX:\"");
      // "jro_" is the same prefix written before the element ids in getConnectFrame and
      // getReportBrowser.
      out.print("jro_");
      out.write("\"\r\n}\r\nvar DHTMLComponentVisible = \r\n{\r\n\tUserInfoBar : ");
      // Booleans and ints go through the print overloads as bare literals such as true or 250, so
      // they are not quoted in the script.
      out.print(UserInfoBarVisible);
      out.write(",\r\n\tMainMenu : ");
      out.print(MainMenuVisible);
      out.write(",\r\n\tTOCTree : ");
      out.print(TOCTreeVisible);
      out.write(",\r\n\tDSOTree : ");
      out.print(DSOTreeVisible);
      out.write(",\r\n\tToolBar : ");
      out.print(ToolBarVisible);
      out.write(",\r\n\tRptSetBar : ");
      out.print(RptSetBarVisible);
      out.write(",\r\n\tLinkPanel : ");
      out.print(LinkPanelVisible);
      out.write(",\r\n\tleftPanelWidth : ");
      out.print(leftPanelWidth);
      out.write(",\r\n\ttocPanelHeight : ");
      out.print(tocPanelHeight);
      out.write("\r\n}\r\nvar isNoFrame = ");
      out.print(isNoFrame);
      out.write(";\r\nvar isScreenLocked = ");
      out.print(isLocked);
      out.write(";\r\nvar isAdhoc = ");
      out.print(isAdhoc);
      out.write(";\r\nvar lockScrTimeOut = ");
      out.print(lockScrTimeOut);
      out.write(";\r\nvar autoRefreshInterval = ");
      out.print(autoRefreshInterval);
      out.write(";\r\nvar timmer_refresh = null;\r\nvar timmer_lockScr = null;\r\n");
      out.print(DHTMLUtil.scriptEnd(isConnectPage));
      out.write("\r\n");
      // The null check is part of the loop condition, so a null array produces no links and an
      // empty array behaves the same way.
      for (int i = 0; (CssFiles != null) && (i < CssFiles.length); i++) {
        out.write("\r\n");
        out.write("<link href=\"");
        out.print(dhtmlcsspath + CssFiles[i]);
        out.write("\" rel=\"stylesheet\" type=\"text/css\">\r\n");

      }
      // The skin stylesheet link is always written, with the id jro_SkinCss, after the listed
      // stylesheets.
      out.write("\r\n");
      out.write("<link href=\"");
      out.print(skinCssPath);
      out.write("\" id=\"");
      out.print("jro_");
      out.write("SkinCss\" rel=\"stylesheet\" type=\"text/css\">\r\n");
      // Script tags come after every stylesheet link. Each src is dhtmljspath followed by the file
      // name.
      for (int i = 0; (JsFiles != null) && (i < JsFiles.length); i++) {
        out.write("\r\n");
        out.write("<script language=\"javascript\" src=\"");
        out.print(dhtmljspath + JsFiles[i]);
        out.write("\">");
        out.write("</script>\r\n");

      }
      return out.toString();
    } catch (Exception ex) {
      // Error level 3; a null return signals failure to the caller.
      if (JDLog.isError(3))
        JDLog.error(3, ex);
      return null;
    }
  }

  /**
   * write Connect Frame for DHTML
   * 
   * @param RptName
   *          rpt name
   * @return html
   */
  @Override
  public String getConnectFrame(String RptName) {
    // Returns the communication element followed by the waiting overlay. Any exception is logged
    // and the method returns null.
    try {
      StringBufferStream out = new StringBufferStream();
      // Frameless mode needs only an off-screen 1px div named jro_connect.
      if (isNoFrame) {
        out.write("\r\n");
        out.write("<div name=\"");
        out.print("jro_");
        out.write("connect\" id=\"");
        out.print("jro_");
        out.write("connect\" style=\"position:absolute; overflow:hidden; top:-100px; left:-100px; width:1px; height:1px;\">");
        out.write("</div>\r\n");

      } else {
        out.write("\r\n");
        // The form's target equals the iframe's name "jro_connect", so a submit loads the servlet
        // response into that hidden iframe and not into the page.
        out.write("<form action=\"");
        out.print(dhtmlservleturl);
        out.write("\" method=\"POST\" target=\"");
        out.print("jro_");
        out.write("connect\" name=\"");
        out.print("jro_");
        out.write("actionform\" id=\"");
        out.print("jro_");
        out.write("actionform\">\r\n\t");
        out.write("<INPUT TYPE=\"hidden\" name=\"");
        out.print("sessionid");
        out.write("\" id=\"");
        out.print("jro_sessionid");
        out.write("\" value=\"");
        // escapeHtml keeps quotes and & in the ids and report name from breaking out of the value
        // attribute.
        out.print(escapeHtml(SessionID));
        out.write("\">\r\n\t");
        out.write("<INPUT TYPE=\"hidden\" name=\"");
        out.print("rptsetid");
        out.write("\" id=\"");
        out.print("jro_rptsetid");
        out.write("\" value=\"");
        out.print(escapeHtml(RptSetId));
        out.write("\">\r\n\t");
        out.write("<INPUT TYPE=\"hidden\" name=\"");
        out.print("rptname");
        out.write("\" id=\"");
        out.print("jro_rptname");
        out.write("\" value=\"");
        out.print(escapeHtml(RptName));
        out.write("\">\r\n");
        out.write("</form>\r\n");

        out.write("<iframe name=\"");
        out.print("jro_");
        out.write("connect\" id=\"");
        out.print("jro_");
        out.write("connect\" src=\"about:blank\" style=\"position:absolute; top:-100px; left:-600px; width:0px; height:0px;\" >\r\n");
        out.write("</iframe>\r\n");

      }
      // The overlay starts with display:none at z-index 5000, and its mouse handlers return false
      // to cancel clicks. Its spinner image is dhtmlimagepath + "waiting.gif".
      out.write("\r\n");
      out.write("<div name=\"");
      out.print("jro_");
      out.write("waitingdiv\" id=\"");
      out.print("jro_");
      out.write("waitingdiv\" onmousedown=\"return false;\" onmouseup=\"return false;\" align=\"center\" style=\"position:absolute;top:0px;left:0px;width:1000px; height:1000px;display:none;z-index:5000;\">");
      out.write("<table valign=\"middle\" align=\"center\" width=\"100%\" height=\"100%\">");
      out.write("<tbody align=\"center\">\r\n");
      out.write("<tr>\r\n\t");
      out.write("<td>");
      out.write("<div style=\"width:300px;height:150px;background-color:#FFFFFF;border:1px solid blue;\">");
      out.write("<table width=\"100%\" height=\"100%\" >\r\n\t");
      out.write("<tr>\r\n\t");
      out.write("<td width=\"100px\" align=\"center\">");
      out.write("<img src=\"");
      out.print(dhtmlimagepath);
      out.write("waiting.gif\" width=\"40\" height=\"40\" border=\"0\" alt=\"waiting\">");
      out.write("</td>\r\n\t");
      out.write("<td>Processing report...");
      out.write("<br>    Please wait.");
      out.write("</td>\r\n");
      out.write("</tr>");
      out.write("</tbody>\r\n");
      out.write("</table>");
      out.write("</div>");
      out.write("</td>\r\n");
      out.write("</tr>\r\n");
      out.write("</table>");
      out.write("</div>\r\n");
      return out.toString();
    } catch (Exception ex) {
      if (JDLog.isError(3))
        JDLog.error(3, ex);
      return null;
    }
  }

  /**
   * Returns inline CSS declarations, each ending in ";", in this order: top, left, width, height,
   * display, background, position. top and left are included only when positive and carry no unit.
   * Strings that are null or blank after trimming are skipped, and non-blank ones are appended
   * untrimmed. Example: left 10, top 0, width "100%", height "", bDisplay false, vbcolor null,
   * position "absolute" gives "left:10;width:100%;display:none;position:absolute;".
   */
  private String buildStyle(int left, int top, String width, String height, boolean bDisplay, String vbcolor, String position) {
    String strStyle = "";
    if (top > 0) {
      strStyle += "top:" + top + ";";
    }
    if (left > 0) {
      strStyle += "left:" + left + ";";
    }
    if (width != null && !width.trim().equals("")) {
      strStyle += "width:" + width + ";";
    }
    if (height != null && !height.trim().equals("")) {
      strStyle += "height:" + height + ";";
    }
    if (!bDisplay) {
      strStyle += "display:none;";
    }
    if (vbcolor != null && !vbcolor.trim().equals("")) {
      strStyle += "background:" + vbcolor + ";";
    }
    if (position != null && !position.trim().equals("")) {
      strStyle += "position:" + position + ";";
    }
    return strStyle;
  }

  /**
   * write report web part of DHTML
   * 
   * @param RptName
   *          rpt name
   * @return html
   */
  @Override
  public String getReportBrowser(String RptName, int left, int top, String width, String height, boolean isDisplay, String bgColor, String position) {
    try {
      // The style is computed once and used by whichever branch runs: on the report div in
      // frameless mode, on the iframe otherwise.
      String reportDivStyle = buildStyle(left, top, width, height, isDisplay, bgColor, position);
      StringBufferStream out = new StringBufferStream();
      // Frameless branch: the report HTML goes inline in a scrolling div, jro_div_report, preceded
      // by a set of drag-and-resize helper elements.
      if (isNoFrame) {

        out.write("\r\n");
        out.write("<div style=\"");
        // The buildStyle result ends in ";", so the fixed rules written next follow on as further
        // declarations.
        out.print(reportDivStyle);
        out.write("overflow:auto;border:2px inset #CCCCCC;display:\" id=\"");
        out.print("jro_");
        out.write("div_report\" onContextmenu=\"");
        // With feature_PopupMenu enabled, the handler calls showShortcutMenu(event,11) first. In
        // both cases it returns false, which suppresses the browser's own context menu.
        if (dhtmlConfig.isFeatureEnabled(SessionID, RptSetId, "feature_PopupMenu")) {
          out.write("showShortcutMenu(event,");
          out.print(11);
          out.write(");");

        }
        out.write("return false;\">\r\n");
        // The helper divs and images are placed at negative offsets such as -500px and -600px,
        // which keeps them off-screen until script repositions them. Their ids and markup are
        // fixed literals.
        out.write("<div style=\"position:absolute;\">");
        out.write("<!-- dragger begin don't modify!!!!!!!!!!!!!!! -->\r\n\r\n");
        out.write("<DIV id=divHotRectH1\r\nstyle=\"height:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divHotRectH2\r\nstyle=\"height:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divHotRectV1\r\nstyle=\"width:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divHotRectV2\r\nstyle=\"width:1px; Z-INDEX: 100; LEFT: -500px; VISIBILITY: visible;background-color:#0000FF; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        // CO attributes carry a bracketed number written as is, for example CO="[41]".
        out.write("<DIV id=dragBarV CO=\"[");
        out.print(41);
        out.write("]\"\r\nstyle=\"border: 1px solid #0000ff; Z-INDEX:150 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: 0px; width: 1px; height: 1px;\">\r\n  ");
        out.write("<table width=\"100%\"  height=\"100%\" bgcolor=\"#FFFFFF\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\r\n    ");
        out.write("<tr>\r\n      ");
        out.write("<td bgcolor=\"#0000FF\" >");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</td>\r\n    ");
        out.write("</tr>\r\n  ");
        out.write("</table>\r\n");
        out.write("</DIV>\r\n");
        out.write("<DIV id=dragBarH CO=\"[");
        out.print(42);
        out.write("]\"\r\nstyle=\"border: 1px solid #0000ff; Z-INDEX:150 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: 0px; width: 1px; height: 1px;\">\r\n  ");
        out.write("<table width=\"100%\"  height=\"100%\" bgcolor=\"#FFFFFF\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\">\r\n    ");
        out.write("<tr>\r\n      ");
        out.write("<td bgcolor=\"#0000FF\" >");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</td>\r\n    ");
        out.write("</tr>\r\n  ");
        out.write("</table>\r\n");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divComRectH1\r\nstyle=\"z-INDEX:99; height:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComRectH2\r\nstyle=\"z-INDEX:99; height:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComRectV1\r\nstyle=\"z-INDEX:99; width:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComRectV2\r\nstyle=\"z-INDEX:99; width:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divComSeRectH1\r\nstyle=\"z-INDEX:99; height:2px; LEFT: -500px; VISIBILITY: visible;background-color:#000000; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:2px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComSeRectH2\r\nstyle=\"z-INDEX:99; height:2px; LEFT: -500px; VISIBILITY: visible;background-color:#000000; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:2px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComSeRectV1\r\nstyle=\"z-INDEX:99; width:2px; LEFT: -500px; VISIBILITY: visible;background-color:#000000; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:2px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComSeRectV2\r\nstyle=\"z-INDEX:99; width:2px; LEFT: -500px; VISIBILITY: visible;background-color:#000000; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:2px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divFieldRectH1\r\nstyle=\"z-INDEX:100; height:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divFieldRectH2\r\nstyle=\"z-INDEX:100; height:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divFieldRectV1\r\nstyle=\"z-INDEX:100; width:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divFieldRectV2\r\nstyle=\"z-INDEX:100; width:1px; LEFT: -500px; VISIBILITY: visible;background-color:#00FF00; POSITION: absolute; TOP: -500px\">");
        out.write("<IMG style=\"width:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divComRSZHotH CO=\"[");
        out.print(20);
        out.write("]\" style=\"position:absolute; z-INDEX:99; left:-600px; top:-600px; background-color:#000000; width:10px; height:6px;\">");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComRSZHotV CO=\"[");
        out.print(21);
        out.write("]\" style=\"position:absolute; z-INDEX:99; left:-600px; top:-600px; background-color:#000000; width:6px; height:10px;\">");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divComRSZHotB CO=\"[");
        out.print(22);
        out.write("]\" style=\"position:absolute; z-INDEX:99; left:-600px; top:-600px; background-color:#000000; width:8px; height:8px;\">");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divFieldRSZHotH CO=\"[");
        out.print(30);
        out.write("]\" style=\"position:absolute; z-INDEX:99; left:-600px; top:-600px; background-color:#00FF00; width:6px; height:6px;\">");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divFieldRSZHotV CO=\"[");
        out.print(31);
        out.write("]\" style=\"position:absolute; z-INDEX:99; left:-600px; top:-600px; background-color:#00FF00; width:6px; height:6px;\">");
        out.write("<img width=\"1\" height=\"1\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divArea CO=\"[");
        out.print(40);
        out.write("]\" style=\"position:absolute; z-INDEX:98; left:-600px; top:-600px; background-color:#000000; width:0px; height:0px;\">");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divResizeCell\r\nstyle=\"border:1px dashed #000000;background-color:#CCCCCC; Z-INDEX:50 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: -500px; width: 1px; height: 1px;\">");
        out.write("<IMG style=\"width:1px;height:1px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV style=\"width:25px; height:25px; position:absolute; Z-INDEX:102; LEFT:-600px; TOP:-600px;\" id=mover>");
        out.write("<IMG src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_move.gif\" style=\"width:13p;height:13px;\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV id=divGroup CO=\"[");
        out.print(50);
        out.write("]\"\r\nstyle=\"Z-INDEX:50 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: -500px;\">");
        out.write("<IMG style=\"cursor:move;\" src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_parent.gif\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n");
        out.write("<DIV id=divTableColumn CO=\"[");
        out.print(51);
        out.write("]\"\r\nstyle=\"Z-INDEX:50 ; LEFT: -600px; VISIBILITY: visible; POSITION: absolute; TOP: -500px;\">");
        out.write("<IMG style=\"cursor:move;\" src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_parent.gif\">");
        out.write("</IMG>");
        out.write("</DIV>\r\n\r\n");
        out.write("<DIV style=\"width:0px; height:0px; position:absolute; Z-INDEX:102; LEFT:-600px; TOP:-600px; backgroundColor:#FF0000\" id=cursor>");
        out.write("</DIV>\r\n\r\n");
        out.write("<!-- init src to catch before using-->\r\n");
        // These four images are written at -20px so the browser requests them when the page loads.
        out.write("<IMG src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_group.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>\r\n");
        out.write("<IMG src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_dimension.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>\r\n");
        out.write("<IMG src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_measure.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>\r\n");
        out.write("<IMG src=\"");
        out.print(dhtmlimagepath);
        out.write("drag_dbfield.gif\" style=\"position:absolute; left:-20px; top:-20px;\"/>\r\n");
        out.write("<!-- init src to catch before using-->\r\n\r\n");
        out.write("<!-- dragger end don't modify!!!!!!!!!!!!!!! -->\r\n");
        try {
          // The report body comes from the writer that the service returns for the cached ids, not
          // from this instance directly. new String(report) decodes the bytes with the platform
          // default charset.
          byte report[] = service.getDHTMLWriter(SessionID, RptSetId).exportReport(SessionID, RptSetId, RptName);
          out.print(new String(report));

        } catch (Exception ex) {
          // When the export throws, none of the report body is written; the stack trace goes into
          // a local buffer, and the closing tags below are still written.
          ByteArrayOutputStream ostr = new ByteArrayOutputStream();
          ex.printStackTrace(new PrintStream(ostr));
        }
        out.write("\r\n\r\n\r\n");
        out.write("\r\n");
        out.write("</div>\r\n");

      } else {
        // Framed branch: the report loads in the iframe jro_rptframe from dhtmljspurl +
        // "/rpt_frame.jsp" with the three ids as query parameters. Example:
        // "/jsp/rpt_frame.jsp?sessionid=s1&rptsetid=r1&rptname=Sales".
        out.write("\r\n");
        out.write("<iframe id=\"");
        out.print("jro_");
        out.write("rptframe\" name=\"");
        out.print("jro_");
        out.write("rptframe\" src=\"");
        out.print(dhtmljspurl);
        out.write("/rpt_frame.jsp?");
        out.print("sessionid");
        out.write("=");
        out.print(escapeHtml(SessionID));
        out.write("&");
        out.print("rptsetid");
        out.write("=");
        out.print(escapeHtml(RptSetId));
        out.write("&");
        out.print("rptname");
        out.write("=");
        out.print(escapeHtml(RptName));
        out.write("\" frameborder=\"0\" scrolling=\"no\" style=\"");
        out.print(reportDivStyle);
        // On each load the iframe schedules window.changeRptCss() after 10 ms with setTimeout.
        out.write("\" onload=\"window.setTimeout('window.changeRptCss()', 10);\">");
        out.write("</iframe>\r\n");

      }
      return out.toString();
    } catch (Exception ex) {
      if (JDLog.isError(3))
        JDLog.error(3, ex);
      return null;
    }
  }

  /**
   * Escapes a value for HTML text or a quoted attribute. Example: Tom's "A&B" becomes Tom&#39;s
   * &quot;A&amp;B&quot;. Null input stays null.
   */
  private static String escapeHtml(String s) {
    if (s == null)
      return null;
    // Builds the result one char at a time; characters other than the five handled below are
    // copied unchanged. The extra 16 slots of capacity leave room for a few entities.
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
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

  private static String escapeJs(String s) {
    if (s == null)
      return null;
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Backslash is the first case, so backslashes added by the later branches are not escaped a
      // second time.
      if (c == '\\') {
        sb.append("\\\\");
      } else if (c == '"') {
        sb.append("\\\"");
      } else if (c == '\'') {
        sb.append("\\'");
      } else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * An inner (non-static) class offering write, print and println in the shape of a JSP writer,
   * all appending to one StringBuffer. The StringBuffer returned by each call is ignored by the
   * methods here, and toString yields everything appended so far.
   */
  class StringBufferStream {
    private StringBuffer buff = null;

    public StringBufferStream() {
      buff = new StringBuffer();
    }

    public StringBuffer write(String str) {
      return buff.append(str);
    }

    public StringBuffer print(boolean str) {
      return buff.append(str);
    }

    public StringBuffer print(int str) {
      return buff.append(str);
    }

    public StringBuffer print(String str) {
      return buff.append(str);
    }

    public StringBuffer println(String str) {
      // Appends the string followed by CRLF; print(String) with null appends the text null.
      return buff.append(str + "\r\n");
    }

    public String toString() {
      return buff.toString();
    }

  }

  @Override
  public byte[] exportReport(String sessionId, String dRptSetId, String drptName) throws JDException {
    // Delegates with a null map, so both overloads share the locking, logging and empty-array
    // fallback.
    return exportReport(sessionId, dRptSetId, drptName, null);
  }

  @Override
  public byte[] exportReport(String sessionId, String dRptSetId, String drptName, Map map) throws JDException {
    // Exports one report's HTML while holding the report set's Critical section when the service
    // provides one; exit runs in finally, so the section is released even if the export throws.
    // The Communicator comes from the service's data source, and the sheet from the service for
    // these ids. Any exception is logged at error level 2 and becomes an empty array, and a null
    // result is replaced the same way, so the method never returns null.
    long start = System.currentTimeMillis();
    if (JDLog.isTrace(6)) {
      StringBuilder buf = new StringBuilder();
      buf.append("[DHTML--exportReport()]");
      buf.append(" session=").append(sessionId);
      buf.append(" rptset=").append(dRptSetId);
      buf.append(" report=").append(drptName);
      JDLog.trace(6, buf.toString());
    }
    byte[] bytesHTML = null;
    // getCritical may return null, and then the export runs without entering any section.
    Critical critical = service.getCritical(dRptSetId);

    try {
      if (critical != null)
        critical.enter();

      Communicator jc = service.ds.getCommunicator(dRptSetId, drptName);
      DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);

      // The map is handed to the sheet unchanged, and may be null as the three-argument overload
      // passes it.
      bytesHTML = dRptSheet.exportReport(jc, map);

    } catch (Exception e) {
      bytesHTML = new byte[0];
      if (JDLog.isError(2))
        JDLog.error(2, e);
    } finally {
      if (critical != null)
        critical.exit();
      if (JDLog.isTrace(6)) {
        StringBuilder buf = new StringBuilder();
        buf.append("[DHTML--TIMEELAPSE--exportReport()]");
        buf.append(" session=").append(sessionId);
        buf.append(" rptset=").append(dRptSetId);
        buf.append(" report=").append(drptName);
        // The trace in finally runs on success and failure; bsize is -1 only if no array was
        // assigned by then.
        buf.append(" bsize=").append(bytesHTML != null ? bytesHTML.length : -1);
        buf.append(" cost=").append(System.currentTimeMillis() - start).append("ms");
        JDLog.trace(6, buf.toString());
      }
    }
    if (bytesHTML == null)
      bytesHTML = new byte[0];
    return bytesHTML;
  }

  /**
   * 200 * 1024 = 204800, compared with the character length of the generated stylesheet, not its
   * UTF-8 byte length.
   */
  static long MAXSIZE = 200 * 1024;

  @Override
  public byte[] publishCss(String sessionId, String dRptSetId, String drptName) throws JDException {
    // Writes the report sheet's CSS into a StringWriter and returns it as UTF-8 bytes. The text is
    // compressed only when the sheet's browser type is 0 and it exceeds MAXSIZE characters: for
    // example, 250000 characters on type 0 are compressed, while 150000 characters, or any size on
    // another type, are returned as written. A missing sheet gives an empty array.
    if (JDLog.isTrace(6)) {
      StringBuilder buf = new StringBuilder();
      buf.append("[DHTML--publishCss()]");
      buf.append(" session=").append(sessionId);
      buf.append(" rptset=").append(dRptSetId);
      buf.append(" report=").append(drptName);
      JDLog.trace(6, buf.toString());
    }

    DHTMLRptSheet dRptSheet = service.getDHTMLRptSheet(sessionId, dRptSetId, drptName);
    // A null sheet counts as not type 0, and skips the export block, so bytesHTML stays null until
    // the final fallback.
    boolean isIE = (dRptSheet != null && dRptSheet.getBrowserType() == 0);
    byte[] bytesHTML = null;
    long start = System.currentTimeMillis();
    long bSize = 0;
    long aSize = 0;
    boolean isDoneCompress = false;
    try {
      StringWriter sw = null;
      StringWriter sc = null;
      if (dRptSheet != null) {
        sw = new StringWriter(64 * 1024);
        dRptSheet.publishCss(sw);

        // bSize and aSize are character counts for the trace; aSize stays equal to bSize unless
        // compression runs.
        bSize = sw.getBuffer().length();
        aSize = bSize;
        // large style sheets are compressed for IE
        if (isIE && bSize > MAXSIZE) {
          isDoneCompress = true;
          CssCompressor compressor = new CssCompressor(sw.getBuffer());
          sc = new StringWriter(64 * 1024);
          // The compressor reads the original buffer and writes into the separate writer sc, whose
          // length becomes aSize.
          compressor.compress(sc, 1024);
          aSize = sc.getBuffer().length();
          bytesHTML = sc.toString().getBytes("UTF-8");
        } else {
          bytesHTML = sw.toString().getBytes("UTF-8");
        }

      }
    } catch (Exception e) {
      if (JDLog.isError(3)) {
        JDLog.error(3, e);
      }
      // Any failure, including a failed encoding, returns an empty array directly; the finally
      // trace still runs before it.
      bytesHTML = new byte[0];
      return bytesHTML;
    } finally {
      if (JDLog.isTrace(6)) {
        StringBuilder buf = new StringBuilder();
        buf.append("[DHTML--TIMEELAPSE--publishCss()]");
        buf.append(" session=").append(sessionId);
        buf.append(" rptset=").append(dRptSetId);
        buf.append(" report=").append(drptName);
        buf.append(" compress=").append(isDoneCompress);
        buf.append(" bsize=").append(bSize);
        buf.append(" asize=").append(aSize);
        buf.append(" cost=").append(System.currentTimeMillis() - start).append("ms");
        JDLog.trace(6, buf.toString());
      }
    }
    // Covers the null-sheet case, so callers always get an array.
    if (bytesHTML == null)
      bytesHTML = new byte[0];
    return bytesHTML;

  }

}
