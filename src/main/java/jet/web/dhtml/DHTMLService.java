/*
 * Serves browser-side report viewing and design requests through a single shared instance. Most
 * methods take a session id, a report set id and a report name, look up the matching DHTMLRptSheet
 * or DHTMLRptSet, and then either read a value from it or delegate to the data service field ds,
 * the openTaskManager or helper kits. Property requests find a template object, pick the
 * sub-report engine key, and wrap the object, the formula names ds reports for that property and
 * the user level in a PropertyInfoImpl. Errors for a session and set go either to the set's error
 * listener or, when it has none, to ErrorExceptions under the key session id plus set id.
 * Construction starts a DHTMLTimer and loads the help hyperlink table once, and the first chart
 * request builds chart type and combo tables that a static field then keeps.
 */
package jet.web.dhtml;

import chart.ChartDefinition;
import chart.ChartPropertyValues;

import com.mirevo.util.JDLog;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.components.chart.type.combo.ComboTypes;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;

import html.Hyperlink;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.JDException;
import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.api.CatalogAPI;
import jet.api.Designer;
import jet.api.DesignerErrorException;
import jet.bean.ReportInfo;
import jet.controls.JetProperty;
import jet.datastream.Communicator;
import jet.datastream.DSBody;
import jet.datastream.DSPage;
import jet.datastream.JRObjectResult;
import jet.formula.Functions;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.chart.JetRptChartComponent;
import jet.report.chart.JetRptChartPlatform;
import jet.report.mode.common.RptRenderer;
import jet.report.mode.renderer.JetRptBarCodeRender;
import jet.report.mode.renderer.JetRptButtonRender;
import jet.report.mode.renderer.JetRptChkBoxRender;
import jet.report.mode.renderer.JetRptDDListRender;
import jet.report.mode.renderer.JetRptHiddenRenderer;
import jet.report.mode.renderer.JetRptImageBtnRender;
import jet.report.mode.renderer.JetRptImageRender;
import jet.report.mode.renderer.JetRptListRender;
import jet.report.mode.renderer.JetRptRadioBtnRender;
import jet.report.mode.renderer.JetRptRankRender;
import jet.report.mode.renderer.JetRptResetBtnRender;
import jet.report.mode.renderer.JetRptSubmitBtnRender;
import jet.report.mode.renderer.JetRptTextAreaRender;
import jet.report.mode.renderer.JetRptTextFieldRender;
import jet.report.mode.renderer.JetRptTextRender;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.PageLogic;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.FlyFormulaInfo;
import jet.rptservice.design.FlyMeasureInfo;
import jet.rptservice.design.RelatedParamManager;
import jet.rptservice.design.ReportViewInfo;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.server.api.RptServerException;
import jet.server.intf.jrs.ManagedService;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.impl.Category;
import jet.util.FontSets;
import jet.util.ParameterChangedListener;
import jet.web.dhtml.exception.NotBackgroundReportException;
import jet.web.dhtml.exception.NotReportException;
import jet.web.dhtml.noise.DataContainerWizardInformation;
import jet.web.dhtml.taglib.TaglibLogic;
import jet.webreport.CatalogInfo;
import jet.webreport.ChartTypeInfo;
import jet.webreport.ParametersInfo;
import jet.webreport.PropertiesInfo;
import jet.webreport.beans.DHTMLFlyResourceScope;
import jet.webreport.beans.FlyFormula;
import jet.webreport.beans.FlyMeasure;
import jet.webreport.beans.NameInfo;
import jet.webreport.beans.Parameter;
import jet.webreport.service.CatalogInfoImpl;
import jet.webreport.service.ChartTypeInfoImpl;
import jet.webreport.service.ComponentKit;
import jet.webreport.service.DataKit;
import jet.webreport.service.FlyResourceScopeImpl;
import jet.webreport.service.ParameterKit;
import jet.webreport.service.ParametersInfoImpl;
import jet.webreport.service.builder.ResourceTreeBuilder;
import jet.webreport.util.FileUtil;
import jet.webreport.util.JNode;

