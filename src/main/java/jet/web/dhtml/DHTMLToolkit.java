/*
 * Declares the contract for building the viewer's page as text. Most members take an id, an indent
 * string and a count, and return a new StringBuffer or String. A few write only into a buffer the
 * caller passes in. Overloads that take left, top, width and height let the same part be asked for
 * with or without an explicit place and size. The rest reads and sets the state an instance
 * carries and sets object properties, where a checked Exception may be thrown.
 */
package jet.web.dhtml;

import java.util.Hashtable;

/**
 * The tools of the web viewer on reports and their components.
 */
public interface DHTMLToolkit {
	/**
	 * There are two ways to start: from one runtime id, or from a session id, a report set id and
	 * a report name.
	 */
	public void init(String runtimeID);

	public void init(String sessionId, String dRptSetId, String drptName);

	public StringBuffer getMainPage(String id);

	public StringBuffer getMainPageHeader(String id, String indent, int count,int scroll);

	/**
	 * The four getBody overloads each add to the one before: first bodyId, then bgcolor, then
	 * onunload. The onload and onresize handlers are passed as strings in every form.
	 */
	public StringBuffer getBody(int left, int top, int scroll, String onload, String onresize, String id);

	public StringBuffer getBody(String bodyId, int left, int top, int scroll, String onload, String onresize, String id);

	public StringBuffer getBody(String bodyId, int left, int top, String bgcolor, int scroll, String onload, String onresize, String id);

	public StringBuffer getBody(String bodyId, int left, int top, String bgcolor, int scroll, String onload, String onresize,String onunload,String id);

	public StringBuffer getConnectFrame(String id, String indent, int count);

	public StringBuffer getConnectFrame(String id, String indent, int count, int left, int top, int width, int height);

	public StringBuffer getPrintObject(String indent,int count);

	/**
	 * The userbar, menu, toolbar and navibar builders each have a form that takes only top for
	 * placement, and a form that also takes left, width and height. getMenu also has a form with
	 * no placement at all.
	 */
	public StringBuffer getUserbar(String id, String indent, int count, int top);

	public StringBuffer getUserbar(String id, String indent, int count, int left, int top, int width, int height);

	public StringBuffer getMenu(String id, String indent, int count, int top);

	public StringBuffer getMenu(String id, String indent, int count, int left, int top, int width, int height);

	public StringBuffer getMenu(String id, String indent, int count);

	public StringBuffer getVSplitbar(String indent, int count, int top,int height);

	public StringBuffer getReportTabbar(String id, String indent, int count,int left, int top, int width);

	public StringBuffer getToolbar(String id, String indent, int count,int top);

	public StringBuffer getToolbar(String id, String indent, int count,int top,String toolbarId);

	public StringBuffer getToolbar(String id, String indent, int count, int left, int top, int width, int height);

	public StringBuffer getNavibar(String id,String indent,int count,int top);

	public StringBuffer getNavibar(String id, String indent,int count, int left, int top, int width, int height);

	/**
	 * Here width and height are Strings, unlike the int overloads, so a caller can pass text an
	 * int cannot hold. position is passed as a string as well; getReportBrowser has the same
	 * split.
	 */
	public StringBuffer getTOCBrowser(String id, String indent, int count, int left, int top, String width, String height, boolean isDisplay, String bgColor,String position);

	public StringBuffer getTOCBrowser(String id,String indent,int count,int left,int top,int width,int height);

	public StringBuffer getTOCTree(String id, String indent,int count);

	public StringBuffer getReportBrowser(String id,String indent,int count, int left, int top, int width, int height);

	public StringBuffer getFilterPanel(String id, String indent,int count, int left, int top, int width, int height);

	public StringBuffer getSortPanel(String id, String indent,int count, int left, int top, int width, int height);

	public StringBuffer getGroupSortPanel(String id, String indent,int count, int left, int top, int width, int height);

	/**
	 * Both getHeader overloads take the script and style files as String[][], where
	 * DHTMLWriter.writeHeader takes flat String[]. The second overload adds a String[] meta.
	 */
	public StringBuffer getHeader(String title,String encoding,String[][] JsFiles, String[][] CssFiles,String id);

	public StringBuffer getHeader(String title,String encoding,String[] meta,String[][] JsFiles,String[][] CssFiles,String id);

	public StringBuffer getFooter();

	public StringBuffer getFooter(boolean pageLoaded);

