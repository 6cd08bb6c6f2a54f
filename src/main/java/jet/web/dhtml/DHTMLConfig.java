/*
 * Declares the viewer's settings as getters and setters keyed by string ids, most by a session id
 * and report set id, some by a report name as well. Setters take the new value as the last
 * argument, after the ids that pick what they change. A few settings take no id at all, such as
 * the error page and the style list. Menu and toolbar methods take a parameter table or the ids
 * and return menu objects, raw Vectors or raw Lists. Those that build toolbars or skin lists
 * declare JDException.
 */
package jet.web.dhtml;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JDException;
import jet.report.JetRptObject;

/**
 * The settings and user interface configuration of the web viewer.
 */
public interface DHTMLConfig {
	public void setSkinFilePath(String strSkinFilePath, String fileName);

	/**
	 * Takes one id and a single button; the overloads below take a toolbar name and an int array
	 * of button ids.
	 */
	public void customizeToolbar(String id, int buttonId, boolean visible);

	public void customizeToolbar(String SessionId, String RptSetId, String toolbarname, int[] buttonId);

	/**
	 * Adds a visibility flag that applies to every button id in the array.
	 */
	public void customizeToolbar(String SessionId, String RptSetId, String toolbarname, int[] buttonId, boolean isvisible);

	public String getCurrentSkinName(String sessionId, String rptSetId);

	public Hashtable getCurrentToolbarInfo(String sessionId, String rptSetId, String rptName);

	public String getDHTMLSkinCssPath(String sessionId, String rptSetId);

	public String getDHTMLSkinImagePath(String sessionId, String rptSetId);

	public String getDHTMLCssPath(String sessionId, String rptSetId);

	public String getDHTMLJsPath(String sessionId);

	public String getDHTMLSkinPath(String sessionId, String rptSetId);

	/**
	 * Returns a raw List and may throw JDException.
	 */
	public List getDHTMLSkins(String sessionId, String rptSetId) throws JDException;

	/**
	 * Takes the skins as a single string, not as a list.
	 */
	public void setDHTMLSkins(String sessionId, String rul);

	public String getErrorPage();

	public int getFilterOption(Hashtable params, String op);

	/**
	 * Takes the report object clicked on and the menu to fill, and returns an int.
	 */
	public int getSearchShortcutMenu(String sessionId, String dRptSetId, String drptName, JetRptObject target, ShortCutMenu menu, String dsId);

	public Menu getMainMenu(Hashtable params);

	public ShortCutMenu getShortcutMenu(Hashtable params);

	/**
	 * A global setting with no id, read and written as a String array by setStyle.
	 */
	public String[] getStyle();

	public String getTitle(String sessionId);

	public void setTitle(String sessionId, String title);

	public String[] getToolbarBtnStatus(String sessionId,String rptSetId,String rptName,String[] item);

	public Vector getToolbar(String sessionId,String rptSetId, String rptName,int toolbarID) throws JDException;

	/**
	 * Adds a simple mode flag to the overload above; both return a raw Vector and may throw
	 * JDException.
	 */
	public Vector getToolbar(String sessionId, String rptSetId, String rptName, int toolbarID, boolean enableSimpleMode) throws JDException;

	public List getToolbarsDisplayName(String sessionId, String rptSetId,String rptName) throws JDException;

	public boolean isNoFrame(String sessionId, String rptSetId);

	public void setIsNoFrame(String sessionId, String rptSetId, boolean isNoFrame);

	public void setErrorPage(String url);

	public void setPopupFilterItemEnabled(String sessionId, int itemID,boolean isEnabled);

	public void setShortcutMenu(String sessionId, String rptSetId, int shortcutmenu, boolean isEnable);

	public void setStyle(String[] styles);

	/**
	 * Keyed by session and report set, while the service's isCloseWindow takes only a session id.
	 */
	public boolean isCloseWindow(String sessionId, String rptSetId);

	/**
	 * Features are named by a string; setFeatureEnabled below writes the same flag.
	 */
	public boolean isFeatureEnabled(String sessionId, String rptSetId, String featureName);

	public void setFeatureEnabled(String sessionId, String rptSetId, String featureName, boolean enable);

	public boolean isComponentVisible(String sessionId, String rptSetId, String compName);

	public void setComponentVisible(String sessionId, String rptSetId, String compName, boolean visible);

	/**
	 * Each get and set pair from here down to the DSO panel height is keyed the same way, session
	 * id and report set id.
	 */
	public int getRecordNumber(String sessionId, String rptSetId);

	public void setRecordNumber(String sessionId, String rptSetId, int recordNumber);

	public int getZoomValue(String sessionId, String rptSetId);

	public void setZoomValue(String sessionId, String rptSetId, int zoomValue);

