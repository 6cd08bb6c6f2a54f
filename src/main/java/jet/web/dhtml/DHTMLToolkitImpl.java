/*
 * Builds the HTML fragments and JavaScript action strings for a DHTML report viewer, returning
 * them as StringBuffers or Strings. Per-report state comes from the DHTMLClientService through
 * init: session id, report set id, report name, writer, action, config, the CSS, script and image
 * paths, and the no-frame and locked flags. Only the seven-argument getToolbar calls init itself.
 * Most builders append message 1000108, log message 3910069 at level 3 when that level is on, and
 * return text from formatOutPut; shorter overloads fill in default arguments and delegate to
 * longer ones. A static helper finds a requested file by searching the temp, script, image and
 * help folders in a fixed order.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import jet.JDException;
import jet.ReportEnv;
import jet.server.ServerEnv;
import jet.server.api.http.HttpUtil;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;

/**
 * Each instance is bound to one DHTMLClientService when it is constructed, and init loads the
 * per-report values from that service.
 */
public class DHTMLToolkitImpl implements DHTMLToolkit {
	/**
	 * init reads the writer, action and config from this service, so it must be non-null before
	 * any init call.
	 */
	private DHTMLClientService service = null;
	private DHTMLConfig dhtmlConfig = null;
	private DHTMLAction action = null;
	private DHTMLWriter writer = null;
	/**
	 * Identity of the current report. init fills these and passes them to each config lookup.
	 */
	private String SessionID = null;
	private String RptSetId = null;
	private String RptName = null;

	/**
	 * Resource locations read from DHTMLConfig. init fills every one except dhtmlbaseurl, which
	 * only its setter changes.
	 */
	private String dhtmlcsspath = null;
	private String dhtmljspath = null;
	private String dhtmlimagepath = null;
	private String dhtmlbaseurl = null;
	/**
	 * Starts as an empty string rather than null, so getSkinCssPath returns "" before init runs;
	 * init replaces it with the config value.
	 */
	private String skinCssPath = "";

	/**
	 * Flags taken from the config in init. isLocked is looked up per report name and isNoFrame per
	 * report set.
	 */
	private boolean isNoFrame = false;
	private boolean isLocked = false;

	/**
	 * Set back to an empty string on every init.
	 */
	private String dhtmljspurl = null;

	// runtimeID is split by the service into session id, report set id and report name
	public void init(String runtimeID) {
		// parseRuntimeID must return at least three elements. A shorter array makes the indexing
		// below throw ArrayIndexOutOfBoundsException, which getToolbar catches and turns into a
		// null result.
		String[] ids = service.parseRuntimeID(runtimeID);
		init(ids[0], ids[1], ids[2]);
	}

	/**
	 * Only stores the service. The instance holds no report state until one of the init methods
	 * runs.
	 */
	public DHTMLToolkitImpl(DHTMLClientService service) {
		this.service = service;
	}

	/**
	 * dhtmlConfig must be fetched before the path and flag lookups that follow, because each of
	 * them calls it.
	 */
	public void init(String sessionId, String dRptSetId, String drptName) {
		this.SessionID = sessionId;
		this.RptSetId = dRptSetId;
		this.RptName = drptName;
		this.dhtmljspurl = "";
		// The writer is scoped to the session and report set, not to the report name.
		writer = service.getDHTMLWriter(SessionID, RptSetId);
		action = service.getDHTMLAction();
		dhtmlConfig = service.getDHTMLConfig();
		dhtmlcsspath = dhtmlConfig.getDHTMLCssPath(SessionID, RptSetId);
		dhtmljspath = dhtmlConfig.getDHTMLJsPath(SessionID);
		dhtmlimagepath = dhtmlConfig.getDHTMLSkinImagePath(SessionID,RptSetId);
		skinCssPath = dhtmlConfig.getDHTMLSkinCssPath(SessionID, RptSetId);
		isNoFrame = dhtmlConfig.isNoFrame(SessionID, dRptSetId);
		isLocked = dhtmlConfig.isLocked(SessionID, RptSetId, RptName);
	}