	public StringBuffer getExec(String id, String indent,String[] function);

	/**
	 * This returns nothing, so anything toolbarButton produces can reach the caller only through
	 * the buffer passed last.
	 */
	public void toolbarButton(String id, String indent, int count,int left, int top, String onmouseover,String onmouseout, boolean enable, String onclick, String onmousedown, String onmouseup,String buttonId, String src, String title,StringBuffer buffer);

	/**
	 * The dialog and exit actions are returned as String, not StringBuffer. getPrintDialogAct is
	 * the only one that takes no id.
	 */
	public String getExcelDialogAct(String id,boolean modal,String title,int width,int height);

	public String getPrintDialogAct();

	public String getSearchDialogAct(String id);

	public String getSaveRstDialogAct(String id);

	public String getSaveAsDialogAct(String id);

	public String getExitAct(String id);

	/**
	 * indent and toolbarButton are the only void members that take a StringBuffer.
	 */
	public void indent(StringBuffer buffer, String indent, int count);

	public char[] getChars(StringBuffer buf);

	public void setLayoutFunction(String jsName, String funName);

	public StringBuffer getTOCBrowser(String id, String indent, int count, int left, int top, int width, int height, String tocId, String fid, boolean isDisplay, String bgColor);

	public StringBuffer getTOCBrowser(String id,int left, int top, int width, int height, boolean isDisplay, String bgColor);

	public StringBuffer getReportBrowser(String id,String indent,int count, int left, int top, int width, int height,boolean isDisplay,String bgcolor);

	public StringBuffer getReportBrowser(String id,String indent,int count, int left, int top, String width, String height,boolean isDisplay,String bgcolor,String positionStyle);

	/**
	 * The getPage*Btn methods all return String and share the (id, indent, count) parameters.
	 * getPageCloseBtn is the only one that adds popwin.
	 */
	public String getPageMenuBtn(String id, String indent, int count);

	public String getPageTocBtn(String id,String indent, int count);

	public String getPageZoomSelect(String id,String indent, int count);

	public String getPageNavBtn(String id, String indent, int count);

	public String getPageSearchBtn(String id, String indent, int count);

	public String getPageSortBtn(String id, String indent, int count);

	public String getPageFilterBtn(String id, String indent, int count);

	public String getPageSaveBtn(String id,String indent, int count);

	public String getPageResetBtn(String id, String indent, int count);

	public String getPagePrintBtn(String id, String indent, int count);

	public String getPageRefreshBtn(String id, String indent, int count);

	public String getPageLockBtn(String id, String indent, int count);

	public String getPageHelpBtn(String id, String indent, int count);

	public String getPageCloseBtn(String id, String indent, int count,boolean popwin);

	/**
	 * Every setProperty overload declares throws Exception, so each caller must catch or pass on a
	 * checked exception. The last overload takes a raw Hashtable in place of a single key and
	 * value.
	 */
	public void setProperty(String id, String objectId, String propertyKey,String propertyValue) throws Exception;

	public void setProperty(String id, String objectId, String propertyKey, int propertyValue) throws Exception;

	public void setProperty(String id, String objectId, String propertyKey,float propertyValue) throws Exception;

	public void setProperty(String id, String objectId, String propertyKey,double propertyValue) throws Exception;

	public void setProperty(String id, String objectId, Hashtable properties) throws Exception;

	public StringBuffer getRequiredHTML(String id);

	public DHTMLAction getAction();

	public void setAction(DHTMLAction action);

	public DHTMLConfig getDhtmlConfig();

	public String getDhtmlimagepath();

	/**
	 * isLocked and isNoFrame each pair with a setter.
	 */
	public boolean isLocked();

	public void setLocked(boolean isLocked);

	public boolean isNoFrame();

	public void setNoFrame(boolean isNoFrame);

	/**
	 * getRptSetId has a setter, so the set id can change after init. getRptName and getSessionID
	 * have no setter in this interface.
	 */
	public String getRptName();

	public String getRptSetId();

	public void setRptSetId(String rptSetId);

	public DHTMLClientService getService();

	public String getSessionID();

	public DHTMLWriter getWriter();

	public StringBuffer getWaiting(String indent);

	/**
	 * Takes the message buffer plus a function name and an alternate JSP name, and returns a
	 * StringBuffer.
	 */
	public StringBuffer formatOutPut(StringBuffer msg,String funcName,String alternateJsp);
}