	public String getUserEncoding(String id);

	public void setLeftPanelWidth(String sessionId, String rptSetId, int width);

	public int getLeftPanelWidth(String sessionId, String rptSetId);

	public void setToolBoxPanelHeight(String sessionId, String rptSetId, int height);

	public int getToolBoxPanelHeight(String sessionId, String rptSetId);

	public void setTocPanelHeight(String sessionId, String rptSetId, int height);

	public int getTocPanelHeight(String sessionId, String rptSetId);

	public void setDSOPanelHeight(String sessionId, String rptSetId, int height);

	public int getDSOPanelHeight(String sessionId, String rptSetId);

	public boolean isAdhoc(String sessionId, String rptSetId);

	/**
	 * Paired with setAutoRefreshInterval; both take the interval as an int.
	 */
	public int getAutoRefreshInterval(String sessionId, String rptSetId);

	public void setAutoRefreshInterval(String sessionId, String rptSetId, int interval);

	public int getLockScreenTimeOut(String sessionId, String rptSetId);

	public void setLockScreenTimeOut(String sessionId, String rptSetId, int timeOut);

	public boolean isAdvanceUser(String sessionId, String rptSetId);

	public String getHostName(String sessionId);

	public void setHostName(String sessionId, String hostName);

	/**
	 * The port is read and written as a String, not a number.
	 */
	public String getHostPort(String sessionId);

	public void setHostPort(String sessionId, String port);

	public ShortCutMenu getChartTypeMenu(Hashtable params);

	public String[][] getToolbarInfo(String sessionId, String rptSetId, String rptName);

	/**
	 * Takes the menu and a dsid and returns an int.
	 */
	public int getHideMenu(String sessionId, String dRptSetId, String drptName, String dsid, ShortCutMenu menu);

	public void setDisplayNameSortEnabled(String sessionId, boolean isEnabled);

	public boolean isDisplayNameSortEnabled(String sessionId);

	/**
	 * The sort, filter and search display name sort types are each kept per session as ints.
	 */
	public void setSortDisplayNameSortType(String sessionId, int sortType);

	public int getSortDisplayNameSortType(String sessionId);

	public void setFilterDisplayNameSortType(String sessionId, int sortType);

	public int getFilterDisplayNameSortType(String sessionId);

	public void setSearchDisplayNameSortType(String sessionId, int sortType);

	public int getSearchDisplayNameSortType(String sessionId);

	public boolean isLocked(String sessionId, String dRptSetId, String rptName);

	/**
	 * Keyed by one id only, like getReportScroll below.
	 */
	public void setReportScroll(String id, int type);

	public int getReportScroll(String id);

	public int getCurrentZoom(String sessionId, String dRptSetId, String rptName);

	public String getDHTMLJspUrl(String sessionId);

	/**
	 * The servlet URL is kept per report set, while the JSP URL and context path are kept per
	 * session.
	 */
	public String getDHTMLServletUrl(String sessionId, String rptSetId);

	public String getDHTMLContextPath(String sessionId);

	public void setDHTMLContextPath(String sessionId, String contextPath);

	public void setDHTMLJspUrl(String sessionId, String jspUrl);

	public void setDHTMLServletUrl(String sessionId, String rptSetId, String servletUrl);

	public String getUserScheme(String sessionId);

	public String getUILanguage(String sessionId, String rptSetId);

	public int getGridSize(String sessionId, String rptSetId);

	public boolean isShowGrid(String sessionId, String rptSetId);

	public boolean isSnapGrid(String sessionId, String rptSetId);

	public String getGridImagePath(String sessionId, String rptSetId, String rptName);

	public boolean enableLinkCatalogMode(String sessionId);

	public String getLinkCatalogMode(String sessionId);

	/**
	 * The locale arrives as a string, not as a Locale.
	 */
	public void setCurrentUILanguage(String sessionId, String rptSetId, String rptName, String localeStr);

	public void setUsedToolbar(String sessionId, String rptSetId, String rptName, String toolbarName, boolean isUsed);

	public boolean isPipeLineMode(String sessionId, String rptSetId, String rptName);

	public boolean isSimpleViewMode(String sessionId, String rptSetId, String rptName);

	public boolean isVisibleMenu(String sessionId, String rptSetId, String rptName);

	public boolean getCurrentToolbarButtonIsDisabled(String sessionId, String rptSetId, String rptName, int buttonId);

	/**
	 * Keyed by session and report set; getCurrentResolution below adds the report name.
	 */
	public int getResolutionValue(String sessionID, String rptSetID);

	public int getCurrentResolution(String sessionID, String rptSetID, String rptName);

	public boolean isGoToDetailMode(String sessionId, String rptSetId, String rptName);
}