	@Override
	public StringBuffer getMainPage(String id) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		// The level check means the log call runs only when level-3 errors are enabled. The same
		// guarded call appears in most builders below.
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getMainPage()","dhtmljsp/index.jsp");
	}

	@Override
	public StringBuffer getMainPageHeader(String id, String indent, int count,int scroll) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getMainPageHeader()","dhtmljsp/header.jsp");
	}

	/**
	 * Fills bodyId with the literal "bodyId". The chain then adds bgcolor "#FFFFFF" and an empty
	 * onunload before it reaches the nine-argument overload.
	 */
	@Override
	public StringBuffer getBody(int left, int top, int scroll, String onload, String onresize, String id) {
		return getBody("bodyId", left, top, scroll, onload, onresize, id);
	}

	@Override
	public StringBuffer getBody(String bodyId, int left, int top, int scroll, String onload, String onresize, String id) {
		return getBody(bodyId, left, top,"#FFFFFF", scroll, onload, onresize, id);
	}

	@Override
	public StringBuffer getBody(String bodyId, int left, int top, String bgcolor, int scroll, String onload, String onresize, String id) {
		return getBody(bodyId, left, top,bgcolor, scroll, onload, onresize,"",id);
	}

	@Override
	public StringBuffer getBody(String bodyId, int left, int top, String bgcolor, int scroll, String onload, String onresize,String onunload,String id) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getBody()","dhtmljsp/index.jsp");
	}

	@Override
	public StringBuffer getConnectFrame(String id, String indent, int count) {
		return getConnectFrame(id, indent, count, 0, 0, 0, 0);
	}

	@Override
	public StringBuffer getConnectFrame(String id, String indent, int count, int left, int top, int width, int height) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getConnectFrame()","dhtmljsp/connect.jsp");
	}

	@Override
	public StringBuffer getPrintObject(String indent,int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPrintObject()","dhtmljsp/index.jsp");
	}

	@Override
	public StringBuffer getUserbar(String id, String indent, int count, int top) {
		return getUserbar(id, indent, count, 0, top, 0, 0);
	}

	@Override
	public StringBuffer getUserbar(String id, String indent, int count, int left, int top, int width, int height) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getUserbar()","dhtmljsp/tool_button.jsp");
	}

    @Override
    public StringBuffer getMenu(String id, String indent, int count, int top) {
        StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getMenu()","dhtmljsp/commontoolbar.jsp");
	}

	@Override
	public StringBuffer getMenu(String id, String indent, int count, int left, int top, int width, int height) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getMenu()","dhtmljsp/commontoolbar.jsp");
	}

	@Override
	public StringBuffer getMenu(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getMenu()","dhtmljsp/commontoolbar.jsp");
	}

	@Override
	public StringBuffer getVSplitbar(String indent, int count, int top,int height) {
	    StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getVSplitbar()","dhtmljsp/commontoolbar.jsp");
	}

	@Override
	public StringBuffer getReportTabbar(String id, String indent, int count,int left, int top, int width) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getReportTabbar()","dhtmljsp/rptsetbar.jsp");
	}

	@Override
	public StringBuffer getToolbar(String id, String indent, int count,int top) {
		return getToolbar(id," ", 0, 0,"");
	}

	@Override
	public StringBuffer getToolbar(String id, String indent, int count,int top,String toolbarId) {
		return getToolbar(id," ", 0, -1,-1,-1,-1);
	}

	@Override
	public StringBuffer getToolbar(String id, String indent, int count, int left, int top, int width, int height) {
        try {
            init(id);
			StringBuffer ret = new StringBuffer();
			ret.append(DHTMLUtil.msg(1000108));
			if( JDLog.isError( 3 ) )
				JDLog.error(3, 3910069);
			return formatOutPut(ret, "getToolbar()","dhtmljsp/commontoolbar.jsp");

		} catch (Exception e) {
			if( JDLog.isError( 3 ) )
				JDLog.error( 3, e );
		}
		return null;
	}


	@Override
	public StringBuffer getNavibar(String id,String indent,int count,int top) {
	    return new StringBuffer(getPageNavBtn(id,indent, count));
	}

	@Override
	public StringBuffer getNavibar(String id, String indent,int count, int left, int top, int width, int height) {
		return new StringBuffer(getPageNavBtn(id,indent, count));
	}

	/**
	 * Width and height arrive here as CSS strings. The int overloads add the px unit, so a width
	 * of 240 becomes "240px".
	 */
	public StringBuffer getTOCBrowser(String id, String indent, int count, int left, int top, String width, String height, boolean isDisplay, String bgColor,String position){
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getTOCBrowser()","dhtmljsp/tocmain.jsp");
	}

	@Override
	public StringBuffer getTOCBrowser(String id,String indent,int count,int left,int top,int width,int height) {
		return getTOCBrowser(id,indent,count,left,top,String.valueOf(width)+"px",String.valueOf(height)+"px",true,"","");
	}

	@Override
	public StringBuffer getTOCTree(String id, String indent,int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getTOCTree()","dhtmljsp/tocmain.jsp");
	}

	@Override
	public StringBuffer getReportBrowser(String id,String indent,int count, int left, int top, int width, int height) {
	    return getReportBrowser(id,indent,count,left,top,String.valueOf(width),String.valueOf(height),true,"","");
	}

	@Override
	public StringBuffer getFilterPanel(String id, String indent,int count, int left, int top, int width, int height) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getFilterPanel()","dhtmljsp/filter.jsp");
	}

	@Override
	public StringBuffer getSortPanel(String id, String indent,int count, int left, int top, int width, int height) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getSortPanel()","dhtmljsp/sort.jsp");
	}

	@Override
	public StringBuffer getGroupSortPanel(String id, String indent,int count, int left, int top, int width, int height){
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getSortPanel()","dhtmljsp/sort.jsp");
	}

	@Override
	public StringBuffer getHeader(String title,String encoding,String[][] JsFiles, String[][] CssFiles,String id) {
		return getHeader(title,encoding,null,JsFiles,CssFiles,id);
	}

	@Override
	public StringBuffer getHeader(String title,String encoding,String[] meta,String[][] JsFiles,String[][] CssFiles,String id) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getHeader()","dhtmljsp/header.jsp");
	}

	@Override
	public StringBuffer getFooter() {
        return getFooter(true);
	}

	@Override
	public StringBuffer getFooter(boolean pageLoaded) {
	    StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getFooter()","dhtmljsp/footer.jsp");
	}

	@Override
	public StringBuffer getExec(String id, String indent,String[] function) {
	    StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return formatOutPut(ret, "getExec()","(None)");
	}

	@Override
	public void toolbarButton(String id, String indent, int count,int left, int top, String onmouseover,String onmouseout,
			boolean enable, String onclick, String onmousedown, String onmouseup,String buttonId, String src, String title,StringBuffer buffer) {
	    if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
	}

	@Override
	public String getExcelDialogAct(String id,boolean modal,String title,int width,int height) {
	    return "";
	}

	@Override
	public String getPrintDialogAct() {
	    return "printDlg();";
	}

	@Override
	public String getSearchDialogAct(String id) {
		return "openSearch(false);";
	}

	@Override
	public String getSaveRstDialogAct(String id) {
		return "saveResultDlg();";
	}

	@Override
	public String getSaveAsDialogAct(String id) {
		return "saveAsDlg();";
	}

	@Override
	public String getExitAct(String id) {
		return "closeWindow();";
	}
	@Override
	public void indent(StringBuffer buffer, String indent, int count) {
	}

	@Override
	public char[] getChars(StringBuffer buf) {
	    return buf.toString().toCharArray();
	}

	@Override
	public void setLayoutFunction(String jsName, String funName) {

	}

	@Override
	public StringBuffer getTOCBrowser(String id, String indent, int count, int left, int top, int width, int height, String tocId, String fid, boolean isDisplay, String bgColor) {
		return getTOCBrowser(id, indent, count, left, top, String.valueOf(width)+"px", String.valueOf(height)+"px",true, "", "");
	}

	@Override
	public StringBuffer getTOCBrowser(String id,int left, int top, int width, int height, boolean isDisplay,
            String bgColor){
		return getTOCBrowser(id,"", 0, left, top, String.valueOf(width)+"px", String.valueOf(height)+"px",true, "", "");
	}

	@Override
	public StringBuffer getReportBrowser(String id,String indent,int count, int left, int top, int width, int height,boolean isDisplay,String bgcolor) {
	    return getReportBrowser(id,indent,count,left,top,String.valueOf(width),String.valueOf(height),isDisplay,bgcolor,"");
	}

	/**
	 * Width and height are used as given. The int overloads pass plain numbers here, with no px
	 * suffix.
	 */
	public StringBuffer getReportBrowser(String id,String indent,int count, int left, int top, String width, String height,boolean isDisplay,String bgcolor,String positionStyle) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getReportBrowser()","dhtmljsp/rptmain.jsp");
	}

	@Override
	public String getPageMenuBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageMenuBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageTocBtn(String id,String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageTocBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageZoomSelect(String id,String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageZoomSelect()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageNavBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageNavBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageSearchBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageSearchBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageSortBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageSortBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageFilterBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageFilterBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageSaveBtn(String id,String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageSaveBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageResetBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageResetBtn()","(None)").toString();
	}

	@Override
	public String getPagePrintBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPagePrintBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageRefreshBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageRefreshBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageLockBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageLockBtn()","(None)").toString();
	}

	@Override
	public String getPageHelpBtn(String id, String indent, int count) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageHelpBtn()","dhtmljsp/tool_button.jsp").toString();
	}

	@Override
	public String getPageCloseBtn(String id, String indent, int count,boolean popwin) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getPageHelpBtn()","dhtmljsp/rptmain.jsp").toString();
	}

	@Override
	public void setProperty(String id, String objectId, String propertyKey,String propertyValue) throws Exception {
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
	}

	@Override
	public void setProperty(String id, String objectId, String propertyKey, int propertyValue) throws Exception {
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
	}

	@Override
	public void setProperty(String id, String objectId, String propertyKey,float propertyValue) throws Exception {
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
	}

	@Override
	public void setProperty(String id, String objectId, String propertyKey,double propertyValue) throws Exception {
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

	}
	@Override
	public void setProperty(String id, String objectId, Hashtable properties) throws Exception {
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
	}

	@Override
	public StringBuffer getRequiredHTML(String id) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));

		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);

		return ret;
	}

	public DHTMLAction getAction() {
		return action;
	}

	/**
	 * init reassigns action from the service, so a value set here lasts only until the next init.
	 * The same is true of the config, writer, path, flag and id setters below.
	 */
	public void setAction(DHTMLAction action) {
		this.action = action;
	}

	public String getDhtmlbaseurl() {
		return dhtmlbaseurl;
	}

	public void setDhtmlbaseurl(String dhtmlbaseurl) {
		this.dhtmlbaseurl = dhtmlbaseurl;
	}

	public DHTMLConfig getDhtmlConfig() {
		return dhtmlConfig;
	}

	public void setDhtmlConfig(DHTMLConfig dhtmlConfig) {
		this.dhtmlConfig = dhtmlConfig;
	}

	public String getDhtmlcsspath() {
		return dhtmlcsspath;
	}

	public void setDhtmlcsspath(String dhtmlcsspath) {
		this.dhtmlcsspath = dhtmlcsspath;
	}

	public String getDhtmlimagepath() {
		return dhtmlimagepath;
	}

	public void setDhtmlimagepath(String dhtmlimagepath) {
		this.dhtmlimagepath = dhtmlimagepath;
	}

	public String getDhtmljspath() {
		return dhtmljspath;
	}

	public void setDhtmljspath(String dhtmljspath) {
		this.dhtmljspath = dhtmljspath;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public boolean isNoFrame() {
		return isNoFrame;
	}

	public void setNoFrame(boolean isNoFrame) {
		this.isNoFrame = isNoFrame;
	}

	public String getRptName() {
		return RptName;
	}

	public void setRptName(String rptName) {
		RptName = rptName;
	}

	public String getRptSetId() {
		return RptSetId;
	}

	public void setRptSetId(String rptSetId) {
		RptSetId = rptSetId;
	}

	public DHTMLClientService getService() {
		return service;
	}

	/**
	 * Each init reads this field, so replacing the service changes where the next init gets the
	 * writer, action and config.
	 */
	public void setService(DHTMLClientService service) {
		this.service = service;
	}

	public String getSessionID() {
		return SessionID;
	}

	public void setSessionID(String sessionID) {
		SessionID = sessionID;
	}

	public String getSkinCssPath() {
		return skinCssPath;
	}

	public void setSkinCssPath(String skinCssPath) {
		this.skinCssPath = skinCssPath;
	}

	public DHTMLWriter getWriter() {
		return writer;
	}

	public void setWriter(DHTMLWriter writer) {
		this.writer = writer;
	}

	/**
	 * Returns the same labelled message text as the page button builders, under the label
	 * "getToolItemStyle()".
	 */
	private String getToolItemStyle(String id) {
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getToolItemStyle()","dhtmljsp/tool_button.jsp").toString();
	}


	@Override
	public StringBuffer getWaiting(String indent){
		StringBuffer ret = new StringBuffer();
		ret.append(DHTMLUtil.msg(1000108));
		if( JDLog.isError( 3 ) )
			JDLog.error(3, 3910069);
		return formatOutPut(ret, "getWaiting()","dhtmljsp/connect.jsp");
		}

	/**
	 * Returns the first existing file from this order: the given path, the report-set temp folder,
	 * the session and report temp folder, then the javascripts, images/img and userguide/images
	 * folders. Each candidate keeps only the name of the original file. The two temp candidates
	 * must also resolve inside the dhtml temp folder. If none is found, every tried location is
	 * logged and JDException 910063 is thrown with the original name.
	 */
	public static File getExistingFile(Hashtable params, File file)
			throws JDException {
		// Each suffix is joined to its base with no separator, so a home path of "/srv/" gives
		// "/srv/javascripts". Only the sub-folders inside each suffix use File.separatorChar.
		String tempPath = ReportEnv.temporaryPath + "dhtml";
		String jsPath = ServerEnv.homePath + "javascripts";
		String imgPath = ServerEnv.homePath + "images"
				+ File.separatorChar + "img";
		String helpPath = ServerEnv.helpPath + "userguide"
				+ File.separatorChar + "images";
		StringBuffer buf;
		File originalFile = file;

		// A file that exists is returned as given. The searches below run only when it is missing.
		if (!file.exists()) {
			buf = new StringBuffer();
			// With username u1, rptsetid s9 and name chart.png, this gives tempPath, u1, s9 and
			// chart.png joined by separators. A missing params key appends the text "null", as
			// StringBuffer.append does for a null String.
			file = new File(buf.append(tempPath).append(File.separatorChar)
					.append((String) params.get("username")).append(File.separatorChar)
					.append((String) params.get("rptsetid")).toString(), file.getName());
			
			// Each candidate is saved so that the failure branch can log every location it tried.
			File userTempFile = file;
			// The containment test rejects a candidate whose canonical path leaves the temp dhtml
			// folder, for example through a username containing "..". That candidate then falls
			// through to the next location.
			if (!file.exists() || !isInsideDirectory(tempPath, file)) {
				buf = new StringBuffer();
				// The second temp layout is username, session id, report set id and then the
				// URL-unescaped report name, with the file name last.
				file = new File(buf.append(tempPath).append(File.separatorChar)
						.append((String) params.get("username"))
						.append(File.separatorChar)
						.append((String) params.get("sessionid"))
						.append(File.separatorChar)
						.append((String) params.get("rptsetid"))
						.append(File.separatorChar)
						.append(DHTMLUtil.unescape((String) params.get("rptname"))).toString(), file.getName());
				
				File sessionTempFile = file;
				if (!file.exists() || !isInsideDirectory(tempPath, file)) {
					// The script, image and help folders are checked for existence only, without
					// the containment test.
					file = new File(jsPath + File.separatorChar + file.getName());
					
					File jsFile = file;
					if (!file.exists()) {
						file = new File(imgPath + File.separatorChar + file.getName());
						
						File imgFile = file;
						if (!file.exists()) {
							file = new File(helpPath + File.separatorChar + file.getName());
							
							File helpFile = file;
							if (!file.exists()) {
								// Five level-2 entries name each missed file with the folder
								// searched, and one more names the original file, before the
								// exception is thrown.
								if (JDLog.isError(2)) {
									JDLog.error(2, 2910001, new Object[] {
											userTempFile.getName(), tempPath + File.separatorChar });
								}
								
								if (JDLog.isError(2)) {
									JDLog.error(2, 2910001, new Object[] {
											sessionTempFile.getName(), tempPath + File.separatorChar });
								}
								
								if (JDLog.isError(2)) {
									JDLog.error(2, 2910001, new Object[] {
											jsFile.getName(), jsPath + File.separatorChar });
								}
								if (JDLog.isError(2)) {
									JDLog.error(2, 2910001, new Object[] {
											imgFile.getName(), imgPath + File.separatorChar });
								}
								
								if (JDLog.isError(2)) {
									JDLog.error(2, 2910001, new Object[] {
											helpFile.getName(), helpPath + File.separatorChar });
								}
								if (JDLog.isError(2)) {
									JDLog.error(2, 2910228, new Object[] { originalFile.getName() });
								}
								throw new JDException(910063,
										new Object[] { originalFile.getName() });
							}
						}
					}
				}
			}
		}
		return file;
	}

	/**
	 * Canonical paths resolve ".", ".." and symbolic links, so real locations are compared. Adding
	 * the trailing separator stops a sibling folder with the same prefix from passing: /t/dhtml
	 * becomes /t/dhtml/, so /t/dhtmlx/a fails while /t/dhtml/u1/a passes.
	 */
	private static boolean isInsideDirectory(String basePath, File file) {
		try {
			String base = new File(basePath).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
     /**
      * Gets the DHTML message factory for the language. On a standalone server, its language path
      * is pointed at resources/server/languages under the report server's home path, built with
      * the platform separator.
      */
     static PropertyMessageResourcesFactory getMessageFactory(String language) {
		PropertyMessageResourcesFactory msgFactory = PropertyMessageResourcesFactoryUtils
				.getDhtmlResourceFactory(language);
		if (HttpUtil.isStandaloneServer()) {
			String langPath = DHTMLHttpUtil.getHttpRptServer(null).getServerEnv().getHomePath() + "resources" + File.separator + "server" + File.separator + "languages" + File.separator;
			        msgFactory.setLanguagePath(langPath);
		}
		return msgFactory;
	}

     /**
      * Builds a new buffer from funcName, a colon, message 1000108, message 1000118 and an HTML
      * <br>. For example, "getMenu()" yields "getMenu():" followed by the two messages and <br>.
      * msg is not modified, and alternateJsp does not appear in the result.
      */
     public StringBuffer formatOutPut(StringBuffer msg,String funcName,String alternateJsp){
    	    StringBuffer ret = new StringBuffer();
           	ret.append(funcName); ret.append(":");ret.append(DHTMLUtil.msg(1000108));
    		ret.append(DHTMLUtil.msg(1000118));
    		ret.append("<br>");
    		return ret;
    }
}