public class DHTMLService extends DHTMLOldService implements DHTMLClientService,
        DHtmlAPI, ManagedService {
	/**
	 * The one shared instance. getInstance sets it, and the constructor also sets it as its last
	 * step.
	 */
	private static DHTMLService service = null;

	/**
	 * Holds the class lock while it checks and creates the instance, so concurrent first calls
	 * build only one service. Later calls return the cached instance.
	 */
	public static DHTMLService getInstance() {
		synchronized (DHTMLService.class) {
			if (service != null) {
				return service;
			}
			service = new DHTMLService();
		}
		return service;
	}

	/**
	 * Get API
	 */
	public final static DHtmlAPI getDHtmlAPI() {
		// Returns the same singleton, typed as its API interface.
		return DHTMLService.getInstance();
	}

	/**
	 * True only when the hyperlink table loaded without an IOException. getHelpPath checks this
	 * flag before it touches helpLink.
	 */
	private boolean hasHelp = false;
	private Hyperlink helpLink;

	/**
	 * Runs in this order: the listener is built, the timer starts, the help table loads, and then
	 * the instance is published. A failed help load leaves the service running without help paths.
	 */
	private DHTMLService() {
		listener = new DHTMLListener(this);

		start();

		try {
			String helpLinkPath = ReportEnv.homePath + "Hyperlink.txt";
			// In designer view mode the table is read from the directory that holds the server
			// folder, not from inside it. For example, a homePath of "/opt/app/server/" gives
			// "/opt/app/Hyperlink.txt".
			if (isDesignerViewMode) {
				int idx = ReportEnv.homePath.lastIndexOf("server");
				helpLinkPath = ReportEnv.homePath.substring(0, idx)
						+ "Hyperlink.txt";
			}
			helpLink = new Hyperlink(helpLinkPath);
			helpLink.setDirectory(ReportEnv.helpPath);
			hasHelp = true;
		} catch (IOException e) {
			hasHelp = false;
			if (JDLog.isError(2))
				JDLog.error(2, "Error occured when init server's link path.",
						e);
		}

		// Publishes this object from inside the constructor. getInstance then assigns the same
		// object again.
		service = DHTMLService.this;
	}

	/**
	 * Guards start() so that repeated calls do not create a second DHTMLTimer.
	 */
	private boolean isStart = false;

	@Override
	public void start() {
		if (isStart)
			return;
		timer = new DHTMLTimer(this);
		timer.start();
		isStart = true;
	}

	@Override
	public void stop() {
		// Delegates to the superclass destroy. isStart is not reset here, so a later start()
		// returns at once without making a new timer.
		super.destroy();
	}

	/**
	 * Finds the page panel that holds an object. When dsId is null or the text "null" (trimmed,
	 * any case), the object used is the template of the first DSBody child of the sheet's current
	 * page. Otherwise the object is the one registered under dsId. Returns null when no object is
	 * found or the engine is stopped.
	 */
	@Override
	public String getCurrentPagePanelInstanceName(String sessionId,
			String dRptSetId, String drptName, String dsId) {
		DHTMLRptSheet dRptSheet = getDHTMLRptSheet(sessionId, dRptSetId,
				drptName);
		JetRptObject rptObject = null;
		if (dsId == null || dsId.trim().equalsIgnoreCase("null")) {
			Communicator jc = ds.getCommunicator(dRptSetId, drptName);
			try {
				Vector dsObjs = dRptSheet.getDSPage(jc,
						dRptSheet.getCurPageNum()).getChildren();
				for (int i = 0; i != dsObjs.size(); i++) {
					if (dsObjs.get(i) instanceof DSBody) {
						rptObject = (JetRptObject) ((JRObjectResult) dsObjs
								.get(i)).getTemplate();
						break;
					}
				}
			} catch (JRStopEngineException e) {
				// A stopped engine means there is no current page to inspect.
				return null;
			}
		} else
			rptObject = dRptSheet.getJetRptObject(dsId);
		if (rptObject == null)
			return null;

		return getPagePanelInstanceName(rptObject);
	}

	/**
	 * PageLogic goes up from the object to its enclosing page, and that page's instance name is
	 * returned.
	 */
	private String getPagePanelInstanceName(JetRptObject rptObject) {
		PageLogic pl = ObjectLogicFactory.getPageLogic();
		return pl.getPage(rptObject).getInstName();
	}

	/**
	 * Returns {width, height} in pixels of the current page's printable area, or {0, 0} when the
	 * engine is stopped before the page is available.
	 */
	@Override
	public int[] getRptPageWH(String sessionId, String dRptSetId,
			String drptName) {
		int[] rptInfo = new int[2];
		Communicator jc = ds.getCommunicator(dRptSetId, drptName);
		DHTMLRptSheet dRptSheet = getDHTMLRptSheet(sessionId, dRptSetId,
				drptName);
		DSPage page;
		try {
			page = dRptSheet.getDSPage(jc, dRptSheet.getCurPageNum());
		} catch (JRStopEngineException e) {
			rptInfo[0] = 0;
			rptInfo[1] = 0;
			return rptInfo;
		}
		Rectangle validArea = page.getPrintableArea();
		// The printable area is kept in report units, so each side is converted to pixels for the
		// browser.
		rptInfo[0] = Unit.convertUnitToPixel(validArea.width);
		rptInfo[1] = Unit.convertUnitToPixel(validArea.height);

		return rptInfo;
	}

	@Override
	public String[] getAllRptNames(String rptSetId) {
		JetRptReportSet jetRptSet = ds.getReportSetById(rptSetId);
		return jetRptSet.getAllReportsName();
	}

	@Override
	public String[] getOpenedRptNames(String rptSetId) {
		JetRptReportSet jetRptSet = ds.getReportSetById(rptSetId);
		return jetRptSet.getOpenedRptNames();
	}

	@Override
	public String[] getOpenedRptDisplayNames(String rptSetId) {
		JetRptReportSet jetRptSet = ds.getReportSetById(rptSetId);
		return jetRptSet.getOpenedRptDisplayNames();
	}

	/**
	 * Scans the runtime sheet infos of the set. Entries that have bursting schemas are skipped.
	 * The first remaining entry whose name matches decides the result, and only status 0 counts as
	 * opened. For example, an entry {name "r1", no schemas, status 0} gives true for "r1". A null
	 * info array or no match gives false.
	 */
	@Override
	public boolean isOpened(String rptSetId, String rptName) {
		ReportInfo[] rptInfos = ds.getRuntimeReportSheetInfo(rptSetId);
		if (rptInfos == null)
			return false;

		int len = rptInfos.length;
		for (int i = 0; i < len; i++) {
			ReportInfo rptInfo = rptInfos[i];
			if (rptInfo != null
					&& (rptInfo.getBurstingSchemas() == null || rptInfo
							.getBurstingSchemas().length == 0)) {
				String key = rptInfo.getRptName();
				if (rptName.equals(key)) {
					return rptInfo.getRptStatus() == 0;
				}
			}
		}
		return false;
	}

	@Override
	public String getRptSetDisplayName(String rptSetId) {
		// An unsaved set has no file name and shows as "ReportSet". Otherwise only the file-name
		// part of the full path is shown.
		JetRptReportSet jetRptSet = ds.getReportSetById(rptSetId);
		String RptDisplayName = jetRptSet.getFullFileName();
		if (RptDisplayName == null)
			RptDisplayName = "ReportSet";
		else
			RptDisplayName = FileUtil.getFileName(RptDisplayName);

		return RptDisplayName;
	}

	@Override
	public String getCatalogName(String rptSetId) {
		// When the opened file is itself a ".clx" catalog, its full path serves as the catalog
		// name. Otherwise the catalog recorded in the set is returned.
		JetRptReportSet jetRptSet = ds.getReportSetById(rptSetId);
		String rptName = jetRptSet.getFullFileName();
		if (rptName != null && rptName.endsWith(".clx")) {
			return rptName;
		} else {
			return jetRptSet.getCatalogName();
		}
	}

	@Override
	public String getCatalogName(String userName, String resourcePath) {
		return DHTMLUtil.getCatalogName(userName, resourcePath);
	}

	@Override
	public int getCurrentPageNumber(String sessionId, String rptSetId,
			String rptName) {
		return getDHTMLRptSheet(sessionId, rptSetId, rptName).getCurPageNum();
	}

	/**
	 * Get the DHTMLExceptions recorded for the session and report set
	 * 
	 * @param sessionId
	 * @param dRptSetId
	 */
	@Override
	public Throwable[] getDHTMLExceptions(String sessionId, String dRptSetId) {
		// Returns the stored session-level error first, followed by every error the set's listener
		// holds. Any exception during collection gives null, not an empty array.
		try {
			List exceptions = new ArrayList();
			// A missing id or the text "null" is turned into "" here, and the same is done in
			// addDHTMLException and clearDHTMLExceptions, so all three build the same key. For
			// example, session "s1" with id "null" uses the key "s1".
			if (dRptSetId == null || dRptSetId.equals("null"))
				dRptSetId = "";
			Throwable tmp = null;
			tmp = (Throwable) ErrorExceptions.get(sessionId + dRptSetId);
			if (tmp != null)
				exceptions.add(tmp);
			DHTMLRptSet dDHTMLRptSet = getDHTMLRptSet(sessionId, dRptSetId);
			// a set whose run has ended (its listener saved and taken) has none
			if (dDHTMLRptSet != null && dDHTMLRptSet.getDErrorListener() != null) {
				exceptions.addAll(dDHTMLRptSet.getDErrorListener()
						.getAllErrors());
			}

			return (Throwable[]) exceptions
					.toArray(new Throwable[exceptions.size()]);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Add a DHTMLException
	 * 
	 * @param sessionId
	 * @param dRptSetId
	 * @param e
	 */
	@Override
	public void addDHTMLException(String sessionId, String dRptSetId, Throwable e) {
		// With a live report set that has an error listener, the error goes to it. Otherwise it
		// replaces any error already stored for the same session and id. Failures are swallowed.
		try {
			DHTMLRptSet dDHTMLRptSet = getDHTMLRptSet(sessionId, dRptSetId);
			if (dDHTMLRptSet != null && dDHTMLRptSet.getDErrorListener() != null) {
				dDHTMLRptSet.getDErrorListener().noteError(null, e, -1, null);
			} else {
				if (dRptSetId == null || dRptSetId.equals("null")) {
					dRptSetId = "";
				}
				ErrorExceptions.put(sessionId + dRptSetId, e);
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void clearDHTMLExceptions(String sessionId, String dRptSetId) {
		// The same key normalisation as in the getter, so the matching stored entry is removed.
		if (dRptSetId == null || dRptSetId.equals("null"))
			dRptSetId = "";
		if (ErrorExceptions != null)
			ErrorExceptions.remove(sessionId + dRptSetId);

		// Both stores are cleared: the keyed table entry above and the live listener's list here.
		DHTMLRptSet dDHTMLRptSet = getDHTMLRptSet(sessionId, dRptSetId);
		if (dDHTMLRptSet != null && dDHTMLRptSet.getDErrorListener() != null)
			dDHTMLRptSet.getDErrorListener().clearErrors();
	}

	@Override
	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId,
			String rptName, String propName) {
		return null;
	}

	/**
	 * The page panel is found by dsid and subkey. Page properties get an empty formula list.
	 * Returns null when no page panel matches.
	 */
	@Override
	public PropertyInfo getPagePropertyInfo(String sessionId, String rptSetId,
			String rptName, String propName, String dsid, String subkey) {
		JetRptObject page = getDHTMLRptSheet(sessionId, rptSetId, rptName)
				.getPagePanel(rptSetId, rptName, dsid, subkey);
		PropertyInfoImpl pInfo = null;
		if (page != null) {
			pInfo = new PropertyInfoImpl(page, propName,
					new String[] {},
					getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
			pInfo.sessionId = sessionId;
			pInfo.rptSetId = rptSetId;
			pInfo.rptName = rptName;
		}
		return pInfo;
	}

	/**
	 * Reads properties of the top-level report, which is why the sub-report key is null. A
	 * schedule failure is logged and leaves report null, and then null is returned.
	 */
	@Override
	public PropertyInfo getReportPropertyInfo(String sessionId,
			String rptSetId, String rptName, String propName) {

		JetRptObject report = null;
		try {
			if (report == null) {
				report = ds.getReport(rptSetId, rptName, null);
			}
		} catch (JRScheduleException e1) {
			if (JDLog.isError(3))
				JDLog.error(3, 3910236, e1);
		}

		// get ChangeByResource ...
		String formulaList[] = null;
		// "Name" never gets change-by-resource formulas. For other properties, lookup failures are
		// logged and leave the list empty.
		if (!propName.equals("Name")) {
			try {
				formulaList = ds.getChangeByResourceNames(rptSetId, rptName,
						null, report.getInstName(), propName);
			} catch (Throwable e) {
				if (JDLog.isError(3))
					JDLog.error(3, 3910236, e);
			}
		}
		if (formulaList == null)
			formulaList = new String[0];

		PropertyInfoImpl pInfo = null;
		if (report != null) {
			pInfo = new PropertyInfoImpl(report, propName, formulaList,
					getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
			pInfo.sessionId = sessionId;
			pInfo.rptSetId = rptSetId;
			pInfo.rptName = rptName;
		}
		return pInfo;
	}

	@Override
	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId,
			String rptName, String dsid, String propName) {
		return getPropertyInfo(sessionId, rptSetId, rptName, dsid, null,
				propName);
	}

	/**
	 * Gets the template behind dsid and resolves the target object. Instance names can redirect it
	 * to a chart component or to a group panel. It then gathers the formula names that may drive
	 * the property. "Format" and group "SpecialFunc" also get a value list and the index of the
	 * current value. The engine key makes formula and dataset lookups address the correct
	 * sub-report.
	 */
	@Override
	public PropertyInfo getPropertyInfo(String sessionId, String rptSetId,
			String rptName, String dsid, String instName, String propName) {
		JetRptObject obj = (JetRptObject) getDHTMLRptSheet(sessionId,
				rptSetId, rptName).getRstObj(dsid).getTemplate();
		// "Scope" is offered only for crosstab children and table cells that actually define it.
		// Every other object returns null, so no editor is built for it.
		if (propName != null && propName.equals("Scope")) {
			if (obj.getParent() != null
					&& obj.getParent() instanceof JetRptCTCrossTab) {
				JetProperty prop = obj.nameToProperty(propName);
				if (prop == null)
					return null;
			} else if (obj instanceof JetRptTableCell) {
				JetProperty prop = obj.nameToProperty(propName);
				if (prop == null)
					return null;
			} else
				return null;
		}
		// When instName is given, a chart platform is replaced by the child component with that
		// instance name. A group header or footer is replaced by its parent group, but only when
		// the parent carries that name. All other objects are kept.
		if (instName != null) {
			if (obj instanceof JetRptChartPlatform) {
				Vector childs = ((JetRptChartPlatform) obj).getChildren();
				for (int i = 0; i < childs.size(); i++) {
					if (((JetRptChartComponent) childs.get(i)).getInstName()
							.equals(instName)) {
						obj = (JetRptChartComponent) childs.get(i);
						break;
					}
				}
			} else if (obj instanceof JetRptGroupHeaderPanel
					|| obj instanceof JetRptGroupFooterPanel) {
				JetRptObject parent = (JetRptObject) obj.getParent();
				if (parent.getInstName().equals(instName))
					obj = parent;
			}
		}

		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String engineKey = DToolkit.getSubReportKey(dRpt, dsid);

		// get ChangeByResource ...
		String formulaList[] = null;
		// Formulas are looked up only for real properties other than "Name". Errors are logged and
		// give an empty list.
		if (!propName.equals("Name")) {
			JetProperty prop = obj.nameToProperty(propName);
			if (prop != null)
				try {
					formulaList = ds.getChangeByResourceNames(rptSetId,
							rptName, engineKey, obj.getInstName(), propName);
				} catch (Throwable e) {
					if (JDLog.isError(3))
						JDLog.error(3, 3910298, e);
				}
		}
		if (formulaList == null)
			formulaList = new String[0];

		PropertyInfoImpl pInfo = new PropertyInfoImpl(engineKey, sessionId,
				rptSetId, rptName, obj, propName, formulaList,
				getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
		// Expects obj to be a JetRptField. The format choices come from ds for that field, and the
		// index marks the current format within them.
		if (propName.equals("Format")) {
			pInfo.setValueList(ds.getFormatTypes(rptSetId, rptName,
					(JetRptField) obj));
			pInfo.setValueIndex(DHTMLUtil.indexOf(pInfo.getValueList(),
					pInfo.getValueFromObj(obj, "Format")));
		}
		if (obj instanceof JetRptGroupPanel
				&& propName.equals("SpecialFunc")) {
			try {
				// When the group has no groupBy column, the mapping name of its business-logic
				// column is used. That name finds the dataset and the SQL type.
				String colName = ((JetRptGroupPanel) obj).groupBy.get();
				if (colName == null || colName.trim().equals("")) {
					colName = DisplayNames.getMappinNameByBlname(sessionId,
							rptSetId, rptName, engineKey, obj.getInstName(),
							((JetRptGroupPanel) obj).blColumnName.get());
				}
				String datasetId = RptToolkit.getDatasetIdByComName(ds,
						rptSetId, rptName, engineKey, obj.getInstName());
				int propSqlType = ds.getResourceSqlTypeForDataset(rptSetId,
						rptName, datasetId, colName, engineKey);
				// Special functions depend on the column's SQL type. Each function id becomes a
				// string entry, for example {3, 7} becomes {"3", "7"}. The index then points at
				// the group's current value.
				int[] funcs = Functions.getSpecFuncForType(propSqlType);
				if (funcs != null) {
					String[] temp_array = new String[funcs.length];
					for (int i = 0; i < funcs.length; i++) {
						temp_array[i] = String.valueOf(funcs[i]);
					}
					pInfo.setValueList(temp_array);
					pInfo.setValueIndex(DHTMLUtil.indexOf(pInfo.getValueList(),
							pInfo.getValueFromObj(obj,
									"SpecialFunc")));
				}
			} catch (Exception e) {
				if (JDLog.isError(2)) {
					JDLog.error(2, e);
				}
			}
		}
		return pInfo;
	}

	@Override
	public SearchInfo getSearchInfo(String sessionId, String rptSetId,
			String rptName) throws JRScheduleException {
		// Makes sure the sheet has a Search: a new one on first use, otherwise the existing one
		// with refreshed columns. Returns a new, empty SearchInfo. updateSearchInfo returns the
		// populated one.
		DHTMLSession dSsion = getDHTMLSession(sessionId);

		DHTMLRptSet dRptSet = dSsion.getDHTMLRptSet(rptSetId);

		DHTMLRptSheet dRpt = dRptSet.getDHTMLRptSheet(rptName);

		Search s = dRpt.getSearch();
		if (s == null) {
			s = new Search(ds, dSsion, dRptSet, dRpt);
		} else {
			s.refreshColumns();
		}
		dRpt.setSearch(s);
		SearchInfo se = new SearchInfo();
		return se;
	}

	@Override
	public SearchInfo getSearchInfo(String sessionId, String rptSetId,
			String rptName, String dsId) throws JRScheduleException {
		// Calls the overload above first, so the Search object exists before setDsid is called on
		// it.
		SearchInfo sInfo = getSearchInfo(sessionId, rptSetId, rptName);
		if (dsId == null || dsId.length() == 0)
			return sInfo;

		DHTMLSession dSsion = getDHTMLSession(sessionId);

		DHTMLRptSet dRptSet = dSsion.getDHTMLRptSet(rptSetId);

		DHTMLRptSheet dRpt = dRptSet.getDHTMLRptSheet(rptName);

		Search s = dRpt.getSearch();
		// Clears earlier find results (target, target list, page 0) so the next find starts fresh
		// within the new dsId scope.
		dRpt.getFind().targetObj = null;
		dRpt.getFind().targets = new Vector();
		dRpt.getFind().targetPageNum = 0;
		s.setDsid(dRpt, dsId);

		SearchInfo se = new SearchInfo();
		return se;
	}

	@Override
	public SearchInfo updateSearchInfo(String sessionId, String rptSetId,
			String rptName) throws JRScheduleException {
		// Always replaces the sheet's Search with a new one and returns that Search's own info.
		// getSearchInfo instead returns an empty holder.
		DHTMLSession dSsion = getDHTMLSession(sessionId);

		DHTMLRptSet dRptSet = dSsion.getDHTMLRptSet(rptSetId);

		DHTMLRptSheet dRpt = dRptSet.getDHTMLRptSheet(rptName);

		Search s = new Search(ds, dSsion, dRptSet, dRpt);
		dRpt.setSearch(s);
		return s.getSearchInfo();
	}

	@Override
	public int getPageCompCount(String sessionId, String rptSetId,
			String rptName, String componetType) {
		return getDHTMLRptSheet(sessionId, rptSetId, rptName).getCompCount(
				componetType);
	}

	/**
	 * Takes the browser type from the sheet, then from the set, and uses 0 when neither exists. A
	 * RuntimeException from the set lookup is treated as "no set".
	 */
	@Override
	public int getBrowserType(String sessionId, String dRptSetId, String rptName) {
		DHTMLRptSheet dhtmlRptSheet = getDHTMLRptSheet(sessionId, dRptSetId,
				rptName);
		if (dhtmlRptSheet != null)
			return dhtmlRptSheet.getBrowserType();
		DHTMLRptSet dhtmlRptSet = null;
		try {
			dhtmlRptSet = getDHTMLRptSet(sessionId, dRptSetId);
		} catch (RuntimeException e) {
		}
		if (dhtmlRptSet != null)
			return dhtmlRptSet.getBROWSER_TYPE();
		return 0;
	}

	@Override
	public boolean hasMaster(String sessionId, String rptSetId, String rptName) {
		return getDHTMLRptSheet(sessionId, rptSetId, rptName).hasMaster();
	}

	/**
	 * Any failure in the engine check is logged and reported as false.
	 */
	@Override
	public boolean hasPrevDetail(String sessionId, String rptSetId,
			String rptName) {
		boolean has = false;
		try {
			has = ds.hasPrevRecordForDetail(rptSetId, rptName);
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, 3910299, e);
		}
		return has;
	}

	@Override
	public boolean hasNextDetail(String sessionId, String rptSetId,
			String rptName) {
		boolean has = false;
		try {
			has = ds.hasNextRecordForDetail(rptSetId, rptName);
		} catch (Exception e) {
			if (JDLog.isError(3))
				JDLog.error(3, 3910237, e);
		}
		return has;
	}

	@Override
	public boolean isLink(String sessionId, String rptSetId, String rptName) {
		return getDHTMLRptSheet(sessionId, rptSetId, rptName).isLink();
	}

	/**
	 * Passes an empty parameter table to the table-based copyOctet. A JDException gives null.
	 */
	@Override
	public byte[] copyOctet(String id, String translate) throws IOException {
		try {
			Hashtable params = new Hashtable();
			return copyOctet(params);
		} catch (JDException jdex) {
		}
		return null;
	}

	/**
	 * Get DB Field property "column name" Without qualified name
	 * 
	 * @param dsid
	 * @param sessionId
	 * @param rptSetId
	 * @param rptName
	 */
	public String getColName(String dsid, String sessionId, String rptSetId,
			String rptName) {
		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		return DToolkit.getColName(dRpt, dsid);
	}

	/** Returns the instance name of the nearest group, table, section or crosstab holding the object. */
	public String getTopNCompName(String dsid, String sessionId,
			String rptSetId, String rptName) {
		// Returns null when dsid is null, the sheet is missing, or the result object or its
		// template cannot be found.
		String compname = null;
		JetRptObject target = null;
		JRObjectResult rObj = null;
		if (dsid != null) {
			DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
			if (dRpt == null)
				return null;
			rObj = dRpt.getRstObj(dsid);
			if (rObj == null)
				return null;
			target = (JetRptObject) rObj.getTemplate();
			if (target == null) {
				return null;
			}

			JetRptObject obj = target;
			// While the walk stays outside any detail area, a group panel stops it. Once it passes
			// a table detail or detail panel, groups are stepped over, and only a section, table
			// or crosstab stops it. For example, a field in a group's detail resolves to the
			// enclosing table or section. With none of these, the walk reaches the report and the
			// result is null.
			boolean isGroup = true;
			while (!(obj instanceof JetRptReport)) {
				if (obj instanceof JetRptTableDetail
						|| obj instanceof JetRptDetailPanel) {
					isGroup = false;
				} else if ((isGroup && obj instanceof JetRptGroupPanel)
						|| ((obj instanceof JetRptSectionObject)
								|| (obj instanceof JetRptNewTable) || ((obj instanceof JetRptCTCrossTab)))) {
					break;
				}

				obj = (JetRptObject) obj.getParent();
			}
			if (obj instanceof JetRptGroupPanel) {
				if (JDLog.isAd())
					JDLog.print("target is JetRptGroupPanel!");
				compname = obj.getInstName();
			} else if (obj instanceof JetRptNewTable) {
				if (JDLog.isAd())
					JDLog.print("target is JetRptNewTable!");
				compname = obj.getInstName();
			} else if (obj instanceof JetRptSectionObject) {
				if (JDLog.isAd())
					JDLog.print("target is JetRptSectionObject!");
				compname = obj.getInstName();
			} else if (obj instanceof JetRptCTCrossTab) {
				compname = obj.getInstName();
			}
		}
		return compname;
	}

	/**
	 * Goes through every session id in dhtmlSessions and clears that session's timed-out report
	 * sets.
	 */
	public void scan() {
		Enumeration keys = dhtmlSessions.keys();
		while (keys.hasMoreElements()) {
			String sessionID = (String) keys.nextElement();
			clearTimeoutRptSet(sessionID);
		}
	}

	/**
	 * Builds one display string per component in coms, indented by two &nbsp; per nesting level. A
	 * component's level is one more than that of the nearest earlier entry in coms found among its
	 * ancestors, so ancestors must come before their descendants; with none found the level stays
	 * 0. Example: coms {grp1, grp2, tbl}, with grp2 inside grp1 and tbl outside both, gives levels
	 * 0, 1, 0.
	 */
	private String[] indentDisplayNames(String sessionId, String rptSetId,
			String rptName, String subRptKey, String[] coms)
			throws JRScheduleException {
		// Used as a scratch reference for each component looked up in both passes below.
		JetRptObject tmp;

		String subReportName = "";
		// Sub-report entries get a prefix made from the sub-report's display name, or its instance
		// name when the display name is empty. For example, "Orders - ".
		if (subRptKey != null) {
			JetRptReport report = ds
					.getReport(rptSetId, rptName, subRptKey);
			subReportName = report.getDisplayName();
            if(subReportName == null || subReportName.equals("")) {
                subReportName = report.getInstName();
            }
			subReportName += " - ";
		}

		String[] dNames = new String[coms.length];

		int[] levels = new int[coms.length];
		for (int i = 0; i < coms.length; i++) {
			// The first component always gets level 0, because the else branch stores i, which is
			// 0 there.
			if (i != 0) {
				tmp = ds.getObjectByInstName(
						rptSetId,
						rptName,
						coms[i],
						subRptKey);
				while (tmp != null) {
					String instName = tmp.getInstName();
					boolean match = false;
					// Searches backwards, so the nearest earlier entry that matches an ancestor
					// sets the level.
					for (int j = i - 1; j >= 0; j--) {
						if (instName.equals(coms[j])) {
							levels[i] = levels[j] + 1;
							match = true;
							break;
						}
					}
					if (match)
						break;
					tmp = (JetRptObject) tmp.getParent();
				}
			} else
				levels[i] = i;
		}

		for (int i = 0; i < coms.length; i++) {
			String indent = "";
			// Each level adds two non-breaking spaces. For example, level 2 gives
			// "&nbsp;&nbsp;&nbsp;&nbsp;".
			for (int k = 0; k < levels[i]; k++)
				indent += "&nbsp;&nbsp;";
			tmp = ds.getObjectByInstName(rptSetId, rptName, coms[i],
					subRptKey);
			if (tmp instanceof JetRptGroupPanel) {
				RptToolkit.getDatasetIdByComName(
						service.ds, rptSetId, rptName, subRptKey, coms[i]);

				// A group is labelled by the display name of its groupBy column when the sortable
				// mapping list contains that column, or by the raw groupBy text otherwise. The
				// group's own display name follows in parentheses. For example,
				// "&nbsp;&nbsp;Orders - Region(Group1)".
				String groupBy=((JetRptGroupPanel) tmp).groupBy.get();
				String groupByDisplayName=groupBy;
				String[][] displayList=DisplayNames.getCanSortMappingNamesAndDisplayNames(sessionId ,rptSetId ,rptName ,subRptKey,coms[i] ,false);
				if(displayList!=null&&displayList.length>0){
					        for(int j=0;j<displayList.length;j++){	
					            if(displayList[j][0].equals(groupBy)){
					            	groupByDisplayName=displayList[j][1];
					            	}
					            }
				         }
				dNames[i] = indent
						+ subReportName
						+ groupByDisplayName
						+ "("
						+ getDHTMLDataInfo().getDisplayNameByInstName(rptSetId,
								rptName, subRptKey, coms[i]) + ")";
			} else {
				dNames[i] = indent
						+ subReportName
						+ getDHTMLDataInfo().getDisplayNameByInstName(rptSetId,
								rptName, subRptKey, coms[i]);
			}
		}
		return dNames;
	}

	/**
	 * Rebuilds element 0 of the dialog's status vector. It holds one array of indented display
	 * names for each sub-report key, listing the sort components for "sort" and the filter
	 * components for "filter". Any other dialog gets empty arrays. Later elements, written by
	 * setDlgStatus, are kept.
	 */
	@Override
	public Vector getDlgStatus(String sessionId, String rptSetId,
			String rptName, String dlgName) throws JRScheduleException {

		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		Vector ve = dRpt.getDlgStatus(dlgName);

		String[] subReportKeys = getSubReportKeys(rptSetId, rptName);
		String[][] dNames = new String[subReportKeys.length][];
		for (int i = 0; i < subReportKeys.length; i++) {
			String subRptKey = subReportKeys[i];
			String[] coms = new String[0];
			if (dlgName.equals("sort")) {
				coms = getDHTMLDataInfo().getSortComponents(rptSetId, rptName,
						subRptKey);
			} else if (dlgName.equals("filter")) {
				coms = getDHTMLDataInfo().getFilterComponents(rptSetId, rptName,
						subRptKey);
			}
			dNames[i] = indentDisplayNames(sessionId, rptSetId, rptName,
					subRptKey, coms);
		}

		// The names always sit at index 0: a new vector is created, an existing first element is
		// replaced, or the names are appended to an empty vector.
		if (ve == null) {
			ve = new Vector();
			ve.add(dNames);
		} else {
			if (ve.size() > 0) {
				ve.set(0, dNames);
			} else {
				ve.add(dNames);
			}
		}
		dRpt.setDlgStatus(dlgName, ve);
		return ve;
	}

	/**
	 * Appends one {name, value} pair to fromBusinessLogic for each entry of the drill name table
	 * that ds returns for target. Nothing is added when that table is null.
	 */
	public void getDrilltoColumns(Vector fromBusinessLogic, Vector fromQuery,
			String dRptSetId, String dRptName, String subRptKey, JetRptObject target) throws JRScheduleException{
		Hashtable qName = ds.getAvailableDrillBLName(dRptSetId ,dRptName ,target);
		Enumeration columns1=null;
		if(qName!=null)
		    columns1 = qName.keys();
		if(columns1!=null){
		      while(columns1.hasMoreElements()){
		       String colName=(String)columns1.nextElement();
		       fromBusinessLogic.add(new String[] { colName, (String)qName.get(colName) });
		       }
		}    
	}
	
	/**
	 * Handles only DB and system fields. A field that is not a crosstab header is mapped to its
	 * crosstab-level group component first. For each hierarchy, the dimension one level below the
	 * field's (or group's) business-logic column is added as {name, value}. It is added only when
	 * it appears in the available drill table and is not already listed by first element.
	 */
	public void getDrillDownColumns(Vector fromBusinessLogic, String dRptSetId, String dRptName,JetRptObject obj) {
		if ((obj instanceof JetRptDBField) || (obj instanceof JetRptSystemField)) {
			JetRptObject comp = obj;
			if (!(obj instanceof JetRptCTHdDBField))
				comp = RptToolkit.getCrosstabLevelComponentBySubObject(obj,
						new String[] { "GroupPanel" });
			if(comp == null) return;
			HierarchyInfo[] hi = ds.getHierarchy(comp);
			if(hi==null) return;
			String dimensionQN=null;
			Hashtable blCol = ds.getAvailableDrillBLName(dRptSetId ,dRptName ,obj);
			if(blCol!=null){
			    for(int i=0;i<hi.length;i++){
			     if (obj instanceof JetRptDBField)
			      dimensionQN = hi[i].getDownLevelDimQualifyName(((JetRptDBField) obj).blColumnName.get());
			     else if (comp instanceof JetRptGroupPanel)
			      dimensionQN = hi[i].getDownLevelDimQualifyName(((JetRptGroupPanel) comp).blColumnName.get());
			     if(dimensionQN!=null && blCol.get(dimensionQN)!=null){
			      boolean exist=false;
			      for(int j=0;j<fromBusinessLogic.size();j++){
			       if(dimensionQN.equals(((String[])fromBusinessLogic.get(j))[0])){
			        exist=true;
			        break;
			       }
			      }
			      if(!exist)
			       fromBusinessLogic.add(new String[] { dimensionQN, (String) blCol.get(dimensionQN)});
			     }
			 }
			}
		}
	}

	/**
	 * The same walk as getDrillDownColumns, but it collects the dimension one level up in each
	 * hierarchy, with the same checks for availability and duplicates.
	 */
	public void getDrillUpColumns(Vector fromBusinessLogic, String dRptSetId, String dRptName,JetRptObject obj) {
		if ((obj instanceof JetRptDBField) || (obj instanceof JetRptSystemField)) {
			JetRptObject comp = obj;
			if (!(obj instanceof JetRptCTHdDBField))
				comp = RptToolkit.getCrosstabLevelComponentBySubObject(obj,
						new String[] { "GroupPanel" });
			if(comp == null) return;
			HierarchyInfo[] hi = ds.getHierarchy(comp);
			if(hi==null) return;
			String dimensionQN=null;
			Hashtable blCol = ds.getAvailableDrillBLName(dRptSetId ,dRptName ,obj);
			if(blCol!=null){
			    for(int i=0;i<hi.length;i++){
			     if (obj instanceof JetRptDBField)
			      dimensionQN = hi[i].getUpLevelDimQualifyName(((JetRptDBField) obj).blColumnName.get());
			     else if (comp instanceof JetRptGroupPanel)
			      dimensionQN = hi[i].getUpLevelDimQualifyName(((JetRptGroupPanel) comp).blColumnName.get());
			     if(dimensionQN!=null && blCol.get(dimensionQN)!=null){
			      boolean exist=false;
			      for(int j=0;j<fromBusinessLogic.size();j++){
			       if(dimensionQN.equals(((String[])fromBusinessLogic.get(j))[0])){
			        exist=true;
			        break;
			       }
			      }
			      if(!exist)
			       fromBusinessLogic.add(new String[] { dimensionQN, (String) blCol.get(dimensionQN)});
			     }
			 }
			}
		}
	}

	@Override
	public String getRptSheetDesc(String rptSetId, String rptId) {
		// Any failure is logged and gives "" rather than null.
		try {
			ReportViewInfo rptInfo = ds.getReportInfo(rptSetId, rptId);
			return rptInfo.getDescription().toString();
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910043, e);
			}
			return "";
		}
	}

	@Override
	public String getRptSheetDisplayName(String rptSetId, String rptId) {
		// Any failure is logged and gives "" rather than null.
		try {
			ReportViewInfo rptInfo = ds.getReportInfo(rptSetId, rptId);
			return rptInfo.getDisplayName();
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910035, e);
			}
			return "";
		}
	}

	@Override
	public String checkSelectParameters(String SessionID, String RptSetId,
			String RptName, Hashtable pa) {
		// Checks the submitted values in pa against the set's parameter definitions, using the
		// browser locale and the session's message factory. It returns whatever handleParameters
		// builds from them.
		DHTMLRptSet dRptSet = getDHTMLRptSet(SessionID, RptSetId);
		Locale loc = getBrowserLocale(SessionID);
		PropertyMessageResourcesFactory msgFactory = WebActLogic
				.getMsgFactory(SessionID, RptSetId, this);

		if (JDLog.isTrace(4)) {
			JDLog.trace(4, "checkSelectParameters...");
			JDLog.trace(4, " params:" + pa);
			JDLog.trace(4,
					" dRptSet.getParameters():" + dRptSet.getParameters());
		}

		return handleParameters(dRptSet.getParameters(), pa,
				loc, msgFactory);
	}

	@Override
	public ParametersInfo getParametersInfo(String sessionId, String rptsetId) {
		// Parameter defaults can depend on time, so the session's current browser time is passed
		// along with the locale.
		DHTMLRptSet rptset = getDHTMLRptSet(sessionId, rptsetId);
		Locale locale = getBrowserLocale(sessionId);
		long time = getDHTMLSession(sessionId).get_current_browser_time();
		return rptset.getParametersInfo(locale, time);
	}

	@Override
	public String[] getParameterNames(String sessionId, String rptSetId) {
		return getDHTMLRptSet(sessionId, rptSetId).getParameterNames();
	}

	/**
	 * Splits the configured UI language at its first underscore. "zh_CN" gives Locale("zh", "CN"),
	 * "en" gives Locale("en"), and "en_US_X" gives language "en" with country "US_X".
	 */
	private Locale getNLSLocale(String sessionId, String rptSetId) {
		String nls_language = getDHTMLConfig()
				.getUILanguage(sessionId, rptSetId);
		int idx = nls_language.indexOf("_");
		String language = (idx == -1) ? nls_language : nls_language.substring(
				0, idx);
		String country = (idx == -1) ? null : nls_language.substring(idx + 1);
		return (country != null) ? new Locale(language, country) : new Locale(
				language);
	}

	@Override
	public String[] getParameterDefaultValues(String sessionId, String rptSetId,
			String paramName) {
		DHTMLRptSet rptset = getDHTMLRptSet(sessionId, rptSetId);
		Locale locale = getBrowserLocale(sessionId);

		return rptset.getParameterDefaultValues(paramName, locale);
	}

	@Override
	public String getParameterDefaultValue(String sessionId, String rptSetId,
			String paramName) {
		DHTMLRptSet rptset = getDHTMLRptSet(sessionId, rptSetId);
		Locale locale = getBrowserLocale(sessionId);
		// Defaults can be time-based, so the browser's current time is passed in.
		long currTime = getDHTMLSession(sessionId).get_current_browser_time();

		return rptset
				.getParameterDefaultValue(paramName, locale, currTime);
	}

	@Override
	public String getParameterFormat(String sessionId, String rptSetId,
			String paramName) {
		return getDHTMLRptSet(sessionId, rptSetId)
				.getParameterFormat(paramName);
	}

	@Override
	public String getParameterType(String sessionId, String rptSetId,
			String paramName) {
		return getDHTMLRptSet(sessionId, rptSetId).getParameterType(paramName);
	}

	@Override
	public String getParameterPrompt(String sessionId, String rptSetId,
			String paramName) {
		return getDHTMLRptSet(sessionId, rptSetId).getParameterPrompt(
				paramName);
	}

	@Override
	public boolean isParameterRequired(String sessionId, String rptSetId,
			String paramName) {
		return getDHTMLRptSet(sessionId, rptSetId).getParameterIsRequired(
				paramName);
	}

	@Override
	public boolean isParameterOnlySelect(String sessionId, String rptSetId,
			String paramName) {
		return getDHTMLRptSet(sessionId, rptSetId).getParameterIsOnlySelect(
				paramName);
	}

	@Override
	public boolean isParameterReferedBy(String sessionId, String rptSetId,
			String paramName) {
		return getDHTMLRptSet(sessionId, rptSetId).getParameterIsReferedBy(
				paramName);
	}

	@Override
	public String[][] getParameterDisplayAndRealValues(String sessionId,
			String rptSetId, String paramName) {
		DHTMLRptSet rptset = getDHTMLRptSet(sessionId, rptSetId);
		Locale locale = getBrowserLocale(sessionId);

		return rptset
				.getParameterDisplayAndRealValues(paramName, locale);
	}

	@Override
	public ParametersInfo getReferedByParametersInfo(String sessionId,
			String rptSetId, String paramName, String paramValue) {
		// Returns null unless the set holds a pending exception that can report which parameters
		// change. The exception must be an interaction exception of type 1 with a listener, or a
		// ParameterException with a related parameter manager.
		ParametersInfoImpl info = null;

		DHTMLRptSet rptset = getDHTMLRptSet(sessionId, rptSetId);
		Vector params = null;

		Exception rstExp = rptset.exception;
		if (rstExp != null) {
			// for Interaction exception
			if (rstExp instanceof JRInteractionException) {
				JRInteractionException e = (JRInteractionException) rstExp;
				if (e.getType() == 1) {
					ParameterChangedListener listener = e
							.getParameterChangedListener();
					if (listener != null)
						params = listener.paramValueChanged(paramName,
								paramValue);
				}
			}
			// for parameter exception
			else if (rstExp instanceof ParameterException) {
				ParameterException e = (ParameterException) rstExp;
				RelatedParamManager pm = e.getRelatedParamManager();
				if (pm != null) {
					params = pm.paramValueChanged(paramName, paramValue);
				}
			}
		}

		// Each changed ParamDesc is turned into a Parameter for the browser locale and time. The
		// set's country and language are copied onto the result.
		if (params != null && params.size() != 0) {
			Locale locale = getBrowserLocale(sessionId);
			long time = getDHTMLSession(sessionId).get_current_browser_time();

			info = new ParametersInfoImpl();
			info.setCountry(rptset.country);
			info.setLanguage(rptset.language);

			Iterator it = params.iterator();
			while (it.hasNext()) {
				ParamDesc paramDesc = (ParamDesc) it.next();

				Parameter param = ParameterKit.getParameter(paramDesc, locale,
						time);
				info.addParameter(param);
			}
			return info;
		}
		return null;
	}

	/**
	 * Delegates to the overload taking the parameter value as an Object.
	 */
	@Override
	public Hashtable getReferedByParameters(String sessionId, String rptSetId,
			String paramName, String paramValue) {
		return getReferedByParameters(sessionId, rptSetId, paramName,
				(Object) paramValue);
	}

	/**
	 * Returns the cascading parameter values after the given parameter is
	 * set to a new value.
	 **/
	@SuppressWarnings("unchecked")
	@Override
	public Hashtable getReferedByParameters(String sessionId, String rptSetId,
			String paramName, Object paramValue) {
		// Looks up the set and hands the change to setCascadingParamValue, which works out the
		// dependent parameter values.
		DHTMLRptSet dRptSet = getDHTMLRptSet(sessionId, rptSetId);
		return setCascadingParamValue(paramName, paramValue, dRptSet);
	}

	@Override
	public String[] getJoinPathList(String sessionId, String rptSetId) {
		return getDHTMLRptSet(sessionId, rptSetId).getJoinPathList();
	}

	@Override
	public String getHelpRootPath() {
		return ReportEnv.helpPath;
	}

	/**
	 * 
	 * @param helpId
	 *            The index of help document list.
	 * @return Help document path in server.
	 */
	@Override
	public String getHelpPath(String helpId) {
		// Returns "/" plus the file mapped to helpId, for example "/help/start.html". It returns
		// null, and logs an error, when the id is unmapped or help failed to load.
		String url = null;
		// 获取虚拟路径对应的文件名。
		String f = hasHelp ? helpLink.getFilename(helpId) : null;
		if (f != null) {
			url = '/' + f;
			if (JDLog.isTrace(4))
				JDLog.trace(4, 34920043, "" + url);
		}
		if (f == null && JDLog.isError(2))
			JDLog.error(2, 30940032);
		return url;
	}

	@Override
	public String getCatalogResourceName(String sessionId, String rptSetId,
			String rptName) {
		// Returns null when the session has no such set. rptName is not consulted.
		String path = null;
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (rptSet != null) {
			path = rptSet.getCatalogName();
		}
		return path;
	}

	@Override
	public String getReportResourceName(String sessionId, String rptSetId,
			String rptName) {
		String path = null;
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (rptSet != null) {
			path = rptSet.getReportSetName();
		}
		return path;
	}

	@Override
	public boolean getCanUndo(String sessionId, String rptSetId, String rptName) {
		// Undo and redo are tracked per report set, so sessionId and rptName do not affect the
		// answer.
		return ds.canUndo(rptSetId);

	}

	@Override
	public boolean getCanRedo(String sessionId, String rptSetId, String rptName) {
		return ds.canRedo(rptSetId);

	}

	@Override
	public DHTMLToolkit getDHTMLToolkit() {
		// Every call builds a new toolkit bound to this service.
		return new DHTMLToolkitImpl(this);
	}

	@Override
	public DHTMLToolkitImpl getDHTMLToolkitImpl() {
		return new DHTMLToolkitImpl(this);
	}

	@Override
	public void setDHTMLRptSheetByteArrayContent(String sessionId,
			String rptSetId, String rptName, byte[] byteArrayContent) {
		DHTMLRptSheet dRptSheet = null;
		dRptSheet = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		if (dRptSheet != null) {
			dRptSheet.setByteArrayContent(byteArrayContent);
		} else {
			if (JDLog.isError(2))
				JDLog.error(2, 2910059);
		}
	}

	/**
	 * Sets or clears the bits of itemID in filterOptionEnable on every report set of the session.
	 * For example, 0b0101 with item 0b0010 enabled becomes 0b0111, and disabling item 0b0100 gives
	 * 0b0001. Ids above 0xf and an empty session id are ignored.
	 */
	public void setPopupFilterItemEnabled(String sessionId, int itemID,
			boolean isEnabled) {
		if (sessionId == null || sessionId.equals("") || itemID > 0xf)
			return;

		DHTMLSession session = getDHTMLSession(sessionId);
		Hashtable dRptSets = session.getDHTMLRptSets();
		Enumeration dRptSetsEmu = dRptSets.keys();
		DHTMLRptSet dRptSet = null;
		while (dRptSetsEmu.hasMoreElements()) {
			dRptSet = session.getDHTMLRptSet((String) dRptSetsEmu.nextElement());
			if (isEnabled) {
				dRptSet.filterOptionEnable = (dRptSet.filterOptionEnable | itemID);
			} else {
				dRptSet.filterOptionEnable = (dRptSet.filterOptionEnable & (~itemID));
			}
		}
	}

	@Override
	public String[] getSubReportKeys(String rptSetId, String rptName) {
		// A null key asks for the engine keys of every sub-report in the sheet.
		return DataKit.getReportEngineKeys(ds, rptSetId, rptName, null);
	}

	@Override
	public String getSubReportKey(String sessionId, String rptSetId,
			String rptName, String dsid) {
		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		return DToolkit.getSubReportKey(dRpt, dsid);
	}

	@Override
	public boolean isSaved(String sessionId, String rptSetId) {
		// False when the session has no such set.
		boolean ret = false;
		DHTMLRptSet dRptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (dRptSet != null) {
			ret = dRptSet.getSaved();
		}
		return ret;
	}

	@Override
	public boolean isRptSheetSaved(String sessionId, String rptSetId,
			String rptName) {
		boolean ret = false;
		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		if (dRpt != null) {
			ret = dRpt.isSaved();
		}
		return ret;
	}

	// ================ Start of unimplements ======================
	@Override
	public String getReportName(String id, int index) {
		return null;
	}

	@Override
	public char[] copyText(String id, String translate) throws IOException {
		return null;
	}

	@Override
	public Vector dispatch(String id, Hashtable params)
			throws RptServerException, IOException {
		return null;
	}

	// ================ end of unimplets

	@Override
	public void setCloseWindow(String sessionId, boolean closeWindow) {
		// closeMode 0 means the window closes and 1 means it stays open. isCloseWindow reads the
		// same field.
		DHTMLSession dSession = getDHTMLSession(sessionId);
		if (dSession != null) {
			if (closeWindow) {
				dSession.closeMode = 0;
			} else {
				dSession.closeMode = 1;
			}
		}
	}

	@Override
	public void setCloseWindow(boolean closeWindow) {
		// Applies the setting to every session currently in dhtmlSessions.
		Enumeration sessionIds = dhtmlSessions.keys();
		while (sessionIds.hasMoreElements()) {
			setCloseWindow((String) sessionIds.nextElement(), closeWindow);
		}
	}

	@Override
	public boolean isCloseWindow(String sessionId) {
		DHTMLSession dSession = getDHTMLSession(sessionId);
		return dSession.closeMode == 0;
	}

	@Override
	public String getCurrentStyle(String sessionId, String dRptSetId,
			String rptName) {
		// Looks for the sheet's CSS file in the style list, matching either the whole path or a
		// path that ends with the file name. It returns the style name from column 0. For example,
		// with {"Blue", "/css/blue.css"} and the file "blue.css", the result is "Blue". A missing
		// file, a lookup error or no match gives "".
		String[][] stylearr = getStyleList();

		String fileName = "";
		String retname = "";
		try {
			fileName = ds.getCSSFileName(dRptSetId, rptName);
			if (fileName == null || fileName.trim().equals(""))
				return retname;
		} catch (JRSInvalidParameterException jpe) {
			if (JDLog.isError(3))
				JDLog.error(3, 3910073);
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910062, e);
		}
		// After a caught exception fileName is still "", so this returns the empty name.
		if (fileName == null || fileName.trim().equals(""))
			return retname;

		for (int i = 0; i < stylearr.length; i++) {
			if (stylearr[i][1].equals(fileName)
					|| stylearr[i][1].endsWith(fileName)) {
				retname = stylearr[i][0];
				break;
			}
		}
		return retname;
	}

	@Override
	public String[][] getPagePanelsObject(String rptSetId, String rptName,
			String subRptKey) {
		// Returns one {instanceName, displayName} row per page panel of the (sub-)report. A null
		// display name falls back to the instance name.
		PageLogic pl = ObjectLogicFactory.getPageLogic();
		JetRptReport rpt = null;
		try {
			rpt = ds.getReport(rptSetId, rptName, subRptKey);
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, e);
			}
		}
		Vector ppv = pl.getPagePanels(rpt);
		JetRptPagePanel pp = null;
		String[][] ret = new String[ppv.size()][2];
		for (int i = 0; i < ppv.size(); i++) {
			pp = (JetRptPagePanel) ppv.get(i);
			String dispname = pp.getRptObjectDisplayName();
			String instname = pp.getInstName();
			// 如果DisplayName为空，直接赋值为instname
			if (dispname == null)
				dispname = instname;
			ret[i][0] = instname;
			ret[i][1] = dispname;
		}
		return ret;
	}

	@Override
	public boolean isFirstOpen(String sessionId) {
		// A missing session also counts as a first open.
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session != null && (!session.isFistCreat())) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean isShowSpalshScreen(String sessionId) {
		// The session's splash setting decides: "Always" gives true, "Nerver" gives false, and
		// "OnlyFirstTime" follows isFirstOpen. Any other value, a null setting or a missing
		// session gives true.
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session != null && session.showSpalshScreen != null) {
			if (session.showSpalshScreen.equalsIgnoreCase("Always")) {
				return true;
			} else if (session.showSpalshScreen.equalsIgnoreCase("Nerver")) {
				return false;
			} else if (session.showSpalshScreen
					.equalsIgnoreCase("OnlyFirstTime")) {
				boolean isFirstOpen = isFirstOpen(sessionId);
				return isFirstOpen;
			} else {
				return true;
			}
		}

		return true;
	}

	@Override
	public boolean isNewReportSet(String sessionId, String rptSetId) {
		boolean ret = false;
		DHTMLRptSet dRptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (dRptSet != null) {
			ret = dRptSet.isNewReport();
		}
		return ret;
	}

	@Override
	public String getUsableReportName(String rptSetId) {
		// Returns the first "reportN", counting up from 1, that the set does not contain. If
		// report1 and report2 exist, the result is "report3". A missing or invalid set id gives
		// "report1".
		if (rptSetId == null
				|| "InvalidRptSetId".equalsIgnoreCase(rptSetId)) {
			return "report1";
		}
		JetRptReportSet rptSet = ds.getReportSetById(rptSetId);
		if (rptSet == null) {
			return "report1";
		}
		int i = 1;
		String rptSheetName;
		for (String rptName = "report"; rptSet
				.getReport(rptSheetName = rptName + i) != null; i++) {
			;
		}
		return rptSheetName;
	}

	@Override
	public boolean canNewReport(String sessionId, String rptSetId, String rptName) {
		// Refuses for RSD files, designer view mode, and a sheet that already has content from
		// head(). Otherwise it is allowed only when the set has a business view. A missing set
		// gives false.
		boolean canNew = false;
		DHTMLSession dSession = getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (rptSet != null) {
			if (isRsdFile(sessionId, rptSetId)) {
				return false;
			} else if (dSession.isDesignerViewMode()) {
				return false;
			}

			DHTMLRptSheet sheet = rptSet.getDHTMLRptSheet(rptName);
			if (sheet != null && sheet.head() != null) {
				return false;
			}

			canNew = rptSet.hasBusinessView(ds);
		}
		return canNew;
	}

	@Override
	public boolean isReportSetFirstOpen(String sessionId, String rptSetId) {
		boolean ret = false;
		DHTMLRptSet dRptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (dRptSet != null) {
			ret = dRptSet.getIsFirstOpen();
		}
		return ret;
	}

	/** 获得对应renderType的渲染属性 */
	@Override
	public PropertyInfo getRenderPropertyInfo(String sessionId,
			String rptSetId, String rptName, String dsid, int renderType,
			String propName) {
		// Expects the dsid template to be a JetRptField. When its current renderer already has the
		// requested type, that renderer's live values are used. Otherwise a new default renderer
		// of that type stands in, with codes 0 to 14 following the switch below. An unknown code
		// keeps the field itself.
		JetRptObject obj = (JetRptObject) getDHTMLRptSheet(sessionId,
				rptSetId, rptName).getRstObj(dsid).getTemplate();
		RptRenderer curRenderObj = ((JetRptField) obj).getJetRptMode()
				.getCurrentRender();
		if (curRenderObj.getRenderType() == renderType) {
			obj = (JetRptObject) curRenderObj;
		} else {
			switch (renderType) {
			case 0:
				obj = new JetRptTextRender();
				break;
			case 1:
				obj = new JetRptRankRender();
				break;
			case 2:
				obj = new JetRptBarCodeRender();
				break;
			case 3:
				obj = new JetRptImageRender();
				break;
			case 4:
				obj = new JetRptTextFieldRender();
				break;
			case 5:
				obj = new JetRptTextAreaRender();
				break;
			case 6:
				obj = new JetRptChkBoxRender();
				break;
			case 7:
				obj = new JetRptRadioBtnRender();
				break;
			case 8:
				obj = new JetRptListRender();
				break;
			case 9:
				obj = new JetRptDDListRender();
				break;
			case 10:
				obj = new JetRptImageBtnRender();
				break;
			case 11:
				obj = new JetRptButtonRender();
				break;
			case 12:
				obj = new JetRptSubmitBtnRender();
				break;
			case 13:
				obj = new JetRptResetBtnRender();
				break;
			case 14:
				obj = new JetRptHiddenRenderer();
				break;
			default:
				break;
			}
		}

		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		String engineKey = DToolkit.getSubReportKey(dRpt, dsid);

		// get ChangeByResource ...
		String formulaList[] = null;
		// The same formula lookup as getPropertyInfo, keyed by the sub-report engine key and the
		// chosen object's instance name.
		if (!propName.equals("Name")) {
			JetProperty prop = obj.nameToProperty(propName);
			if (prop != null)
				try {
					formulaList = ds.getChangeByResourceNames(rptSetId,
							rptName, engineKey, obj.getInstName(), propName);
				} catch (Throwable e) {
					if (JDLog.isError(3))
						JDLog.error(3, 3910298, e);
				}
		}
		if (formulaList == null)
			formulaList = new String[0];

		// Uses the constructor without an engine key, so the session, set and report ids are
		// assigned afterwards.
		PropertyInfoImpl pInfo = new PropertyInfoImpl(obj, propName,
				formulaList, getDHTMLRptSet(sessionId, rptSetId).isAdvanceUser);
		pInfo.sessionId = sessionId;
		pInfo.rptSetId = rptSetId;
		pInfo.rptName = rptName;
		return pInfo;
	}

	@Override
	public boolean isTaglib(String sessionId, String rptSetId) {
		// A RuntimeException from the lookup counts as "not a taglib set".
		DHTMLRptSet rptSet = null;
		try {
			rptSet = getDHTMLRptSet(sessionId, rptSetId);
		} catch (RuntimeException e) {
		}
		if (rptSet != null)
			return rptSet.isTaglib();
		return false;
	}

	public static Designer getDesigner(String catalogName) {
		return DataKit.getDesigner(catalogName);
	}

	@Override
	public CatalogInfo getCatalogInfo(String catalogName, String userName) {
		// Returns null when no designer can be obtained for the catalog.
		Designer designer = DataKit.getDesigner(catalogName);
		if (designer == null)
			return null;
		return DataKit.getCatalogInfo(designer.getCatalogAPI(), userName);
	}

	@Override
	public CatalogInfo getCatalogInfo(String sessionId, String rptSetId,
			String rptName, String subKey) {
		// subKey is either a plain engine key or JSON text that starts with "{". The JSON form can
		// carry engine_keyword, forCatalog, filterSqlTypes and rcName. optBoolean gives false when
		// forCatalog is absent, so JSON without it builds the report data source tree. A plain or
		// null key uses catalog info. For example,
		// {"engine_keyword":"sub1","filterSqlTypes":[4,12]} builds the tree for sub1 and passes
		// SQL types {4, 12} to the builder.
		boolean forCatalog;
		HashSet<Integer> filterSqls = null;
		String rcName = null;
		if (subKey != null) {
			try {
				if (subKey.startsWith("{")) {
					JSONObject jo = new JSONObject(subKey);
					subKey = jo.optString("engine_keyword", null);
					forCatalog = jo.optBoolean("forCatalog");
					JSONArray filterSqlTypes = jo.optJSONArray("filterSqlTypes");
					if (filterSqlTypes != null && filterSqlTypes.length() > 0) {
						filterSqls = new HashSet<Integer>();
						for (int i = 0; i < filterSqlTypes.length(); i++) {
							filterSqls.add(filterSqlTypes.getInt(i));
						}
					}
					rcName = jo.optString("rcName", null);
				} else {
					forCatalog = true;
				}
			} catch (JSONException e) {
				if (JDLog.isError(2))
					JDLog.error(2, e);
				// Malformed JSON is logged and gives null.
				return null;
			}
		} else {
			forCatalog = true;
		}
		if (forCatalog) {
			return DataKit.getCatalogInfo(ds, rptSetId, rptName, subKey);
		} else {
			ResourceTreeBuilder builder = new ResourceTreeBuilder();
			JNode tree = builder.buildReportDSTree(rptSetId, rptName, subKey, rcName, filterSqls);
			CatalogInfoImpl catalog = new CatalogInfoImpl();
			catalog.setDataSourcesTree(tree);
			return catalog;
		}
	}

	@Override
	public String[][][] getNewReportInfo(String catalogName, String UserName)
			throws DesignerErrorException {
		// Prints a stack trace as a deprecation notice, then still builds the result. re[0] is a
		// single row of data source names. re[1][i] holds that source's business view handles for
		// the user. re[2][i] holds their display names, falling back to "name" when a display name
		// is empty.
		RuntimeException e = new RuntimeException(
				"This method is deprecated.");
		e.printStackTrace();
		Designer designer = getDesigner(catalogName);
		CatalogAPI catalog = designer.getCatalogAPI();
		String[] dataSource = catalog.getDataSources();
		int len = dataSource.length;
		String[][] blHandle = new String[len][];
		String[][] blName = new String[len][];
		for (int i = 0; i < len; i++) {
			blHandle[i] = catalog.getBLViewHandles(dataSource[i], UserName);
			blName[i] = new String[blHandle[i].length];
			for (int k = 0; k < blHandle[i].length; k++) {
				blName[i][k] = catalog.getString(blHandle[i][k], "DisplayName");
				if (blName[i][k] == null || blName[i][k].length() == 0)
					blName[i][k] = catalog.getString(blHandle[i][k], "name");
			}
		}
		String[][][] re = new String[3][][];
		re[0] = new String[][] { dataSource };
		re[1] = blHandle;
		re[2] = blName;
		return re;
	}

	@Override
	public String getBVTree(String catalogName, String UserName, String dsName,
			String bcName, boolean noDetail, String dhtmlimagepath)
			throws DesignerErrorException {
		// Always prints the trace and throws, so callers get a RuntimeException.
		RuntimeException e = new RuntimeException(
				"This method is deprecated.");
		e.printStackTrace();
		throw e;
	}

	/**
	 * Built on the first getChartTypeInfo call and shared across all callers afterwards. Because
	 * that method is synchronized, only one build happens.
	 */
	private static ChartTypeInfoImpl chartInfo = null;

	@Override
	public synchronized ChartTypeInfo getChartTypeInfo() {
		// The cache fills in order: sub-types for each type index come first, and then the combo
		// table, which reads those sub-types back.
		if (chartInfo != null)
			return chartInfo;
		chartInfo = new ChartTypeInfoImpl();
		String[] types = chartInfo.getChartTypeNames();
		for (int i = 0; i < types.length; i++) {
			String[] subTypes = _getSubTypeNames(i);
			chartInfo.setSubTypes(types[i], subTypes);
		}
		String[][][][] combTypes = _getAvailableComboType(chartInfo);
		chartInfo.setAvailableCombTypes(combTypes);
		return chartInfo;
	}

	private String[] _getSubTypeNames(int typeIndex) {
		// Turns the built-in sub-type codes for typeIndex into names through CHART_TYPE_INTEGERS.
		// Codes without a name are skipped, so the result can be shorter than the code array.
		int[] subIndexs = chart.data.ChartTypeInfo.BUILTINTYPES[typeIndex];
		LinkedList list = new LinkedList();
		for (int i = 0; i < subIndexs.length; i++) {
			String subType = (String) ChartPropertyValues.CHART_TYPE_INTEGERS
					.get(new Integer(subIndexs[i]));
			if (subType == null)
				continue;
			list.add(subType);
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	/**
	 * Builds rst[type][subType], the list of (type index, sub-type index) pairs that can be
	 * combined with that sub-type.
	 */
	private String[][][][] _getAvailableComboType(ChartTypeInfoImpl info) {
		String[] types = info.getChartTypeNames();
		int n = types.length;
		String[][][][] rst = new String[n][][][];
		for (int i = 0; i < n; i++) {
			String[] subTypes = info.getSubTypeNames(types[i]);
			int m = subTypes.length;
			rst[i] = new String[m][][];
			for (int j = 0; j < m; j++) {
				String subType = subTypes[j];
				rst[i][j] = _getAvailableComboType(info, types[i], subType);
			}
		}
		return rst;
	}

	private String[][] _getAvailableComboType(ChartTypeInfoImpl info,
			String type, String subType) {
		// A sub-type the chart definition rejects gets no combo partners.
		ChartDefinition cdef = new ChartDefinition();
		try {
			cdef.addType(subType, false);
		} catch (Exception e) {
			return new String[0][0];
		}
		LinkedList list = new LinkedList();
		String[] comboTypes = info.getChartTypeNames();
		int n = comboTypes.length;
		for (int i = 0; i < n; i++) {
			String[] comboSubTypes = info.getSubTypeNames(comboTypes[i]);
			for (int j = 0; j < comboSubTypes.length; j++) {
				String comboSubType = comboSubTypes[j];
				boolean f = true;
				// The sub-type itself always counts. Any other candidate must be accepted by
				// addType and not forbidden by ComboTypes. Accepted types stay in cdef, so each
				// later candidate is tested against the growing definition.
				if (!subType.equals(comboSubType)) {
					try {
						cdef.addType(comboSubType, false);
					} catch (Exception e) {
						f = false;
					}
					if (ComboTypes.canNotCombo(type, subType, comboTypes[i],
							comboSubType)) {
						f = false;
					}
				}
				if (f) {
					list.add(String.valueOf(i));
					list.add(String.valueOf(j));
				}
			}
		}
		// The indices are stored flat, two per pair, so size >> 1 is the pair count. For example,
		// [0,2,1,0] gives {{"0","2"},{"1","0"}}. One pair or none means only the sub-type matched
		// itself, and that gives an empty table.
		n = list.size() >> 1;
		if (n <= 1)
			return new String[0][0];
		String[][] rst = new String[n][2];
		for (int i = 0; i < n; i++) {
			int p = i << 1;
			rst[i][0] = (String) list.get(p);
			rst[i][1] = (String) list.get(p + 1);
		}
		return rst;
	}

	@Override
	public String[] getChartPrimTypeName() {
		// Prints a stack trace on every call and returns a fixed list of 11 primary types. Their
		// positions are the indices the other combo methods use.
		RuntimeException e = new RuntimeException(
				"This method is deprecated.");
		e.printStackTrace();
		String[] pType = { "Bar", "Bench", "Line", "Area", "Pie", "Radar",
				"Gauge", "Surface", "Scatter", "Bubble", "Stock" };
		return pType;
	}

	@Override
	public String[] getChartSubTypeName(int primTypeIDX) {
		RuntimeException e = new RuntimeException(
				"This method is deprecated.");
		e.printStackTrace();
		// Skips codes that have no name in CHART_TYPE_INTEGERS.
		int[] subType = chart.data.ChartTypeInfo.BUILTINTYPES[primTypeIDX];
		Vector subTypeName = new Vector();
		String sType = null;
		for (int i = 0; i < subType.length; i++) {
			sType = (String) ChartPropertyValues.CHART_TYPE_INTEGERS
					.get(new Integer(subType[i]));
			if (sType != null) {
				subTypeName.add(sType);
			}
		}
		return (String[]) subTypeName.toArray(new String[subTypeName.size()]);
	}

	@Override
	public String[][][][] getChartAvailableComboType() {
		RuntimeException e = new RuntimeException(
				"This method is deprecated.");
		// Each inner call to getChartPrimTypeName and getChartSubTypeName also prints its own
		// deprecation trace.
		e.printStackTrace();
		String[] pType = getChartPrimTypeName();
		String[] sType = null;
		String[][] comboType = null;
		String[][][][] rst = new String[pType.length][][][];
		for (int i = 0; i < pType.length; i++) {
			sType = getChartSubTypeName(i);
			rst[i] = new String[sType.length][][];
			for (int j = 0; j < sType.length; j++) {
				comboType = getAvailableComboType(sType[j]);
				rst[i][j] = comboType;
			}
		}
		return rst;
	}

	private String[][] getAvailableComboType(String chartType) {
		String typeName = null;
		ChartDefinition cDef = new ChartDefinition();
		// Accumulates accepted types in one definition, as _getAvailableComboType does, but
		// without the ComboTypes check. An empty table means nothing besides the type itself was
		// accepted.
		try {
			cDef.addType(chartType, false);
		} catch (IllegalArgumentException e) {
			return new String[0][0];
		} catch (Exception e) {
			return new String[0][0];
		}
		Vector comboType = new Vector();
		String[] pT = getChartPrimTypeName();
		for (int i = 0; i < pT.length; i++) {
			String[] sType = getChartSubTypeName(i);
			for (int j = 0; j < sType.length; j++) {
				if (chartType.equals(sType[j])) {
					comboType.add(new String[] { String.valueOf(i),
							String.valueOf(j) });
				} else {
					try {
						cDef.addType(sType[j], false);
						comboType.add(new String[] { String.valueOf(i),
								String.valueOf(j) });
					} catch (Exception e) {
					}
				}
			}
		}
		if (comboType.size() <= 1)
			return new String[0][0];
		String[][] rst = new String[comboType.size()][2];
		for (int n = 0; n < comboType.size(); n++) {
			rst[n][0] = ((String[]) comboType.get(n))[0];
			rst[n][1] = ((String[]) comboType.get(n))[1];
		}
		return rst;
	}

	@Override
	public boolean isDesignerViewMode(String sessionId, String rptSetId) {
		// False when the session is missing.
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session != null) {
			return session.isDesignerViewMode();
		} else {
			return false;
		}
	}

	/** 构造一个属性对象，返回属性的xml串 */
	@Override
	public String buildPropertyElement(String sessionId, String rptSetId,
			String rptName, String dsid, String propName) {
		return buildPropertyElement(sessionId, rptSetId, rptName, dsid, null,
				propName);
	}

	@Override
	public String buildPropertyElement(String sessionId, String rptSetId,
			String rptName, String dsid, String instName, String propName) {
		// Returns null when no property info can be made, for example "Scope" on an object that
		// has none.
		PropertyInfo info = getPropertyInfo(sessionId, rptSetId, rptName, dsid,
				instName, propName);
		String result = info == null ? null : info.build();
		return result;
	}

	@Override
	public String buildRenderPropertyElement(String sessionId, String rptSetId,
			String rptName, String dsid, int renderType, String propName) {
		PropertyInfo info = getRenderPropertyInfo(sessionId, rptSetId, rptName,
				dsid, renderType, propName);
		String result = info == null ? null : info.build();
		return result;
	}

	/** 构造一个属性对象，返回属性的xml串 */
	@Override
	public String buildReportPropertyElement(String sessionId,
			String rptSetId, String rptName, String propName) {
		PropertyInfo info = getReportPropertyInfo(sessionId, rptSetId, rptName,
				propName);
		String result = info == null ? null : info.build();
		return result;
	}

	/** 构造一个属性对象，返回属性的xml串 */
	@Override
	public String buildPagePropertyElement(String sessionId, String rptSetId,
			String rptName, String propName, String dsid, String subkey) {
		PropertyInfo info = getPagePropertyInfo(sessionId, rptSetId, rptName,
				propName, dsid, subkey);
		String result = info == null ? null : info.build();
		return result;
	}

	@Override
	public Hashtable handleDHTMLRunTimeInfo(Hashtable key) {
		// Only the "taglib" request kind is handled. A missing or other "for" value gives null.
		String _for = (String) key.get("for");
		if (_for == null)
			return null;
		if (_for.equals("taglib")) {
			return TaglibLogic.getInfo(key);
		}
		return null;
	}

	@Override
	public String getPropertyValue(String sessionId, String rptSetId,
			String rptName, String dsid, String instName, String propName) {
		// Null when getPropertyInfo yields no info.
		PropertyInfo info = getPropertyInfo(sessionId, rptSetId, rptName, dsid,
				instName, propName);
		String value = null;
		if (info != null)
			value = info.getValue();
		return value;
	}

	@Override
	public String[] getPropertyValueList(String sessionId, String rptSetId,
			String rptName, String dsid, String instName, String propName) {
		PropertyInfo info = getPropertyInfo(sessionId, rptSetId, rptName, dsid,
				instName, propName);
		String[] valueList = null;
		if (info != null)
			valueList = info.getValueList();
		return valueList;
	}

	// --------------- new API -------------------

	/**
	 * @return get the temp directories, it includes all session's
	 */
	@Override
	public List getTempFileDirectories() {
		// The local ds here is a session, not the data service field, and it shadows that field.
		// Sessions without a temp path are skipped.
		List list = new ArrayList();
		Enumeration sessionIds = dhtmlSessions.keys();

		while (sessionIds.hasMoreElements()) {
			String key = (String) sessionIds.nextElement();
			DHTMLSession ds = (DHTMLSession) dhtmlSessions.get(key);

			String userTempPath = ds.getPath();
			if (userTempPath != null) {
				list.add(userTempPath);
			}
		}

		return list;
	}

	@Override
	public Vector getRuntimeDHTMLReportsStatus(String userID) {
		return openTaskManager.getRunningReportsInfo(userID);
	}

	@Override
	public DHTMLRunTimeReportInfo getBackgroundReportInfo(String openTaskId) {
		// Returns info only for tasks marked as background. Unknown or foreground tasks give null.
		RunTimeReportInfo info = openTaskManager
				.getRunTimeReportInfo(openTaskId);
		if (info != null && info.isBackground()) {
			return info.getDHTMLRunTimeReportInfo();
		} else {
			return null;
		}
	}

	@Override
	public void closeBackgroundReport(String sessionId, String openTaskId) {
		openTaskManager.closeBackgroundReport(sessionId, openTaskId, false);
	}

	@Override
	public boolean stopProcessingBackgroundReport(String sessionId,
			String openTaskId) {
		return openTaskManager.stopProcessingBackgroundReport(sessionId,
				openTaskId);
	}

	@Override
	public void reStartRunBackgroundReport(String openTaskId) {
		// Expects the task to exist. Only a stopped task is restarted, and others are left alone.
		RunTimeReportInfo info = openTaskManager
				.getRunTimeReportInfo(openTaskId);
		if (info.isStoped()) {
			info.reStart();
		}
	}

	@Override
	public String openBackgroundReportURI(String sessionId, String openTaskId)
			throws Exception {
		// Unknown tasks and foreground tasks raise different exceptions. A background task has its
		// run status switched with false for this session before its open URI is returned.
		RunTimeReportInfo info = openTaskManager
				.getRunTimeReportInfo(openTaskId);
		if (info == null) {
			throw new NotReportException();
		} else if (!info.isBackground()) {
			throw new NotBackgroundReportException();
		} else {
			info.switchReportBackgroundRunStatus(sessionId, false);
			return info.getOpenUri();
		}
	}

	// ----------- end of new api -------------

	@Override
	public boolean isFinishPipeline(String sessionId, String rptSetId,
			String rptName) {
		DHTMLRptSheet rptSheet = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		// Delegates to the sheet, which must exist for this session.
		return rptSheet.isFinishPipeline();
	}

	@Override
	public void notify_change_engine_dosort_buffer_size(int buffer_size) {
		openTaskManager.notify_change_engine_dosort_buffer_size(buffer_size);
	}

	@Override
	public String[] getAllFonts() {
		return FontSets.getAllFonts();
	}

	@Override
	public boolean isRSDFile(String sessionId, String rptSetId) {
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		return rptSet.isRsdFile();
	}

	@Override
	public int canDoAction(int op) {
		// Only actions the configuration marks as restricted have to win a preemptive slot from
		// AQueue. All other actions get 0.
		if (dProperty.isRestrictAction(op))
			return AQueue.tryPreemptive();
		return 0;
	}

	public void setDlgStatus(String sessionId, String rptSetId, String rptName,
			String dlgName, Object status) {
		DHTMLRptSheet dRpt = getDHTMLRptSheet(sessionId, rptSetId, rptName);
		Vector st = dRpt.getDlgStatus(dlgName);
		if (st == null) {
			st = new Vector();
			// add a blank object to indent the dlg's status.....
			st.add("");
		} else if (st.size() == 0) {
			st.add("");
		}

		// keep the first element, drop the rest
		for (int j = st.size() - 1; j > 0; j--) {
			// Removes from the end down to index 1, so element 0 survives.
			st.remove(j);
		}

		// Appends each status string in order and unescapes the third one, at index 2, in the
		// caller's array itself. For example, {"a","b","c"} gives [names, "a", "b", unescaped
		// "c"]. A status that is not a String[] leaves only element 0.
		if (status instanceof String[]) {
			String state[] = (String[]) status;
			for (int i = 0; i < state.length; i++) {
				if (i == 2) {
					state[i] = DHTMLUtil.unescape(state[i]);
				}
				st.add(state[i]);
			}
		}

		dRpt.setDlgStatus(dlgName, st);
	}

	// new API .................
	@Override
	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId,
			String rptName, String dsid, String instName) {
		return ComponentKit.getComponentProperties(sessionId, rptSetId,
				rptName, dsid, instName);
	}

	@Override
	public PropertiesInfo getPropertisInfo(String sessionId, String rptSetId,
			String rptName, String dsid) {
		return ComponentKit.getComponentProperties(sessionId, rptSetId,
				rptName, dsid);
	}

	@Override
	public PropertiesInfo getRenderPropertyInfo(String sessionId,
			String rptSetId, String rptName, String dsid, int renderType) {
		return ComponentKit.getRenderPropertyInfo(sessionId, rptSetId, rptName,
				dsid, renderType);
	}

	@Override
	public PropertiesInfo getPagePropertiesInfo(String sessionId,
			String rptSetId, String rptName, String dsid, String subkey) {
		return ComponentKit.getPageProperties(sessionId, rptSetId, rptName,
				subkey, dsid);
	}

	@Override
	public PropertiesInfo getReportPropertiesInfo(String sessionId,
			String rptSetId, String rptName) {
		return ComponentKit.getReportProperties(sessionId, rptSetId, rptName);
	}

	// new api .................................

	@Override
	public JNode getCubeTreeNode(String rptset_id, String report_id,
			String rcName) {
		ResourceTreeBuilder builder = new ResourceTreeBuilder();
		return builder.buildCubeNode(rptset_id, report_id, rcName, null);
	}

	/**
	 * 为获取数据仓系统的cube资源定制的方法
	 * */
	@Override
	public JNode getCubeTreeNode(String rptset_id, String report_id,
			String rcName, HashMap prop) {
		ResourceTreeBuilder builder = new ResourceTreeBuilder();
		return builder.buildCubeNode(rptset_id, report_id, rcName, prop);
	}

	@Override
	public FlyFormula getFlyFormula(String reportId,
			DHTMLFlyResourceScope scope, String rscQulifiedDisplayName) {
		try {
			// Resource type 1 is what all fly-resource calls here pass. Any failure is logged and
			// gives null. The returned formula carries an empty NameInfo.
			FlyResourceScopeImpl s = new FlyResourceScopeImpl();
			s.setResourceType(1);
			s.setBLName(scope.getBLName());
			s.setKeyword(scope.getKeyword());
			s.setReportName(scope.getReportName());
			FlyFormulaInfo info = ds.getFlyFormulaInfo(reportId, s,
					rscQulifiedDisplayName);
			FlyFormula f = new FlyFormula(info.getDisplayName(),
					info.getExpression());
			NameInfo ni = new NameInfo();
			f.setNameInfo(ni);
			return f;
		} catch (Throwable e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return null;
	}

	@Override
	public FlyMeasure getFlyMeasure(String reportId,
			DHTMLFlyResourceScope scope, String rscQulifiedDisplayName) {
		try {
			FlyResourceScopeImpl s = new FlyResourceScopeImpl();
			s.setResourceType(1);
			s.setBLName(scope.getBLName());
			s.setKeyword(scope.getKeyword());
			s.setReportName(scope.getReportName());
			FlyMeasureInfo info = ds.getFlyMeasureInfo(reportId, s,
					rscQulifiedDisplayName);
			FlyMeasure m = new FlyMeasure(info.getBasedResource(), info
					.getDisplayName(), info.getFunction());
			// 'u' remains the data type when neither lookup below finds one.
			char dataType = 'u';
			try {
				// the measure may be based on a fly formula
				FlyFormulaInfo fInfo=ds.getFlyFormulaInfo(reportId, s, info.getBasedResource());
				if(fInfo!=null){
				dataType = DataTools.getDataType(fInfo.getFlyFmlNameInfomation().getSqlType());
				}
			} catch (Exception e) {
				// When the fly-formula lookup throws, the business logic tree is searched
				// depth-first for the node that the based resource name ends with, and that node's
				// SQL type is used. A schedule failure is logged and keeps 'u'.
				try {
					JBusinessLogic BLogic = ds.getBusinessLogicFromName(
							reportId, scope.getReportName(), scope.getBLName(),
							null);
					BLNode[] res = BLogic.getBLChildren();
					BLNode blNode = null;
					for (int i = 0; i < res.length; i++) {
						blNode = this.getBlNode(info.getBasedResource(),
								res[i]);
						if (blNode != null)
							break;
					}
					dataType = DataTools.getDataType(ds.getDataSqlType(
							reportId, scope.getReportName(), scope
									.getBLName(), 1, blNode,
							null));
				} catch (JRScheduleException se) {
					if (JDLog.isError(2))
						JDLog.error(2, se);
				}
			}
			m.setDataType(String.valueOf(dataType));
			return m;
		} catch (Throwable e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return null;
	}

	/**
	 * Element type 3 is treated as a Category and searched depth-first. The first match below it
	 * is returned. Any other node matches when its display name is non-empty and ends columnName.
	 * For example, "Orders.Amount" matches a leaf "Amount". No match gives null.
	 */
	private BLNode getBlNode(String columnName, BLNode parentNode) {
		BLNode blNode = null;
		int nodeType = parentNode.getElementType();
		if (nodeType == 3) {
			Category cat = (Category) parentNode;
			for (int i = 0; i < cat.getBLChildren().length; i++) {
				blNode = getBlNode(columnName, cat.getBLChildren()[i]);
				if (blNode != null)
					return blNode;
			}
		} else {
			String _columnName = parentNode.getDisplayName();
			if (!_columnName.equals("") && columnName.endsWith(_columnName))
				return parentNode;
		}
		return blNode;
	}

	@Override
	public String checkFlyFormulaSyntax(String reportId,
			DHTMLFlyResourceScope scope, String expression,
			String blQulifyDisplayName) {
		// Null means the expression passed, or that a non-schedule failure was only logged. A
		// JRScheduleException's message is returned as the syntax error.
		String errorMsg = null;
		try {
			FlyResourceScopeImpl s = new FlyResourceScopeImpl();
			s.setResourceType(1);
			s.setBLName(scope.getBLName());
			s.setKeyword(scope.getKeyword());
			s.setReportName(scope.getReportName());
			ds.checkFlyFormulaSyntax(reportId, s, expression,
					blQulifyDisplayName);
		} catch (JRScheduleException se) {
			errorMsg = se.getMessage();
		} catch (Throwable e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return errorMsg;
	}

	@Override
	public boolean checkFlyResourceName(String reportId,
			DHTMLFlyResourceScope scope, String rscQulifiedDisplayName) {
		// Any failure is logged and reported as false.
		boolean isOk = false;
		try {
			FlyResourceScopeImpl s = new FlyResourceScopeImpl();
			s.setResourceType(1);
			s.setBLName(scope.getBLName());
			s.setKeyword(scope.getKeyword());
			s.setReportName(scope.getReportName());
			isOk = ds
					.checkFlyResourceName(reportId, s, rscQulifiedDisplayName);
		} catch (Throwable e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
		return isOk;
	}

	@Override
	public Hashtable getAutoRefreshReportDataInfo(String sessionId,
			String rptSetId, String rptName)
	{
		// Returns an empty table when the set id or report name is missing. Otherwise the table
		// holds the sheet's refresh-enabled flag, auto mode flag and interval in milliseconds
		// under fixed keys.
		Hashtable ht = new Hashtable();
		if (rptSetId == null || rptName == null || rptName.equals("")) {
			return ht;
		} else {
			DHTMLRptSheet rpt = service.getDHTMLSession(sessionId)
					.getDHTMLRptSet(rptSetId).getDHTMLRptSheet(rptName);
			ht.put("enableRefreshReportDataFunction",
					new Boolean(rpt.isEnableRefreshReportDataFunction()));
			ht.put("autoRefreshReportDataMode",
					new Boolean(rpt.isAutoRefreshReportDataMode()));
			ht.put("autoRefreshReportIntervalTimeMs", new Integer(
					rpt.getAutoRefreshReportIntervalTimeMs()));
			return ht;
		}
	}

	/**
	 * 获取上次使用的数据仓库名称
	 * */
	@Override
	public String getPreviousBusinessCubeName(String sessionId, String rptSetId) {
		// Reads the wizard information saved on the set. Returns null when nothing was recorded.
		DataContainerWizardInformation info = service
				.getDHTMLSession(sessionId).getDHTMLRptSet(rptSetId)
				.getPreviousWizardInfomation();
		if (info != null) {
			return info.getBcName();
		} else {
			return null;
		}
	}
}
