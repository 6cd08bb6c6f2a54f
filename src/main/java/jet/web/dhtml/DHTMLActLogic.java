package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.util.Hashtable;

import jet.JDException;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;
import jet.web.dhtml.exception.ActionJump;
import jet.web.dhtml.scene.Event;
import chart.ChartDefinition;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import jet.ReportEnv;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.web.dhtml.exception.ConfirmDialog;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import jet.connect.DbValue;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.rptservice.design.ReportRst;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.server.api.UserPreferenceManager;
import jet.util.EngineErrorListener;
import jet.web.dhtml.pro.DevTrace;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import jet.datastream.DSBody;
import jet.datastream.DSSection;
import jet.datastream.DSSubBody;
import jet.datastream.JRObjectResult;
import jet.reportset.DataSet;
import jet.rptservice.util.ReportTools;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.webreport.service.ResourceKit;
import java.util.HashMap;
import jet.dataengine.api.expression.ConditionException;
import jet.datastream.DSDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetail;
import jet.server.api.PathInfo;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.http.HttpRptServer;
import jet.server.intf.jrs.ExResourceManager;
import java.awt.Image;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.IExpression;
import jet.datastream.DSGMap;
import jet.datastream.DSMarker;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.gmap.JetRptGMap;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.util.Propertiable;
import jet.web.dhtml.scene.UIScene;
import jet.web.dhtml.scene.bcfilter.BCFilterScene;
import jet.web.dhtml.scene.bsfilter.BSFilterScene;
import guitools.toolkit.Unit;
import java.io.ByteArrayOutputStream;
import jet.cs.util.APIUtil;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.webreport.util.StringUtil;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.FlyMeasureInfo;
import jet.universe.businesslogic.BLNode;
import jet.web.dhtml.exception.AlertMessage;
import jet.web.dhtml.scene.table.group.TableGroupEditor;
import jet.webreport.service.FlyResourceScopeImpl;
import jet.server.ServerEnv;
import com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.properties.value.NBSP;
import java.net.URLEncoder;
import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptSubReport;
import jet.report.Renderable;
import jet.report.chart.JetRptChartComponent;
import jet.report.mode.common.RptRenderer;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.util.ReportFormat;
import com.mirevo.security.api.exception.NoPermissionException;
import jet.datastream.DSSubReport;
import jet.datastream.DSTableObject;
import jet.formula.ParamDesc;
import java.awt.Color;
import jet.datastream.DSPage;
import jet.datastream.JRVisiableResult;
import jet.naming.EnumerationConstant;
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
import jet.reportLogic.objectInfo.ConditionalFormatInfo;
import jet.rptengine.JCommunicator;
import jet.rptservice.design.FlyFormulaInfo;
import jet.util.ColorToolKit;
import jet.util.Containable;
import jet.web.dhtml.scene.filter.Editor;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ReportSetProviderImpl;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import jet.dataservice.api.JDataService;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.universe.JetUUniverse;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import jet.datastream.DSFilterControl;
import jet.datastream.DSParameterForm;
import jet.exception.InvalidParameterException;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.util.ParameterValueDesc;
import jet.webreport.beans.Name;
import jet.webreport.service.ComponentKit;
import jet.webreport.util.FileUtil;

/**
 * Routes one DHTML request, chosen by its op code, to the matching handler. It then applies the
 * steps every action shares: the alert redirect, the saved-state flags, the current page reload
 * and clearing the cache-action flag.
 *
 * Handlers for DHTML report actions. Each returns a table whose "targeturi" names the JSP to show
 * next, and for refreshes "refreshDIVs" lists the page parts to redraw. Any failure is logged and
 * rethrown as JDException.
 *
 * Turns browser sort, filter and map requests into report engine actions, keyed by numeric
 * operation codes passed to submitAction.
 *
 * Handlers that build request parameters for table, cross-tab, group and column actions,
 * then submit them.
 *
 * Turns viewer actions into changes on the report sheet and returns a map telling the client what
 * to redraw. The "refreshDIVs" value lists each area name wrapped in its own pair of pipes, and
 * "targeturi" names the JSP that renders the reply. Methods that contact the design service
 * dereference ds, so it has to be set before they run.
 *
 * Maps DHTML page actions onto report engine actions. Each handler returns the table that names
 * the JSP to render and the page areas to refresh.
 */
public class DHTMLActLogic 
{
	/**
	 * Used for style sheet lookup and page refresh, and passed to the handlers that reset,
	 * refresh, save results, undo or redo.
	 */
	private DesignService ds = null;

	public DHTMLActLogic(DesignService ds)
	{
		this.ds = ds;
	}

	/**
	 * Dispatch all the action to different processing method 
	 * @param oriParams   original parameters
	 * @return the parameters produced by the action
	 * @throws JDException
	 */
	public Hashtable dispatch(Hashtable oriParams) throws JDException
	{
		// Only undo (84) and redo (85) use these, to restore the page position saved with the undo
		// entry.
		int pagenum = 0, totalnum = 0;

		JDLog.indent("dispatch");
		
		int op = DHTMLAssembler.getOP(oriParams);
		DHTMLSession dSession = (DHTMLSession)oriParams.get("session");
		DHTMLRptSet dRptSet   = (DHTMLRptSet)oriParams.get("rptset");
		DHTMLRptSheet dRpt    = (DHTMLRptSheet)oriParams.get("rptsheet");
		// A missing flag gives null, and Boolean.valueOf(null) is false, so the request counts as
		// a normal action.
		boolean iscacheaction = Boolean.valueOf((String)oriParams.get(DHTMLConstant.URI_IS_CACHE_ACTION)).booleanValue();
		// The flag is set before the switch so handlers and the later page refresh can see it.
		// dRpt is used here without a check, so every request must carry a "rptsheet" entry, even
		// one whose op never touches the sheet.
		dRpt.setOnCacheAction(iscacheaction);
		
		// Cases that only put keys, and the default branch, rely on this empty map. Handlers that
		// return a map replace it.
		Hashtable returnParam = new Hashtable();
		
		try{
			JDLog.indent("op");
			switch(op)
			{
				case 190:
					returnParam = showHideComponent(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 125:
					// A missing "isPreview" gives false and turns preview mode off.
					boolean isShow = Boolean.valueOf((String)oriParams.get("isPreview")).booleanValue();
					dRptSet.setComponentVisible("preview_mode", isShow);
					returnParam.put("refreshDIVs", "|report||commontoolbar||mainmenu|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
								
				case 10:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930007);
					//here must use DHTMLRptSet, not DHTMLRptSheet
					String currentToolbarId = (String)oriParams.get("CurrentToolBarId");
					String curChecked = (String)oriParams.get("checked"); //true , false
					// A fresh map, so the menu branch returns no refresh keys.
					returnParam = new Hashtable();					
					// The "menu" id toggles the main menu instead of a toolbar. "checked" equal to
					// "true" hides the menu; any other value, including a missing one, shows it.
					// This branch returns an empty map, so nothing is redrawn.
					if("menu".equals(currentToolbarId))
					{
						dRptSet.setVisibleMenu(!("true".equals(curChecked)));
					}
					else
					{
						setCurrentToolbar(oriParams, dSession, dRptSet, dRpt);						
						returnParam.put("refreshDIVs", "|mainmenu||commontoolbar|");
						returnParam.put("targeturi", "actionjsp/refresh.jsp");
					}
						
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930008);
					break;
				
				case 11:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930009);
					returnParam.put("targeturi", "actionjsp/shortcutmenu.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930010);
					break;
					
				case 14:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930019);
					returnParam = changeOption(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930020);
					break;
					
				case 116:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930183);
					returnParam = insertComponent(oriParams, dSession, dRptSet, dRpt);
					// Ops that change layout, grouping, filters, sorting or drill state reset the
					// pipeline page after their handler. View-only ops such as paging, zoom and
					// search do not.
					resetPipeLinePage(dRpt);				
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930184);
					break;
					
				case 135:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930031);
					returnParam = drillBackTo(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930032);
					break;
					
				case 44:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930023);
					returnParam = drillDown(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930024);
					break;
					
				case 45:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930351);
					returnParam = drillUp(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930352);
					break;
					
				case 13:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930025);
					returnParam = drillTo(oriParams, false);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930026);
					break;
					
				case 39:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930027);
					returnParam = drillTo(oriParams, true);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930028);
					break;
					
				case 50:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930103);
					returnParam = (Hashtable)zoom(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930104);
					break;
					
				case 15:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930017);
					returnParam = saveUserInfoBarStatus(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930018);
					break;
					
				case 37:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930067);
					returnParam = buildSearch(oriParams, dSession, dRptSet, dRpt, false);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930068);
					break;
					
				case 34:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930065);
					returnParam = searchNext(oriParams, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930066);
					break;
					
				case 52:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930111);
					returnParam = changeObjProperty(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930112);
					break;
					
				case 127:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930051);
					// A panel resize is turned into ordinary property parameters and then goes
					// through the same path as op 52.
					oriParams = DHTMLAssembler.getResizePanelParams(oriParams);
					returnParam = changeObjProperty(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930052);
					break;
					
				case 53:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930113);
					setCrosstabExpandState(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930114);
					break;
					
				case 22:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930039);
					returnParam = goNextPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930040);
					break;
					
				case 21:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930037);
					returnParam = goPrevPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930038);
					break;
					
				case 24:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930043);
					returnParam = goToPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930044);
					break;
					
				case 20:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930035);
					returnParam = goFirstPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930036);
					break;
					
				case 23:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930041);
					returnParam = goLastPage(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930042);
					break;
					
				case 28:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930047);
					returnParam = expandGroup(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930048);
					break;
					
				case 41:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930029);
					returnParam = drillToDetail(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930030);
					break;
					
				case 133:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930061);
					returnParam = moveField(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930062);
					break;
					
				case 32:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930059);
					returnParam = moveComponent(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930060);
					break;
					
				case 122:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930063);
					returnParam = removeComponent(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930064);
					break;
					
				case 25:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930013);
					returnParam = doFilter(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930014);
					break;
					
				case 29:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930015);
					returnParam = print(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930016);
					break;
					
				case 58:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930115);
					returnParam = navigator(oriParams);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930116);
					break;
					
				case 63:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930123);
					returnParam = tocAction(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930124);
					break;
					
				case 66:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930129);
					setDlgStatus(oriParams, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930130);
					break;
					
				case 67:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930121);
					returnParam = doMore(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930122);
					break;
					
				case 74:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930131);
					returnParam = insertDBFields(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930132);
					break;
					
				case 60:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930117);
					returnParam = changeRptStyle(oriParams, dSession, dRptSet, dRpt);
					// The style sheet name is read again after the style change. A null or blank
					// name clears the sheet's style to "" rather than keeping the old one.
					String fileName = ds.getCSSFileName(dRptSet.getRptSetId(),dRpt.getRptId());
					if(fileName != null && !fileName.trim().equals(""))
						dRpt.setStyle(fileName);
					else
						dRpt.setStyle("");					
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930118);
					break;
					
				case 75:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930133);
					returnParam = removeDBFields(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930134);
					break;
					
				case 76:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930135);
					returnParam = resetReport(oriParams, dSession, dRptSet, dRpt, ds);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930136);
					break;
					
				case 83:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930137);
					returnParam = refreshReport(oriParams, dSession, dRptSet, dRpt,ds);
					// refreshReport can return null. The pipeline page is reset only when it
					// returned a map.
					if(returnParam != null) {
						resetPipeLinePage(dRpt); 
					}
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930138);
					break;
					
				case 115:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930071);
					// The panel kind is written into the caller's parameter map, so it stays there
					// after dispatch returns.
					oriParams.put("leftPanelKind", "toolbox");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930072);
					break;
					
				case 16:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930073);
					oriParams.put("leftPanelKind", "toc");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930074);
					break;
					
				case 17:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930075);
					oriParams.put("leftPanelKind", "dso");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930076);
					break;
					
				case 18:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930077);
					oriParams.put("leftPanelKind", "drillpath");
					returnParam = showLeftPanel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930078);
					break;
					
				case 84:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930139);					
					// The page numbers are restored before undoAction runs, so it works on the
					// page the undone step was taken on. The popped entry is then pushed onto the
					// redo stack. With nothing to undo the page stays as it stands (an empty stack's entry has page -1).
					// The design service undoes on the set's current report: the sheet shown is made current first.
					ds.getReportSetById(dRptSet.getRptSetId()).setCurReportId(dRpt.getRptId());
					if(!ds.canUndo(dRptSet.getRptSetId())) break;
					DHTMLUndoResult undoResult = dRptSet.undoRedoStack.popFromUndoStack();
					pagenum=undoResult.CurrPageNum;
					totalnum=undoResult.TotalPageNum;
					dRpt.setCurPageNum(pagenum);
					dRpt.setTotalPageNum(totalnum);					
					dRptSet.setRedoStack(undoResult);
					returnParam = undoAction(oriParams, dSession, dRptSet, dRpt, ds);	
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930140);
					break;
					
				case 85:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930141);
					// undoResult is declared in case 84 and shares the switch scope, but it is not
					// assigned when execution jumps straight here. Redo pushes onto the undo stack
					// first and then restores the page numbers, which is the reverse of the undo
					// order. With nothing to redo the page stays as it stands.
					ds.getReportSetById(dRptSet.getRptSetId()).setCurReportId(dRpt.getRptId());
					if(!ds.canRedo(dRptSet.getRptSetId())) break;
					undoResult = dRptSet.undoRedoStack.popFromRedoStack();
					dRptSet.setUndoStack(undoResult);
					pagenum=undoResult.CurrPageNum;
					totalnum=undoResult.TotalPageNum;
					dRpt.setCurPageNum(pagenum);
					dRpt.setTotalPageNum(totalnum);					
					returnParam = redoAction(oriParams, dSession, dRptSet, dRpt, ds);	
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930142);
					break;
					
				case 93:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930083);
					returnParam = insertTableColumn(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930084);
					break;
					
				case 94:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930087);
					returnParam = removeTableColumn(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930088);
					break;
					
				case 120:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930085);
					returnParam = replaceTableColumn(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930086);
					break;
					
				case 72:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930089);
					returnParam = insertGroupOnSection(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930090);
					break;
					
				case 73:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930147);
					returnParam = removeGroupOnSection(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930148);
					break;
					
				case 70:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930081);
					returnParam = insertGroupOnTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930082);
					break;
					
				case 71:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930145);
					returnParam = removeGroupOnTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930146);
					break;
					
				case 138:
					returnParam = edit_bcfilter(oriParams);
					break;
					
				case 33:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930049);
					returnParam = resizeComponent(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930050);
					break;
					
				case 36:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930057);
					returnParam = resizeCell(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930058);
					break;
					
				case 97:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930163);
					returnParam = resizeMainPagePanel(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930164);
					break;
					
				case 119:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930187);
					returnParam = chartFormat(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930188);
					break;
					
				case 35:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930053);
					returnParam = mergeTabular(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930054);
					break;
					
				case 46:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930055);
					returnParam = splitTabular(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930056);
					break;
					
				case 118:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930185);
					returnParam = convertQuery(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930186);
					break;
					
				case 51:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930107);
					returnParam = saveResult(oriParams, dSession, dRptSet, dRpt, ds);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930108);
					break;
				
				case 61:	
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930109);
					returnParam = saveAs(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930110);
					break;
					
				case 82:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930153);
					returnParam = save(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930154);
					// The report stops counting as new as soon as save returns, before the alert
					// check below.
					dRptSet.setNewReport(false);
					break;
					
				case 48:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930099);
					returnParam = lockScreen(oriParams,dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930100);
					break;
					
				case 47:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930097);
					returnParam = requestUnlockScreen(oriParams,dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930098);
					break;
					
				case 38:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930069);
					returnParam = pivotOnCrossTab(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930070);
					break;
				case 42:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930091);
					returnParam = rotateCrossTab(oriParams,dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930092);
					break;
					
				case 112:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930093);
					returnParam = rotateTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930094);
					break;
					
				case 113:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930179);
					returnParam = turnToChart(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930180);
					break;
					
				case 114:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930181);
					returnParam = turnToCrosstab(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930182);
					break;
					
				case 64:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930125);
					returnParam = insertMeasOnCrossTab(dSession, oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930126);
					break;

				case 40:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930079);
					returnParam = insertDimsOnCrossTab(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930080);
					break;
				case 65:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930127);
					returnParam = removeMeasOnCrossTab(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930128);
					break;
					
				case 49:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930101);
					returnParam = removeDimsOnCrossTab(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930102);
					break;
					
				case 80:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930149);
					returnParam = pivotTableGroup(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930150);
					break;
					
				case 81:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930151);
					returnParam = pivotSectionGroup(oriParams,dSession,dRptSet,dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930152);
					break;
					
				case 91:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930155);
					returnParam = customizeWebAction(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930156);
					break;
					
				case 92:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930157);
					returnParam = checkDigitalIDFile(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930158);
					break;	
					
				case 12:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930011);
					returnParam = doSort(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930012);
					break;
					
				case 95:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930159);
					returnParam = doFiledFilterable(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930160);
					break;
				case 96:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930161);
					returnParam = doFiledSortable(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930162);
					break;	
					
				case 123:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930191);
					returnParam = showToolbar(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930192);
					break;
					
				case 124:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930193);
					returnParam = taglibAction(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930194);
					break;
					
				case 128:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930195);
					returnParam = oneStepSearch(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930196);
					break;			
					
				case 129:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930199);
					returnParam.put("targeturi", "actionjsp/componentcontrolmenu.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930200);
					break;
					
				case 130:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930033);
					returnParam = navigateDrillPath(oriParams, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930034);
					break;
					
				case 131:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930103);
					returnParam = setRecordNumber(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930104);
					break;
					
				case 136:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930201);
					returnParam = hidenTableColumns(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930202);
					break;		
					
				case 121:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930189);
					returnParam.put("targeturi", "actionjsp/charttypemenu.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930190);
					break;
					
				case 160:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930189);
					returnParam.put("targeturi", "actionjsp/chart_type_menu_sub.jsp");
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930190);
					break;	
					
			    case 146:
			    	if(JDLog.isTrace(5)) JDLog.trace(5, 34930203);
			    	returnParam = insertLabel(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930204);
					break;	
					
			    case 147:
			    	if(JDLog.isTrace(5)) JDLog.trace(5, 34930205);
					returnParam = insertPicture(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930206);
					break;	
				    	
				case 150:
					returnParam = saveConditionToTemplate(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 139:
					dRptSet.setShowGrids(!dRptSet.isShowGrids());
					returnParam.put("refreshDIVs", "|mainmenu|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
					
				case 140:
					dRptSet.setSnapGrids(!dRptSet.isSnapGrids());
					returnParam.put("refreshDIVs", "|mainmenu|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
					
				case 141:
					// These close-task ops return an empty map, but the current page is still
					// reloaded below.
					dRptSet.cancelCloseReportTask();
					break;
					
				case 142:
					dRptSet.startCloseReportTask(dSession.getSessionId(), dSession.getUserName());
					break;
					
				case 145:
					dRptSet.setSimpleView(!dRptSet.isSimpleView());
					dRptSet.setPreviousWizardInfomation(null);
					returnParam.put("refreshDIVs", "|commontoolbar|");
					returnParam.put("targeturi", "actionjsp/refresh.jsp");
					break;
					
				case 152:
					returnParam = addFlyFormula(oriParams);
					// Formula and measure edits mark the set unsaved here in the switch, before
					// the alert check, so the flag is cleared even when the handler returns an
					// alert.
					dRptSet.setSaved(false);
					break;
					
				case 153:
					returnParam = modifyFlyFormula(oriParams);
					dRptSet.setSaved(false);
					break;
					
				case 161:
					// Pre-save steps return their result without touching the saved flag.
					returnParam = preSaveFlyFormula(oriParams);
					break;
					
				case 162:
					returnParam = preSaveFlyMeasure(oriParams);
					break;
					
				case 156:
					returnParam = addFlyMeasure(oriParams);
					dRptSet.setSaved(false);
					break;
					
				case 157:
					returnParam = modifyFlyMeasure(oriParams);
					dRptSet.setSaved(false);
					break;
					
				case 158:
					returnParam = removeFlyResource(oriParams);
					dRptSet.setSaved(false);
					break;				
				case 159:
					returnParam = switchDyFormula(dRptSet);
					break;
										
				case 111:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930177);
					returnParam = openDlg(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930178);
					break;
					
				case 109:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930021);
					returnParam = rememberSaveFilterCriteria(oriParams, dSession, dRptSet, dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930022);
					break;
					
				case 179:
					returnParam = doNavigator(oriParams);
					break;
					
				case 180:
					returnParam = getFilterControlMoreValueList(oriParams);
					break;

				case 181:
					returnParam = onScreenFilter(oriParams);
					break;
					
				case 182:
					returnParam = clearFilterCtrlSelection(oriParams);
					break;
					
				case 183:
					returnParam = changeFilterCtrlColumn(oriParams);
					break;	
					
				case 184:
					returnParam = cascadingParamChanged(oriParams);
					break;	
					
				case 186:
					returnParam = getDataContainers(dRptSet,dRpt);
					break;
					
				case	187:
					
					returnParam = getFilterControlDef(dRptSet,dRpt,oriParams);
					break;
					
				case	185:
					
					returnParam = customAction(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 164:
					returnParam = changeAutoRefeshReportDataMode(oriParams, dSession, dRptSet, dRpt);
					break;
				
				case 163:
					returnParam = refreshReportData(oriParams, dSession, dRptSet, dRpt);
					break;
				
				case 166:
					returnParam = doConfirm(oriParams, dSession, dRptSet, dRpt);				
					break;
					
				case 165: 
					returnParam = editGroupOnTable(oriParams, dSession, dRptSet, dRpt);
					resetPipeLinePage(dRpt);
					break;
					
				case 167:
					returnParam = convertTableColumn(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 101:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930165);
					returnParam = goTo(78, oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					// The page is set to 1 after the pipeline reset, so the refresh below loads
					// the first page of the new view.
					dRpt.setCurPageNum(1);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930166);
					break;
					
				case 102:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930167);
					returnParam = goUp(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930168);
					break;
					
				case 103:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930169);
					returnParam = goDown(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930170);
					break;
				
				case 104:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930171);
					returnParam = this.goDetail(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					dRpt.setCurPageNum(1);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930172);
					break;	
					
				case 105:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930175);
					returnParam = goTo(85, oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930176);
					break;
					
				case 110:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930173);
					returnParam = this.linkDetail(oriParams, dRptSet);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930174);
					break;
					
				case 168:
					returnParam = this.tableAggregateOnDC(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 170:
					returnParam = this.tableColumnHorizontalToDetail(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 169:
					returnParam = this.tableRowVerticalToDetail(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 172:
					this.save_webcontrol_runtime_values(oriParams,dRpt);
					break;	
					
				case 173:
					if(JDLog.isTrace(5)) JDLog.trace(5, 34930353);
					returnParam = removeDrillFilter(oriParams);
					resetPipeLinePage(dRpt);
					if(JDLog.isTrace(5)) JDLog.trace(5,  34930354);
					break;
					
				case 174:
					returnParam = getDrillFilter(oriParams);
					break;
					
				case 188:
					returnParam = getGoogleMapData(oriParams, dSession, dRptSet, dRpt);
					break;
					
				case 137:
					// Scene event failures are logged here and rethrown as JDException, which then
					// passes through the general catch at the end of this method.
					try {
						Event event = new Event(oriParams);
						returnParam = dSession.getSceneContainer().DispatchMessage(event); 
					} catch (Exception e) {
						if(JDLog.isError(2)) JDLog.error(2, e);						
						throw new JDException(e);
					}
					break;
					
				case 175:
					returnParam = getUsedParameter(dRptSet, dRpt);
					break;
					case 176:
						String userid = dSession.getUserName();
						String selectRptSetName=(String) oriParams.get("selctRptSet");
						returnParam = getParameterInfo(userid,selectRptSetName,dRptSet);
						break;
					case 177:
						String user = dSession.getUserName();
						String rptName = dRptSet.getReportSetName();
						String path = FileUtil.getFilePath(rptName);
						returnParam = getReportList(user, path,rptName);
						break;
					case 178:
						String dataSourceName = (String) oriParams.get("datasource");
						String queryName = (String) oriParams.get("query");
						returnParam = getDataContainersOnQuery(dRptSet, dRpt, dataSourceName, queryName);
						break;
				// An unknown op falls through with the empty map. The saved flags are left alone,
				// but the page is still refreshed.
				default:
			}      
			// An alert returns at once. It skips the saved flags, the page refresh and the
			// cache-flag reset below, and it returns the map even when this is a cache action.
			if(returnParam.get("alertMsgId")!=null){
				returnParam.put("targeturi", "actionjsp/alert.jsp");
				return returnParam;
			}

			// Scene responses carry the op that produced them back to the client.
			if(returnParam.get("sceneId")!=null){
				returnParam.put("old_op", String.valueOf(op)); //we need this for scene
			}
			// Save (82) and save as (61) mark the set as saved only here, after the alert check,
			// so a save that returns an alert leaves the saved flag unchanged.
			if(op == 82 || op == 61)
				dRptSet.setSaved(true);
			
			// Undo and redo always count as unsaved changes, even when they go back to a saved
			// state.
			if(op == 84 || op == 85)
				dRptSet.setSaved(false);
			// refresh the current page data unless the action does not change the report view
			if(op != 149 && op != 51 && op != 29 && op != 19){
				// If no communicator is found, the refresh is skipped without an error. The page
				// reloaded is whatever current page the handler left, such as 1 after ops 101 and
				// 104, or the number restored by undo and redo.
				Communicator com1 = ds.getCommunicator(dRptSet.getRptSetId(),dRpt.getRptId());
				if(com1 != null ) dRpt.getDSPage(com1,dRpt.getCurPageNum());
			}
			
			// The cache flag is cleared only after the page refresh above, so getDSPage still runs
			// with the flag set at the start of this call.
			dRpt.setOnCacheAction(false);
			
			// For a cache action the handler still ran and the page was still reloaded, but the
			// caller gets an empty map, so no target page or refresh list reaches it.
			if(!iscacheaction)
				return returnParam;
			else
				return new Hashtable();
		}
		catch(ActionJump jump)
		{
			// An ActionJump restarts dispatch from the top with the parameters it carries, so the
			// new op, session, report set and sheet are all read again. Each jump adds a stack
			// frame, so a chain of jumps has to end with a pass that returns normally. This catch
			// must stay ahead of the general catch below, or the jump would be logged and wrapped
			// as an error.
			return dispatch(jump.getModifiedParam());
		}
		catch(Exception e){
			// Any other failure is logged and rethrown as JDException. The cache flag set at the
			// start of the call is not cleared on this path.
			if(JDLog.isError(2)) JDLog.error(2, 2910025, e);
			throw new JDException(e);
		}
	}	

    private Hashtable customAction(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        return returnParam;
    }

    private Hashtable tableColumnHorizontalToDetail(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable param = new Hashtable();
        Hashtable returnParam = new Hashtable();

        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");

        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            param.put("comp_name", oriParams.get("com_inst_name"));

            // get engine keyword
            String subRptKey = null;
            String dsid = (String) oriParams.get("dsid");
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(rpt, dsid);
                if (subRptKey != null) param.put("engine_keyword", subRptKey);
            }

            param.put("column_index", oriParams.get("columnIdx"));
        }

        submitAction(sessionid, rptsetid, rptname, 117, param, returnParam, (String) oriParams.get("resumeAction"));

        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private Hashtable tableRowVerticalToDetail(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable param = new Hashtable();
        Hashtable returnParam = new Hashtable();

        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");

        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            param.put("comp_name", oriParams.get("com_inst_name"));

            // get engine keyword
            String subRptKey = null;
            String dsid = (String) oriParams.get("dsid");
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(rpt, dsid);
                if (subRptKey != null) param.put("engine_keyword", subRptKey);
            }

            param.put("row_index", oriParams.get("rowIndex"));
        }

        submitAction(sessionid, rptsetid, rptname, 116, param, returnParam, (String) oriParams.get("resumeAction"));

        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private Hashtable doConfirm(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        ConfirmDialog e = rpt.ungisterConfirmDialog();
        Hashtable engineParams = e.getEngineParams();

        Hashtable returnParam = e.doConfirm(oriParams);
        boolean yes = returnParam != null && returnParam.size() > 0;

        if (yes) {
            submitAction(session.getSessionId(), rptSet.getRptSetId(), rpt.getRptId(), e.getEngineOP(), engineParams, returnParam, (String) oriParams.get("resumeAction"));
            return returnParam;
        } else
            return new Hashtable();
    }

    private Hashtable changeAutoRefeshReportDataMode(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) {
        Hashtable returnParam = new Hashtable();

        String autoRefreshReportDataMode = (String) oriParams.get("setAutoRefreshReportDataMode");
        rpt.setAutoRefreshReportDataMode(Boolean.valueOf(autoRefreshReportDataMode));
        returnParam.put("targeturi", "actionjsp/change_auto_refresh_report_data.jsp");

        return returnParam;
    }

    private Hashtable refreshReportData(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) {
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable hidenTableColumns(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        Hashtable params = DHTMLAssembler.getHidenTableColumnParams(oriParams);
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");

        // 101 hides the columns, 100 shows them
        int actionKey = 101;
        boolean show = Boolean.valueOf((String) oriParams.get("show")).booleanValue();
        if (show) {
            actionKey = 100;
        }

        submitAction(sessionid, rptsetid, rptname, actionKey, params, returnParam, (String) oriParams.get("resumeAction"));
        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private void save_webcontrol_runtime_values(Hashtable oriParams, DHTMLRptSheet dRpt) throws JRScheduleException {
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String dsid = (String) oriParams.get("dsid");
        String comp = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);

        String engineKey = null;
        if (dsid != null) {
            engineKey = DToolkit.getSubReportKey(dRpt, dsid);
        }

        List list = new LinkedList();
        Object obj = oriParams.get("selected_values");
        if (obj != null) {
            if (obj instanceof String) {
                list.add(obj);
            } else if (obj instanceof String[]) {
                String[] vs = (String[]) obj;
                for (int i = 0; i < vs.length; i++)
                    list.add(vs[i]);
            }
        }

        ds.setCurrentValues(rptsetid, rptname, engineKey, comp, list);
    }

    private Hashtable taglibAction(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        int taglibOp = Integer.parseInt((String) oriParams.get("taglib_op"));

        // 0 is sort, 1 is filter
        switch (taglibOp) {
            case 0:
                returnParam = taglibSort(oriParams, session, rptSet, rpt);
                break;
            case 1:
                returnParam = taglibFilter(oriParams, session, rptSet, rpt);
                break;
        }

        return returnParam;
    }

    private Hashtable taglibFilter(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        Hashtable params = new Hashtable();
        Hashtable idxHt = new Hashtable();
        Hashtable columnHt = new Hashtable();
        Hashtable logicHt = new Hashtable();

        // get component and dataset information
        String comp = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);
        String isDataSet = (String) oriParams.get(DHTMLConstant.URI_ISDATASET);
        String id = (String) oriParams.get("id");

        Enumeration keys = oriParams.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            if (key.startsWith(id) && key.indexOf(".") != -1) {
                // get column and option name from parameter
                int startIdx = id.length();
                int endIdx = key.lastIndexOf(".");
                String columnId = key.substring(startIdx + 1, endIdx);
                String optionName = key.substring(endIdx + 1);
                String optionValue = (String) oriParams.get(key);

                if (optionName.equals("idx")) idxHt.put(columnId, optionValue);
                else if (optionName.equals("bind_column")) columnHt.put(columnId, optionValue);
                else if (optionName.equals("logic")) logicHt.put(columnId, optionValue);
            }
        }

        // format filter condition
        String[] col = new String[idxHt.size()];
        String[] operate = new String[idxHt.size()];
        String[] value = new String[idxHt.size()];
        String[] logic = new String[idxHt.size()];
        keys = idxHt.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            int idx = Integer.parseInt((String) idxHt.get(key));
            col[idx] = (String) columnHt.get(key);
            operate[idx] = DHTMLConstant.EQUALS;
            value[idx] = (String) oriParams.get(key);
            logic[idx] = (String) logicHt.get(key);
        }
        logic[logic.length - 1] = DHTMLConstant.END;

        // format parameters
        params.put(DHTMLConstant.URI_ISDATASET, isDataSet);
        params.put(DHTMLConstant.URI_COMPONENT, comp);
        params.put(DHTMLConstant.URI_COLUMN, col);
        params.put(DHTMLConstant.URI_OPERATE, operate);
        params.put(DHTMLConstant.URI_VALUE, value);
        params.put(DHTMLConstant.URI_LOGIC, logic);
        params.put("sessionid", session.getSessionId());
        params.put("rptsetid", rptSet.getRptSetId());
        params.put("rptname", rpt.getRptId());

        String subRptKey = null;
        if (subRptKey != null) params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);

        // call engine to do filter
        doFilter(params, session, rptSet, rpt);

        // get the page to forward to
        String taget_uri = (String) oriParams.get("forward");

        returnParam.put("refreshDIVs", "|report||commontoolbar||toctree|");
        returnParam.put("targeturi", taget_uri);

        return returnParam;
    }

    private Hashtable taglibSort(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        Hashtable params = new Hashtable();
        Hashtable idxHt = new Hashtable();
        Hashtable columnHt = new Hashtable();

        // get component and dataset information
        String comp = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);
        String isDataSet = (String) oriParams.get(DHTMLConstant.URI_ISDATASET);
        String id = (String) oriParams.get("id");

        Enumeration keys = oriParams.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            if (key.startsWith(id) && key.indexOf(".") != -1) {
                // get column and option name from parameter
                int startIdx = id.length();
                int endIdx = key.lastIndexOf(".");
                String columnId = key.substring(startIdx + 1, endIdx);
                String optionName = key.substring(endIdx + 1);
                String optionValue = (String) oriParams.get(key);

                if (optionName.equals("idx")) idxHt.put(columnId, optionValue);
                else if (optionName.equals("bind_column")) columnHt.put(columnId, optionValue);
            }
        }

        // format sort condition
        String[] org_col = new String[idxHt.size()];
        String[] org_ord = new String[idxHt.size()];
        int size = 0;
        keys = idxHt.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            int idx = Integer.parseInt((String) idxHt.get(key));

            // convert the order
            String temp_ord = (String) oriParams.get(key);
            if (temp_ord.toUpperCase().equals("ASCENDING") || temp_ord.toUpperCase().equals("TRUE"))
                temp_ord = "true";
            else if (temp_ord.toUpperCase().equals("DESCENDING") || temp_ord.toUpperCase().equals("FALSE"))
                temp_ord = "false";
            else
                temp_ord = "";

            org_col[idx] = (String) columnHt.get(key);
            org_ord[idx] = temp_ord;

            if (!temp_ord.equals("")) size++;
        }

        // reformat the sort condition
        String[] col = new String[size];
        String[] ord = new String[size];
        int j = 0;
        for (int i = 0; i < org_col.length; i++) {
            if (!org_ord[i].equals("")) {
                col[j] = org_col[i];
                ord[j] = org_ord[i];
                j++;
            }
        }

        // format parameters
        params.put(DHTMLConstant.URI_ISDATASET, isDataSet);
        params.put(DHTMLConstant.URI_COMPONENT, comp);
        params.put(DHTMLConstant.URI_COLUMN, col);
        params.put(DHTMLConstant.URI_ORDER, ord);
        params.put("sessionid", session.getSessionId());
        params.put("rptsetid", rptSet.getRptSetId());
        params.put("rptname", rpt.getRptId());

        String subRptKey = null;
        if (subRptKey != null) params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);

        // call engine to do sort
        doSort(params, session, rptSet, rpt);

        // get the page to forward to
        String taget_uri = (String) oriParams.get("forward");

        returnParam.put("refreshDIVs", "|report||commontoolbar||toctree|");
        returnParam.put("targeturi", taget_uri);

        return returnParam;
    }

    private Hashtable chartFormat(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        try {
            Hashtable engineParams = new Hashtable();

            String actionType = (String) oriParams.get("actionType");
            String dsid = (String) oriParams.get("dsid");
            String instName = (String) oriParams.get("inst_name");

            ChartDefinition definition = null;
            JetRptChartPlatform platform = null;
            if (dsid != null || instName != null) {
                Object object = DHTMLAssembler.getComponent(ds, rpt, instName, dsid);
                platform = (object != null ? (JetRptChartPlatform) object : null);
            }

            if (actionType.equals("type")) {
                boolean isCombo = Boolean.valueOf((String) oriParams.get("combo")).booleanValue();
                String type = (String) oriParams.get("type");
                String oldType = null;

                definition = platform.getChartDefinition().getCopyInstance();
                definition.setBVData(platform.getChartDefinition().isBVData());
                List list = definition.getChartDatasetSequence();
                int axis = Integer.parseInt((String) oriParams.get("axis"));

                if (isCombo) {
                    int typeidx = Integer.parseInt((String) oriParams.get("typeidx"));
                    oldType = (String) list.get(typeidx);
                    definition.changeType(oldType, type, axis != 0);
                } else {
                    oldType = (String) list.get(0);
                    definition.changeType(oldType, type, axis != 0);
                }
            } else if (actionType.equals("format")) {
                definition = DHTMLAssembler.getChartDefinition(oriParams);

                String chartStyle = platform.styleName.get();
                String style = (String) oriParams.get("cstyle");
                if (style != null) {
                    String tempStyle = style;
                    if (!style.endsWith(".css")) tempStyle += ".css";

                    if (!tempStyle.equals(chartStyle)) {
                        if (style.indexOf("Custom") < 0 && !style.equals("")) {
                            if (!isInStyleFolder(style + ".css"))
                                throw new IllegalArgumentException("Invalid chart style: " + style);
                            style = ReportEnv.stylePath + style + ".css";
                        } else
                            style = "<Custom>.css";

                        engineParams.put("style_name", style);
                    }
                }

                GroupInfo groupInfo = DHTMLAssembler.getGroupInfo(oriParams, true);
                if (groupInfo != null) engineParams.put("chart_category_group_info", groupInfo);

                groupInfo = DHTMLAssembler.getGroupInfo(oriParams, false);
                if (groupInfo != null) engineParams.put("chart_series_group_info", groupInfo);
            }

            if (definition != null) {
                // get engine keyword
                String subRptKey = DToolkit.getSubReportKey(rpt, dsid);

                String rptsetId = rptSet.getRptSetId();
                String rptId = rpt.getRptId();
                String compName = platform.getInstName();
                if (subRptKey != null) engineParams.put("engine_keyword", subRptKey);

                engineParams.put("rpt_set_id", rptsetId);
                engineParams.put("rpt_name", rptId);
                engineParams.put("comp_name", compName);
                engineParams.put("chart_infomation", definition);
                if (subRptKey != null) engineParams.put("engine_keyword", subRptKey);
                String sessionid = (String) oriParams.get("sessionid");
                String rptsetid = (String) oriParams.get("rptsetid");
                String rptname = (String) oriParams.get("rptname");

                engineParams.put("modify_pre_expression", "false");
                submitAction(sessionid, rptsetid, rptname, 97, engineParams, returnParam, (String) oriParams.get("resumeAction"));
            }
            returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        return returnParam;

    }

    private static boolean isInStyleFolder(String fileName) throws IOException {
        String basePath = ReportEnv.stylePath;
        File base = new File(basePath == null || basePath.length() == 0 ? "." : basePath).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        for (File p = target.getParentFile(); p != null; p = p.getParentFile()) {
            if (p.equals(base)) return true;
        }
        return false;
    }

    private Hashtable doFiledSortable(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            String instName = (String) oriParams.get("inst_name");
            String bindColumn = (String) oriParams.get("col");
            int order = Integer.parseInt((String) oriParams.get(DHTMLConstant.URI_ORDER));

            JetRptReportSet dsRptset = ds.getReportSetById(rptSet.getRptSetId());
            JetRptReport rpt = dsRptset.getReport(dRpt.getRptId());
            String subRptKey = null;
            String dsid = (String) oriParams.get("dsid");
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
            }
            if (subRptKey != null)
                rpt = ds.getReport(rptSet.getRptSetId(), dRpt.getRptId(), subRptKey);
            JetRptObject compObj = RptToolkit.getComponentByName(rpt, instName);
            compObj = RptToolkit.getCrosstabLevelComponentBySubObject(
                    compObj,
                    new String[]{
                            "CrossTab",
                            "Chart",
                            "NewTable",
                            "GroupPanel",
                            "SectionObject"}
            );
            String[][] sc = RptToolkit.getSortConditions(ds, dRpt.getSessionId(), rptSet.getRptSetId(), dRpt.getRptId(), subRptKey, compObj.getInstName());
            int index = -1;
            String[] col = null;
            String[] ord = null;

            if (sc != null) {
                int i = 0, j = 0;

                // get column index
                for (i = 0; i < sc.length; i++)
                    if (sc[i][0].equals(bindColumn)) {
                        index = i;
                        break;
                    }

                // format the sort column and sort order
                if (order != 2) {
                    if (index == -1) {
                        col = new String[sc.length + 1];
                        ord = new String[sc.length + 1];
                    } else {
                        col = new String[sc.length];
                        ord = new String[sc.length];
                    }
                    i = 1;
                } else {
                    if (index != -1) {
                        col = new String[sc.length - 1];
                        ord = new String[sc.length - 1];
                    } else {
                        col = new String[sc.length];
                        ord = new String[sc.length];
                    }
                    i = 0;
                }

                for (; i < col.length; i++) {
                    if (j == index && j < sc.length - 1)
                        j++;

                    col[i] = sc[j][0];
                    ord[i] = sc[j][1];
                    j++;
                }
            } else {
                if (order != 2) {
                    col = new String[1];
                    ord = new String[1];
                }
            }

            // add the sort column and sort order
            if (order != 2) {
                col[0] = bindColumn;
                ord[0] = (order == 0) ? DHTMLConstant.ASCENDING : DHTMLConstant.DESCENDING;
            }

            // call doSort
            Hashtable params = new Hashtable();
            params.put(DHTMLConstant.URI_ISDATASET, "false");
            params.put(DHTMLConstant.URI_COMPONENT, instName);
            params.put(DHTMLConstant.URI_COLUMN, col);
            params.put(DHTMLConstant.URI_ORDER, ord);
            params.put("sessionid", session.getSessionId());
            params.put("rptsetid", rptSet.getRptSetId());
            params.put("rptname", dRpt.getRptId());
            if (subRptKey != null) params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);

            // call engine method to do sort
            doSort(params, session, rptSet, dRpt);

            // refresh the toc and report
            returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            throw new JDException(e);
        }
        return returnParam;
    }

	/**
	 * Do filter of filterable component of the report. <br>
	 * 
	 * @param oriParams
	 *            the parameters of handling a filterable component's filter
	 *            action
	 * @param session
	 *            DHTML session object
	 * @param rptSet
	 *            report set
	 * @param dRpt
	 *            report sheet
	 * @return the return parameter which will be handled by the script jsp
	 *         <code>actionjsp/filterable.jsp</code>
	 * @throws JDException
	 */
	private Hashtable doFiledFilterable(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet,
			DHTMLRptSheet dRpt) throws JDException {

		Hashtable returnParam = new Hashtable();
		try {

			String instName = (String) oriParams.get("inst_name");
			String bindColumn = (String) oriParams.get("col");
			String dsid = (String) oriParams.get("dsid");
			String x = (String) oriParams.get("x");
			String y = (String) oriParams.get("y");
			String width = (String) oriParams.get("width");
			String height = (String) oriParams.get("height");

			returnParam.put("dsid", dsid);
			returnParam.put("x", x);
			returnParam.put("y", y);
			returnParam.put("width", width);
			returnParam.put("height", height);

			returnParam.put("inst_name", instName);
			returnParam.put("col", bindColumn);
			returnParam.put("targeturi", "actionjsp/filterable.jsp");
			return returnParam;
		} catch (Exception e) {
			throw new JDException(e);
		}
	}

	/**
	 * Runs a goto / go up / go down / go to detail action and registers the
	 * resulting report set.
	 * 
	 * @param sessionId
	 *            session id
	 * @param rptSetId
	 *            report set id
	 * @param rptName
	 *            report name
	 * @param op
	 *            action operation code
	 * @param parameter
	 *            action parameters
	 * @param returnParam
	 *            the parameters returned to the page
	 * @param resumeFlag
	 *            resume flag
	 * @throws JDException
	 */
	private void submitBrowserAction(String sessionId, String rptSetId, String rptName, int op, Hashtable parameter,
			Hashtable returnParam, String resumeFlag) throws JDException {
		boolean toNewWin = false;
		long starttime = 0;
		long endtime = 0;
		ReportRst rst = null;

		DHTMLService service = DHTMLService.getInstance();
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = service.getDHTMLRptSet(sessionId, rptSetId);

		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);

		try {
			JDLog.indent("send to DesignService");

			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 5910291);
			}
			if (JDLog.isTrace(5)) {
				int traceid = 34930203;
				JDLog.trace(5, traceid, "" + op);
			}
			if (JDLog.isTrace(5)) {
				int traceid = 34930204;
				JDLog.trace(5, traceid, "" + parameter);
			}
			starttime = System.currentTimeMillis();

			String engineKeyword = null;
			String compName;
			int groupTreeIndex;
			int[] groupIndexes;
			DbValue[] values;
			Properties props = null;

			if (parameter.get("engine_keyword") != null) {
				engineKeyword = (String) parameter.get("engine_keyword");
			}

			compName = (String) parameter.get("comp_name");
			groupTreeIndex = Integer.parseInt((String) parameter.get("group_tree_index"));
			groupIndexes = (int[]) parameter.get("group_index");
			values = (DbValue[]) parameter.get("value");

			if ((Properties) parameter.get("properties") != null) {
				props = (Properties) parameter.get("properties");
			}
			DHTMLErrorListener dErrorListener = dRptSet.getDErrorListener();
			EngineErrorListener[] dErrorListeners = new EngineErrorListener[] { dErrorListener };

			switch (op) {
			case 78:
				rst = ds.goTo(rptSetId, rptName, engineKeyword, compName, groupTreeIndex, groupIndexes, values, props,
						dErrorListeners);
				break;
			case 79:
				rst = ds.goUp(rptSetId, rptName, engineKeyword, compName, groupTreeIndex, groupIndexes, values, props,
						dErrorListeners);
				break;
			case 80:
				rst = ds.goDown(rptSetId, rptName, engineKeyword, compName, groupTreeIndex, groupIndexes, values, props,
						dErrorListeners);
				break;
			case 81:
				rst = ds.goToDetail(rptSetId, rptName, engineKeyword, compName, groupTreeIndex, groupIndexes, values,
						props, dErrorListeners);
				toNewWin = !"_self".equalsIgnoreCase((String) returnParam.get("target"));
				break;
			default:
				break;
			}

			// After the goto action, switch to the channel's session if one is
			// given.
			String channel_id = (String) parameter.get("channel_id");
			sessionId = (channel_id == null) ? sessionId : channel_id;

			dSession = service.getDHTMLSession(sessionId);
			DevTrace.trace("New Report Set , id : " + rst.getReportId() + " by GoTo action.");
			DHTMLRptSet detailRptSet = dSession.addDHTMLRptSet(rst.getReportId());

			// Carry the catalog name and view settings over to the detail
			// report set.
			detailRptSet.setCatalogName(dRptSet.getCatalogName());
			detailRptSet.setMainRptSetId(dRptSet.getRptSetId());
			detailRptSet.setMainRptSheetId(dRpt.getRptId());
			detailRptSet.setSimpleView(dRptSet.isSimpleView());
			dRptSet.initDetailRptSet(detailRptSet);
			detailRptSet.setComponentVisible("component_TOCTree", dRptSet.isComponentVisible("component_TOCTree"));
			DHTMLRptSheet detailRpt = detailRptSet.addDHTMLRptSheet(rst.getRptSheetName());
			detailRpt.setGoToDetailMode(true);
			detailRpt.setGotoIndent(dRpt.getGotoIndent() + 1);
			detailRpt.activateDrillPath();

			detailRpt.toNewWin = toNewWin;
			JDLog.deIndent("send to DesignService");
			if (toNewWin) {
				String userName = dSession.getUserName();
				RunTimeReportInfo rptRuntimeInfo = new RunTimeReportInfo(userName, 2,
						rst.getReportId(), null, null, starttime, null);

				DHTMLService.getInstance().openTaskManager.registerRunTimeReportInfo(rptRuntimeInfo);

			} else {
				RunTimeReportInfo oldInfo = DHTMLService.getInstance().openTaskManager
						.getRunTimeReportInfoByReportSetId(rptSetId);
				oldInfo.addRptSetId(2, rst.getReportId(), null, null, starttime, null);
			}
			endtime = System.currentTimeMillis();
			if (JDLog.isTrace(4)) {
				int traceid = 34920010;
				JDLog.trace(4, traceid, new String[] { "" + op + ":" + DHTMLUtil.getActionOpName(op),
						"" + (endtime - starttime) });
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910053, e);
			}

			throw new JDException(e);
		}

		if (returnParam != null) {
			try {
				handleReportRst(dRptSet, op, rst, returnParam);
			} catch (JRInvalidActionException e) {
				returnParam.put("alertMsgId", e.getMessage());
				return;
			} catch (JRSInvalidParameterException e) {
				returnParam.put("alertMsgId", e.getMessage());
				return;
			}
		}

		String dRptSetId = rst.getReportId();
		String dRptName = rst.getRptSheetName();
		String gotoValue = (String) parameter.get("gotoValue");

		// Notice : we should set hasGotoReport on the rptSheet not rptSet
		dRpt.setHasGotoReport(true);
		dRpt.setGotoValue(gotoValue);
		dRpt.setGotoRptSetId(dRptSetId);
		dRpt.setGotoRptId(dRptName);

		returnParam.put("sessionid", sessionId);
		returnParam.put("rptsetid", dRptSetId);
		returnParam.put("rptname", dRptName);
		returnParam.put("newWindow", new Boolean(false));

		if (dRpt.isPipeLineMode()) {
			startPipelineTask(dSession, dRptSet, dRpt);
		}

	}

	/**
	 * Sends an action to the DesignService, resuming a report run when
	 * parameters or a join path are supplied, and updates the undo stack.
	 * 
	 * @param sessionId
	 *            session id
	 * @param rptSetId
	 *            report set id
	 * @param rptName
	 *            report name
	 * @param op
	 *            action operation code
	 * @param parameter
	 *            action parameters
	 * @param returnParam
	 *            the parameters returned to the page
	 * @param resumeFlag
	 *            null for a new action, "param" or "join" to resume a run
	 * @throws JDException
	 */
	private void submitAction(String sessionId, String rptSetId, String rptName, int op, Hashtable parameter,
			Hashtable returnParam, String resumeFlag) throws JDException {
		long starttime = 0;
		long endtime = 0;
		ReportRst rst = null;

		DHTMLService service = DHTMLService.getInstance();
		DHTMLSession dSession = service.getDHTMLSession(sessionId);
		DHTMLRptSet dRptSet = service.getDHTMLRptSet(sessionId, rptSetId);
		DHTMLRptSheet dRpt = service.getDHTMLRptSheet(sessionId, rptSetId, rptName);
		Locale locale = service.getBrowserLocale(dSession); // parameter
															// sort
		try {
			// While the sheet is caching actions, only store this one.
			boolean on_cache = dRpt.isOnCacheAction();
			boolean have_cache_actions = false;
			if (on_cache) {
				dRpt.putCacheAction(op, parameter);
				return;
			} else {
				have_cache_actions = dRpt.have_cache_actions();
				if (have_cache_actions) {
					// cache the new action too and apply all cached actions
					dRpt.putCacheAction(op, parameter);
					op = 125;
					parameter = dRpt.getCacheActionParameter();
				}
			}

			JDLog.indent("send to DesignService");

			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 5910291);
			}
			if (JDLog.isTrace(5)) {
				int traceid = 34930203;
				JDLog.trace(5, traceid, "" + op);
			}
			if (JDLog.isTrace(5)) {
				int traceid = 34930204;
				JDLog.trace(5, traceid, "" + parameter);
			}
			starttime = System.currentTimeMillis();
			if (resumeFlag == null) {
				rst = ds.doAction(op, parameter);
				if (rst != null && rst.getErrorCode() != 0) {
					Throwable rstException = rst.getException();
					if (rstException instanceof JRInteractionException) {
						JRInteractionException rstExp = (JRInteractionException) rstException;
						if (rstExp.getType() == 1) {
							List rptParamList = ParamDescTool.getSortParameters(
									rstExp.getSelectList(), locale);
							dRptSet.exception = rstExp;

							if (!dRptSet.needPopParamDlg) {
								dRptSet.parametersList = rptParamList;
								genEngineParamHashtable(dRptSet);
								rst = ds.resumeRunReport(rstExp.getSceneId(), dRptSet.parameters);
							} else {
								List params = rptParamList.subList(0, rptParamList.size());
								params = getNeedInputParams(params, dRptSet);
								int psize = params.size();
								if (psize == 0) {
									dRptSet.parametersList = rptParamList;
									genEngineParamHashtable(dRptSet);
									rst = ds.resumeRunReport(rstExp.getSceneId(), dRptSet.parameters);
								}
							}
						}
					} else if (rstException != null) {
						// the action failed: its error goes to the error page
						throw rstException;
					}
				}
			} else {

				if (resumeFlag.equals("param")) {
					genEngineParamHashtable(dRptSet);
					rst = ds.resumeRunReport(Integer.parseInt(dRptSet.sceneId), dRptSet.parameters);
				} else if (resumeFlag.equals("join")) {
					rst = ds.resumeRunReport(Integer.parseInt(dRptSet.sceneId), (String) dRptSet.joinPath.get(0));
				}
			}

			JDLog.deIndent("send to DesignService");
			endtime = System.currentTimeMillis();
			if (JDLog.isTrace(4)) {
				int traceid = 34920010;
				// Trace the time between sending the action and getting its
				// result.
				JDLog.trace(4, traceid, new String[] { "" + op + ":" + DHTMLUtil.getActionOpName(op),
						"" + (endtime - starttime) });
			}
		} catch (Throwable e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910053, e);
			}

			throw new JDException(e);
		}

		if (returnParam != null) {
			try {
				handleReportRst(dRptSet, op, rst, returnParam);
			} catch (JRInvalidActionException e) {
				returnParam.put("alertMsgId", e.getMessage());
				return;
			} catch (JRSInvalidParameterException e) {
				returnParam.put("alertMsgId", e.getMessage());
				return;
			}
		}

		String dRptSetId = rst.getReportId();
		String dRptName = rst.getRptSheetName();

		dRpt.setSelectedComp(null, null);
		Map comps = rst.getDataContainerNamesForDrillPath();

		// Register the drill path of every data container the result reports.
		if (comps != null) {
			String subRptkey = null;
			String[] compname = null;

			for (Iterator e = comps.keySet().iterator(); e.hasNext();) {
				subRptkey = (String) e.next();
				compname = (String[]) comps.get(subRptkey);

				try {
					for (int i = 0; i < compname.length; ++i) {
						dRpt.addDrillPath(op, compname[i], ds.getDrillPathInfo(dRptSetId, dRptName, subRptkey,
								compname[i]));
						dRpt.setSelectedComp(subRptkey, compname[i]);
					}
				} catch (JRScheduleException e1) {
					if (JDLog.isError(2)) {
						JDLog.error(2, 2910053, e1);
					}

					throw new JDException(e1);
				}
			}
		}

		DHTMLUndoResult undoResult = new DHTMLUndoResult();

		if (!dRptSet.undoRedoStack.isUndoEmpty()) {
			undoResult = dRptSet.undoRedoStack.peekFromUndoStack();

		} else {
			undoResult.isModified = dRptSet.getIsModified();
		}
		Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
		dRpt.getTotalPageNum(jc);
		undoResult.CurrPageNum = dRpt.getCurPageNum();
		undoResult.TotalPageNum = dRpt.getTotalPageNum(jc);
		undoResult.op = op;
		undoResult.isSaved = dRptSet.getSaved();
		dRptSet.setUndoStack(undoResult);

		if (dRpt.isPipeLineMode()) {
			startPipelineTask(dSession, dRptSet, dRpt);
		}
	}

	/**
	 * Moves the report to the page chosen in the table of contents. <br>
	 * 
	 * <ol>
	 * <li>get the physical total page number from the communicator</li>
	 * <li>setup the current page number</li>
	 * <li>pass the return information
	 * <ul>
	 * <li>TOCX</li>
	 * <li>TOCY</li>
	 * </ul>
	 * by set parameters to <code>returnParam</code></li>
	 * <li>put the DIVs to refresh to <code>returnParam</code> with <code>refreshDIVs</code> key</li>
	 * <li>put <code>"actionjsp/refresh.jsp"</code> to <code>returnParam</code> with <code>targeturi</code> key</li>
	 * </ol>
	 * 
	 * @param oldParam
	 *            - the old parameters
	 * @param dRpt
	 *            - report sheet
	 * @return the returned parameters
	 * @exception JDException
	 *                if an error occurs or the page number is beyond the total
	 *                page number
	 */
	private Hashtable tocAction(Hashtable oldParam, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			JDLog.indent("send to DesignService");

			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 5910291);
			}
			if (JDLog.isTrace(5)) {
				int traceid = 34930205;
				JDLog.trace(5, traceid, "" + dRpt.getRptSetId());
			}
			if (JDLog.isTrace(5)) {
				int traceid = 34930206;
				JDLog.trace(5, traceid, "" + dRpt.getRptId());
			}
			JDLog.deIndent("send to DesignService");
			int totalPageNum = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId()).getPhysicalTotalPageNum();
			int pageNum = Integer.parseInt((String) oldParam.get("pn"));
			if (pageNum > totalPageNum) {
				if (JDLog.isError(2)) {
					int errorid = 2910019;
					JDLog.error(2, errorid);
				}
				throw new JDException(910053);
			} else {
				dRpt.setCurPageNum(pageNum);
			}

			returnParam.put("TOCX", (oldParam.get("x") == null) ? ("0") : oldParam.get("x"));
			returnParam.put("TOCY", (oldParam.get("y") == null) ? ("0") : oldParam.get("y"));
			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");

			return returnParam;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				int errorid = 2910028;
				JDLog.error(2, errorid, e);
			}

			throw new JDException(e);
		}
	}

	/**
	 * Runs a customized web action of the report sheet.
	 * 
	 * @param oriParams
	 *            the action parameters
	 * @param session
	 *            DHTML session object
	 * @param rptSet
	 *            report set
	 * @param dRpt
	 *            report sheet
	 * @return the parameters returned by the web action
	 * @throws JDException
	 */
	private Hashtable customizeWebAction(Hashtable oriParams, DHTMLSession session,
			DHTMLRptSet rptSet, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = null;
		try {
			String dsid = (String) oriParams.remove("dsid");
			String actParams = (String) oriParams.remove("actParams");
			String eventType = (String) oriParams.remove("eventType");
			int idx = Integer.parseInt((String) oriParams.remove("idx"));
			returnParam = dRpt.getDhtmlWebAction().action(dsid, eventType, idx, actParams, session.getSessionId(),
					rptSet.getRptSetId(), dRpt.getRptId());

			return returnParam;
		} catch (Exception e) {
			throw new JDException(e);
		}
	}

	/**
	 * Stores the expand state of a group and asks for a report refresh when
	 * requested.
	 * 
	 * @param oriParams
	 *            the action parameters
	 * @param dRpt
	 *            report sheet
	 * @return the returned parameters
	 */
	private Hashtable expandGroup(Hashtable oriParams, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {

			Object dsid = oriParams.remove("dsid");
			Object expand = oriParams.remove("expand");

			boolean isRefresh = ((String) oriParams.get("isReflash")).equalsIgnoreCase("true");

			dRpt.expandItem.put(dsid, expand);

			if (isRefresh) {
				returnParam.put("refreshDIVs", "|report|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
				returnParam.put("initExpandGroup", "true");
			}

			return returnParam;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				int errorid = 2910002;
				JDLog.error(2, errorid, e);
			}

			throw new JDException(e);
		}
	}

	private void setRememberShowMessage(boolean showMessage, DHTMLSession dSession, DHTMLRptSet dRptSet)
			throws JDException {
		UserPreferenceManager dhtmPM = dSession.getDHTMLPreferenceManager();
		Properties userPrefer = dhtmPM.getUserPreference(dSession.getUserName());
		userPrefer.setProperty("dhtml.save.showmessage", "" + showMessage);

		dSession.setFeatureEnabled("feature_show_message", false);
		dRptSet.setFeatureEnabled("feature_show_message", false);

		try {
			dhtmPM.saveUserPreference(dSession.getUserName(), userPrefer);
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				int errorid = 2910003;
				JDLog.error(2, errorid, e);
			}

			throw new JDException(e);
		}
	}

	private Hashtable rememberSaveFilterCriteria(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
			DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		String sort_criteria = (String) oriParams.get("sort_criteria");
		String filter_criteria = (String) oriParams.get("filter_criteria");
		if (sort_criteria == null) {
			sort_criteria = "false";
		}
		if (filter_criteria == null) {
			filter_criteria = "false";
		}

		if (sort_criteria != null) {
			if (sort_criteria.equals("true")) {
				sort_criteria = "true";
			} else {
				sort_criteria = "false";
			}
		}

		if (filter_criteria != null) {
			if (filter_criteria.equals("true")) {
				filter_criteria = "true";
			} else {
				filter_criteria = "false";
			}
		}

		UserPreferenceManager dhtmPM = dSession.getDHTMLPreferenceManager();
		Properties userPrefer = dhtmPM.getUserPreference(dSession.getUserName());
		userPrefer.setProperty("dhtml.save.sort.criteria", sort_criteria);
		userPrefer.setProperty("dhtml.save.filter.criteria", filter_criteria);

		dRptSet.setFeatureEnabled("feature_sort_critera", sort_criteria.equalsIgnoreCase("true"));
		dRptSet.setFeatureEnabled("feature_filter_critera", filter_criteria.equalsIgnoreCase("true"));

		try {
			dhtmPM.saveUserPreference(dSession.getUserName(), userPrefer);

			returnParam.put("alertItem", "|SaveSortFilterFinished|");
			returnParam.put("targeturi", "actionjsp/alert.jsp");
			return returnParam;
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				int errorid = 2910003;
				JDLog.error(2, errorid, e);
			}

			throw new JDException(e);
		}
	}
	
	private Hashtable changeOption(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt) throws JDException 
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			// Captured before any change so the old and new skin can be compared at the end.
			String backSkin = dRptSet.getSkinName();
			String strSkin = (String)oriParams.get("option_skin");
			if (strSkin!=null && !strSkin.equals(""))
			{
				dRptSet.setSkinName(strSkin);
				dSession.setSkinName(strSkin);
			}
			else
			{
				strSkin = dRptSet.getSkinName();
				if(strSkin!=null && !strSkin.equals(""))
				{
					dRptSet.setSkinName(strSkin);
					dSession.setSkinName(strSkin);
				}
				else
				{
					strSkin = dSession.getSkinName();
					dRptSet.setSkinName(strSkin);
				}
			}
			
			String strName = (String)oriParams.get("ToolBarNameSet");
			String strItem = (String)oriParams.get("ToolBarItemSet");
			String CurrentToolBarIndex = (String)oriParams.get("CurrentToolBarIndex");
			
			int startindex = 0;
			int index = 0;
			// Split on '|'. A trailing empty piece is dropped but inner ones are kept, e.g.
			// "a||b|" gives [a, "", b].
			if (strName!=null && !strName.equals(""))
			{
				List newToolbarsInfo = new ArrayList();
				index = strName.indexOf('|',startindex);
				while (index!=-1)
				{
					newToolbarsInfo.add(strName.substring(startindex,index));
					startindex = index + 1;
					index = strName.indexOf('|',startindex);
				}
				if (!strName.substring(startindex).equals(""))
					newToolbarsInfo.add(strName.substring(startindex));
				dRptSet.setToolbarsInfo(newToolbarsInfo);
				dSession.setToolbarsInfo(newToolbarsInfo);
			}
			
			// ToolBarItemSet must be present, since a null value fails here as JDException. It is
			// split on ',' into toolbars and each part on '|' into item names, e.g. "x|y,z" gives
			// [[x, y], [z]].
			startindex = 0;
			index = strItem.indexOf(',',startindex);
			List items = new ArrayList();
			//取得toolbar中的itemName
			while (index!=-1)
			{
				items.add(strItem.substring(startindex,index));
				startindex = index + 1;
				index = strItem.indexOf(',',startindex);
			}
			if (!strItem.substring(startindex).equals(""))
				items.add(strItem.substring(startindex));
				
			List newToolbarItems = new ArrayList();
			for (int i=0;i<items.size();i++)
			{
				startindex = 0;
				String strtmp = (String) items.get(i);
				index = strtmp.indexOf('|',startindex);
				List item = new ArrayList();
				while (index!=-1)
				{
					item.add(strtmp.substring(startindex,index));
					startindex = index + 1;
					index = strtmp.indexOf('|',startindex);
				}
				if (!strtmp.substring(startindex).equals(""))
					item.add(strtmp.substring(startindex));
				Vector vItems = new Vector();
				for(int j=0; j<item.size(); j++)
				{
					String itemstr = (String)item.get(j);
					// Every item starts with both flags set to "false".
					String[] itemtmp = {itemstr,"false","false"};
					vItems.add(itemtmp);
				}
				newToolbarItems.add(vItems);
			}
			dRptSet.setToolbarItems(newToolbarItems);
			dSession.setToolbarItems(newToolbarItems);
			UserPreferenceManager dhtmPM = dSession.getDHTMLPreferenceManager();
			String user = dSession.getUserName();
			Properties userPrefer = dhtmPM.getUserPreference(user);
			// Properties rejects null values, so a missing ToolBarNameSet makes these steps fail.
			userPrefer.setProperty("dhtml.currentskin",strSkin);
			userPrefer.setProperty("dhtml.toolbar.info",strName);
			userPrefer.setProperty("dhtml.toolbar.items",strItem);
			// Preferences are saved before CurrentToolBarIndex is parsed, so a non-numeric index
			// still leaves them saved but ends in JDException.
			dhtmPM.saveUserPreference(user,userPrefer);
			
			dRpt.currentToolBarId = Integer.parseInt(CurrentToolBarIndex);
			// An unchanged skin only needs the listed DIVs redrawn; a new skin goes to
			// changelocation.jsp instead.
			if(backSkin!=null && backSkin.equals(strSkin))
			{
				returnParam.put("refreshDIVs", "|userinfobar||rptsetbar||mainmenu||mainmenu||commontoolbar||drillpathtree||toctree|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
			else
			{
				returnParam.put("targeturi", "actionjsp/changelocation.jsp");			
			}
						
			return returnParam;
		}
		catch(Exception e)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2,2910003,e );
			}
			throw new JDException(e);
		}
		
	}	
	
	/**
	 * 重置服务器报表，将其还原到默认状态
	 */
	private Hashtable resetReport(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		int op = 43;
		boolean toRoot = true;
		try
		{
			String reportId = dRptSet.getRptSetId();
			String rptSheetNames = dRpt.getRptId();
			String dsid = (String)oriParams.get("dsid");
			String instanceName = (String)oriParams.get("com_inst_name");
			
			JetRptObject target = DHTMLAssembler.getComponent(ds,dRpt,instanceName,dsid);
			
			int groupTreeIdx = 0;
			if(dsid!=null)
			{
				JRObjectResult jrObj = dRpt.getRstObj(dsid);
				JRObjectResult dsSectionObj = jrObj;
				
				// Walks up from the object to the nearest DSSection. Reaching a DSBody that is not
				// a DSSubBody ends the search with no section, so the walk never climbs past a
				// top-level body.
				while(dsSectionObj!=null && !(dsSectionObj instanceof DSSection ))
				{
					if (dsSectionObj instanceof DSBody && !(dsSectionObj instanceof DSSubBody ))
					{
						dsSectionObj = null;
					}
					else
					{
						dsSectionObj=(JRObjectResult)dsSectionObj.getParent();
					}
				}
				// When a section is found, its template replaces the component taken from the
				// request, and its group tree index is sent along.
				if(dsSectionObj!=null)
				{
					groupTreeIdx = ((DSSection)dsSectionObj).getGroupTreeIDX();
					target = (JetRptObject)dsSectionObj.getTemplate();
				}
			}
			String compname = null;
			if (dsid!=null)
			{
					JetRptObject comp = null;
					if (toRoot)
					{
						comp = RptToolkit.getCrosstabLevelComponentBySubObject(target,new String []{"SectionObject"});
					}
					if (comp !=null ) 
					{
						compname = comp.getInstName();
					}
			}
			else if(instanceName!=null)
			{
				compname = instanceName;
			}
			// These entries are written into the caller's table, which submitAction then receives.
			oriParams.put("rpt_set_id",reportId);
			oriParams.put("rpt_name",rptSheetNames);
			oriParams.put("comp_name",compname);
			oriParams.put("group_tree_index",String.valueOf(groupTreeIdx));
			
			String subRptKey = DToolkit.getSubReportKey(dRpt,dsid);
			if(subRptKey!=null)
			{
				oriParams.put("engine_keyword",subRptKey);
			}
			
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930212, ""+reportId);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930213, ""+rptSheetNames);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930214, ""+compname);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930215, ""+String.valueOf(groupTreeIdx));
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930216, ""+subRptKey);
			}
			JDLog.deIndent("send to DesignService");
			
			submitAction(dSession.getSessionId(),reportId,rptSheetNames,op,oriParams,returnParam,(String)oriParams.get("resumeAction"));

			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			
			//更新该报表所对应的总页数
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(),dRpt.getRptId());
			dRpt.setTotalPageNum(jc.getPhysicalTotalPageNum());
			
			return returnParam; 
		}
		catch(Exception e)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910286, e);
			}
			throw new JDException(e);
		}			
	}	
	
	private Hashtable refreshReport(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			// Returns null, not an empty table, for rsd files and in go-to-detail mode, so callers
			// must accept a null result.
			if(dRptSet.isRsdFile())
			{
				return null;
			}
			if(dRpt.isGoToDetailMode())
			{
				return null;
			}	
			String dsid = (String)oriParams.get("dsid");
			String reportId = dRptSet.getRptSetId();
			String rptSheetName = dRpt.getRptId();
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930217, ""+reportId);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930218, ""+rptSheetName);
			}
			// Without dsid the whole report set is refreshed. With one, only the data set behind
			// that object's template is refreshed, under its sub-report key.
			if(dsid==null)
			{
				// the design service runs the set's current report again: the sheet shown is made current first
				ds.getReportSetById(reportId).setCurReportId(rptSheetName);
				ds.refresh(reportId);
			}
			else
			{
				JRObjectResult dsObj = dRpt.getRstObj(dsid);
				String engineKey = DToolkit.getSubReportKey(dRpt,dsObj);
				
				JetRptObject tagert=(JetRptObject)dsObj.getTemplate();
				DataSet dataSet = ReportTools.getDataSet(tagert);
				String dataSetName = null;
				if(JDLog.isTrace(5))
				{
					JDLog.trace(5, 34930219, ""+engineKey);
				}
				if(dataSet!=null)
				{
					dataSetName = dataSet.getName();
					if(dataSetName!=null)
					{
						if(JDLog.isTrace(5))
						{
							JDLog.trace(5, 34930220, ""+dataSetName);
						}
						ds.refresh(reportId, rptSheetName,dataSetName,engineKey);	
					}
					else
					{
						if(JDLog.isTrace(2))
						{
							JDLog.trace(2, "dataSetsName is null");
						}
					}
				}
				// Set even when no data set or name was found and nothing was refreshed.
				dRptSet.setRefreshAll(true);
			}
			JDLog.deIndent("send to DesignService");
			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			if(dRpt.isPipeLineMode())
			{
				startPipelineTask(dSession,dRptSet,dRpt);
			}
			return returnParam;
		}
		catch(Exception e)
		{
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910294, e);
			}
			throw new JDException(e);
		}	
	}	
	
	/**
	 * 回退
	 */
	private Hashtable undoAction(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		long starttime=0,endtime=0;
		Hashtable returnParam = new Hashtable();
		try
		{
			String reportId = dRptSet.getRptSetId();
			// When nothing can be undone, an empty table without "targeturi" is returned.
			if(!this.ds.canUndo(reportId))
			{
				return returnParam;
			}
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930217, ""+reportId);
			}
			JDLog.deIndent("send to DesignService");
			
			starttime=System.currentTimeMillis();
			ReportRst rst = ds.undo(reportId);
			endtime=System.currentTimeMillis();

			if(JDLog.isTrace(4))
			{
				JDLog.trace(4, 34920012, ""+(endtime-starttime));
			}
			
			String dRptName = rst.getRptSheetName();
			// Selection is cleared first and then set for each drill-path component in turn, so
			// the last one visited stays selected.
			dRpt.setSelectedComp(null,null);
			Map comps = rst.getDataContainerNamesForDrillPath();
			if(comps!=null)
			{
				String subRptkey = null;
				String[] compname = null;
				Iterator e = comps.keySet().iterator();
				while(e.hasNext())
				{
					subRptkey = (String)e.next();
					compname = (String[])comps.get(subRptkey);
					try
					{
					for(int i=0; i<compname.length; i++)
					{
						dRpt.undoDrillPath(compname[i], ds.getDrillPathInfo(reportId,dRptName,subRptkey,compname[i]));
						dRpt.setSelectedComp(subRptkey,compname[i]);
					}
					}
					catch (JRScheduleException e1)
					{
						// A drill path failure is logged under its own code, then wrapped, and the
						// outer catch wraps it again.
						if (JDLog.isError(2))
						{
							JDLog.error(2, 2910053, e1);
						}
						throw new JDException (e1);
					}
				}
			}
			returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree||dsotree||drillfilter|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			if(dRpt.isPipeLineMode())
			{
				startPipelineTask(dSession,dRptSet,dRpt);
			}
			resetMasterCursor(dSession,dRpt);
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910295, e);
			}
			throw new JDException (e);
		}	
	}	
	
	/**
	 * 重做
	 */
	private Hashtable redoAction(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		long starttime=0,endtime=0;
		Hashtable returnParam = new Hashtable();
		try
		{
			String reportId = dRptSet.getRptSetId();
			// When nothing can be redone, an empty table without "targeturi" is returned.
			if(!ds.canRedo(reportId))
			{
				return returnParam;
			}
			JDLog.indent("send to DesignService");
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 5910291);
			}
			if(JDLog.isTrace(5))
			{
				JDLog.trace(5, 34930217, ""+reportId);
			}
			JDLog.deIndent("send to DesignService");
			
			starttime=System.currentTimeMillis();
			ReportRst rst = ds.redo(reportId);
			endtime=System.currentTimeMillis();

			if(JDLog.isTrace(4))
			{
				JDLog.trace(4, 34920013, ""+(endtime-starttime));
			}
			
			dRpt.setSelectedComp(null,null);
			Map comps = rst.getDataContainerNamesForDrillPath();
			if(comps!=null)
			{
				String subRptkey = null;
				String[] compname = null;
				Iterator e = comps.keySet().iterator();
				while(e.hasNext())
				{
					subRptkey = (String)e.next();
					compname = (String[])comps.get(subRptkey);
					for(int i=0; i<compname.length; i++)
					{
						dRpt.redoDrillPath(compname[i]);
						dRpt.setSelectedComp(subRptkey,compname[i]);
					}
				}
			}
			returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||mainmenu||commontoolbar||toctree||dsotree||drillfilter|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			if(dRpt.isPipeLineMode())
			{
				startPipelineTask(dSession,dRptSet,dRpt);
			}
			resetMasterCursor(dSession,dRpt);
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910296, e);
			}
			throw new JDException (e);
		}	
	}	
	
	/**
	 * 选择指定的模式
	 */
	private Hashtable chooseStyle(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			String reportId = dRptSet.getRptSetId();
			String rsname = dRptSet.getReportSetName();
			// Only tells the page what to redraw; nothing else is changed here.
			returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910297, e);
			}
			throw new JDException (e);
		}	
	}
		
	/**
	 * 保存数据结果(DataSet,Card)
	 */
	private Hashtable saveResult(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,DesignService ds) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		DHTMLSaveResult dSaveResult = new DHTMLSaveResult();
		dSaveResult.setDRptSet(dRptSet);
		try
		{
			returnParam = dSaveResult.saveResult(oriParams,dSession,dRptSet,dRpt,ds);
			// Set after the delegate returns, so it replaces any result type the delegate put in.
			returnParam.put("save_result_type","saveresult");
			// In pipeline mode the pipeline task is restarted after the data changes, as after
			// refresh, undo and redo.
			if(dRpt.isPipeLineMode())
				startPipelineTask(dSession,dRptSet,dRpt);
			return returnParam;	
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910037, e);
			}
			throw new JDException (e);
		}
	}	
	
	/**
	 * 保存修改后的报表，与"saveas"不同，此函数在保存时路径不变，报表名称不变
	 */
	private Hashtable save(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt) throws JDException
	{
		long starttime=0,endtime=0;
		Hashtable returnParam = new Hashtable();
		boolean save_sort = false;
		boolean save_filter = false;
		//设置是否保存排序和过滤参数
		String is_save_sort = (String)oriParams.get("is_save_sort");
		String is_save_filter = (String)oriParams.get("is_save_filter");
		
		boolean save_no_close = "true".equals(oriParams.get("save_no_close"));
		boolean show_save_message = "true".equals(oriParams.get("show_save_message"));
		
		
		boolean save_subreports = "true".equals(oriParams.get("save_subreports"));
		
		boolean popup_critera = dSession.isFeatureEnabled("feature_popup_critera");
		
		// With the popup criteria feature off, the session features decide. With it on, the
		// request flags decide, and a missing flag counts as false.
		if(!popup_critera)
		{
			save_sort = dSession.isFeatureEnabled("feature_sort_critera");
			save_filter = dSession.isFeatureEnabled("feature_filter_critera");
		}
		else
		{
			
			if(is_save_sort==null)
			{
				is_save_sort = "false";
			}
			if(is_save_filter==null)
			{
				is_save_filter = "false";
			}
			if(is_save_sort.equals("true"))
			{
				save_sort = true;
			}
			else{
				save_sort = false;
			}
			if(is_save_filter.equals("true"))
			{
				save_filter = true;
			}
			else{
				save_filter = false;
			}
		}
		
		if(JDLog.isAd())
		{
			JDLog.indent("value use for save");
			JDLog.print("is_save_sort="+save_sort);
			JDLog.print("is_save_filter="+save_filter);
			JDLog.deIndent("value use for save");
		}
		// Only a false value is recorded; true leaves the stored setting as it is.
		if(!show_save_message)
			setRememberShowMessage(show_save_message,dSession,dRptSet);
		String rptSheetName = null;
		DHTMLRptSheet tmpRpt = null;
		DHTMLRptSheet masterRptSheet = null;
		Set rptSetIdSet = new TreeSet();
		//收集每个主报表及其明细报表的报表集id
		Hashtable dRptSheets = dRptSet.getDhtmlRptSheets();
		Enumeration keys = dRptSheets.keys();
		while (keys.hasMoreElements()) {
			rptSheetName = (String)keys.nextElement();
			tmpRpt = (DHTMLRptSheet)dRptSheets.get(rptSheetName);
			masterRptSheet = tmpRpt.head();
			if(masterRptSheet==null)
				masterRptSheet = tmpRpt;
			rptSetIdSet.add(masterRptSheet.getRptSetId());
			tmpRpt = masterRptSheet.detail();
			while(tmpRpt!=null)
			{
				String tmpRptSetId = tmpRpt.getRptSetId();
			    rptSetIdSet.add(tmpRptSetId);
			    tmpRpt = tmpRpt.detail();
			}
		}
		
		//查找主报表，然后基于主报表，得到子报表的路径。
		Iterator iter = null;
		try
		{
			DHTMLService service  = DHTMLService.getInstance();
			String userid = dSession.getSessionId();
			String username = dSession.getUserName();
			// masterRptSheet is the master of the last sheet enumerated. With no sheets it is
			// still null here, and the save fails as a JDException.
			String idstr = masterRptSheet.getRptSetId(); 
			DHTMLRptSet rptSet = service.getDHTMLRptSet(userid, idstr);
			String resName = rptSet.getReportSetName(); 
			String realPath = rptSet.getRptSetFullPath();
			// If the master has no full path, one is resolved from its report set name.
			if(realPath==null)
			{
				realPath = ResourceKit.getReportRealPath(username,resName,-1);
			}
			realPath = FileUtil.getFilePath(realPath);
			iter = rptSetIdSet.iterator();
			while(iter!=null && iter.hasNext())
			{
				idstr = (String)iter.next();
				rptSet = service.getDHTMLRptSet(userid, idstr);
				resName = rptSet.getReportSetName();
				resName = resName.substring(resName.lastIndexOf("/")+1,resName.length());
					
				starttime=System.currentTimeMillis();
				
				String realFileName = null;
				// Standalone report sets save to their own resolved path. Link and detail report
				// sets are written beside the master under the last segment of their name, e.g.
				// "a/b/c.cls" gives realPath followed by "c.cls".
				if(!rptSet.isLinkRpt() && !rptSet.isDetailRpt())
				{
					realFileName = ResourceKit.getReportRealPath(dSession.getUserName(),rptSet.rptName,rptSet.rptVersion);
				}
				else
				{
					realFileName = realPath + resName;
				}
				ds.saveAs(idstr, save_filter, save_sort, realFileName);
				
				if(JDLog.isTrace(6))
				{
					endtime=System.currentTimeMillis();
					StringBuffer buf = new StringBuffer();
					buf.append("[DHTML--TIMEELAPSE--ds.saveAs()]").append(" RptSetID=").append(idstr).append(",cost=").append(endtime-starttime).append("ms")
					.append(",resource=").append(realPath+resName);
					JDLog.trace(6, buf.toString());
				}
				
				//更新history文件
				JRTUtil.updateHistFile(realFileName);		
				// A set is marked saved only after saveAs and the history update both succeed. A
				// failure stops the loop and leaves the later sets unsaved.
				rptSet.setSaved(true);
			}
			// Keeping the report open reports the result as "saveas"; otherwise it is
			// "save_and_close".
			if(save_no_close)
			{
				returnParam.put("save_result_type","saveas");
			}
			else
			{
				returnParam.put("save_result_type","save_and_close");
			}
			returnParam.put("targeturi", "actionjsp/saveresult.jsp");
			return returnParam;
		}
		catch(Exception e)
		{		
			if(JDLog.isError(2))
			{
				JDLog.error(2, 2910046, e);
			}
			throw new JDException (e);
		}
	}

    /**
     * Saves a copy through ResourceKit.deployReport and then points the report set at the new
     * report and catalog paths. A missing privilege yields an alert page instead of an exception.
     */
    private Hashtable saveAs( Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt ) throws JDException{

        long starttime = System.currentTimeMillis();
        long endtime = starttime;

        Properties ret = new Properties();

        String user = dSession.getUserName();
        String check_overwrite = (String) oriParams.get("overwritereport");
        // A missing or blank overwrite flag means "false".
        if (check_overwrite == null || check_overwrite.trim().length() == 0) {
            check_overwrite = "false";
        }
        String desPath = (String) oriParams.get("select_directory_name");
        // Adds a trailing slash so the name joins cleanly. For example "/a" and "r.cls" give
        // "/a/r.cls".
        desPath = desPath.endsWith("/") ? desPath : desPath + "/";
        String desFile = (String) oriParams.get("report_name");
        String des = desPath + desFile;

        String desc = DHTMLUtil.decode((String) oriParams.get("description_name"));
        String catalog = dRptSet.catName;
        //if new report report name is null
        String report = dRptSet.isNewReport() ? null : dRptSet.rptName;
        int rptVersion = dRptSet.rptVersion;
        String linkCatalog = (String) oriParams.get("linkCatalog");
        boolean linked = dSession.enableLinkCatalogMode();
        // Linking needs both the session's link mode and, when given, a true linkCatalog value.
        // Without the parameter the session setting alone decides.
        if (linkCatalog != null)
            linked = linked & Boolean.valueOf(linkCatalog);
        String check_savesort = (String) oriParams.get("check_savesort");
        String check_savefilter = (String) oriParams.get("check_savefilter");

        Map deps = new HashMap();
        String rptset_id = dRptSet.getRptSetId();
        deps.put("DesignService", ds);
        deps.put("rptset_id", rptset_id);
        deps.put("check_savefilter", check_savefilter);
        deps.put("check_savesort", check_savesort);
        deps.put("check_overwrite", check_overwrite);
        String desRealFile = null;
        try {
            ResourceKit.deployReport(user, des, desc, report, rptVersion, catalog, -1, linked, deps);
            // The real path is read only after deployment has succeeded.
            desRealFile = ResourceKit.getReportRealPath(user, des, -1);
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            if (e instanceof NoPrivilegeException) {
                ret.put("alertItem", "|save_real_path_folder_Error|");
                ret.put("targeturi", "actionjsp/alert.jsp");
                return ret;
            } else {
                throw new JDException(e);
            }
        } finally {
            // Clears deps whether the deployment succeeded or threw.
            deps.clear();
        }

        String save_no_close_string = (String) oriParams.get("save_no_close");
        String is_close_string = (String) oriParams.get("is_close");

        ret.setProperty("targeturi", "actionjsp/saveresult.jsp");

        boolean isNew = dRptSet.isNewReport();
        if (isNew && "true".equals(is_close_string))
            ret.setProperty("save_result_type", "saveas_and_close");
        else
            ret.setProperty("save_result_type", "saveas");
        // An explicit save_no_close overrides the choice above, as in saveAs1.
        if (save_no_close_string != null) {
            if (save_no_close_string.equals("true")) {
                ret.setProperty("save_result_type", "saveas");
            } else {
                ret.setProperty("save_result_type", "saveas_and_close");
            }
        }
        String newCatalog;
        if (linked) { //if link catalog, using old catalog.
            newCatalog = dRptSet.getCatalogName();
        } else {
            // When not linked, the catalog's file name is placed in the destination folder.
            newCatalog = desPath + FileUtil.getFileName(catalog);
        }
        String newReport = des;
        dRptSet.setPathAfterSaveAs(desRealFile, newCatalog, newReport);
        dRptSet.setIsFirstOpen(false);

        // Timing is measured only when trace level 4 is on. Otherwise endtime is never updated.
        if( JDLog.isTrace(4) ) {
            endtime = System.currentTimeMillis();
            StringBuffer tbuf = new StringBuffer();
            tbuf.append("[DHTML--TIMEELAPSE--saveAs()]").append(" RptSetID=").append(rptset_id)
                    .append(",cost=").append(endtime - starttime).append("ms").append(",parameters=").append(oriParams);
            JDLog.trace(4, tbuf.toString());
        }

        return ret;
    }

    /**
     * Writes the report through DesignService.saveAs to a dynamic folder's real path or to the
     * archive path, copying sub-report files beside it. Any failure is rethrown as JDException.
     */
    private Hashtable saveAs1( Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt ) throws JDException{

        long starttime = 0L;
        long endtime = 0L;

        Hashtable returnParam = new Hashtable();

        String postfix_cls_xml = ".cls.xml";
        String postfix_cls = ".cls";
        String postfix_clx = ".clx";
        String postfix_rpt = ".rpt";
        boolean isrealpath = true;

        try {

            String report_name = ( String )oriParams.get("report_name");
            String folder_name = ( String )oriParams.get("folder_name");
            String select_directory_name = ( String )oriParams.get("select_directory_name");
            String catalog_name = ( String )oriParams.get("catalog_name");
            String description_name = DHTMLUtil.decode((String)oriParams.get("description_name"));
            String check_savesort = ( String )oriParams.get("check_savesort");
            String check_savefilter = ( String )oriParams.get("check_savefilter");
            String save_no_close_string = ( String )oriParams.get("save_no_close");
            String is_close_string = ( String )oriParams.get("is_close");

            String catalog_real_path = ( String )oriParams.get("catalogrealpath");
            String catalog_only_name = ( String )oriParams.get("catalogonlyname");
            String source_dir = ( String )oriParams.get("sourcedir");
            if (source_dir==null) source_dir="";

            String postfix = ( String )oriParams.get("postfix");
            if (postfix==null || postfix.equals("")) postfix=postfix_cls;

            String overwritereport = ( String )oriParams.get("overwritereport");
            if (overwritereport==null || overwritereport.equals("")) overwritereport = "false";

            String show_save_message_string = (String)oriParams.get("show_save_message");

            // A missing value gives false.
            boolean linkCatalog = Boolean.valueOf( (String)oriParams.get("linkCatalog") );

            boolean show_save_message = "true".equals(show_save_message_string);
            // Only a request to stop showing the message is remembered.
            if( !show_save_message )
                setRememberShowMessage( show_save_message, dSession, dRptSet );

            boolean isNew = dRptSet.isNewReport();

            boolean save_sort = "true".equals(check_savesort);
            boolean save_filter = "true".equals(check_savefilter);
            boolean save_subreports = "true".equals(oriParams.get("save_subreports"));

            if( JDLog.isAd() ) {

                JDLog.indent("value use for saveas");
                JDLog.print("report_name="+report_name);
                JDLog.print("folder_name="+folder_name);
                JDLog.print("select_directory_name="+select_directory_name);
                JDLog.print("catalog_name="+catalog_name);
                JDLog.print("description_name="+description_name);
                JDLog.print("linkCatalog="+linkCatalog );
                JDLog.print("check_savesort="+check_savesort);
                JDLog.print("check_savefilter="+check_savefilter);
                JDLog.print("isNew="+isNew );
                JDLog.print("save_no_close_string="+save_no_close_string );
                JDLog.print("is_close_string="+is_close_string );
                JDLog.print("catalog_real_path="+catalog_real_path );
                JDLog.print("catalog_only_name="+catalog_only_name );
                JDLog.print("source_dir="+source_dir );
                JDLog.print("postfix="+postfix );
                JDLog.deIndent("value use for saveas");
            }

            HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer( null );

            String realpath = null;
            String history_path = null;
            try{

                ExResourceManager jrrm = (ExResourceManager)httpRptServer.getResourceManager();
                realpath = jrrm.getRealPathOfNode( dSession.getUserName() , select_directory_name);
                history_path = jrrm.getArchivePath(  dSession.getUserName()  );

            }catch( Exception e ){

                // Any lookup failure just drops to the archive-path branch instead of aborting the
                // save.
                realpath = null;
            }

            if( catalog_name == null || catalog_name.trim().length()==0 ){
                catalog_name = catalog_only_name;
            }

            String filename = null;
            PathInfo realPathInfo = httpRptServer.getResourceManager().getPathInfo( dSession.getUserName() , select_directory_name );
            boolean isDynamicResource = realPathInfo.isDynamic();

            // The real path is used only if the lookup succeeded, gave a non-blank path and the
            // node is dynamic. Otherwise the file goes under the archive path and is registered
            // with addResource after the save.
            if( realpath != null && !realpath.trim().equals("") && isDynamicResource )
            {
                filename = report_name;
            }
            else{

                isrealpath = false;
                int hzIdx = report_name.lastIndexOf(".");
                if( hzIdx != -1 ){

                    //a cls.xml need deploy, so cut .cls.xml not simple postfix(cls).
                    int index = report_name.indexOf(postfix_cls_xml);
                    // Cuts at the full ".cls.xml" suffix rather than the last dot. A match at
                    // index 0 is ignored, so the last dot is kept.
                    if (index > 0) {
                        hzIdx = index;
                    }
                    filename = report_name.substring( 0, hzIdx ) + report_name.substring(hzIdx);
                }
                else
                    filename = report_name;
            }

            String filename_fullpath = history_path+File.separator+filename;
            String realpathdir = null;
            if( isrealpath) {
                realpathdir = realpath;
                filename_fullpath = realpathdir+File.separator+filename;
            }
            // Runs before any sub-report copy or save, so a report name that climbs out of the
            // chosen base writes nothing. The base is the dynamic folder's real path or the user's
            // archive path, matching how filename_fullpath was built.
            checkInsideFolder( isrealpath ? realpathdir : history_path, filename_fullpath );

            JDLog.indent( "send to DesignService");
            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 5910291 );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930205, "" + dRpt.getRptSetId() );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930224, "" + save_sort );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930225, "" + save_filter );

            if( JDLog.isTrace( 5 ) )
                JDLog.trace(5, 34930226, "" + filename_fullpath );

            JDLog.deIndent( "send to DesignService");

            starttime = System.currentTimeMillis();

            // copy the files of the sub-reports beside the main report
            DHTMLService service = DHTMLService.getInstance();
            String[] subReportKeys = service.getSubReportKeys(dRpt.getRptSetId(), dRpt.getRptId());

            // Copying happens only when more than one key is returned. Null keys are skipped.
            if( subReportKeys.length > 1 ) {
                JetRptReport obj = null;
                String objrealpathdir = null;
                String objrealpath = null;
                String objrealname = null;

                // Splits at the last separator. For example "/h/r/a.cls" gives directory "/h/r"
                // and name "a.cls". Each sub-report keeps its own file name beside the main
                // report.
                String mainrptpath = filename_fullpath.substring(0,filename_fullpath.lastIndexOf(File.separator));

                String mainrptname = filename_fullpath.substring(
                        filename_fullpath.lastIndexOf(File.separator)+1, filename_fullpath.length() );

                File dir = null;

                for( int i=0; i<subReportKeys.length; i++ ) {
                    dir =null;
                    if( subReportKeys[i] != null  ){
                        obj = ds.getReport( dRpt.getRptSetId(), dRpt.getRptId(), subReportKeys[i] );
                        objrealpath = obj.getReportset().getFullFileName();
                        objrealpathdir = objrealpath.substring(0, objrealpath.lastIndexOf(File.separator));
                        objrealname =  objrealpath.substring(objrealpath.lastIndexOf(File.separator)+1, objrealpath.length() );

                        DHTMLUtil.copyFile( objrealpath , mainrptpath + File.separator + objrealname );

                    }
                }
            }

            // Runs after the sub-report copies, so their files are already in place next to the
            // saved report.
            ds.saveAs( dRpt.getRptSetId(), save_filter, save_sort, filename_fullpath );
            endtime = System.currentTimeMillis();

            if( JDLog.isTrace( 4 ) )
                JDLog.trace(4, 34920015, "" + ( endtime - starttime ) );

            if( !isrealpath){

                DHTMLUtil.addResource( dSession.getUserName() , select_directory_name , (byte) 0, catalog_name, report_name, filename_fullpath
                        , dSession.enableLinkCatalogMode(), linkCatalog, description_name );

                // Keeps the part after the last '/'. "dir/sub/x.cat" gives "x.cat", and a name
                // with no '/' is kept whole.
                String catalog_only_name_target = catalog_name.substring(catalog_name.lastIndexOf('/')+1,catalog_name.length());
                String catalog_only_name_source = catalog_only_name;

                //not link catalog is old style.
                boolean copyCatalog = !dSession.enableLinkCatalogMode()
                        || (dSession.enableLinkCatalogMode() && !linkCatalog );

                // The catalog is registered in the target folder only when the folder differs from
                // the source one, a catalog real path and name exist, and the report name does not
                // end in ".clx".
                if( copyCatalog
                        && !source_dir.equals(select_directory_name)
                        && !catalog_real_path.trim().equals("")
                        && catalog_name!=null && !catalog_name.equals("")
                        && report_name.lastIndexOf(".clx") != report_name.length() - 4 )
                {
                    DHTMLUtil.addResource( dSession.getUserName() , select_directory_name , (byte) 2,
                            select_directory_name+"/"+catalog_only_name_target, catalog_only_name_target, catalog_real_path, false, false, "" );
                }
            }

            returnParam.put( "targeturi","actionjsp/saveresult.jsp");
            if (isNew && "true".equals(is_close_string))
                returnParam.put("save_result_type", "saveas_and_close");
            else
                returnParam.put("save_result_type", "saveas");
            // An explicit save_no_close always overrides the new-report and is_close choice above:
            // "true" keeps the report open, and any other value closes it.
            if (save_no_close_string != null) {
                if (save_no_close_string.equals("true")) {
                    returnParam.put("save_result_type", "saveas");
                } else {
                    returnParam.put("save_result_type", "saveas_and_close");
                }
            }

            //update path to RPTSet("rpt_path" and "cat_path")
            String newcatnamestr = select_directory_name+"/"+ catalog_name.substring( catalog_name.lastIndexOf("/") +1 ,catalog_name.length() );
            // A linked catalog keeps the report set's current catalog path instead of a copy in
            // the target folder.
            if (linkCatalog)
                newcatnamestr = dRptSet.getCatalogName();
            String newrptnamestr = select_directory_name+"/"+report_name;
            dRptSet.setPathAfterSaveAs( filename_fullpath , newcatnamestr, newrptnamestr  );
            dRptSet.setIsFirstOpen( false );

            return returnParam;

        } catch( Exception e ) {

            if( JDLog.isError(2) )
                JDLog.error(2, 2910045, e);

            throw new JDException(e);

        }
    }

    /**
     * Resolves both paths canonically, so "..", "." and symbolic links are settled before
     * comparing. The target must lie strictly below the base: the base itself or anything outside
     * it throws. Path.startsWith compares whole name elements, so with base /a/b, /a/b/x.cls
     * passes, /a/bc/x.cls fails, and /a/b/../c/x.cls becomes /a/c/x.cls and fails.
     */
    private static void checkInsideFolder( String base, String path ) throws IOException {
        File baseDir = new File( String.valueOf( base ) ).getCanonicalFile();
        File target = new File( path ).getCanonicalFile();
        if( target.equals( baseDir ) || !target.toPath().startsWith( baseDir.toPath() ) )
            throw new IOException( "Invalid report name: " + path );
    }

    private Hashtable setCurrentToolbar( Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt )
        throws JDException {

        Hashtable returnParam = new Hashtable();

        try {

            String currentToolbarId = ( String )oriParams.get("CurrentToolBarId");
            String curChecked = ( String )oriParams.get("checked");

            // Only the exact string "true" marks the toolbar as used.
            dRpt.setUsedToolbar( currentToolbarId, curChecked.equals("true") );

            return returnParam;

        } catch( Exception e ) {
            if( JDLog.isError(2) )
                JDLog.error(2, 2910026, e);
            throw new JDException(e);
        }
    }

    /**
     * Walks from the clicked object's template up its parents to the report to find the column and
     * the container to sort. Returns false when no column can be found or a text field has no
     * BindColumn.
     */
    private boolean doSortFromDsid(Hashtable param, DHTMLRptSheet dRpt, String dsid, String order) throws ConditionException, JDException {

        String sessionId = dRpt.getSessionId();
        String rptSetId = dRpt.getRptSetId();
        String rptName = dRpt.getRptId();
        String subRptKey = (String) param.get("engine_keyword");

        String col = null;
        JRObjectResult rObj = dRpt.getRstObj(dsid);
        JetRptObject target = (JetRptObject) rObj.getTemplate(), obj = target;

        boolean isGroup = true;

        String[] orders = null;
        // orders stays null when no order is given.
        if (order != null)
            orders = new String[] { order };

        // Crosstab headers sort directly and skip the parent walk.
        if (target instanceof JetRptCTHdDBField) {
            col = ((JetRptCTHdDBField) target).getColumnName(rObj);
            sortCrosstab(param, (JetRptCTHdDBField) target, new String[]{ col }, orders);
            return true;
        }

        while (!(obj instanceof JetRptReport)) {
            // Reaching a detail sets isGroup to false, so enclosing group panels are passed over
            // and the sort lands on the next section or table.
            if (obj instanceof JetRptTableDetail || obj instanceof JetRptDetailPanel) {
                if (target instanceof JetRptDBField)
                    col = DisplayNames.getMappingName( sessionId, rptSetId, rptName, (DSDBField) rObj, null );
                isGroup = false;

            } else if (isGroup && obj instanceof JetRptGroupPanel) {
                // Sort the group panel
                if (target instanceof JetRptSystemField)
                    col = ((JetRptSystemField) target).getColumnName(rObj);
                else if (target instanceof JetRptDBField)
                    col = DisplayNames.getMappingName( sessionId, rptSetId, rptName, (DSDBField)rObj, null );
                else if (target instanceof JetRptTextField) {
                    col = (String) ((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
                    if (col==null || col.equals("")) return false;
                }

                // Column sources for a group panel, in order: the clicked field, the panel's
                // groupBy, then the mapping of its blColumnName.
                if (col!=null)
                    break;

                col = ((JetRptGroupPanel) obj).groupBy.get();
                if (col!=null && !col.trim().equals(""))
                    break;

                col = DisplayNames.getMappinNameByBlname( sessionId, rptSetId, rptName, subRptKey,
                        obj.getInstName(), ((JetRptGroupPanel)obj).blColumnName.get() );
                break;

            } else if (obj instanceof JetRptSectionObject || obj instanceof JetRptNewTable) {
                // Sort the browser panel.
                if (target instanceof JetRptTextField) {
                    col = (String) ((JetRptTextField)target).getPropertyByName("BindColumn").getObject();
                    if (col==null || col.equals("")) return false;

                }
                break;
            }
            obj = (JetRptObject)obj.getParent();
        }
        if (col==null) return false;

        if (obj instanceof JetRptGroupPanel) { // sort the group panel
            sortGroupPanel(param, (JetRptGroupPanel) obj, new String[] { col }, orders);

        }else if (obj instanceof JetRptNewTable) {
            browserSort(param, (JetRptNewTable)obj, new String[] { col }, orders);

        } else if (obj instanceof JetRptSectionObject) {
            sortSectionObject(param, (JetRptSectionObject)obj, new String[] { col }, orders);
        }
        return true;
    }

    protected void doFilterOnExit( Hashtable oriParams, DHTMLSession dSession,
                                DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        try {
            // Removed so the flag is not passed on to getDoFilterParams. The operation code
            // depends only on this flag.
            String isDataSet = (String) oriParams.remove(DHTMLConstant.URI_ISDATASET);
            int op;

            if (isDataSet != null && isDataSet.equals("true"))
                op = 47;
            else
                op = 9;

            Hashtable param = DHTMLAssembler.getDoFilterParams(ds, oriParams);

            submitAction( dSession.getSessionId(), dRptSet.getRptSetId(), dRpt.getRptId(), op,
                                param, returnParam, (String)oriParams.get("resumeAction"));

        } catch( Exception e ) {
            if( JDLog.isError(2) )
                JDLog.error(2, 2910036, e);
            throw new JDException(e);
        }
    }

    protected Hashtable doSort(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {

        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
        returnParam.put( "targeturi" , "actionjsp/refresh.jsp" );

        // Runs before the try block, so the sort request is recorded even if sorting then fails.
        RptToolkit.pushSortParam(dRptSet, oriParams);

        try {
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            String dsid = (String) oriParams.get("dsid");
            Object ord = oriParams.get(DHTMLConstant.URI_ORDER);
            String engineKey = (String) oriParams.get(DHTMLConstant.URI_SUBREPORTKEY);

            Hashtable param = new Hashtable();

            param.put("sessionid", sessionid);
            param.put("rptsetid", rptsetid);
            param.put("rptname", rptname);
            param.put("rpt_set_id", rptsetid);
            param.put("rpt_name", rptname);

            if (dsid != null) {
                String subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
                if (subRptKey != null)
                    param.put("engine_keyword", subRptKey);
                doSortFromDsid(param, dRpt, dsid, (String) ord);
            } else {
                // The main-report key counts as no sub-report, so engine_keyword is left out.
                if (engineKey==null || engineKey.equals(DHTMLConstant.FILTER_MAIN_REPORT_KEY))
                    engineKey = null;
                if (engineKey != null)
                    param.put("engine_keyword", engineKey);

                // Removed before buildDoSortParams sees the remaining parameters.
                String isDataSet = (String) oriParams.remove(DHTMLConstant.URI_ISDATASET);
                // A prepared sort_expression takes precedence. Element 0 is a String and elements
                // 1 and 2 are String arrays.
                Object[] res = (Object[])oriParams.get("sort_expression");
                if (res==null)
                    res = DHTMLAssembler.buildDoSortParams(ds, oriParams, sessionid, rptsetid, rptname, engineKey);

                if (isDataSet != null && isDataSet.equals("true"))
                    sortDataSet(param, (String)res[0], (String[])res[1], (String[])res[2]);
                else
                    sortComponent(param, (String)res[0], (String[])res[1], (String[])res[2]);
            }

        } catch( Exception e ) {
            if( JDLog.isError(2) )
                JDLog.error(2, 2910033, e);
            throw new JDException(e);
        }

        // Reached only when sorting did not throw.
        resetMasterCursor(dSession, dRpt);

        return returnParam;

    }

    private void resetMasterCursor( DHTMLSession dSession, DHTMLRptSheet dRpt ) {
        // Acts only when the master report is shown and the sheet has a detail. The highlight flag
        // follows what resetCursor returns.
        if (dSession.showMasterReport && dRpt.hasDetail()) {
    		boolean isheight = dRpt.getMDTarget().resetCursor( 
                       ds.getCommunicator( dRpt.getRptSetId(), dRpt.getRptId()	), dRpt.getCurPageNum() );
            dRpt.setHeightLight(isheight);
        }
    }
	private void sortComponent(Hashtable param, String comp, String cols[], String orders[]) throws ConditionException, JDException, JRScheduleException {

		String rptSetId = (String) param.get("rpt_set_id");
		String rptName =  (String) param.get("rpt_name");
		String subRptKey =  (String) param.get("engine_keyword");
		JetRptObject compObj = getComponentByName(rptSetId, rptName, subRptKey, comp);
		// Dispatch on the component's type; any type not listed below is rejected with a
		// JDException.
		if (compObj instanceof JetRptGroupPanel)
		{
			sortGroupPanel(param, (JetRptGroupPanel)compObj, cols, orders);
		}
		else if (compObj instanceof JetRptDetailPanel)
		{
			// sort on the section that contains the detail panel
			while (!(compObj instanceof JetRptSectionObject ))
			{
				compObj = (JetRptObject)compObj.getParent();
			}
			browserSort(param, compObj, cols, orders);
		}
		else if (compObj instanceof JetRptCTHdDBField)
		{
			sortCrosstab(param, (JetRptCTHdDBField)compObj, cols, orders);
		}
		else if (compObj instanceof JetRptNewTable)
		{
			browserSort(param, compObj, cols, orders);
		}
		else if (compObj instanceof JetRptSectionObject)
		{
			browserSort(param, (JetRptSectionObject)compObj, cols, orders);
		}
		else
			throw new JDException();
	}

	private void sortDataSet(Hashtable param, String comp, String cols[], String orders[]) throws ConditionException, JDException, JRScheduleException
	{
		// Operation 48 is the data set sort; sortDetail sends the same kind of request with
		// operation 10.
		int op = 48;
		Hashtable returnParam = null;

		param.put("comp_name", comp);
		String sessionid = (String)param.get("sessionid");
		String rptSetId = (String)param.get("rpt_set_id");
		String rptName = (String)param.get("rpt_name");
		String subRptKey = null;
		IExpression exp = DExpression.setSortConditions(RptToolkit.getExpression(ds,rptSetId, rptName,subRptKey, comp),cols,orders);

		// When no expression comes back, filter_expression is not set here, so any value already
		// in param is sent unchanged.
		if (exp != null)
			param.put("filter_expression", exp);
		submitAction(sessionid, rptSetId, rptName, op, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortDetail(Hashtable param, JetRptObject comp,String cols[], String orders[]) throws ConditionException, JDException, JRScheduleException
	{
		Hashtable returnParam = null;
		String sessionid = (String)param.get("sessionid");
		String rptSetId = (String)param.get("rpt_set_id");
		String rptName = (String)param.get("rpt_name");
		String subRptKey = null;
		param.put("comp_name", comp.getInstName());
		IExpression exp = DExpression.setSortConditions(RptToolkit.getExpression(ds, rptSetId, rptName,subRptKey, comp.getInstName()),cols,orders);
		if (exp != null)
			param.put("filter_expression", exp);

		submitAction(sessionid, rptSetId, rptName, 10, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortCrosstab(Hashtable param, JetRptCTHdDBField comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		String[] CTHdDBFieldInstNames = new String[1];
		String[] CTHdDBFieldMappingNames = null;
		String[] CTHdDBFieldOrders = null;
		CTHdDBFieldInstNames[0] = comp.getInstName();

		// A crosstab header sorts on exactly one column, with cols[0] as the mapping name. Null
		// cols or orders send empty arrays, which asks to remove the sort.
		if(cols != null && orders != null)
		{//have a cols
			if(orders.length != 1)
			{//but the number of cols not match the number of orders
				if(!JDLog.isError(2))
				{
				}
				else
					JDLog.error(2, 2910285);
				throw new JDException(910065);
			}

			CTHdDBFieldMappingNames = new String[1];
			CTHdDBFieldOrders = new String[1];

			//set order's value
			if(orders[0].equalsIgnoreCase(DHTMLConstant.ASCENDING))
				CTHdDBFieldOrders[0] = "ASCENDING";
			else
				CTHdDBFieldOrders[0] = "DESCENDING";

			//set mappingName's value
			CTHdDBFieldMappingNames[0] = cols[0];
		}
		else
		{//no columns given: unsort request
			CTHdDBFieldMappingNames = new String[0];
			CTHdDBFieldOrders = new String[0];
		}
		// comp_name is an array here, unlike the plain string that the other sort methods send.
		param.put("comp_name", CTHdDBFieldInstNames);
		param.put("field_name", CTHdDBFieldMappingNames);
		param.put("sort_type", CTHdDBFieldOrders);
		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 67, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortNewTable(Hashtable param, JetRptNewTable comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

		if(cols != null && orders != null)
		{
			// The caller's orders array is rewritten in place, for example {"asc", "x"} becomes
			// {"ASCENDING", "DESCENDING"} when "asc" matches ASCENDING.
			for(int i = 0; i < orders.length; ++i)
			{
				//set order's value
				if(orders[i].equalsIgnoreCase(DHTMLConstant.ASCENDING))
					orders[i] = "ASCENDING";
				else
					orders[i] = "DESCENDING";
			}
		}
		else
		{
			cols = new String[0];
			orders = new String[0];
		}

		param.put("field_name", cols);
		param.put("sort_type", orders);
		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 69, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortSectionObject(Hashtable param, JetRptSectionObject comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

			// orders is indexed by cols' length, so it must have at least as many entries as cols;
			// extra orders are ignored. When either array is empty, no sort_container is sent.
			if(cols != null && orders != null && cols.length >= 1 && orders.length >= 1)
			{
				JetRptSortContainer sortContainer = new JetRptSortContainer();
				for(int i = 0; i < cols.length; ++i)
				{
					JetRptSort sort = new JetRptSort(cols[i], orders[i].equalsIgnoreCase(DHTMLConstant.ASCENDING));
					sortContainer.add(sort);
				}
				param.put("sort_container", sortContainer);
			}

		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 82, param, returnParam,(String)param.get("resumeAction"));
	}
	
	private void browserSort(Hashtable param, JetRptObject comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

			// Same rule as sortSectionObject: orders must be at least as long as cols, and no
			// sort_container is sent for an empty request. Both use operation 82.
			if(cols != null && orders != null && cols.length >= 1 && orders.length >= 1)
			{
				JetRptSortContainer sortContainer = new JetRptSortContainer();
				for(int i = 0; i < cols.length; ++i)
				{
					JetRptSort sort = new JetRptSort(cols[i], orders[i].equalsIgnoreCase(DHTMLConstant.ASCENDING));
					sortContainer.add(sort);
				}
				param.put("sort_container", sortContainer);
			}

		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 82, param, returnParam,(String)param.get("resumeAction"));
	}

	private void sortGroupPanel(Hashtable param, JetRptGroupPanel comp,String cols[], String orders[]) throws JDException
	{
		Hashtable returnParam = null;
		param.put("comp_name", comp.getInstName());

			// A group panel sorts on one column only; further columns and orders are ignored.
			// is_asc is sent as the string "true" or "false", not a Boolean.
			if(cols != null && orders != null && cols.length >= 1 && orders.length >= 1)
			{
				param.put("mapping_name", cols[0]);
				param.put("is_asc", orders[0].equalsIgnoreCase(DHTMLConstant.ASCENDING)?"true":"false");
			}

		String sessionid = (String)param.get("sessionid");
		String rptsetid = (String)param.get("rptsetid");
		String rptname = (String)param.get("rptname");

		submitAction(sessionid, rptsetid, rptname, 83, param, returnParam,(String)param.get("resumeAction"));
	}

	private JetRptObject getComponentByName(String rptSetId,String rptName,String subRptKey,String comName) throws JRScheduleException
	{
		JDLog.indent("send to DesignService");
		if (JDLog.isTrace(5))
			JDLog.trace(5, 5910291);

		if (JDLog.isTrace(5))
			JDLog.trace(5, 34930230, "" + rptSetId);

		JDLog.deIndent("send to DesignService");
		JetRptReport rpt = ds.getReport(rptSetId, rptName,subRptKey);
		JetRptObject comp = RptToolkit.getComponentByName(rpt, comName);
		return comp;
	}
	
	private String getCatalogImageURI(DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,String iconURL,Propertiable v,String sessionId,String rptsetid)
	throws JDException
	{
		// an empty cached path marks an image that could not be loaded
		String path = dRptSet.getCatalogImagePath(iconURL);
		if (path != null)
		{
			if (path.equals(""))
			{
				iconURL = null;
			}
			else
				iconURL = path;
			return iconURL;
		}
		Image image = (Image)v.getObject();
		if (image == null)
		{
			// Cache the failure as "" so later markers using the same image skip the load and also
			// get null.
			dRptSet.setCatalogImagePath(iconURL,"");
			DevTrace.trace("Get Catalog Image: "+iconURL+" is null.");
			iconURL = null;
		}
		else
		{
			int type = ExportRuntimeInfo.GetImageType(image, null);
			String exp = ExportRuntimeInfo.GetImageExp(type);
			byte[] body = ExportRuntimeInfo.GetImageBody(image, type);
			
			String servletUri = DHTMLService.getInstance().getDHTMLConfig().getDHTMLServletUrl(sessionId, rptsetid);
			String url = ExportRuntimeInfo.BuildDynamicSrc(body, exp, dRpt.getPath(), false, servletUri, ExportRuntimeInfo.GetDynamicResourceQueryMap(sessionId, rptsetid, dRpt.getRptId()), servletUri, sessionId);
			dRptSet.setCatalogImagePath(iconURL, url);
			iconURL = url;
		}
		return iconURL;
	}
	
	private void buildGoogleMapIconData(StringBuffer buf,DSMarker mk,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,
			Propertiable v,String sessionId,String rptsetid,String ImageWidth,String ImageHeight)
	throws JDException
	{
		// a value without a scheme is a catalog image name
		String iconURL = v.toString();
		if (iconURL.indexOf(":") == -1)
		{
			iconURL = getCatalogImageURI(dRptSet, dRpt, iconURL, v, sessionId, rptsetid);
		}
		
		if (iconURL!=null)
		{
			// The icon defaults to 12 by 12 when the size property is absent or blank. A
			// non-numeric value makes Integer.parseInt throw NumberFormatException.
			int iconW = 12;
			v = mk.getPropertyByName(ImageWidth);
			String iconWS = v!=null?v.toString():null;
			if (iconWS!=null && iconWS.trim().length()>0)
			{
				iconW = Integer.parseInt(iconWS);
			}

			int iconH = 12;
			v = mk.getPropertyByName(ImageHeight);
			String iconHS = v!=null?v.toString():null;
			if (iconHS!=null && iconHS.trim().length()>0)
			{
				iconH = Integer.parseInt(iconHS);
			}
			
			// Only the height property name decides between a shadow and an icon entry. Callers
			// pass "ShadowHeight" for shadows and "ImageHeight" for icons.
			if (ImageHeight.startsWith("Shadow"))
			{
				buf.append("shadow:{");
			}
			else
				buf.append("icon:{");
			
			buf.append("uri:\""+DHTMLUtil.toScriptString(iconURL)+"\",");
			buf.append("dimension:["+iconW+","+iconH+"]");
			// The trailing comma is needed because the marker object always continues with
			// invisible, and with children when there are any.
			buf.append("},");
		}
	}

	private void buildGoogleMapMarker(StringBuffer buf,Vector children,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt,String sessionId,String rptsetid)
	throws JDException 
	{
		// Non-marker children are skipped. The started flag puts commas only between emitted
		// markers, for example "[{..},{..}]".
		buf.append("children:[");
		boolean started = false;
		for (int i=0;i<children.size();i++)
		{
			Object dsobj = children.get(i);
			if (dsobj instanceof DSMarker)
			{
				if (!started)
				{
					started = true;
				}
				else
					buf.append(",");
					
				DSMarker mk = (DSMarker)dsobj;
				Propertiable v = null;
				buf.append("{type:\"Marker\",");
				
				buf.append("location:["+mk.getLat()+","+mk.getLng()+"],");

				v = mk.getPropertyByName("MarkTip");
				buf.append("title:\""+DHTMLUtil.toScriptString(v.toString())+"\",");
				
				v = mk.getPropertyByName("Image");
				if (v!=null)
				{
					buildGoogleMapIconData(buf,mk,dRptSet,dRpt,v,sessionId,rptsetid,"ImageWidth","ImageHeight");
				}
				
				v = mk.getPropertyByName("Shadow");
				if (v!=null)
				{
					buildGoogleMapIconData(buf,mk,dRptSet,dRpt,v,sessionId,rptsetid,"ShadowWidth","ShadowHeight");
				}
				
				// Invisible is read before the recursion because v is reused. Its value goes out
				// unquoted, so it must be a script literal such as true or false.
				v = mk.getPropertyByName("Invisible");
				
				Vector cs = mk.getChildren();
				if (cs!=null && cs.size() > 0)
				{
					// Nested markers are emitted as a children list inside this marker, ending
					// with "]," before the invisible entry.
					buildGoogleMapMarker(buf,cs,dRptSet,dRpt,sessionId,rptsetid);
				}
				
				String invisible = v!=null?v.toString():"false";
				buf.append("invisible:"+invisible+"");

				buf.append("}");
			}
		}
		buf.append("],");
	}

	private Hashtable getGoogleMapData(Hashtable oriParams,DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt) throws JDException
	{
		Hashtable returnParam = new Hashtable();
		try
		{
			String sessionId = (String) oriParams.get("sessionid");
			String rptsetid =  (String) oriParams.get("rptsetid");
			String rptname = (String) oriParams.get("rptname");
			String dsid = (String) oriParams.get("dsid");
			DToolkit.getSubReportKey(dRpt,dsid); 
			String uid = (String)oriParams.get("uid");
			returnParam.put("uid", uid);
			
			JRObjectResult jrObj=dRpt.getRstObj(dsid);
			// dsid must name a Google map result: both casts fail with ClassCastException
			// otherwise, and that is wrapped in a JDException below.
			JetRptObject target=(JetRptObject)jrObj.getTemplate();
			DSGMap dsGMap=(DSGMap)jrObj;
			JetRptGMap gMap=(JetRptGMap)target;

			StringBuffer buf = new StringBuffer();
			buf.append("{");
			Vector children = dsGMap.getChildren();
			if (children!=null && children.size() > 0)
			{
				buildGoogleMapMarker(buf,children,dRptSet,dRpt,sessionId,rptsetid);
			}
			
			JetProperty property = gMap.nameToProperty("MapType");
			String MapType = property.toUnitString();
			// MapType is appended unquoted as the last member, so the object reads like
			// {children:[...],MapType:x}.
			buf.append("MapType:"+MapType+"");

			buf.append("}");

			returnParam.put("data", buf.toString());
			returnParam.put("targeturi", "actionjsp/get_google_map_data.jsp");
		}
		catch(Exception e){
			if(!JDLog.isError(2))
			{
			}
			else
				JDLog.error(2, 2910036,e);

			throw new JDException(e);
		}
		return returnParam;
	}
	protected Hashtable doFilter(Hashtable oriParams, DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt)
	throws JDException
	{
		Hashtable returnParam = new Hashtable();
		RptToolkit.pushFilterParam(dRptSet, oriParams);
		try
		{
			final String isDataSet =	(String) oriParams.get(DHTMLConstant.URI_ISDATASET);
			// Operation 47 filters a data set and 84 filters a report; only the exact string
			// "true" selects 47.
			final int op = (isDataSet != null && isDataSet.equals("true"))?47:84;
			Hashtable param = null;
			param = (Hashtable)oriParams.get("jrd.param.engparams");

			// Parameter sources in order of precedence: explicit engine parameters, then the
			// filter scene, then parameters assembled from the request.
			if (param == null)
			{
				String sceneid=(String) oriParams.get("sceneid");
				UIScene scene = (sceneid != null )?dSession.getSceneContainer().getUIScene(sceneid):null;
				if ( scene != null)
				{
					BSFilterScene bsFilterScene=(BSFilterScene) scene;
					// Parameters are taken from the scene before it may be destroyed. When a scene
					// is found, the cut_scene request value must be present.
					param = bsFilterScene.toFilterActionParameter();
					String cut_scene = (String)oriParams.get("cut_scene");
					if (cut_scene.equals("true"))
					{
						bsFilterScene.destroy();
					}
				}
				else
				{
					param = DHTMLAssembler.getDoFilterParams(ds, oriParams);
				}
			}
			String sessionid = (String) oriParams.get("sessionid");
			String rptsetid = (String) oriParams.get("rptsetid");
			String rptname = (String) oriParams.get("rptname");

			submitAction(sessionid, rptsetid, rptname, op, param, returnParam,(String)oriParams.get("resumeAction"));
			returnParam.put("refreshDIVs","|report||mainmenu||mainmenu||commontoolbar||toctree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		}
		catch(Exception e){
			if(!JDLog.isError(2))
			{
			}
			else
				JDLog.error(2, 2910036,e);

			throw new JDException(e);
		}
		// Runs only after a successful submit, because every failure above is rethrown.
		resetMasterCursor(dSession, dRpt);
		return returnParam;
	}

	private Hashtable edit_bcfilter(Hashtable oriParams) throws JDException
	{
		try
		{
			Hashtable returnParam = new Hashtable();

			DHTMLSession dSession = (DHTMLSession)oriParams.get("session");
			String sceneid = (String)oriParams.get("sceneid");
			UIScene scene = (sceneid != null ) ? dSession.getSceneContainer().getUIScene(sceneid) : null;
			Hashtable retParams = new Hashtable();
			// pre_expression is sent only when the scene exists and holds expression info;
			// otherwise the action starts with no previous expression.
			if(scene != null)
			{
				BCFilterScene bcFilterScene = (BCFilterScene)scene;
				IExpressionInfo iInfo = bcFilterScene.getIExpressionInfo();
				if (iInfo != null)
					retParams.put("pre_expression", iInfo);
			}

			String comp = (String)oriParams.get("comp");
			retParams.put("comp_name", comp);
			String sessionid = (String)oriParams.get("sessionid");
			String rptsetid = (String)oriParams.get("rptsetid");
			String rptname = (String)oriParams.get("rptname");
			String dsid = (String) oriParams.get("dsid");
			DHTMLRptSheet dRpt=(DHTMLRptSheet) oriParams.get("rptsheet");
			String engineKey = DToolkit.getSubReportKey(dRpt,dsid);
			// engine_keyword is sent only for a sub-report key; the main report omits it.
			if(engineKey!=null)
				retParams.put("engine_keyword", engineKey);
			retParams.put("rpt_set_id", rptsetid);
			retParams.put("rpt_name", rptname);

			submitAction(sessionid, rptsetid, rptname, 103, retParams, returnParam,(String)oriParams.get("resumeAction"));
			returnParam.put("refreshDIVs","|report||mainmenu||mainmenu||commontoolbar||toctree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
			return returnParam;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if(!JDLog.isError(2))
			{
			}
			else
				JDLog.error(2, 2910048, e);

			throw new JDException(e);
		}
	}

	/**
	 * Exports the current report to PDF or HTML for printing. Failures are only logged, never
	 * rethrown, so the caller gets whatever returnParam held at that point, possibly empty.
	 */
	private Hashtable print(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
			throws JDException {
		DHTMLService service = DHTMLService.getInstance();
		service.getDHTMLConfig();

		long starttime = 0;
		long endtime = 0;

		Hashtable returnParam = new Hashtable();

		try {
			// The control keys are removed rather than read, so they are no longer in the caller's
			// oriParams afterwards.
			String pageRange = (String) oriParams.remove("pageRange");
			String printType = (String) oriParams.remove("printType");
			int[] pages = null;
			// A missing or "all" range leaves pages null, so no page_number_list is sent and every
			// page is exported.
			if (pageRange == null || pageRange.equals("all")) {
			} else if (pageRange.equals("currentPage")) {
				pages = new int[] { dRpt.getCurPageNum() };
			} else if (pageRange.equals("pages")) {
				Object page = oriParams.remove("pages");
				// The page list may arrive as one string or as a string array. Any other type
				// leaves pages null, which exports all pages.
				if (page instanceof String) {
					pages = StringUtil.parseInt((String) page);
				} else if (page instanceof String[]) {
					pages = StringUtil.parseInt((String[]) page);
				}
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			String rptsetid = (String) oriParams.remove("rptsetid");
			String rptname = (String) oriParams.remove("rptname");
			Hashtable param = new Hashtable();
			RuntimeInfo info = EngineRuntimeInfo.createDefaultRuntimeInfo();
			info.setHighPrecision(true);
			param.put("runtime_info", info);
			param.put("rpt_set_id", rptsetid);
			param.put("rpt_name", rptname);
			if (pages != null) {
				param.put("page_number_list", pages);
			}
			// A missing printType throws NullPointerException here, which the catch below only
			// logs.
			if (printType.equals("pdf")) {
				param.put("export_type", String.valueOf(2));
				// PDF output goes to the in-memory stream, and its bytes are returned as
				// downloadEntity after the export.
				param.put("export_stream", out);
				info.setExportStyleGroup(getStyleGroup(2));
			} else if (printType.equals("html")) {
				param.put("export_type", String.valueOf(0));
				info.setExportStyleGroup(getStyleGroup(0));
				// The file name is the report id followed by the current milliseconds, e.g. id
				// "r1" at 12345 gives "r112345.html". It is written under the sheet's own path.
				String fileName = dRpt.getRptId() + System.currentTimeMillis() + ".html";
				String filePath = dRpt.getPath() + File.separator + fileName;
				param.put("export_file_name", filePath);

				int resolution = APIUtil.getScreenResolution();
				param.put("resolution", String.valueOf(resolution));

				// Stored now and read back after the export to build redirect_url, so both use the
				// same name.
				returnParam.put("open_filename", fileName);
				// Browser types 0 and 5 both map to "0", 3 maps to "2" and 1 maps to "1". Any
				// other type sends no browser key.
				if (dRpt.getBrowserType() == 0
						|| dRpt.getBrowserType() == 5) {
					param.put("browser", String.valueOf(0));
				} else if (dRpt.getBrowserType() == 3) {
					param.put("browser", String.valueOf(2));
				} else if (dRpt.getBrowserType() == 1) {
					param.put("browser", String.valueOf(1));
				}
				param.put("b_toc", "false");
				param.put("b_no_margin", "true");
				param.put("b_hyperlink", "false");
				param.put("b_pageno", "false");
				param.put("b_chart_applet", "false");
				param.put("b_multi_file", "false");
				param.put("b_inc_drill_down_file", "false");
			}

			JDLog.indent("send to DesignService");
			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 5910291);
			}
			if (JDLog.isTrace(5)) {
				JDLog.trace(5, 34930231, param + "");
			}
			JDLog.deIndent("send to DesignService");

			ReportRst rst = ds.exportTo(param);
			if (JDLog.isTrace(4)) {
				JDLog.trace(4, 34920017, (endtime - starttime) + "");
			}
			// This JDException is caught by this method's own catch, so an engine error yields a
			// return map with no download keys.
			if (DToolkit.getReportRstExceptionMsg(rst) > 0) {
				throw new JDException(DToolkit.getReportRstExceptionMsg(rst));
			}

			if (printType.equals("pdf")) {
				returnParam.put("downloadExportType", printType);
				returnParam.put("downloadEntity", out.toByteArray());
			} else {
				returnParam.put("downloadExportType", printType);
				String fileName = (String) returnParam.get("open_filename");
				// The redirect path is /dhtml/sessionId/rptSetId/rptId/fileName, which mirrors the
				// directory layout the HTML file was written to.
				String url = "/dhtml/" + dSession.getSessionId() + "/" + dRptSet.getRptSetId() + "/" + dRpt.getRptId() + "/"
						+ fileName;
				returnParam.put("redirect_url", url);
			}
		} catch (Exception e) {
			if (JDLog.isError(2))
				JDLog.error(2, 2910048, e);
		}
		return returnParam;
	}

	/**
	 * Only a trimmed, case-insensitive "true" shows the bar. A missing or any other value hides
	 * it.
	 */
	private Hashtable saveUserInfoBarStatus(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
			DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			boolean isShow = false;
			String strStatus = (String) oriParams.get("userInfoBar_status");
			if (strStatus != null && strStatus.trim().equalsIgnoreCase("true")) {
				isShow = true;
			} else {
				isShow = false;
			}
			dRptSet.setComponentVisible("component_UserInfoBar ", isShow);
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910012, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	/**
	 * Boolean.valueOf gives false for null and ignores case but does not trim, so " true" hides
	 * the toolbar.
	 */
	private Hashtable showToolbar(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
			throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			String strStatus = (String) oriParams.get("show_toolbar");
			boolean isShow = Boolean.valueOf(strStatus).booleanValue();
			dRptSet.setComponentVisible("component_ToolBar", isShow);
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910012, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	/**
	 * A leftPanelKind other than toc, dso or toolbox, or a missing one, changes nothing and still
	 * returns an empty map.
	 */
	private Hashtable showLeftPanel(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
			throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			boolean isShow = false;
			String strStatus = (String) oriParams.get("leftPanel_status");
			if (strStatus != null && strStatus.trim().equalsIgnoreCase("true")) {
				isShow = true;
			} else {
				isShow = false;
			}
			String strLeftPanelKind = (String) oriParams.get("leftPanelKind");
			if (strLeftPanelKind != null && strLeftPanelKind.equals("toc")) {
				dRptSet.setComponentVisible("component_TOCTree", isShow);
			} else if (strLeftPanelKind != null && strLeftPanelKind.equals("dso")) {
				dRptSet.setComponentVisible("component_DSOTree", isShow);
			} else if (strLeftPanelKind != null && strLeftPanelKind.equals("toolbox")) {
				dRptSet.setComponentVisible("component_Toolbox", isShow);
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910022, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	/**
	 * If the assembler returns null, nothing is submitted and an empty map is returned.
	 */
	private Hashtable drillDown(Map params) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			Hashtable drillParam = DHTMLAssembler.getDrillDownParams(ds, (Hashtable) params);
			if (drillParam != null) {
				// op is taken out so it is not forwarded as a drill parameter. A missing or
				// non-numeric op fails in parseInt and is rethrown wrapped in JDException.
				String op = (String) drillParam.remove("op");
				String sessionid = (String) params.get("sessionid");
				String rptsetid = (String) params.get("rptsetid");
				String rptname = (String) params.get("rptname");
				submitAction(sessionid, rptsetid, rptname, Integer.parseInt(op), drillParam, returnParam,
						(String) params.get("resumeAction"));
				// refreshDIVs lists the page regions to redraw, each name enclosed in pipes. Drill
				// down and drill to also redraw linkpath; drill up does not.
				returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar||drillfilter|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, -1, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	private Hashtable drillUp(Map params) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			Hashtable drillParam = DHTMLAssembler.getDrillUpParams(ds, (Hashtable) params);
			if (drillParam != null) {
				String op = (String) drillParam.remove("op");
				String sessionid = (String) params.get("sessionid");
				String rptsetid = (String) params.get("rptsetid");
				String rptname = (String) params.get("rptname");
				submitAction(sessionid, rptsetid, rptname, Integer.parseInt(op), drillParam, returnParam,
						(String) params.get("resumeAction"));
				returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar||drillfilter|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, -1, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	/**
	 * Selects the sheet at the given position on the drill path. Index 0 is the head and 2 is
	 * head.detail().detail(). A negative index never reaches 0, so the walk runs until detail()
	 * fails.
	 */
	private Hashtable navigateDrillPath(Map params, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		// This parse is outside the try, so a bad index propagates as NumberFormatException, not
		// JDException.
		int index = Integer.parseInt((String) params.get("index"));
		DHTMLRptSheet head = dRpt.head();
		// A sheet with no head is itself the start of the path.
		if (head == null)
			head = dRpt;
		while (index-- != 0)
			head = head.detail();
		head.setHeightLight(true);
		head.getFind().reset();
		// params is updated in place, so the caller sees the ids of the selected sheet.
		params.put("sessionid", head.getSessionId());
		params.put("rptsetid", head.getRptSetId());
		params.put("rptname", head.getRptId());
		params.put("rptsheet", head);
		try {
			Hashtable drillParam = null;
			if (drillParam != null) {
				String op = (String) drillParam.remove("op");
				if (op != null) {
					String sessionid = (String) params.get("sessionid");
					String rptsetid = (String) params.get("rptsetid");
					String rptname = (String) params.get("rptname");
					submitAction(sessionid, rptsetid, rptname, Integer.parseInt(op), drillParam, returnParam,
							(String) params.get("resumeAction"));
				}
				returnParam.put("sessionid", head.getSessionId());
				returnParam.put("rptsetid", head.getRptSetId());
				returnParam.put("rptname", head.getRptId());
				returnParam.put("newWindow", new java.lang.Boolean(false));
				returnParam.put("targeturi", "actionjsp/changelocation.jsp");
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910006, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	private Hashtable drillTo(Map params, boolean byValue) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			Hashtable drillParam = DHTMLAssembler.getDrillToParams(ds, (Hashtable) params, byValue);
			if (drillParam != null) {
				String op = (String) drillParam.remove("op");
				String sessionid = (String) params.get("sessionid");
				String rptsetid = (String) params.get("rptsetid");
				String rptname = (String) params.get("rptname");
				submitAction(sessionid, rptsetid, rptname, Integer.parseInt(op), drillParam, returnParam,
						(String) params.get("resumeAction"));
				returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar||drillfilter|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910006, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	private Hashtable drillToDetail(Map params) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			Hashtable drillDetailParam = DHTMLAssembler.getDrillDetailParams(ds, (Hashtable) params);
			if (drillDetailParam != null) {
				String op = (String) drillDetailParam.remove("op");
				String sessionid = (String) params.get("sessionid");
				String rptsetid = (String) params.get("rptsetid");
				String rptname = (String) params.get("rptname");
				submitAction(sessionid, rptsetid, rptname, Integer.parseInt(op), drillDetailParam, returnParam,
						(String) params.get("resumeAction"));
				returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910040, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	private Hashtable drillBackTo(Map params) throws JDException {
		Hashtable returnParam = new Hashtable();
		try {
			Hashtable drillBackParam = DHTMLAssembler.getDrillBackParams(ds, (Hashtable) params);
			if (drillBackParam != null) {
				String op = (String) drillBackParam.remove("op");
				String sessionid = (String) params.get("sessionid");
				String rptsetid = (String) params.get("rptsetid");
				String rptname = (String) params.get("rptname");
				submitAction(sessionid, rptsetid, rptname, Integer.parseInt(op), drillBackParam, returnParam,
						(String) params.get("resumeAction"));
				returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
				returnParam.put("targeturi", "actionjsp/refresh.jsp");
			}
		} catch (Exception e) {
			if (JDLog.isError(2)) {
				JDLog.error(2, 2910040, e);
			}
			throw new JDException(e);
		}
		return returnParam;
	}

	/**
	 * The refresh set is decided before the move is submitted. When the report region is not
	 * redrawn, the page environment is reloaded from the communicator instead.
	 */
	private Hashtable moveComponent(Hashtable oriParams, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getMoveParams(oriParams);
		if (isRefreshForAction(oriParams, dRpt)) {
			returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		} else {
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
			dRpt.initPageEnv(jc);
			returnParam.put("refreshDIVs", "|mainmenu||toctree||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		}
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// 56 is the move operation code passed to submitAction.
		submitAction(sessionid, rptsetid, rptname, 56, params, returnParam,
				(String) oriParams.get("resumeAction"));
		return returnParam;
	}

	private Hashtable moveField(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
			throws JDException {
		// X and Y arrive as pixel strings. A missing value fails in parseInt before any property
		// is changed.
		String x = (String) oriParams.remove("X");
		String y = (String) oriParams.remove("Y");
		double X = Unit.convertPixelToInch(Integer.parseInt(x));
		double Y = Unit.convertPixelToInch(Integer.parseInt(y));
		// The coordinates are put back in inches as a two-element array with "false", replacing
		// the pixel values that changeObjProperty would otherwise read.
		oriParams.put("X", new String[] { String.valueOf(X), "false" });
		oriParams.put("Y", new String[] { String.valueOf(Y), "false" });

		Hashtable returnParam = changeObjProperty(oriParams, dSession, dRptSet, dRpt);
		if (isRefreshForAction(oriParams, dRpt)) {
			returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		} else {
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
			dRpt.initPageEnv(jc);
			returnParam.put("refreshDIVs", "|mainmenu||toctree||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		}
		return returnParam;
	}

	private Hashtable removeComponent(Hashtable oriParams, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getRemoveParams(oriParams);
		if (isRefreshForAction(oriParams, dRpt)) {
			// Unlike move and resize, removal also redraws dsotree.
			returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar||dsotree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		} else {
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
			dRpt.initPageEnv(jc);
			returnParam.put("refreshDIVs", "|mainmenu||toctree||commontoolbar||dsotree|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 99, params, returnParam,
				(String) oriParams.get("resumeAction"));
		return returnParam;
	}

	private Hashtable resizeComponent(Hashtable oriParams, DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getResizeComParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// Here the resize is submitted before isRefreshForAction is checked, while move and remove
		// check first.
		submitAction(sessionid, rptsetid, rptname, 57, params, returnParam,
				(String) oriParams.get("resumeAction"));
		if (isRefreshForAction(oriParams, dRpt)) {
			returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		} else {
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
			dRpt.initPageEnv(jc);
			returnParam.put("refreshDIVs", "|mainmenu||toctree||commontoolbar|");
			returnParam.put("targeturi", "actionjsp/refresh.jsp");
		}
		return returnParam;
	}

	private Hashtable resizeCell(Hashtable oriParams) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getResizeCellParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 58, params, returnParam,
				(String) oriParams.get("resumeAction"));

		// Cell resize always redraws the report region, with no isRefreshForAction check.
		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");
		return returnParam;
	}

	private Hashtable mergeTabular(Hashtable oriParams) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getMergeTabularParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 53, params, returnParam,
				(String) oriParams.get("resumeAction"));

		// Merge and split do not redraw toctree, unlike the other layout actions.
		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");
		return returnParam;
	}

	private Hashtable splitTabular(Hashtable oriParams) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getSplitTabularParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 54, params, returnParam,
				(String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");
		return returnParam;
	}

	private Hashtable changeTableCol(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
			DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getChangeTableColParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 52, params, returnParam,
				(String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");
		return returnParam;
	}

	private Hashtable pivotOnCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
			DHTMLRptSheet dRpt) throws JDException {
		Hashtable returnParam = new Hashtable();
		Hashtable params = DHTMLAssembler.getPivotOnCrossTabParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 23, params, returnParam,
				(String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");
		return returnParam;
	}

	private Hashtable pivotTableGroup(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException{
		Hashtable returnParam = new Hashtable();

		// Params are built even when resumeAction is set; only the op number differs from
		// pivotSectionGroup (51 here, 50 there).
		Hashtable params = DHTMLAssembler.getPivotTableGroupParams(ds, oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 51, params, returnParam, (String)oriParams.get("resumeAction"));

		// These entries are written after submitAction, so they replace any refreshDIVs or
		// targeturi that submitAction left in returnParam. Each pane name is wrapped in its own
		// pair of bars, for example "|report||mainmenu|".
		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable pivotSectionGroup(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException{
		Hashtable returnParam = new Hashtable();

		// Uses the same assembler as pivotTableGroup; only op 50 distinguishes a section group
		// from a table group.
		Hashtable params = DHTMLAssembler.getPivotTableGroupParams(ds, oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 50, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable insertDimsOnCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		// When resumeAction is set, params stay null and no filter scene is attached. The engine
		// is expected to continue the suspended action named by resumeAction.
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertDimsOnCrossTabParams(oriParams);
			setFilterScene(dSession, oriParams, params);
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 25, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable insertDBFields(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertDBFieldsParams(ds, oriParams);
			setFilterScene(dSession, oriParams, params);

			String rptSetId = (String)params.get("rpt_set_id");
			String rptSheetName = (String)params.get("rpt_name");
			String comName = (String)params.get("comp_name");
			String dhtmlViewName = (String)params.get("dhtml_view");
			String[] fieldQulifyNames = (String[]) params.get("field_names");
			for(int i=0; i<fieldQulifyNames.length; i++){
				// Names are unescaped in place, so the params submitted below carry the unescaped
				// names. The first field that fails the check returns an alert and nothing is
				// submitted. An empty array skips the check and submits.
				fieldQulifyNames[i] = DHTMLUtil.unescape(fieldQulifyNames[i]);
				if(!ds.checkInsertDbfield(rptSetId, rptSheetName, comName, dhtmlViewName, fieldQulifyNames[i])){
					returnParam.put("alertItem", "|invalidDBField|");
					returnParam.put("invalidDBField", fieldQulifyNames[i]);
					returnParam.put("targeturi", "actionjsp/alert.jsp");
					// The trace message is built only when level-5 tracing is on.
					if(JDLog.isTrace(5)){
						JDLog.trace(5, 34930242, "" + fieldQulifyNames[i]);
					}
					return returnParam;
				}
			}
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 73, params, returnParam, (String)oriParams.get("resumeAction"));

		// The insert and remove field handlers refresh the data-source tree instead of the link
		// path and TOC.
		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeDBFields(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		// Params are rebuilt even on resume and no filter scene is attached, unlike the insert
		// handlers.
		Hashtable params = DHTMLAssembler.getRemoveDBFieldsParams(oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 74, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	private Hashtable insertGroupOnTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertGroupOnTabParams(ds, oriParams, dRpt);
			setFilterScene(dSession, oriParams, params);
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
        submitAction(sessionid, rptsetid, rptname, 26, params, returnParam, (String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable editGroupOnTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();
		Hashtable retParams = new Hashtable();

		if(oriParams.get("resumeAction") == null){
			String sceneid = (String)oriParams.get("sceneid");
			UIScene scene = sceneid != null ? dSession.getSceneContainer().getUIScene(sceneid) : null;
			TableGroupEditor tableGroupEditor = (TableGroupEditor)scene;
			String rptSetId = (String)oriParams.get("rptsetid");
			String rptSheetName = (String)oriParams.get("rptname");
			String compname = tableGroupEditor.getTableInstanceName();

			retParams.put("rpt_set_id", rptSetId);
			retParams.put("rpt_name", rptSheetName);
			retParams.put("comp_name", compname);
			String subRptKey = tableGroupEditor.getSubRptKey();
			// engine_keyword is sent only for a table inside a sub-report.
			if(subRptKey != null)retParams.put("engine_keyword", subRptKey);
			// Hashtable rejects null values, so getTableInfo and getTableInstanceName must not
			// return null, and rptsetid and rptname must be present.
			retParams.put("table_infomation", tableGroupEditor.getTableInfo());
			// The scene is destroyed only after everything it holds has been copied into
			// retParams. The lookup result is cast to TableGroupEditor, so sceneid must name a
			// group-editor scene.
			scene.destroy();
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// On resume, retParams is an empty Hashtable rather than null, unlike the other handlers.
		submitAction(sessionid, rptsetid, rptname, 114, retParams, returnParam, (String)oriParams.get("resumeAction"));	

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable insertTableColumn(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException,ActionJump,JRScheduleException{
		Hashtable returnParam = new Hashtable();
		Hashtable params = null;
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");

		if(oriParams.get("resumeAction") == null){
			try {
				params = DHTMLAssembler.getInsertTableColumnParams(oriParams, sessionid, rptsetid, dRpt);
				setFilterScene(dSession, oriParams, params);
			} catch (AlertMessage e) {
				// An alert from the assembler ends the action before submitAction, so the report
				// is left unchanged.
				return e.toHashtable();
			} catch (ConfirmDialog e) {
				params = e.getEngineParams();
				setFilterScene(dSession, oriParams, params);
				e.setEngineOP(75);
				e.putActionReturnParam("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
				e.putActionReturnParam("targeturi", "actionjsp/refresh.jsp");
				// The dialog carries op 75, the engine params and the same refresh targets as the
				// normal path, and is registered on the sheet. A later request with resumeAction
				// set can then submit without rebuilding params. Nothing is submitted now.
				dRpt.registerConfirmDialog(e);
				return e.toHashtable();
			}
		}

		submitAction(sessionid, rptsetid, rptname, 75, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

	/**
	 * Walks up the parent chain from target and returns the first JetRptNewTable, which may be
	 * target itself. Returns null when target is null or no ancestor is a table. Every parent must
	 * be a JetRptObject or the cast fails.
	 */
	public static 	JetRptNewTable getTableByChild(JetRptObject target)
	{
		JetRptObject obj = target;
		while(obj != null)
		{
			if(obj instanceof JetRptNewTable)
				break;
			obj = (JetRptObject)obj.getParent();
		}

		return (JetRptNewTable)obj;
	}

    @SuppressWarnings("unchecked")
	private Hashtable tableAggregateOnDC(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet rpt) throws JDException, ActionJump{

		String function = (String) oriParams.get("function");
		String  basedResource = DHTMLUtil.unescape((String)oriParams.get("blName"));
		String  rcName = DHTMLUtil.unescape((String) oriParams.get("bcname"));
		String dsid   = (String)oriParams.get("dsid");

		JRObjectResult jrObj = rpt.getRstObj(dsid);
        JetRptObject target = (JetRptObject)jrObj.getTemplate();
        
        JetRptNewTable table = getTableByChild(target);
        
        DataSet dataset = ReportTools.getDataSet(table);
		BLNode blNode = ObjectLogicFactory.getDataSetLogic().getRefDataElement(dataset, basedResource);
		String  basedResourceqd = blNode.getQualifyDisplayName();
		// The display name is "<function>_<BL display name>", for example "Sum_Amount". It is
		// built from the data set that feeds the enclosing table of the clicked object.
		String displayName = function +"_"+ blNode.getDisplayName();

		FlyMeasureInfo info = null;
		FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
		// The scope ties the new measure to this report and the named business view, so uniqueness
		// is checked only within that scope.
		scope.setResourceType(1);
		scope.setReportName(rpt.getRptId());
		scope.setBLName(rcName);
		DisplayName measure = null;
		try {
			if(!ds.checkFlyResourceName(dRptSet.getRptSetId(), scope, displayName)){
				// name is taken: append the first free numeric suffix
				int i = 1;
				while(!ds.checkFlyResourceName(dRptSet.getRptSetId(), scope, displayName +"_"+ i )){
					i++;
				}
				info = new FlyMeasureInfo(basedResourceqd, displayName +"_"+ i, function);
			}else{
				info = new FlyMeasureInfo(basedResourceqd, displayName, function);
			}
			// The fly measure is added on every call, including when resumeAction is set. Any
			// failure, checked or not, is rethrown as JDException.
			measure = ds.addFlyMeasure(dRptSet.getRptSetId(), scope, info);
		} catch (Throwable e) {
			throw new JDException(e);
		}
        String measureField = measure.getBlColumnName();

		// This writes the new column name into the caller's map as "fieldname".
		oriParams.put("fieldname", measureField);
		Hashtable returnParam = new Hashtable();
		Hashtable params = new Hashtable();

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// Hashtable rejects null values, so rptsetid, rptname, com_inst_name and colindex must all
		// be present in oriParams.
		params.put("rpt_set_id", oriParams.get("rptsetid"));
		params.put("rpt_name", oriParams.get("rptname"));
		params.put("comp_name", oriParams.get("com_inst_name"));
		params.put("column_index", oriParams.get("colindex"));
		putSubReportKey(oriParams, params);
		params.put("field_name", measureField);
		submitAction(sessionid, rptsetid, rptname, 121, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

	private static String putSubReportKey(Hashtable ori, Hashtable ret){
		// The sheet is read from the "rptsheet" entry of ori, not from a method argument.
		// engine_keyword is added only when dsid is present and a sub-report key is found, and the
		// returned key is null otherwise.
		DHTMLRptSheet dRptSheet = (DHTMLRptSheet) ori.get("rptsheet");
		String dsid = (String)ori.get("dsid");
		String subRptKey = null;
		if(dsid != null){
			subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
			if(subRptKey != null)ret.put("engine_keyword", subRptKey);
		}
		return subRptKey;
	}

	private Hashtable convertTableColumn(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)throws JDException{
		Hashtable returnParam = new Hashtable();
		Hashtable params = null;

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		// Op 113 is used when groupStyle is absent and op 112 when it is present. The choice is
		// made even on resume, so a resumed request must repeat groupStyle.
		int op = oriParams.get("groupStyle") == null ? 113 : 112;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getConvertTableColumnParams(oriParams, sessionid, rptsetid);
		}
		submitAction(sessionid, rptsetid, rptname, op, params, returnParam, (String)oriParams.get("resumeAction"));
		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	@SuppressWarnings("unchecked")
	private Hashtable replaceTableColumn(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getReplaceTableColumnParams(oriParams);
			setFilterScene(dSession, oriParams, params);
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 98, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeTableColumn(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveTableColumnParams(oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 76, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}



	private Hashtable insertGroupOnSection(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertGroupOnSectionParams(ds, oriParams);
			setFilterScene(dSession, oriParams, params);
		}
		
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
        submitAction(sessionid, rptsetid, rptname, 27, params, returnParam, (String) oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||dsotree||commontoolbar|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


	/**
	 * Unlike the other handlers, this one receives only the session and the request map.
	 */
	private Hashtable insertMeasOnCrossTab(DHTMLSession dSession, Hashtable oriParams) throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = null;
		if(oriParams.get("resumeAction") == null){
			params = DHTMLAssembler.getInsertMeasOnCrossTabParams(oriParams);
			setFilterScene(dSession, oriParams, params);
		}

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 24, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeDimsOnCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveDimsOnCrossTabParams(oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 62, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeGroupOnTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{
		Hashtable returnParam = new Hashtable();

		// Params are rebuilt even on resume; the design service is passed so the assembler can
		// read the current group.
		Hashtable params = DHTMLAssembler.getRemoveGroupOnTableParams(ds, oriParams);
		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 63, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

	private Hashtable removeGroupOnSection(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveGroupOnSectionParams(ds, oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 64, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}


    @SuppressWarnings("unchecked")
	private Hashtable removeMeasOnCrossTab(Hashtable oriParams) throws JDException{

		Hashtable returnParam = new Hashtable();

		Hashtable params = DHTMLAssembler.getRemoveMeasOnCrossTabParams(oriParams);

		String sessionid = (String) oriParams.get("sessionid");
		String rptsetid = (String) oriParams.get("rptsetid");
		String rptname = (String) oriParams.get("rptname");
		submitAction(sessionid, rptsetid, rptname, 61, params, returnParam, (String)oriParams.get("resumeAction"));

		returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar||dsotree|");
		returnParam.put("targeturi", "actionjsp/refresh.jsp");

		return returnParam;
	}

    /**
    * go to first page
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goFirstPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            // Pages are numbered from 1. Moving to a new page also resets the TOC scroll position
            // to the origin.
            dRpt.setCurPageNum(1);
            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910024, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * go to previous pages
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goPrevPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            int curPageNum = dRpt.getCurPageNum();
            // On the first page, or below it, the empty map is returned with no refresh keys, so
            // the client redraws nothing.
            if(curPageNum <= 1)
            {
                return returnParam;
            }

            dRpt.setCurPageNum(curPageNum - 1);

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910007, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
     * go to next page
     * @param oldParam the old parammeter
     * @param dRpt  DHTMLRptSheet instance
     * @return the new parameters
     * @exception JDException
     **/
    private Hashtable goNextPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            Communicator jc;

            JDLog.indent("send to DesignService");

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 5910291);
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930206, dRpt.getRptId() + "");
            }

            JDLog.deIndent("send to DesignService");

            // The communicator is looked up for the sheet's own report set and report, so the page
            // count read below belongs to this sheet.
            jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());

            int totalPageNum = dRpt.getTotalPageNum(jc);
            int curPageNum = dRpt.getCurPageNum();

            // total page count is still unknown
            if(totalPageNum == -1)
            {
                dRpt.getDSPage(jc, curPageNum + 1);

                totalPageNum = dRpt.getTotalPageNum(jc);
            }

            if(totalPageNum != -1)
            {
                // This is reached only when the total is known. Being at or past the last page is
                // not an error.
                if(curPageNum >= totalPageNum)
                {
                    if(!dRpt.isPipeLineMode())
                    {
                        // Outside pipeline mode the request ends here. The report area is left out
                        // of the refresh, so the page shown stays unchanged.
                        returnParam.put("refreshDIVs", "|mainmenu||commontoolbar|");
                        returnParam.put("targeturi", "actionjsp/refresh.jsp");

                        return returnParam;
                    }
                    else
                    {
                        // In pipeline mode the page number is set again to the same value and the
                        // full refresh below still runs.
                        dRpt.setCurPageNum(curPageNum);
                    }
                }
                else
                {
                    dRpt.setCurPageNum(curPageNum + 1);
                }
            }
            else
            {
                // If the total is still unknown after the fetch, the page advances anyway. Callers
                // must accept a page number beyond what has been produced so far.
                dRpt.setCurPageNum(curPageNum + 1);
            }

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            // In on-demand and pipeline modes the TOC tree can grow as pages are produced, so it
            // is redrawn as well.
            if(dRpt.isOnDemandMode() || dRpt.isPipeLineMode())
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
            }
            else
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            }

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910027, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * go to last page
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goLastPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            Communicator jc;

            JDLog.indent("send to DesignService");

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 5910291);
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930206, dRpt.getRptId() + "");
            }

            JDLog.deIndent("send to DesignService");

            jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
            int totalPageNum = dRpt.getTotalPageNum(jc);

            if(totalPageNum == -1)
            {
                // With the total unknown, page -1 is requested, and the total is read again
                // afterwards. The current page is then set to whatever that second read returns.
                dRpt.getDSPage(jc, -1);
                totalPageNum = dRpt.getTotalPageNum(jc);
            }

            dRpt.setCurPageNum(totalPageNum);

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            if(dRpt.isOnDemandMode() || dRpt.isPipeLineMode())
            {
                // Unlike the other navigation actions, this one also refreshes the report set bar
                // in on-demand and pipeline modes.
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree||rptsetbar|");
            }
            else
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            }

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910021, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * go to the specify page
    * @param oldParam the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable goToPage(Hashtable oldParam, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();

        try
        {
            Communicator jc;

            JDLog.indent("send to DesignService");

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 5910291);
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
            }

            if(JDLog.isTrace(5))
            {
                JDLog.trace(5, 34930206, dRpt.getRptId() + "");
            }

            JDLog.deIndent("send to DesignService");

            jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());

            jc.getPhysicalTotalPageNum();
            int pageNum = 1;

            try
            {
                // A missing "pn" also ends up here, because Integer.parseInt(null) throws
                // NumberFormatException. The value is not checked against the page range. Any
                // JDException thrown inside this try is caught by the outer handler and wrapped
                // once more.
                pageNum = Integer.parseInt((String)oldParam.get("pn"));
            }
            catch(NumberFormatException nfe)
            {
                if(JDLog.isError(2))
                {
                    JDLog.error(2, 2910226);
                }

                throw new JDException(910226);
            }

            dRpt.setCurPageNum(pageNum);

            returnParam.put("TOCX", "0");
            returnParam.put("TOCY", "0");

            if(dRpt.isOnDemandMode() || dRpt.isPipeLineMode())
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
            }
            else
            {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
            }

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        }
        catch(Exception e)
        {
            if(JDLog.isError(2))
            {
                JDLog.error(2, 2910034, e);
            }

            throw new JDException(e);
        }

        return returnParam;
    }


    /**
    * search the next item
    * @param params the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable searchNext(Hashtable params, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable returnParam = new Hashtable();
        Search sInfo = dRpt.getSearch();
        Find find = dRpt.getFind();

        JDLog.indent("send to DesignService");

        if(JDLog.isTrace(5))
        {
            JDLog.trace(5, 5910291);
        }

        if(JDLog.isTrace(5))
        {
            JDLog.trace(5, 34930205, dRpt.getRptSetId() + "");
        }

        if(JDLog.isTrace(5))
        {
            JDLog.trace(5, 34930206, dRpt.getRptId() + "");
        }

        JDLog.deIndent("send to DesignService");

        int caPageNum = dRpt.getCurPageNum();
        // The search starts from the sheet's current page. A result of 1 means a hit; 2, 3 and 4
        // produce the alerts below. Any other value leaves the returned map empty. This method has
        // no try block, so exceptions from find propagate unchanged.
        int result = find.find(ds.getCommunicator(dRptSet.getRptSetId(), dRpt.getRptId()), sInfo, caPageNum);

        switch(result)
        {
            case 1:
                // The hit's page comes from find.targetPageNum. Highlighting is switched on so the
                // match shows once the report is redrawn.
                dRpt.setCurPageNum(find.targetPageNum);
                dRpt.setHeightLight(true);

                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
                returnParam.put("targeturi", "actionjsp/refresh.jsp");
                break;

            case 2:

                returnParam.put("alertItem", "|searchFail|");
                returnParam.put("targeturi", "actionjsp/alert.jsp");

                // On every non-hit result the sheet is put back on the page the search started
                // from.
                dRpt.setCurPageNum(caPageNum);
                break;

            case 3:

                returnParam.put("alertItem", "|searchFinished|");
                returnParam.put("targeturi", "actionjsp/alert.jsp");

                dRpt.setCurPageNum(caPageNum);
                break;

            case 4:

                returnParam.put("alertItem", "|invalidValue|");
                returnParam.put("targeturi", "actionjsp/alert.jsp");

                dRpt.setCurPageNum(caPageNum);
                break;
        }

        return returnParam;
    }


    /**
    * set the search information
    * @param params the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @param isOneStepSearch true if call the process searchNext or ruler searchNext, else false
    * @return the new parameters
    * @exception JRScheduleException
    **/
    private Hashtable buildSearch(Hashtable params, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt, boolean isOneStepSearch)
    throws JRScheduleException
    {
        Find find = dRpt.getFind();

        // The Find state is cleared first so the next searchNext starts over instead of continuing
        // from the previous hit.
        find.targetObj = null;
        find.targets = new Vector();
        find.targetPageNum = 0;

        Hashtable returnValue = new Hashtable();

        String isContent = (String)params.get(DHTMLConstant.ISCONTENT);
        String isMatchCase = (String)params.get(DHTMLConstant.ISMATCH_CASE);
        String isWholeWord = (String)params.get(DHTMLConstant.ISWHOLE_WORD);
        String isUp = (String)params.get(DHTMLConstant.ISUP);
        String isAll = (String)params.get(DHTMLConstant.ISALL);
        String columnName = (String)params.get(DHTMLConstant.COLUMN_NAME);
        String valueRangeName = (String)params.get(DHTMLConstant.VALUE_RANGE_NAME);
        String valueName = (String)params.get(DHTMLConstant.VALUE_NAME);
        String content = (String)params.get(DHTMLConstant.CONTENT);
        String dsId = (String)params.get("dsid");
        String isRangeAll = (String)params.get(DHTMLConstant.ISRANGEALL);
        boolean isOnLoad = "true".equals(params.get("isonload"));
        String highLightAllStr = (String)params.get("isHighLightAll");
        boolean isHighLightAll = "true".equals(highLightAllStr);

        Search search = dRpt.getSearch();

        if(search == null)
        {
            search = new Search(ds, dSession, dRptSet, dRpt);
            dRpt.setSearch(search);
        }
        else
        {
            // An existing Search is kept, so any setting missing from this request keeps its
            // earlier value. Only its columns are reloaded.
            search.refreshColumns();
        }

        if(isContent != null)
        {
            // Boolean.valueOf treats any string other than "true" (in any case) as false.
            search.setIsContent(Boolean.valueOf(isContent));
        }

        if(isMatchCase != null)
        {
            search.setIsMatchCase(Boolean.valueOf(isMatchCase));
        }

        if(isWholeWord != null)
        {
            search.setIsWholeWord(Boolean.valueOf(isWholeWord));
        }

        if(isUp != null)
        {
            search.setIsUp(Boolean.valueOf(isUp));
        }

        if(isAll != null)
        {
            search.setIsAll(Boolean.valueOf(isAll));
        }

        if(columnName != null)
        {
            // A one-step search sends column and value names, while the other path sends indices.
            // The matching setter must be used for each.
            if(isOneStepSearch)
            {
                search.setColumn(columnName);
            }
            else
            {
                search.setColumnIndex(columnName);
            }
        }

        if(valueRangeName != null)
        {
            search.setValueRangeIndex(valueRangeName);
        }

        if(valueName != null)
        {
            if(isOneStepSearch)
            {
                search.setValue(valueName);
            }
            else
            {
                search.setValueIndex(valueName);
            }

            // Choosing a specific value always turns off "all". This runs after the ISALL
            // parameter has been applied, so it overrides that parameter.
            search.setIsAll(false);
        }

        if(content != null)
        {
            // Content arrives encoded and is decoded before it is stored. Column and value names
            // are stored as they arrive.
            search.setContent(DHTMLUtil.decode(content));
        }

        if(dsId != null)
        {
            search.setDsid(dRpt, dsId);
        }

        if(isRangeAll != null)
        {
            search.setRangeAll(Boolean.valueOf(isRangeAll));
        }

        if(highLightAllStr != null)
        {
            if(isHighLightAll)
            {
                search.setHighLightAll(true);
            }
            else
            {
                search.setHighLightAll(false);
            }
        }

        // Called only after every setter, so the array sent back to the search panel reflects the
        // final state.
        String tem = search.refreshArray(isOnLoad);


        returnValue.put("refreshDIVs", "|search|");
        returnValue.put(DHTMLConstant.REFRESH_ARRAY, tem);
        returnValue.put("targeturi", "actionjsp/refresh.jsp");

        return returnValue;
    }


    /**
    * check whether the search parameters differ from the current search
    * @param params the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return true if need to create a new Find, else false
    **/
    private boolean isNewSearch(Hashtable params, DHTMLRptSheet dRpt)
    {
        String isContent = (String)params.get(DHTMLConstant.ISCONTENT);
        String isMatchCase = (String)params.get(DHTMLConstant.ISMATCH_CASE);
        String isWholeWord = (String)params.get(DHTMLConstant.ISWHOLE_WORD);
        String isUp = (String)params.get(DHTMLConstant.ISUP);
        String columnName = (String)params.get(DHTMLConstant.COLUMN_NAME);
        String valueName = (String)params.get(DHTMLConstant.VALUE_NAME);
        String content = (String)params.get(DHTMLConstant.CONTENT);

        Search search = dRpt.getSearch();

        // With no Search on the sheet, one has to be built before any search can run.
        if(search == null)
        {
            return true;
        }

        // A flag left out of the request compares as false, so omitting a flag the current search
        // has on counts as a new search. Column and value are compared only in non-content mode,
        // and content only in content mode. Both are compared with getTarget. The "all", value
        // range, dsid and range-all settings are not compared.
        return (search.isContent() != Boolean.valueOf(isContent).booleanValue())
            || (search.isMatchCase() != Boolean.valueOf(isMatchCase).booleanValue())
            || (search.isWholeWord() != Boolean.valueOf(isWholeWord).booleanValue())
            || (search.isUp() != Boolean.valueOf(isUp).booleanValue())
            || (!search.isContent() && columnName != null && !search.getColumn().equals(columnName))
            || (!search.isContent() && valueName != null && !search.getTarget().equals(valueName))
            || (search.isContent() && content != null && !search.getTarget().equals(content));
    }


    /**
    * search the next item and set the search information
    * @param params the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable oneStepSearch(Hashtable params, DHTMLSession dSession, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
    throws JDException, JRScheduleException
    {
        // The search is rebuilt only when its parameters change. Because buildSearch clears the
        // Find state, repeating the same request continues from the last hit instead of
        // restarting.
        if(isNewSearch(params, rpt))
        {
            buildSearch(params, dSession, rptSet, rpt, true);
        }

        return searchNext(params, rptSet, rpt);
    }


    /**
    * set the rotation information
    * @param oriParams the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable rotateCrossTab(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable retParams = new Hashtable();

        Hashtable parsms = DHTMLAssembler.getRotateCrossTabParams(oriParams);
        String sessionid = (String)oriParams.get("sessionid");
        String rptsetid = (String)oriParams.get("rptsetid");
        String rptname = (String)oriParams.get("rptname");

        // The action code and the assembled parameters go to submitAction. The whole report area
        // is then redrawn.
        submitAction(sessionid, rptsetid, rptname, 22, parsms, retParams,(String)oriParams.get("resumeAction"));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }


    /**
    * set the rotation information
    * @param oriParams the old parammeter
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable rotateTable(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    throws JDException
    {
        Hashtable retParams = new Hashtable();

        Hashtable parsms = DHTMLAssembler.getRotateTableParams(oriParams);
        String sessionid = (String)oriParams.get("sessionid");
        String rptsetid = (String)oriParams.get("rptsetid");
        String rptname = (String)oriParams.get("rptname");

        submitAction(sessionid, rptsetid, rptname, 89, parsms, retParams,(String)oriParams.get("resumeAction"));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }


    /**
    * set the navigator information
    * @param oriParams the old parammeter
    * @return the new parameters
    * @exception JDException
    **/
    private Hashtable navigator(Hashtable oriParams)
    throws JDException
    {
        Hashtable retParams = new Hashtable();

        Hashtable parsms = DHTMLAssembler.getNavigatorParams(oriParams);
        String sessionid = (String)oriParams.get("sessionid");
        String rptsetid = (String)oriParams.get("rptsetid");
        String rptname = (String)oriParams.get("rptname");

        submitAction(sessionid, rptsetid, rptname, 68, parsms, retParams,(String)oriParams.get("resumeAction"));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }


    /**
    * lock the screen
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable lockScreen(Hashtable oriParams, DHTMLRptSheet dRpt)
    {
        Hashtable retParams = new Hashtable();
        dRpt.setLocked(true);
        return retParams;
    }

    /**
    * check the username and password for unlocking screen
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable requestUnlockScreen(Hashtable oriParams, DHTMLRptSheet dRpt)
    {
        Hashtable retParams = new Hashtable();

        String userName = (String)oriParams.get("username");
        String password = (String)oriParams.get("password");
        String isPassed = "false";

        HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(null);

        // A regular user is checked first, then an administrator. Either one unlocks the sheet. On
        // failure the sheet stays locked and "false" is returned.
        if(httpRptServer.getHttpUserSessionManager().getAuthenticator().
                isValidUser(ServerEnv.getActiveRealm(), userName, password))
        {
            isPassed = "true";
            dRpt.setLocked(false);
        }
        else if (httpRptServer.getHttpUserSessionManager().getAuthenticator().
                isValidAdminUser(
                ServerEnv.getActiveRealm(), userName, password)) {
            isPassed = "true";
            dRpt.setLocked(false);
        }

        retParams.put("isPassed", isPassed);
        retParams.put("targeturi", "actionjsp/unlockscreen.jsp");
        return retParams;
    }

    /**
    * set the number of records which can be showed
    * @param oriParams the old parammeter
    * @param dSession  DHTMLSession instance
    * @param dRptSet  DHTMLRptSet instance
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable setRecordNumber(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
    {
        Hashtable returnParam = new Hashtable();
        // Cached RSD pages are cleared before the new record limit is applied.
        if(dRpt.isRsd()) dRpt.rsdDSPages.clear();
        String valstr = (String)oriParams.get("recordnumberval");
        int val = -1;
        // A missing value becomes -1. A non-numeric value throws NumberFormatException, which this
        // method does not catch.
        if(valstr != null) val = Integer.parseInt(valstr);

        // The limit is stored on the report set and also sent to the design service, so both see
        // the same value.
        dRptSet.recordNumber = val;

        // the design service runs the set's current report again: the sheet shown is made current first
        ds.getReportSetById(dRptSet.getRptSetId()).setCurReportId(dRpt.getRptId());
        ds.setLimitedRecords(dRptSet.getRptSetId(), val);

        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        if(dRpt.isPipeLineMode())
        {
            // In pipeline mode the pipeline task is started again after the new limit has been
            // applied.
            startPipelineTask(dSession, dRptSet, dRpt);
        }

        return returnParam;
    }


    /**
    * zoom the report by the given percentage.
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Map zoom(Map oriParams, DHTMLRptSheet dRpt)
    {
        Map retParams = new Hashtable();
        // "val" is a percentage. A missing or non-numeric value throws NumberFormatException.
        int value = Integer.parseInt((String)oriParams.get("val"));
        dRpt.setZoom(value);

        // Resolution scales linearly with zoom and is cut to an int. For example, 150% of a
        // default resolution of 96 gives 144, and 33% of 96 gives 31 (31.68 truncated).
        dRpt.setCurResolution((int)((value / (double)100) *
        							dRpt.getDefResolution()));

        retParams.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
        retParams.put("targeturi", "actionjsp/refresh.jsp");

        return retParams;
    }

    /**
    * show/hide component
    * @param oriParams the old parammeter
    * @param dRpt  DHTMLRptSheet instance
    * @return the new parameters
    **/
    private Hashtable showHideComponent(
        Hashtable oriParams,
        DHTMLSession dSession,
        DHTMLRptSet dRptSet,
        DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable properties = new Hashtable();

            String instName = (String)oriParams.get("inst_name");
            String subkey = (String)oriParams.get("subReportKey");
            // An empty key or the text "null" counts as no subreport key, so "engine_keyword" is
            // then left out of the request.
            if(subkey!=null && (subkey.equals("") || subkey.equalsIgnoreCase("null")))
            {
            	subkey = null;
            }
            String hidden = (String)oriParams.get("hidden");
            
            Hashtable param = new Hashtable();
            // The same "hidden" value sets both Invisible and Suppressed.
            properties.put("Invisible", hidden);
            properties.put("Suppressed", hidden);
            param.put("rpt_set_id", dRpt.getRptSetId());
            param.put("rpt_name", dRpt.getRptId());
            param.put("comp_name", instName);
            param.put("properties", properties);
            if(subkey!=null) {
            	param.put("engine_keyword", subkey);
            }
            //submit action
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            submitAction(sessionid, rptsetid, rptname, 11, param, returnParam, (String) oriParams.get("resumeAction"));

            // The pipeline page is reset only after the property change has been submitted.
            resetPipeLinePage(dRpt);

            // Showing or hiding a component can change the data object tree and the TOC as well as
            // the report, so all of them are redrawn.
            returnParam.put(
                "refreshDIVs",
                "|mainmenu||commontoolbar||dsotree||toctree||report|");

            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            throw new JDException(e);
        }

        return returnParam;
    }

    //change property
    private Hashtable changeObjProperty(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
            DHTMLRptSheet dRpt) throws JDException {

        Hashtable returnParam = new Hashtable();

        try {

            //prepare parameters
            Hashtable properties = new Hashtable();
            Hashtable marks = new Hashtable();
            Hashtable changeByFlag = new Hashtable();

            //for render property
            Hashtable renderProperties = new Hashtable();
            Hashtable renderMarks = new Hashtable();

            boolean isChangeRendertype = false;

            int pRenderType = -1;

            //object property
            String valuestr = "";
            //report design module parameters
            String dsId = (String) oriParams.get("dsid");
            String instName = (String) oriParams.get("inst_name");
            String comName = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);
            String subkey = (String) oriParams.get("subkey");
            if (comName != null && (comName.equals("") || comName.equalsIgnoreCase("null"))) {
                comName = null;
            }
            if (subkey != null && (subkey.equals("") || subkey.equalsIgnoreCase("null"))) {
                subkey = null;
            }
            JetRptObject obj = null;
            String subReportKey = null;

            if (dsId != null && dsId.length() > 0) {
                if (dsId.equals("REPORT_PAGE_PANEL")) {
                    obj = dRpt.getPagePanel(dRpt.getRptSetId(), dRpt.getRptId(), comName, subkey);
                } else if (dsId.equals("REPORT_PANEL")) {
                    obj = dRpt.getReportPanel();
                } else {
                    JRObjectResult tmp = dRpt.getRstObj(dsId);
                    obj = (JetRptObject) tmp.getTemplate();
                    if(!(obj instanceof JetRptSubReport)) {
                        subReportKey = DToolkit.getSubReportKey(dRpt, dsId);
                    }
                }
            }

            //category filter of a chart
            Object cFilter = oriParams.remove("CategoryFilter");
            if(cFilter != null && obj instanceof JetRptChartPlatform) {
                String[] value = (String[]) cFilter;
                value[0] = DHTMLUtil.decode(value[0]);
                properties.put("CategoryFilter", value[0].replaceAll("%07", "\u0007"));

                Hashtable param = new Hashtable();
                param.put("rpt_set_id", dRpt.getRptSetId());
                param.put("rpt_name", dRpt.getRptId());
                param.put("comp_name", obj.getInstName());

                if (properties.size() > 0) {
                    NBSP.ConvertValueSpace(properties);

                    param.put("properties", properties);
                    param.put("marks", marks);
                    param.put("changeby_flag", changeByFlag);
                }
                if (subReportKey != null) {
                    param.put("engine_keyword", subReportKey);
                }

                String sessionid = (String) oriParams.get("sessionid");
                String rptsetid = (String) oriParams.get("rptsetid");
                String rptname = (String) oriParams.get("rptname");
                submitAction(sessionid, rptsetid, rptname, 11, param, returnParam,
                        (String) oriParams.get("resumeAction"));
                resetPipeLinePage(dRpt);
            }

            if (instName != null) {
                if (obj instanceof JetRptChartPlatform) {
                    Vector childs = ((JetRptChartPlatform) obj).getChildren();
                    for (int i = 0; i < childs.size(); i++) {
                        if (((JetRptChartComponent) childs.get(i)).getInstName().equals(instName)) {
                            obj = (JetRptChartComponent) childs.get(i);
                            break;
                        }
                    }
                } else if (obj instanceof JetRptGroupHeaderPanel || obj instanceof JetRptGroupFooterPanel) {
                    JetRptObject parent = (JetRptObject) obj.getParent();
                    if (parent.getInstName().equals(instName)) {
                        obj = parent;
                    }
                } else {
                    obj = DHTMLAssembler.getComponent(ds, dRpt, instName, dsId);
                }
            }

            // set adv properties
            Enumeration e = oriParams.keys();

            //refresh inst_name in case the instance name has changed
            instName = obj.getInstName();

            //prepare property
            while (e.hasMoreElements()) {
                String name = (String) e.nextElement();
                String isby = null;
                Boolean canchangeby = null;

                JetProperty jetProp = null;

                if (obj instanceof Renderable) {
                    RptRenderer curRenderObj = ((Renderable) obj).getCurrentUsedRenderer();
                    int renderType = -1;
                    JetRptObject renderObj = null;
                    if (oriParams.get("customize_rendertype") != null) {
                        renderType = Integer.parseInt((String) oriParams.get("customize_rendertype"));
                    }

                    if (curRenderObj.getRenderType() == renderType) {
                        renderObj = (JetRptObject) curRenderObj;
                    } else {
                        pRenderType = renderType;
                        isChangeRendertype = true;
                        renderObj = getRenderObj(renderType);
                    }
                    //get JetProperty from renderer object
                    if (renderObj != null) {
                        jetProp = renderObj.nameToProperty(name);
                    }
                }

                if (jetProp == null) {
                    jetProp = obj.nameToProperty(name);
                }

                if (jetProp != null) {
                    String value[] = (String[]) oriParams.get(name);
                    value[0] = DHTMLUtil.decode(value[0]);

                    if (name.equals("AxisXDataFilterInMinorTickMark")) {
                        value[0] = value[0].replaceAll("%07", "\u0007");
                    }

                    isby = value[1];

                    if (name.equalsIgnoreCase("Invisible")) {
                        properties.put("Suppressed", value[0]);
                    }

                    if (isby.equals("true")) {
                        canchangeby = Boolean.TRUE;
                    }
                    if (isby.equals("false")) {
                        canchangeby = Boolean.FALSE;
                    }

                    //change image property
                    if (jetProp.getPropType() == 7) {
                        AdhocResourceManager manager = UserDataToolkit.getAdhocResourceManager();
                        String[] tempVal = (String[]) oriParams.get("CatalogPath");
                        String catalogpath = "";
                        if (tempVal == null) {
                            continue;
                        }

                        catalogpath = DHTMLUtil.decode(tempVal[0]);
                        int index = catalogpath.lastIndexOf(File.separator);
                        if (index > 0) {
                            catalogpath = catalogpath.substring(0, index);
                        }

                        String[] imageURL = (String[]) oriParams.get("ImageUrl");
                        if (imageURL == null || imageURL[0].length() == 0 ) {
                            try {
                                manager.copyTo(dSession.getUserName(), "", value[0], catalogpath);
                            } catch (Exception e2) {
                                if (JDLog.isError(2)) {
                                    JDLog.error(2, e2);
                                }
                                throw new JDException(e2);
                            }
                        }
                    }

                    if (jetProp.getPropType() == 2) {
                        value[0] = value[0].replaceFirst("#", "0x");
                        if (!value[0].startsWith("0x") && !value[0].equals("Transparent")
                                && !value[1].equalsIgnoreCase("true")) {
                            value[0] = "0x" + value[0];
                        }
                        if (value[0].equalsIgnoreCase("0xTransparent") && !value[1].equalsIgnoreCase("true")) {
                            value[0] = "Transparent";
                        }
                    }

                    if (value[1].equalsIgnoreCase("true")) {
                        valuestr = value[0];
                    } else {
                        if (jetProp.canChangeByOthers()) {
                        }

                        if (jetProp instanceof JetUnitNumber) {
                            Double dvalue = new Double(value[0]);
                            if (name.indexOf("FontSize") != -1) {
                                int valueunit = Unit.convertInchToUnit(dvalue.doubleValue() / 72.0);
                                valuestr = String.valueOf(valueunit);
                            } else {
                                int valueunit = Unit.convertInchToUnit(dvalue.doubleValue());
                                valuestr = String.valueOf(valueunit);
                            }
                        } else {
                            valuestr = value[0];
                        }
                        if (obj instanceof JetRptSystemField && name.equals("FieldType")) {
                            JetRptSystemField fld = (JetRptSystemField) obj;
                            int formatType = fld.fieldType.intValue();
                            Vector formats = ReportFormat.getMoreFormat(JetRptSystemField.getColDescForType(formatType));
                            fld.nameToProperty("Format").set((String) formats.elementAt(0));
                        }
                    }

                    if (obj instanceof Renderable) {
                        RptRenderer curRenderObj = ((Renderable) obj).getCurrentUsedRenderer();
                        int renderType = -1;
                        JetRptObject renderObj = null;
                        if (oriParams.get("customize_rendertype") != null) {
                            renderType = Integer.parseInt((String) oriParams.get("customize_rendertype"));

                            if (curRenderObj.getRenderType() == renderType) {
                                renderObj = (JetRptObject) curRenderObj;
                            } else {
                                pRenderType = renderType;
                                renderObj = getRenderObj(renderType);
                            }
                        }else{
                        	renderType = curRenderObj.getRenderType();
                        	renderObj = (JetRptObject) curRenderObj;
                        }
                        //get JetProperty from renderer object
                        if (renderObj != null) {
                            jetProp = renderObj.nameToProperty(name);
                            if (jetProp != null) {
                                if (jetProp instanceof JetUnitNumber) {
                                    renderProperties.put(name, Integer.valueOf(valuestr));
                                } else {
                                    renderProperties.put(name, valuestr);
                                }

                                renderMarks.put(name, canchangeby);
                                if (dRptSet.isUseDyFormula) {
                                    changeByFlag.put(name, new Integer(2));
                                } else {
                                    changeByFlag.put(name, new Integer(0));
                                }
                            } else {
                                properties.put(name, valuestr);
                                marks.put(name, canchangeby);
                                if (dRptSet.isUseDyFormula) {
                                    changeByFlag.put(name, new Integer(2));
                                } else {
                                    changeByFlag.put(name, new Integer(0));
                                }
                            }
                        }
                    } else {
                        //selected values are split on "," into a vector
                        if (obj instanceof JetRptMultiValueContainer
                                && name.equalsIgnoreCase("SelectedValues")) {
                            String strTemp = valuestr + ",";
                            Object[] strTempArray = DHTMLWebAction.splitStr(strTemp, ",");
                            Vector strRealVector = new Vector();
                            for (int i = 0; i < strTempArray.length; i++) {
                                strRealVector.add((String) strTempArray[i]);
                            }
                            properties.put(name, strRealVector);
                        } else {
                            properties.put(name, valuestr);
                        }

                        marks.put(name, canchangeby);
                        if (dRptSet.isUseDyFormula) {
                            changeByFlag.put(name, new Integer(2));
                        } else {
                            changeByFlag.put(name, new Integer(0));
                        }
                    }
                }
            }//end while

            if (properties.size() > 0 || renderProperties.size() > 0 || isChangeRendertype) {
                Hashtable param = new Hashtable();
                param.put("rpt_set_id", dRpt.getRptSetId());
                param.put("rpt_name", dRpt.getRptId());
                param.put("comp_name", instName);

                //for property 
                if (properties.size() > 0) {
                    NBSP.ConvertValueSpace(properties);

                    param.put("properties", properties);
                    param.put("marks", marks);
                    param.put("changeby_flag", changeByFlag);
                }
                //for render 
                if (renderProperties.size() > 0) {
                    param.put("render_properties", renderProperties);
                    param.put("render_marks", renderMarks);
                    param.put("changeby_flag", changeByFlag);
                }

                if (pRenderType != -1) {
                    param.put("render_type", String.valueOf(pRenderType));
                }
                if (subReportKey != null) {
                    param.put("engine_keyword", subReportKey);
                }

                String sessionid = (String) oriParams.get("sessionid");
                String rptsetid = (String) oriParams.get("rptsetid");
                String rptname = (String) oriParams.get("rptname");
                submitAction(sessionid, rptsetid, rptname, 11, param, returnParam,
                        (String) oriParams.get("resumeAction"));
                resetPipeLinePage(dRpt);

                String NoRefresh = (String) oriParams.get("NoRefresh");
                boolean isNoRefresh = NoRefresh == null ? false : NoRefresh.equals("true");
                if (!isNoRefresh) {
                    //refresh both report screen and receptacle
                    returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||dsotree||toctree|");
                    returnParam.put("targeturi", "actionjsp/refresh.jsp");
                } else {
                    Communicator jc = ds.getCommunicator(dRpt.getRptSetId(), dRpt.getRptId());
                    dRpt.initPageEnv(jc);
                    //refresh menus and trees but not the report
                    returnParam.put("refreshDIVs", "|mainmenu||commontoolbar||dsotree||toctree|");
                    returnParam.put("targeturi", "actionjsp/refresh.jsp");
                }
            }//end if
        } catch (Exception e) {
            throw new JDException(e);
        }
        return returnParam;
    }//end method

    /**
     * Record the Expand State of CrosstabContainer
     *
     * @param oriParams
     * @param dRpt
     */
    private void setCrosstabExpandState(Hashtable oriParams, DHTMLRptSheet dRpt) {
        Object dsidObj = oriParams.get("dsid");
        Object exObj = oriParams.get(DHTMLConstant.CROSSTAB_EXPAND_PROPERTY);
        if (dsidObj instanceof String[]) {
            String[] dsids = (String[]) dsidObj;
            String[] exs = (String[]) exObj;
            for (int i = 0; i < dsids.length; i++) {
                Boolean isExpand = new Boolean(exs[i].equals(DHTMLConstant.CROSSTAB_EXPANDED));
                dRpt.setExpandCrosstabState(dsids[i], isExpand);
            }
        } else if (dsidObj instanceof String) {
            String dsid = (String) dsidObj;
            String ex = (String) exObj;
            Boolean isExpand = new Boolean(ex.equals(DHTMLConstant.CROSSTAB_EXPANDED));
            dRpt.setExpandCrosstabState(dsid, isExpand);
        }
    }

    private void setDlgStatus(Hashtable oriParams, DHTMLRptSheet dRpt) {
        String dlgName = (String) oriParams.get("dlgname");
        Object status = oriParams.get("status");
        DHTMLService service = DHTMLService.getInstance();
        service.setDlgStatus(dRpt.getSessionId(), dRpt.getRptSetId(), dRpt.getRptId(), dlgName, status);
    }

    //for style
    private Hashtable changeRptStyle(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
            throws JDException {

        Hashtable returnParam = new Hashtable();
        int op = 88;
        try {
            String reportId = dRptSet.getRptSetId();
            String rptSheetNames = dRpt.getRptId();

            String styleName = (String) oriParams.get("selectedStyle");
            String compName = (String) oriParams.get("componentName");
            String isInhert = (String) oriParams.get("isInheritStyle");
            String isReplace = (String) oriParams.get("isReplaceCurrent");

            String dsId = (String) oriParams.get("dsId");
            String engineKey = DToolkit.getSubReportKey(dRpt, dsId);

            if (compName == null || compName.equals("")) {
                compName = rptSheetNames;

                JRObjectResult jrObj = dRpt.getRstObj(dsId);
                if (jrObj != null) {
                    DSTemplatible temp = jrObj.getTemplate();
                    if (temp != null) {
                        compName = temp.getInstName();
                    }

                }

            }

            if (styleName == null) {
                styleName = "";
            }
            if (styleName.indexOf("(Default)") != -1) {
                styleName = styleName.substring(0, styleName.indexOf("(Default)"));
            }
            if (!"true".equals(isInhert)) {
                isInhert = "false";
            }
            if (!"true".equals(isReplace)) {
                isReplace = "false";
            }

            if (styleName.equals("Inherit_Style")) {
                isInhert = "true";
            }

            String styleFileName = DHTMLUtil.getStyleFilePath(styleName);

            oriParams.put("engine_keyword", engineKey);
            oriParams.put("rpt_set_id", reportId);
            oriParams.put("rpt_name", rptSheetNames);
            oriParams.put("style_name", styleFileName);
            oriParams.put("comp_name", compName);
            oriParams.put("style_inherit", isInhert);
            oriParams.put("replace_current_style", isReplace);

            JDLog.indent("send to DesignService");
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 5910291);
            }
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 34930212, "" + reportId);
            }
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 34930213, "" + rptSheetNames);
            }
            if (JDLog.isTrace(5)) {
                JDLog.trace(5, 34930304, "" + styleFileName);
            }
            JDLog.deIndent("send to DesignService");

            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");

            if (styleFileName != null && (!styleFileName.equals(styleName) || styleFileName.equals("Inherit_Style"))) {
                submitAction(sessionid, rptsetid, rptname, op, oriParams, returnParam,
                        (String) oriParams.get("resumeAction"));

                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
                returnParam.put("targeturi", "actionjsp/refresh.jsp");                

            } else {
                returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar|");
                returnParam.put("targeturi", "actionjsp/refresh.jsp");
            }

        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910064, e);
            }
            throw new JDException(e);
        }

        return returnParam;
    }

    private String checkStyleFileName(String styleFileName) {
        if (styleFileName.indexOf(File.separator) == -1) {
            DHTMLService service = DHTMLService.getInstance();
            String[][] styleList = service.getStyleList();
            if (styleList != null && styleList.length > 0) {
                String path = styleList[0][1].substring(0, styleList[0][1].lastIndexOf(File.separator) + 1);
                styleFileName = path + styleFileName;
            }
            if (!styleFileName.endsWith(".css") && !styleFileName.endsWith(".xsd"))
                styleFileName = styleFileName + ".css";
        }
        return styleFileName;
    }

    private Hashtable doMore(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt)
            throws JDException {

        Hashtable returnParam = new Hashtable();

        String sessionid = (String) oriParams.remove("sessionid");
        String rptsetid = (String) oriParams.remove("rptsetid");
        String rptname = (String) oriParams.remove("rptname");

        try {
            String dsid = (String) oriParams.remove("dsid");
            String col = DToolkit.getColName(dRpt, dsid);
            String comp = DToolkit.getCompName(dRpt, dsid);

            if (JDLog.isAd()) {
                JDLog.indent("param value");
                JDLog.print("dsid=" + dsid);
                JDLog.print("col=" + col);
                JDLog.print("comp=" + comp);
                JDLog.deIndent("param value");
            }

            String uri = "?sessionid=" + sessionid + "&";
            uri += "rptsetid=" + rptsetid + "&";
            uri += "rptname=" + rptname + "&";
            uri += "menu=ture&";
            uri += "dsid=" + dsid + "&";
            uri += "comp=" + comp + "&";
            uri += "idx=0&";
            uri += "col=" + (col != null ? URLEncoder.encode(col) : "");
            uri = "selectvalues.jsp" + uri;
            if (col != null && comp != null) {
                returnParam.put("targeturi", uri);
            } else {
                returnParam.put("targeturi", null);
            }

        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910038, e);
            }
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable checkDigitalIDFile(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet,
            DHTMLRptSheet dRpt) throws JDException {

        Hashtable returnParam = new Hashtable();
        boolean isCheckOK = true;
        String strCheckOK = (String) oriParams.remove("is_digitalid_checkok");

        if (strCheckOK.equals("true")) {
            isCheckOK = true;
        } else {
            isCheckOK = false;
        }

        if (isCheckOK) {
            returnParam.put("is_digitalid_checkok", "true");
        } else {
            returnParam.put("is_digitalid_checkok", "false");
        }

        returnParam.put("targeturi", "actionjsp/pdf_sign_digitalID_check.jsp");
        return returnParam;
    }

    private Hashtable resizeMainPagePanel(Hashtable oriParams, DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();

        String direction = (String) oriParams.get("DIRECTION");
        // A missing or non-numeric INCREASE throws NumberFormatException, which is not wrapped in
        // a JDException.
        int increase = Integer.parseInt((String) oriParams.get("INCREASE"));

        // BOTTOM moves the splitter between the DSO and TOC panels. Their combined height stays
        // the same: DSO 300 and TOC 200 with increase 50 become 350 and 150. A negative increase
        // shrinks the DSO panel instead.
        if (direction.equals("BOTTOM")) {
            dRptSet.setDSOPanelHeight(dRptSet.getDSOPanelHeight() + increase);
            dRptSet.setTocPanelHeight(dRptSet.getTocPanelHeight() - increase);
        } else if (direction.equals("RIGHT") || direction.equals("LEFT")) {
            dRptSet.setLeftPanelWidth(dRptSet.getLeftPanelWidth() + increase);
        }

        returnParam.put("refreshDIVs", "|resizepanel|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private Hashtable doTopN(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        // Runs before the try block, so the filter parameters are pushed even when the rest of the
        // action fails.
        RptToolkit.pushFilterParam(dRptSet, oriParams);
        try {
            Hashtable param = new Hashtable();
            String sessionId = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");

            // Component and value are removed from the request table, so later readers of
            // oriParams no longer see them.
            String comp = (String) oriParams.remove(DHTMLConstant.URI_COMPONENT);
            String value = (String) oriParams.remove(DHTMLConstant.URI_TOPN_VALUE);
            String col = (String) oriParams.get(DHTMLConstant.URI_COLUMN);
            comp = DHTMLUtil.unescape(comp);
            col = DHTMLUtil.unescape(col);
            // URI_IS_TOPN must be present. A missing value fails here and is rethrown as a
            // JDException.
            boolean isTopN = ((String) oriParams.get(DHTMLConstant.URI_IS_TOPN)).equalsIgnoreCase("true");

            String dsid = (String) oriParams.get("dsid");
            // Stays 0 when the request gives no dsid or a blank one.
            int groupTreeId = 0;

            if ((dsid != null) && !dsid.trim().equals("")) {
                JRObjectResult rObj = dRpt.getRstObj(dsid);
                groupTreeId = this.getGroupTreeId(rObj);
            }

            String engineKeyword = DToolkit.getSubReportKey(dRpt, dsid);
            String encoding = dRpt.encoding;

            Vector valueList = this.getTopNvalues(rptsetid, rptname, engineKeyword, comp,
                    col, groupTreeId, Integer.parseInt(value), isTopN, encoding);

            // Returning here leaves out refreshDIVs and targeturi, so the page gets an empty
            // response.
            if (valueList.size() == 0) {
                return returnParam;
            }

            IExpression exp = RptToolkit.getTopNIExpression(ds, sessionId, rptsetid, rptname,  engineKeyword, comp, valueList, col);
            if (exp == null) {
                return returnParam;
            }
            param.put("rpt_set_id", rptsetid);
            param.put("rpt_name", rptname);
            param.put("comp_name", comp);
            param.put("filter_expression", exp);
            if (engineKeyword != null) {
                param.put("engine_keyword", engineKeyword);
            }
            int op = 84;
            String sessionid = (String) oriParams.get("sessionid");
            this.submitAction(sessionid, rptsetid, rptname, op, param, returnParam, (String) oriParams.get("resumeAction"));
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910038, e);
            }
            throw new JDException(e);
        }
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Walks up from the clicked object to the nearest enclosing DSSection or DSTableObject and
     * returns its group tree index. Reaching a DSBody, a DSSubReport or the top of the parent
     * chain first ends the walk and throws, so objects outside any section or table cannot take a
     * top N filter.
     */
    private int getGroupTreeId(JRObjectResult dsSectionObj) throws Exception {
        while ((dsSectionObj != null) && !(dsSectionObj instanceof DSSection) &&
                !(dsSectionObj instanceof DSTableObject)) {
            if (dsSectionObj instanceof DSBody) {
                dsSectionObj = null;
            } else if (dsSectionObj instanceof DSSubReport) {
                dsSectionObj = null;
            } else {
                dsSectionObj = (JRObjectResult) dsSectionObj.getParent();
            }
        }
        if (dsSectionObj != null) {
            int idx = -1;

            if (dsSectionObj instanceof DSSection) {
                idx = ((DSSection) dsSectionObj).getGroupTreeIDX();
            } else if (dsSectionObj instanceof DSTableObject) {
                idx = ((DSTableObject) dsSectionObj).getGroupTreeIDX();
            }

            return idx;
        }
        throw new Exception("getGroupTreeIDX error");
    }

    private Vector getTopNvalues(String rptsetid, String rptname, String engineKeyword, String comp, String col, int groupTreeIndex, int n, boolean isTopN, String encoding) throws JRScheduleException {
        DbValue[] dblist = null;
        if (isTopN) {
            dblist = ds.getTopNValues(rptsetid, rptname,engineKeyword, comp, groupTreeIndex, col, n);
        } else {
            dblist = ds.getBottomNValues(rptsetid, rptname, engineKeyword,comp, groupTreeIndex, col, n);
        }
        
        boolean hasNull = false;
        Vector r = new Vector();

        // An empty result makes doTopN return without submitting any action or setting a refresh
        // target.
        if ((dblist == null) || (dblist.length == 0)) {
            return r;
        }

        // All null values collapse into a single Boolean true appended after the string values.
        // For example, values 5, null, 3, null give "5", "3", true, whatever the number of nulls.
        for (int i = 0; i < dblist.length; i++) {
            if (dblist[i].isNull()) {
                hasNull = true;
            } else {
                r.add(DataTools.parseValueToString(dblist[i], null));
            }
        }

        if (hasNull) {
            r.add(new Boolean("true"));
        }

        return r;
    }
    
    /**
     * Turns an engine result into response entries or exceptions. A null result always throws, and
     * an error code of 0 adds nothing.
     */
    public void handleReportRst(DHTMLRptSet rptSet, int op, ReportRst rst,
                                Hashtable returnParam)
            throws JRInvalidActionException, JDException, JRSInvalidParameterException {
        Throwable exp = null;

        if (rst == null) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910016);
            throw new JDException(910064);
        }

        if (rst.getErrorCode() != 0) {
            Throwable rstException = rst.getException();

            if (rstException instanceof JRInteractionException) {
                JRInteractionException rstExp = (JRInteractionException) rstException;

                // Type 1 is handled here only when needPopParamDlg is set. A type 1 exception
                // without that flag, like any type other than 0 or 1, reaches the last branch and
                // is rethrown wrapped in a JDException.
                if (rstExp.getType() == 1 && rptSet.needPopParamDlg) {
                    DHTMLService service = DHTMLService.getInstance();
                    Locale locale = service.getBrowserLocale(rptSet.getSessionId());
                    rptSet.parametersList = ParamDescTool.getSortParameters(rstExp.getSelectList(),locale);
                    rptSet.exception = rstExp;
                    List params = new ArrayList();
                    for(Object o : rptSet.parametersList)
                        params.add(o);

                    // The copy means getNeedInputParams is given a separate list rather than
                    // rptSet.parametersList itself. Only the parameters it returns are sent back
                    // to the page for input.
                    params = getNeedInputParams(params,rptSet);
                    int psize = params.size();
                    if (psize > 0) {
                        Hashtable parameters = new Hashtable();
                        for (int i = 0; i < psize; i++) {
                            ParamDesc paramDesc = (ParamDesc) params.get(i);
                            parameters.put(paramDesc.getName(), paramDesc);
                        }
                        // The parameter list is kept for later only when the result belongs to a
                        // different report than this report set.
                        if (!rptSet.getRptSetId().equals(rst.getReportId())) {
                            rptSet.tmp_paramsList = params;
                        }
                        returnParam.put("parameters", parameters);
                        returnParam.put("sceneId", "" + rstExp.getSceneId());
                    } else {
                        if (rptSet.parameters == null) {
                            rptSet.parameters = new Hashtable();
                        }
                        for (int i = 0; i < rptSet.parametersList.size(); i++) {
                            ParamDesc pdesc = (ParamDesc) rptSet.parametersList.get(i);
                            rptSet.parameters.put(pdesc.getName(), pdesc);
                        }
                        returnParam.put("useExistingParams", true);
                        returnParam.put("sceneId", "" + rstExp.getSceneId());
                    }
                } else if (rstExp.getType() == 0) {
                    returnParam.put("joinPath", rstExp.getSelectList());
                    returnParam.put("sceneId", "" + rstExp.getSceneId());
                } else {
                    exp = rstExp;
                }
            } else if (rstException instanceof NoPermissionException) {
                throw new JDException(910076);
            } else if (rstException instanceof JRInvalidActionException) {
                throw (JRInvalidActionException) rstException;
            } else if (rstException instanceof JRSInvalidParameterException) {
                throw (JRSInvalidParameterException) rstException;
            }

            // Exceptions of any class not tested above leave this method without throwing. The
            // same holds when the error code is non-zero but no exception is attached.
            if (exp != null) {
                throw new JDException(exp);
            }
        }
    }

    protected void doParamWebAction(Hashtable params, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet dRpt)
            throws JDException {
    	try{
	        Boolean.valueOf((String) params.get("isOpenNew")).booleanValue();
    	} catch (Exception e) {
			throw new JDException(e);
		}
    }

    private Hashtable goTo(int op, Hashtable param,
                           DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            boolean isRoot = op == 85;

            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");
            if (isRoot) {
                DHTMLService service = DHTMLService.getInstance();
                String currentRptSheetId = service.getCurReportId(rptsetid);
                DHTMLRptSheet curSheet = dRptSet.getDHTMLRptSheet(currentRptSheetId);
                boolean isGoTo = curSheet.isGoToDetailMode();
                if (isGoTo) {
                    String mRptSetId = dRptSet.getMainRptSetId();
                    // Starting from a sheet in go-to-detail mode, this climbs through main report
                    // sets until it reaches a sheet not in that mode. The session then switches to
                    // that sheet's report.
                    while (isGoTo) {
                        mRptSetId = curSheet.getRptSet().getMainRptSetId();
                        currentRptSheetId = service.getCurReportId(mRptSetId);
                        curSheet = service.getDHTMLRptSet(sessionid, mRptSetId).getDHTMLRptSheet(currentRptSheetId);
                        isGoTo = curSheet.isGoToDetailMode();
                    }
                    param.put("GotoRptSetId", mRptSetId);
                    param.put("GotoRptId", service.getCurReportId(mRptSetId));
                    returnParam = service.changeRptSheet(param, curSheet.getDHTMLSession(), dRptSet);
                } else
                    returnParam.put("targeturi", "actionjsp/blank.jsp");
            } else {
                Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, isRoot);

                this.submitBrowserAction(sessionid, rptsetid, rptname,
                        op,
                        gotoParam, returnParam, (String) param.get("resumeAction"));
                returnParam.put("targeturi", "actionjsp/changelocation.jsp");
                returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            }
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable goUp(Hashtable param,
                           DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, false);

            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");
            this.submitBrowserAction(sessionid, rptsetid, rptname,
                    79,
                    gotoParam, returnParam, (String) param.get("resumeAction"));
            returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/changelocation.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable goDown(Hashtable param,
                             DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, false);

            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");
            this.submitBrowserAction(sessionid, rptsetid, rptname,
                    80,
                    gotoParam, returnParam, (String) param.get("resumeAction"));
            returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/changelocation.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable goDetail(Hashtable param,
                               DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable gotoParam = DHTMLAssembler.getBrowseActionParameter(ds, param, false);

            // With no browse parameters no action is submitted, but the page is still told to
            // reload.
            if (gotoParam != null) {
                String sessionid = (String) param.get("sessionid");
                String rptsetid = (String) param.get("rptsetid");
                String rptname = (String) param.get("rptname");

                String target = (String) param.get("target");
                // When the request names no target, one is derived from the clicked object and the
                // session's popupDetailLink setting. In that case rptsheet, dsid and session must
                // all be in param.
                if (target == null) {
                    DHTMLRptSheet rptSheet = (DHTMLRptSheet) param.get("rptsheet");
                    String dsid = (String) param.get("dsid");
                    JRObjectResult jrObj = rptSheet.getRstObj(dsid);
                    DHTMLSession dSession = (DHTMLSession) param.get("session");
                    target = RptToolkit.getGoToDetailTarget(jrObj, dSession.popupDetailLink);
                }
                String channel_id = (String) param.get("channel_id");
                // channel_id is forwarded only when the request carries it.
                if (channel_id != null) {
                    gotoParam.put("channel_id", channel_id);
                }
                returnParam.put("target", target);
                this.submitBrowserAction(sessionid, rptsetid, rptname,
                        81,
                        gotoParam, returnParam, (String) param.get("resumeAction"));
            }
            returnParam.put("refreshDIVs", "|report||mainmenu||linkpath||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/changelocation.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable linkDetail(Hashtable param,
                                 DHTMLRptSet dRptSet) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            Hashtable linkParam = DHTMLAssembler.getLinkDetailParameter(param);
            String sessionid = (String) param.get("sessionid");
            String rptsetid = (String) param.get("rptsetid");
            String rptname = (String) param.get("rptname");

            submitAction(sessionid, rptsetid, rptname,
                    87,
                    linkParam, returnParam,
                    (String) param.get("resumeAction"));
            // value_info is read only after submitAction, because the action still uses linkParam.
            // Its first element is then taken out and cleared.
            ToDetailInfo valueInfo = (ToDetailInfo) ((Vector) linkParam.remove("value_info")).get(0);
            if (valueInfo != null)
                valueInfo.clear();
            returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }
    
    private Hashtable openDlg(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet dRpt)
            throws JDException {
        Hashtable returnParam = null;
        try {
            // Hashtable.clone is shallow. Adding targeturi to the copy leaves the caller's table
            // unchanged, though the values are shared.
            returnParam = (Hashtable) oriParams.clone();
            returnParam.put("targeturi", "actionjsp/opendlg.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, -1, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable turnToCrosstab(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
            throws JDException {
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        try {
            Hashtable reParam = new Hashtable();
            Hashtable param = DHTMLAssembler.getTurnToCrosstabParams(ds, oriParams, rpt);
            // The op code travels inside the assembled parameters and is removed so it is not sent
            // as an engine parameter.
            int op = ((Integer) param.remove("op")).intValue();
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            // The action's results go into reParam, which is not returned. The caller gets only
            // the refresh targets set above.
            this.submitAction(sessionid, rptsetid, rptname, op, param, reParam, (String) oriParams.get("resumeAction"));
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable turnToChart(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
            throws JDException {
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        try {
            Hashtable reParam = new Hashtable();
            Hashtable param = DHTMLAssembler.getTurnToChartParams(ds, oriParams, rpt);

            int op = ((Integer) param.remove("op")).intValue();
            String sessionid = (String) oriParams.get("sessionid");
            String rptsetid = (String) oriParams.get("rptsetid");
            String rptname = (String) oriParams.get("rptname");
            this.submitAction(sessionid, rptsetid, rptname, op, param, reParam, (String) oriParams.get("resumeAction"));
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        return returnParam;
    }

    private Hashtable insertComponent(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
            throws JDException {
        Hashtable returnParam = new Hashtable();
        Hashtable engineParams = new Hashtable();
        int op = 0;

        UserPreferenceManager dhtmPM = session.getDHTMLPreferenceManager();
        session.getServsPreferenceManager();
        String user = session.getUserName();
        try {
            String styleName = (String) oriParams.get("cstyle");
            // The request's style wins. Otherwise the user's dhtml.stylegroup preference is used,
            // and an unresolvable style becomes an empty name.
            if (styleName == null)
                styleName = dhtmPM.getUserPreference(user).getProperty("dhtml.stylegroup");
            styleName = DHTMLUtil.getStyleFilePath(styleName);
            if (styleName == null)
                styleName = "";
            engineParams.put("style_name", styleName);

            boolean isVertical = session.isFeatureEnabled("feature_vertical_group_header");

            // The feature switch is written into oriParams before getInsertComponentParams is
            // called, so the flag is always present as "true" or "false".
            if(isVertical){
                oriParams.put("VERTICAL_TO_DETAIL","true");
            }else{
                oriParams.put("VERTICAL_TO_DETAIL","false");
            }
            op = DHTMLAssembler.getInsertComponentParams(oriParams, engineParams);
        } catch (AlertMessage e) {
            return e.toHashtable();
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910048, e);
            throw new JDException(e);
        }

        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        // These are set before submitAction, so any value it writes under the same keys takes
        // their place.
        returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree||dsotree|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        this.submitAction(sessionid, rptsetid, rptname, op, engineParams, returnParam, (String) oriParams.get("resumeAction"));
        return returnParam;
    }
    
    private Hashtable insertLabel(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt)
    		throws JDException {
    	Hashtable returnParam = new Hashtable();
    	Hashtable engineParams = new Hashtable();
    	int op = 0;

    	try {
    		op = DHTMLAssembler.getInsertComponentParams(oriParams, engineParams);
    	} catch (AlertMessage e) {
    		return e.toHashtable();
    	} catch (Exception e) {
    		if (JDLog.isError(2))
    			JDLog.error(2, 2910048, e);
    		throw new JDException(e);
    	}

    	String sessionid = (String) oriParams.get("sessionid");
    	String rptsetid = (String) oriParams.get("rptsetid");
    	String rptname = (String) oriParams.get("rptname");
    	this.submitAction(sessionid, rptsetid, rptname, op, engineParams, returnParam, (String) oriParams.get("resumeAction"));
    	// Set after submitAction, so these replace any refresh targets the action wrote.
    	returnParam.put("refreshDIVs", "|report||mainmenu||commontoolbar||toctree|");
    	returnParam.put("targeturi", "actionjsp/refresh.jsp");
    	return returnParam;
    }
	
	/**
	 * 插入图片行为 
	 * @param oriParams	: hashtable - 初始数据
	 * @param session	: 会话
	 * @param rptSet	: 报表组
	 * @param rpt		: 报表
	 * @return			: hashtable 处理结果 
	 * @throws JDException
	 */
	private Hashtable insertPicture(Hashtable oriParams,DHTMLSession session,DHTMLRptSet rptSet,DHTMLRptSheet rpt)
		throws JDException
	{
		Hashtable returnParam = new Hashtable();
		Hashtable engineParams = new Hashtable();
		int op;
		try
		{
			op=DHTMLAssembler.getInsertComponentParams(oriParams,engineParams);
		}
		catch(Exception e)
		{
			if(JDLog.isError(2)){
				JDLog.error(2,2910048,e);
			}
			throw new JDException(e);
		}
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		submitAction(sessionid,rptsetid,rptname,op ,engineParams, returnParam, (String)oriParams.get("resumeAction"));
		
		returnParam.put("refreshDIVs","|report||mainmenu||commontoolbar||toctree|");					
		returnParam.put("targeturi","actionjsp/refresh.jsp");
		return returnParam;
	}
	
	private Hashtable convertQuery(Hashtable oriParams,DHTMLSession session,DHTMLRptSet rptSet,DHTMLRptSheet rpt)
		throws JDException
	{
		Hashtable returnParam = new Hashtable();
		//未给出组件名时，根据dsid查找组件名
		String comName = (String)oriParams.get("com_inst_name");
		String dsid = (String)oriParams.get("dsid");
		String subRptkey = DToolkit.getSubReportKey(rpt, dsid);
		if((comName == null || comName.equals("")) && (dsid != null && !dsid.equals("")))
		{
			Map objMap = rpt.getRstIdMap();
			Object obj = objMap.get(dsid);
			if(obj != null && obj instanceof JRObjectResult){
				comName = ((JRObjectResult)obj).getTemplate().getInstName();
			}
		}
		try
		{			
			if((oriParams.get("isShowDlg"))!=null){
				UserPreferenceManager dhtmPM=session.getDHTMLPreferenceManager();
				String user=session.getUserName();
				boolean isShowDlg=((String)oriParams.get("isShowDlg")).equalsIgnoreCase("true");
				Properties properties=dhtmPM.getUserPreference(user);
				properties.setProperty("dhtml.convertquery_prompt",String.valueOf(isShowDlg));
				try {
					dhtmPM.saveUserPreference(user,properties);
				} catch (Exception e) {
					if(JDLog.isError(2)){
						JDLog.error(2,e);
					}
				}
			}
			
			//先取到交叉表层级的组件，并设置ComInstName
			JetRptReport jetReport = ds.getReport(rptSet.getRptSetId(), rpt.getRptId(),subRptkey);
			JetRptObject target = (JetRptObject) jetReport.nameToObject(comName);
			JetRptObject temp = RptToolkit.getCrosstabLevelComponentBySubObject(target, new String[]{"Chart","CrossTab","NewTable","SectionObject"});
			comName = temp.getInstName();
			boolean canConvertToRC  = ds.canConvertToRC(rptSet.getRptSetId(),rpt.getRptId(),comName,subRptkey);
			if(canConvertToRC){
				ds.toBusinessCubeComp(rptSet.getRptSetId(), rpt.getRptId(), comName,subRptkey);
			}
		}
		catch(JRScheduleException e)
		{
			if(JDLog.isError(2)){
				JDLog.error(2,e);
			}
			throw new JDException(e);
		}
		Object actionOp = oriParams.get("actionop");
		Object convertURL = oriParams.get("convertURL");
		if(convertURL != null)
		{
			returnParam = oriParams;
			returnParam.put("targeturi","actionjsp/convertquery.jsp");
		}
		else if(actionOp != null)
		{
			oriParams.put("op",actionOp);
			returnParam = DHTMLActLogic.this.dispatch(oriParams);
		}
		String refreshParam = null;
		if((refreshParam = (String)returnParam.get("refreshDIVs")) != null)
		{
			returnParam.put("refreshDIVs",refreshParam+"|dsotree|");//刷新数据集对象树
		}
		returnParam.put("com_inst_name",comName);
		if(returnParam.get("comp_style_current_style") == null)
			returnParam.put("comp_style_current_style",oriParams.get("comp_style_current_style")==null?"":oriParams.get("comp_style_current_style"));
		try {
			rpt.clearDrillPath(comName);
			ds.clearUndoRedoStack(rptSet.getRptSetId());
			rpt.addDrillPath(comName, ds.getDrillPathInfo(rptSet.getRptSetId(), rpt.getRptId(),subRptkey,comName));
			rpt.setSelectedComp(subRptkey,comName);
		} catch (JRScheduleException e1) {
			if(JDLog.isError(2)){
				JDLog.error(2,2910053,e1);
			}
			throw new JDException(e1);
		}
		
		return returnParam;
	}
	/**
	 * 重新设置报表的总页数，pipeline模式下置为-1
	 */
	protected void resetPipeLinePage(DHTMLRptSheet dRpt){
		if(dRpt == null){return;}
		Communicator jc = ds.getCommunicator(dRpt.getRptSetId(),dRpt.getRptId());
		if(dRpt.isPipeLineMode()){
			dRpt.setTotalPageNum(-1);
		}else{
			dRpt.setTotalPageNum(dRpt.getTotalPageNum(jc));
		}	
	}
	/**
	 * 根据类型创建对应的渲染对象，未知类型返回null
	 */
	private JetRptObject getRenderObj(int renderType){
		JetRptObject renderObj = null;
		switch(renderType){
			case 0:
				renderObj = new JetRptTextRender();	break;
			case 1:
				 renderObj = new JetRptRankRender();    break;
            case 2:
                 renderObj = new JetRptBarCodeRender();  break;
            case 3:
                 renderObj = new JetRptImageRender();   break;
            case 4:
				 renderObj = new JetRptTextFieldRender();   break;

            case 5:
                 renderObj = new JetRptTextAreaRender();    break;

            case 6:
		         renderObj = new JetRptChkBoxRender(); break;

            case 7:
				 renderObj = new JetRptRadioBtnRender();   break;
            case 8:
                 renderObj = new JetRptListRender();       break;

            case 9:
                 renderObj = new JetRptDDListRender();     break;

            case 10:
                 renderObj = new JetRptImageBtnRender();   break;

            case 11:
                 renderObj = new JetRptButtonRender();     break;

            case 12:
				renderObj = new JetRptSubmitBtnRender();  break;

            case 13:
				renderObj = new JetRptResetBtnRender();   break;

            case 14:
				renderObj = new JetRptHiddenRenderer();   break;

            default:
		}
		return renderObj;
	}
	
	private void setFilterScene(DHTMLSession dSession,Hashtable params,Hashtable retParams) throws JDException
	{
		try {
			String sceneid = (String) params.get("sceneid");
			UIScene scene = (sceneid != null)?dSession.getSceneContainer().getUIScene(sceneid):null;
			if(scene != null){
				BCFilterScene bcFilterScene = (BCFilterScene)scene;
				IExpressionInfo iInfo = bcFilterScene.getIExpressionInfo();
				if(iInfo != null)
				{
					retParams.put("pre_expression",iInfo);
				}
			}
			if((params.get("pre_expression"))!=null){
				retParams.put("pre_expression",params.get("pre_expression"));
			}
			if(scene != null){
				scene.destroy();
			}
		}
		catch(Exception e){
			throw new JDException(e);
		}
	}
	
	private void startPipelineTask(DHTMLSession dSession,DHTMLRptSet dRptSet,DHTMLRptSheet dRpt){
		boolean isPipelineMode = dRptSet.isPipeLineMode();//是否是PipeLine模式
		if(isPipelineMode){
			dRpt.setFinishPipeline(false);
			Communicator comm = ds.getCommunicator(dRptSet.getRptSetId(),dRpt.getRptId());
			if(comm instanceof JCommunicator){
				if(dRpt.isOnDemandMode()){ //on demand view时 视为主驱动组breaked了。
					dRpt.setFinishPipeline(((JCommunicator)comm).isTouchGroupsBreak());
				}else{
					dRpt.setFinishPipeline(comm.isEngineFinished());
				}
			}else{
				dRpt.setFinishPipeline(true);
			}
		}		
	}	

	private String getStyleGroup(int type)
	{
		String styleName = "None";
		switch(type)
		{
			case 0:
				styleName = "defined\u0007html\u0007export\u0007style";
				break;
			case 2:
				styleName = "defined\u0007pdf\u0007export\u0007style";
				break;
			case 3:
				styleName = "defined\u0007ps\u0007export\u0007style";
				break;
			case 4:
				styleName = "defined\u0007rtf\u0007export\u0007style";
				break;
			case 5:
				styleName = "defined\u0007text\u0007export\u0007style";
				break;
			case 6:
				styleName = "defined\u0007excel\u0007export\u0007style";
				break;
			case 7:
				styleName = "defined\u0007xml\u0007export\u0007style";
				break;
		}
		return styleName;
	}	

	private Hashtable saveConditionToTemplate(Hashtable oriParams,DHTMLSession session,DHTMLRptSet rptSet,DHTMLRptSheet rpt)  throws Exception{
		Vector data = getConditionInfo(oriParams, session);
		JetRptObject obj = getTemplate(oriParams, rpt);
		Hashtable retParams = new Hashtable();
		
		Hashtable params = new Hashtable();
		params.put("rpt_set_id",oriParams.get("rptsetid"));
		params.put("rpt_name",oriParams.get("rptname"));
		params.put("field_name",obj.getInstName());
		params.put("condition_format_info",(ConditionalFormatInfo[])data.toArray(new ConditionalFormatInfo[0]));
	
		String engineKeyword = DToolkit.getSubReportKey(rpt, (String)oriParams.get("dsid"));
		if(engineKeyword != null){
			params.put("engine_keyword", engineKeyword);
		}
		
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		submitAction(sessionid,rptsetid,rptname,107 ,params, retParams, null);
		
		retParams.put("refreshDIVs","|report||mainmenu||commontoolbar|");
		retParams.put("targeturi","actionjsp/refresh.jsp");
		return retParams;
	}
	
	private JetRptObject getTemplate(Hashtable oriParams,DHTMLRptSheet dRpt){
		JetRptObject obj = null;
		String dsId = (String)oriParams.get("dsid");
		if(dsId != null)
		{
			JRObjectResult tmp = dRpt.getRstObj(dsId);
			obj = (JetRptObject)tmp.getTemplate();
		}			
		return obj;
	}
	
	private Vector getConditionInfo(Hashtable oriParams,DHTMLSession dSession)throws Exception
	{
		int length = Integer.parseInt((String) oriParams.get("propObjLength"));
		Vector ret = new Vector();		
		for(int i = 0;i != length;i++)
		{
			String id = (String)oriParams.get("sceneid"+i);			
			
			String fontFace = (String) oriParams.get("fontFace" + i);
			String border = (String) oriParams.get("border" + i);
			String fontSize = (String) oriParams.get("fontSize" + i);
			String bold = (String) oriParams.get("bold" + i);
			String underline = (String) oriParams.get("underline" + i);
			String italic = (String) oriParams.get("italic" + i);
			String foreground = (String) oriParams.get("foreground" + i);
			String background = (String) oriParams.get("background" + i);
			
			Editor editor = (Editor)dSession.getSceneContainer().getUIScene(id);
			IExpression iep = editor.toIExpression();
			ConditionalFormatInfo cfInfo = createConditionalFormatInfo(iep,fontFace,border,fontSize,bold,underline,italic,foreground,background);
			ret.add(cfInfo);
		}
		return ret;
	}
	
	private ConditionalFormatInfo createConditionalFormatInfo(IExpression iep,String fontFace,String border,String fontSize,String bold,String underline,String italic,String foreground,String background)
	{
		int bID = getBorder(border);
		Color fg = getColor(foreground);
		Color bg = getColor(background);
		int fontSizeInt = Unit.convertInchToUnit(new Double(fontSize).doubleValue()/72);
		return new ConditionalFormatInfo(iep,bID,bID,bID,bID,fontFace,fontSizeInt,Boolean.valueOf(bold).booleanValue(),Boolean.valueOf(italic).booleanValue(),Boolean.valueOf(underline).booleanValue(),fg,bg);
	}
	
	private Color getColor(String color)
	{
		return ColorToolKit.stringToColor(color);
	}
	
	private int getBorder(String border)
	{
		int ret = 0;
		String[] names = EnumerationConstant.BORDERSTYLE_STR_NAMES;
		for(int i = 0;i != names.length;i++)
		{
			if(names[i].equalsIgnoreCase(border.trim()))
			{
				ret = i;
				break;
			}
		}		
		return ret;
	}
	/**
	 * 描述：根据action的类型，以及在报表中的位置来判断是否要刷新整个页面 
	 */
	private boolean isRefreshForAction(Hashtable oriParams,DHTMLRptSheet dRpt){
		boolean isRefresh = true;
		try{
			if(oriParams.containsKey("force_refresh") && oriParams.get("force_refresh").equals("true")){
				return true;
			}
			int op = DHTMLAssembler.getOP(oriParams);
			String dsId = (String) oriParams.get("dsid");
			if(dRpt == null){
				dRpt = (DHTMLRptSheet)oriParams.get("rptsheet");
			}
		
			Map objMap = dRpt.getRstIdMap();
			Object obj = objMap.get(dsId);
			if(obj==null || obj instanceof Containable || ! (obj instanceof JRVisiableResult)){
				return true;
			}
			JRVisiableResult jrObj = (JRVisiableResult) obj;
			Propertiable prop = jrObj.getPropertyByName("position");
			if(prop == null){return true;}
			int position = (Integer)prop.getObject();
			if(position == 1){return true;}
			//向上查找父对象，位于特定类型的区域内时需要刷新
			Containable o = jrObj.getParent();
			while(o != null){
				if(o instanceof JRVisiableResult){
					int type = ((JRVisiableResult)o).getObjectType();
					if(type == 515 || type == 518 
							|| type == 519 || type == 16777217
							|| type == 16777218 || type == 16777219){
						return true;
					}	
				}
				o = ((JRObjectResult)o).getParent();
				if(o instanceof DSPage){break;}
			}	
			JRVisiableResult parent = (JRVisiableResult)jrObj.getParent();
			int pWidth = Unit.convertUnitToPixel(parent.getWidth(),dRpt.getEngineRes());
			int pheight = Unit.convertUnitToPixel(parent.getHeight(),dRpt.getEngineRes());
			int x = Unit.convertUnitToPixel(jrObj.getX(),dRpt.getEngineRes());
			int y = Unit.convertUnitToPixel(jrObj.getY(),dRpt.getEngineRes());
			int width = Unit.convertUnitToPixel(jrObj.getWidth(),dRpt.getEngineRes());
			int height = Unit.convertUnitToPixel(jrObj.getHeight(),dRpt.getEngineRes());
			switch(op){
				case 32:{
					String offsetX = DHTMLAssembler.transActualPixel(oriParams.get("offsetX"),dRpt);
					String offsetY =  DHTMLAssembler.transActualPixel(oriParams.get("offsetY"),dRpt);
					x += Integer.parseInt(offsetX);
					y += Integer.parseInt(offsetY);
					break;
				}
				case 33:{
					if(o instanceof JRVisiableResult){
						int type = ((JRVisiableResult)o).getObjectType();
						if(type == 257 ){	return true;}
						String widthStr = DHTMLAssembler.transActualPixel(oriParams.get("width"),dRpt);
						String heightStr =  DHTMLAssembler.transActualPixel(oriParams.get("height"),dRpt);
						width = Integer.parseInt(widthStr);
						height = Integer.parseInt(heightStr);
					}					
					break;
				}
				case 133:{
					String xStr = ((String[])oriParams.get("X"))[0];
					String yStr = ((String[])oriParams.get("Y"))[0];
					x = Integer.parseInt(xStr);
					y = Integer.parseInt(yStr);
					break;
				}
				case 122: break;
				default:{
					return true;						
				}
			}
		
		
			if(y + height < pheight && x + width < pWidth){	isRefresh = false;}
			}catch (Exception e){
				if(JDLog.isError(2)){
					JDLog.error(2,e);
				}
				isRefresh = true;
			}
		if(!isRefresh){
			Communicator jc = ds.getCommunicator(dRpt.getRptSetId(),dRpt.getRptId());
			try{
				dRpt.exportReport(jc);
			}catch(JDException e){
				e.printStackTrace();
			}

		}
		return isRefresh;		
	}
	
	private Hashtable preSaveFlyFormula(Hashtable oriParams) throws JDException
	{
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		String oriQName = DHTMLUtil.unescape((String)oriParams.get("oriQName"));
		String displayName = DHTMLUtil.unescape((String)oriParams.get("displayName"));
		String expression = DHTMLUtil.unescape((String)oriParams.get("expression"));
		String rcName = (String)oriParams.get("rcName");
		FlyFormulaInfo info = null;
		FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
		scope.setResourceType(1);//formula
		scope.setReportName(rptname);
		scope.setBLName(rcName);
		scope.setResourceType(1);
		boolean isNameValid=false;
		boolean isCorrect=false;
		try {
			isNameValid=oriQName.equals(displayName)||ds.checkFlyResourceName(rptsetid,scope,displayName);//names
		} catch (Throwable e) {
		}//名称是否合法
		try {
			if(oriQName!=null&&oriQName.equals("")) oriQName=null;
			isCorrect=ds.checkFlyFormulaSyntax(rptsetid,scope,expression,oriQName);//built-in validate 
		} catch (JRScheduleException e) {
		}//语义是否合法
		boolean success=isNameValid&&isCorrect;
		Hashtable returnParam = new Hashtable();
		returnParam.put("success",String.valueOf(success));
		returnParam.put("name",String.valueOf(isNameValid));
		returnParam.put("correct",String.valueOf(isCorrect));
		returnParam.put("displayName",displayName);
		returnParam.put("targeturi","actionjsp/save_formula.jsp");
		return returnParam;
	}
	
	
	private Hashtable addFlyFormula(Hashtable oriParams) throws JDException
	{
		String sessionid=(String)oriParams.get("sessionid");
		String rptsetid=(String)oriParams.get("rptsetid");
		String rptname=(String)oriParams.get("rptname");
		String displayName = DHTMLUtil.unescape((String)oriParams.get("displayName"));
		String expression = DHTMLUtil.unescape((String)oriParams.get("expression"));
		String rcName = (String)oriParams.get("rcName");
		FlyFormulaInfo info = null;
		FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
		scope.setResourceType(1);//formula
		scope.setReportName(rptname);
		scope.setBLName(rcName);

		try{			
			boolean valid = ds.checkFlyResourceName(rptsetid,scope,displayName);//Names
			if(!valid){
				int i=1;
				while(!ds.checkFlyResourceName(rptsetid,scope,displayName+"_"+i)){ //避免重复
					i++;
				}
				info = new FlyFormulaInfo(displayName+"_"+i,expression);
			}else{
				info = new FlyFormulaInfo(displayName,expression);
			}
			ds.addFlyFormula( rptsetid, scope,info);
		}
		catch(Throwable e)
		{
			if(JDLog.isError(2)){
				JDLog.error(2,e);
			}
			throw new JDException(e);
		}
		
		Hashtable returnParam = new Hashtable();
		returnParam.put("refreshDIVs","|dsotree||mainmenu||commontoolbar|");//刷新数据集对象树
		returnParam.put("targeturi","actionjsp/refresh.jsp");
		return returnParam;
	}

    /**
     * Reports whether displayName may be used for a fly measure without saving anything; the
     * client is then sent to actionjsp/save_measure.jsp with the result.
     */
    private Hashtable preSaveFlyMeasure(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String function = (String) oriParams.get("function");
        String mappingName = DHTMLUtil.unescape((String) oriParams.get("mappingName"));
        String rcName = (String) oriParams.get("rcName");
        String oriQName = DHTMLUtil.unescape((String) oriParams.get("oriQName"));

        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);

        // Keeping the original name always counts as valid, so a rename check never rejects the
        // measure's own current name. oriQName must be present, or equals throws
        // NullPointerException.
        boolean isNameValid = false;
        try {
            isNameValid = oriQName.equals(displayName) || ds.checkFlyResourceName(rptsetid, scope, displayName);
        } catch (JRScheduleException e) {
        }
        boolean success = isNameValid;
        Hashtable returnParam = new Hashtable();
        // "success" and "name" always carry the same flag.
        returnParam.put("success", String.valueOf(success));
        returnParam.put("name", String.valueOf(isNameValid));
        returnParam.put("displayName", displayName);
        returnParam.put("targeturi", "actionjsp/save_measure.jsp");
        return returnParam;
    }

    /**
     * Adds a fly measure. A taken display name is made unique with a numeric suffix instead of
     * being rejected.
     */
    private Hashtable addFlyMeasure(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String function = (String) oriParams.get("function");
        String basedResource = DHTMLUtil.unescape((String) oriParams.get("mappingName"));
        String rcName = (String) oriParams.get("rcName");
        FlyMeasureInfo info = null;
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        try {
            // Suffixes start at 1 and count up to the first free name. For example, if "Sales" and
            // "Sales_1" are taken, the measure is added as "Sales_2". The loop has no upper bound
            // and ends only when checkFlyResourceName returns true.
            if (!ds.checkFlyResourceName(rptsetid, scope, displayName)) {
                int i = 1;
                while (true) {
                    if (ds.checkFlyResourceName(rptsetid, scope, displayName + "_" + i)) {
                        break;
                    }
                    i++;
                }
                info = new FlyMeasureInfo(basedResource, displayName + "_" + i, function);
            } else {
                info = new FlyMeasureInfo(basedResource, displayName, function);
            }
            ds.addFlyMeasure(rptsetid, scope, info);
        } catch (Throwable e) {
            throw new JDException(e);
        }
        Hashtable returnParam = new Hashtable();
        // refreshDIVs lists the client areas to redraw, each name wrapped in pipes.
        returnParam.put("refreshDIVs", "|report||dsotree||mainmenu||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable modifyFlyFormula(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        Hashtable returnParam = new Hashtable();
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String expression = DHTMLUtil.unescape((String) oriParams.get("expression"));
        String rcName = (String) oriParams.get("rcName");
        String oriQName = DHTMLUtil.unescape((String) oriParams.get("oriQName"));

        FlyFormulaInfo info = new FlyFormulaInfo(displayName, expression);
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        DisplayName newName = new DisplayName();
        try {
            ds.modifyFlyFormula(rptsetid, scope, oriQName, info, newName);
        } catch (Throwable e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            throw new JDException(e);
        }
        returnParam.put("refreshDIVs", "|report||dsotree||report||mainmenu||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable modifyFlyMeasure(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String function = (String) oriParams.get("function");
        String basedResource = DHTMLUtil.unescape((String) oriParams.get("mappingName"));
        String rcName = (String) oriParams.get("rcName");
        String oriQName = DHTMLUtil.unescape((String) oriParams.get("oriQName"));
        FlyMeasureInfo info = new FlyMeasureInfo(basedResource, displayName, function);
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        DisplayName newName = new DisplayName();
        try {
            ds.modifyFlyMeasure(rptsetid, scope, oriQName, info, newName);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new JDException(e);
        }
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||dsotree||report||mainmenu||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable removeFlyResource(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String rcName = (String) oriParams.get("rcName");
        String qName = DHTMLUtil.unescape((String) oriParams.get("qName"));
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        try {
            ds.removeFlyResource(rptsetid, scope, qName);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new JDException(e);
        }
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||dsotree||commontoolbar||mainmenu|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Toggles the flag on the shared report-set object, so the change applies to every later
     * request on that set.
     */
    private Hashtable switchDyFormula(DHTMLRptSet rptSet) throws JDException {
        rptSet.isUseDyFormula = !rptSet.isUseDyFormula;
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "menu");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Removes the drill filter at position "col" by resubmitting the remaining filters to the
     * engine.
     */
    private Hashtable removeDrillFilter(Map params) throws JDException {
        String sessionid = (String) params.get("sessionid");
        String rptsetid = (String) params.get("rptsetid");
        String rptname = (String) params.get("rptname");
        // remove, not get: the caller's params map loses "inst_name" as a side effect.
        String compName = (String) params.remove("inst_name");
        String subRptKey = (String) params.get(DHTMLConstant.URI_SUBREPORTKEY);
        // col must be a number from 0 to filters.length - 1. Anything else throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        int idx = Integer.parseInt((String) params.get("col"));
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) params.get("rptsheet");
        Hashtable drillParam = new Hashtable();
        drillParam.put("rpt_set_id", rptsetid);
        drillParam.put("rpt_name", rptname);
        if (subRptKey != null) {
            drillParam.put("engine_keyword", subRptKey);
        }
        drillParam.put("comp_name", compName);
        Hashtable returnParam = new Hashtable();
        try {
            DrillFilterInfo dinfo = ds.getDrillFilterInfo(rptsetid, rptname, subRptKey, compName);
            IDrillFilter[] filters = dinfo.getDrillFilters();
            // With no filters, nothing is submitted and refreshDIVs is not set, so only targeturi
            // is returned.
            if (filters.length > 0) {
                // Copies every filter except the one at idx, keeping order. For example, with 3
                // filters and col=1, filters 0 and 2 remain.
                IDrillFilter[] nflts = new IDrillFilter[filters.length - 1];
                for (int i = 0; i < idx; i++) {
                    nflts[i] = filters[i];
                }
                for (int i = idx + 1; i < filters.length; i++) {
                    nflts[i - 1] = filters[i];
                }
                drillParam.put("filter", nflts);
                submitAction(sessionid, rptsetid, rptname, 127, drillParam, returnParam, (String) params.get("resumeAction"));
                returnParam.put("refreshDIVs", "|report||commontoolbar||drillfilter|");
            }
        } catch (JRScheduleException e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910053, e);
            }
        }
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Returns the drill filters of a component as a JSON array string. Every path, including
     * errors, yields at least "[]".
     */
    private Hashtable getDrillFilter(Hashtable oriParams) {
        Hashtable returnParams = new Hashtable();
        DHTMLDataInfo dataInfo = DHTMLServiceFactory.getDHTMLClientService().getDHTMLDataInfo();
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String compName = (String) oriParams.get("inst_name");
        JSONArray filter = new JSONArray();
        String subRptKey = (String) oriParams.get("engine_keyword");
        try {
            JetRptObject compObj = getComponentByName(rptsetid, rptname, subRptKey, compName);
            if (compObj == null) {
                returnParams.put("drillFilter", filter.toString());
                return returnParams;
            }
            // A component that is not a data container is replaced by its enclosing crosstab,
            // chart, table or section object. If none is found, the result stays empty.
            if (!(compObj instanceof JetRptDataContainer)) {
                compObj = RptToolkit.getCrosstabLevelComponentBySubObject(compObj, new String[]{"CrossTab", "Chart", "NewTable", "SectionObject"});
            }
            if (compObj instanceof JetRptDataContainer) {
                Vector<DHTMLDrillFilterInfo> filterInfo = dataInfo.getDrillFilter(rptsetid, rptname,
                        subRptKey, compObj.getInstName());
                if (filterInfo != null) {
                    for (int i = 0; i < filterInfo.size(); i++) {
                        DHTMLDrillFilterInfo info = filterInfo.get(i);
                        JSONObject dFilter = new JSONObject();
                        dFilter.put("colName", info.getColName());
                        dFilter.put("disName", info.getDisName());
                        dFilter.put("value", info.getValue());
                        // index is the filter's position in this list, the same position
                        // removeDrillFilter takes as "col".
                        dFilter.put("index", Integer.valueOf(i));
                        dFilter.put("type", Integer.valueOf(info.getType()));
                        filter.put(dFilter);
                    }
                }
            }
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        returnParams.put("drillFilter", filter.toString());
        return returnParams;
    }

    /**
     * Groups the current report's parameters by data source name into a JSON tree. If the report
     * has no parameters, "treeResult" is absent from the result.
     */
    private Hashtable getUsedParameter(DHTMLRptSet dRptSet, DHTMLRptSheet dRptSheet) throws JDException {
        Hashtable returnParam = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        try {
            Map paramMap = ds.getParameters(rptSetId);
            if (paramMap != null && paramMap.size() > 0) {
                List params = (List) paramMap.get(dRptSheet.getRptId());
                if (params != null) {
                    List pdefs = new ArrayList();
                    for (int i = 0, size = params.size(); i < size; i++) {
                        ParamDesc pd = (ParamDesc) params.get(i);
                        ParamControlDef def = DToolkit.convertParamDesc(pd);
                        pdefs.add(def);
                    }
                    JSONArray nodes = new JSONArray();
                    // HashMap, so the order of data sources in the tree is not fixed. A parameter
                    // with a null data source is grouped under a null key.
                    Map map = new HashMap();
                    for (int i = 0, size = params.size(); i < size; i++) {
                        ParamControlDef p = (ParamControlDef) pdefs.get(i);
                        ParameterInfo pInfo = p.getParameterInfo();
                        String dsName = pInfo.getDataSource();
                        List plists = (List) map.get(dsName);
                        if (plists == null) {
                            plists = new ArrayList();
                            map.put(dsName, plists);
                        }
                        plists.add(p);
                    }
                    try {
                        for (Iterator dsNames = map.keySet().iterator(); dsNames.hasNext(); ) {
                            JSONObject dsJSON = new JSONObject();
                            String dsName = (String) dsNames.next();
                            dsJSON.put("datasource", dsName);
                            List plist = (List) map.get(dsName);
                            JSONArray paramArra = new JSONArray();
                            for (int i = 0, size = plist.size(); i < size; i++) {
                                paramArra.put(((ParamControlDef) plist.get(i)).toJSONObject());
                            }
                            dsJSON.put("params", paramArra);
                            nodes.put(dsJSON);
                        }
                    } catch (JSONException e) {
                        throw new JDException(e);
                    }
                    String dsTree = nodes.toString();
                    returnParam.put("treeResult", dsTree);
                }
            }
        } catch (JRSInvalidParameterException e) {
            throw new JDException(e);
        }
        return returnParam;
    }

    /**
     * Lists every parameter of another report set, selectRptSetName, resolved against the current
     * set's catalog and folder.
     */
    private Hashtable getParameterInfo(String user, String selectRptSetName, DHTMLRptSet rptSet) throws JDException {
        Hashtable returnParams = new Hashtable();
        String catPath = rptSet.getCatalogName();
        JetUUniverse catalog = ResourceKit.getCatalog(catPath, -1, false, user, rptSet.getRptSetId()).catalog;
        try {
        String curRptSetPath = rptSet.getReportSetName();
        String resourcePath = FileUtil.getFilePath(curRptSetPath);
        ReportSetProviderImpl provider = new ReportSetProviderImpl(resourcePath, user, catalog);
        JetRptReportSet selectRptSet = provider.getReportSet(selectRptSetName);
        // This local data service hides the ds field within this method.
        JDataService ds = ResourceKit.getDataService();
        CatalogKey catKey = ResourceKit.getCatalogKey(catPath, -1, false, user, rptSet.getRptSetId());

            ParameterFormEnv env = ParameterFormEnvFactory.createParameterFormEnv(catalog, selectRptSet, null, ds, catKey);
            ParamDesc[] pms = env.getAllParameters();
            List pdefs = new ArrayList();
            for (int i = 0, len = pms.length; i < len; i++) {
                ParamDesc pm = pms[i];
                ParamControlDef pdef = DToolkit.convertParamDesc(pm);
                pdefs.add(pdef);
            }
            JSONArray infos = new JSONArray();
            for (int i = 0, size = pdefs.size(); i < size; i++) {
                ParamControlDef def = (ParamControlDef) pdefs.get(i);
                try {
                    infos.put(def.toJSONObject());
                } catch (JSONException e) {
                    throw new JDException(e);
                }
            }
            String infoStr = infos.toString();
            returnParams.put("pInfos", infoStr);
        } catch (JRScheduleException e) {
            throw new JDException(e);
        } finally {
            ResourceKit.unRegisterCatalog(rptSet.getRptSetId());
            catalog.free();
        }
        return returnParams;
    }

    /**
     * Lists the reports in the root of path as an escaped JSON array. .wls entries and the current
     * report are left out.
     */
    private Hashtable getReportList(String user, String path, String currentRpt) throws JDException {
        List rpts = null;
        rpts = DHTMLUtil.getAllReportsOnlyInRootPath(user, path);

        JSONArray arra = new JSONArray();
        for (int i = 0, size = rpts.size(); i < size; i++) {
            String rpt = (String) rpts.get(i);
            if (!rpt.endsWith(".wls")) {
                if (!rpt.equals(currentRpt)) {
                    arra.put(StringUtil.escapeJSONString(rpt));
                }
            }
        }
        String jsonStr = arra.toString();

        Hashtable retParams = new Hashtable();
        retParams.put("treeResult", jsonStr);
        return retParams;
    }

    /**
     * Returns the names of the crosstab, chart, table and section-object containers bound to the
     * given query. Other container kinds are filtered out.
     */
    private Hashtable getDataContainersOnQuery(DHTMLRptSet dRptSet,
                                               DHTMLRptSheet dRptSheet, String dataSourceName, String queryName) throws JDException {
        Hashtable returnParams = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        String engineKeyWord = dRptSheet.getCurrentSubEngineKey();
        try {
            JetRptReport rpt = ds.getReport(rptSetId, rptName, engineKeyWord);
            String[] dcNames = ds.getDataContainerNames(rptSetId, rptName, engineKeyWord, dataSourceName, queryName);
            JSONArray arra = new JSONArray();
            // A null name array from the service yields an empty JSON array.
            int len = dcNames == null ? 0 : dcNames.length;
            for (int i = 0; i < len; i++) {
                // The cast throws ClassCastException if a returned name refers to a non-container
                // object. A missing object gives null and is skipped by the instanceof checks.
                JetRptDataContainer dc = (JetRptDataContainer) rpt.nameToObject(dcNames[i]);
                if (dc instanceof JetRptCTCrossTab || dc instanceof JetRptChartPlatform || dc instanceof JetRptNewTable
                        || dc instanceof JetRptSectionObject) {
                    arra.put(dcNames[i]);
                }
            }

            returnParams.put("names", arra.toString());
        } catch (JRScheduleException e) {
            throw new JDException(e);
        }
        return returnParams;
    }

    /**
     * Returns the on-screen definition of the filter control named by "inst_name" as a JSON
     * string.
     */
    private Hashtable getFilterControlDef(DHTMLRptSet dRptSet, DHTMLRptSheet dRptSheet,
                                          Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        String engineKeyWord = dRptSheet.getCurrentSubEngineKey();
        String inst = (String) oriParams.get("inst_name");
        try {
            JetRptReport rpt = ds.getReport(rptSetId, rptName, engineKeyWord);
            // The named object must be a filter control, or the cast throws ClassCastException.
            JetRptFilterControl jfc = (JetRptFilterControl) rpt.nameToObject(inst);
            FilterControlInfo fcInfo = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterInfo(jfc);
            FilterControlDef fcDef = TemplateKit.convertFilterControlInfo(fcInfo, rpt);
            returnParams.put("fc", fcDef.toJSONObject().toString());
        } catch (JRScheduleException e) {
            throw new JDException(e);
        } catch (JSONException e) {
            throw new JDException(e);
        }
        return returnParams;
    }

    /**
     * Moves the report view by resubmitting the navigate action.
     */
    private Hashtable doNavigator(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        Hashtable param = new Hashtable();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        // When resuming an action, the request parameters are not rebuilt, and submitAction
        // receives an empty map together with the resume token.
        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            String dsid = (String) oriParams.get("dsid");
            String subRptKey = null;
            // engine_keyword is sent only when dsid maps to a subreport key. Otherwise the action
            // applies to the main report.
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
                if (subRptKey != null) {
                    param.put("engine_keyword", subRptKey);
                }
            }
            param.put("navigate_type", oriParams.get("navigator_type"));
        }
        submitAction(sessionid, rptsetid, rptname, 132, param, returnParams, (String) oriParams.get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    /**
     * Resumes the engine run for one filter control, then blocks until its value list exists, so
     * the refresh that follows can render it. Only the report area is refreshed.
     */
    private Hashtable getFilterControlMoreValueList(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        DHTMLRptSheet dRpt = (DHTMLRptSheet) oriParams.get("rptsheet");
        String dsid = (String) oriParams.get("dsid");
        DSFilterControl dsFilterControl = (DSFilterControl) dRpt.getRstObj(dsid);
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String filterControlInstName = (String) oriParams.get("inst_name");
        String subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
        try {
            ds.continueRunForFilterControl(rptsetid, rptname, subRptKey, filterControlInstName);
        }
        catch (JRScheduleException e) {
            throw new JDException(e);
        }
        // wait until the engine has produced the value list of the filter control
        while (!((JCommunicator) ds.getCommunicator(rptsetid, rptname)).isValueListReady(dsFilterControl)) {
            try {
                Thread.sleep(300);
            }
            catch (InterruptedException e) {
                throw new JDException(e);
            }
        }
        // Area names are pipe-delimited. Filter changes elsewhere refresh menus and trees as well,
        // but here only the report is refreshed.
        returnParams.put("refreshDIVs", "|report|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    private Hashtable onScreenFilter(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        Hashtable param = new Hashtable();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        // A null resumeAction means a fresh request, and only then is param filled. On resume,
        // param stays empty and submitAction receives the resume token instead.
        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            String dsid = (String) oriParams.get("dsid");
            String subRptKey = null;
            String compName = (String) oriParams.get("inst_name");
            param.put("comp_name", compName);
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
                if (subRptKey != null) {
                    param.put("engine_keyword", subRptKey);
                }
            }
            String expStr = (String) oriParams.get("exp");
            // "exp" arrives base64 encoded. A blank result after decoding leaves "value" unset and
            // pushes no current values.
            expStr = com.mirevo.web.util.StringUtil.base64Decode(expStr);
            if (expStr != null && expStr.trim().length() != 0) {
                List<String> values = convertExpression(expStr);
                param.put("value", values);
                try {
                    // The current values are stored in the design service before the action is
                    // submitted.
                    ds.setCurrentValues(rptsetid, rptname, subRptKey, compName, values);
                }
                catch (JRScheduleException e) {
                    throw new JDException(e);
                }
            }
        }
        submitAction(sessionid, rptsetid, rptname, 133, param, returnParams, (String) oriParams
                .get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    /**
     * Only a single atom is accepted. A parse failure becomes a JDException, but a compound
     * expression throws an unchecked RuntimeException.
     */
    private List<String> convertExpression(String expStr) throws JDException {
        Expression exp = null;
        try {
            exp = Expression.parse(expStr);
        }
        catch (Exception e) {
            throw new JDException(e);
        }
        List<String> values = null;
        if (exp.isAtom()) {
            Atom o = exp.getAtom();
            values = formatAtom(o);
            return values;
        }
        else {
            throw new RuntimeException("Illegal on screen filter expression [" + expStr + "].");
        }
    }

    /**
     * A null value array gives an empty list. Every element is cast to String, so a non-String
     * value throws ClassCastException.
     */
    private List<String> formatAtom(Atom o) throws JDException {
        List<String> ret = new ArrayList<String>();
        Object[] realValues = o.getRealValue();
        int len = realValues == null ? 0 : realValues.length;
        for (int i = 0; i < len; i++) {
            ret.add((String) realValues[i]);
        }
        return ret;
    }

    private Hashtable clearFilterCtrlSelection(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        Hashtable param = new Hashtable();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            String dsid = (String) oriParams.get("dsid");
            String subRptKey = null;
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
                if (subRptKey != null) {
                    param.put("engine_keyword", subRptKey);
                }
            }
            String comp = (String) oriParams.get("inst_name");
            param.put("comp_name", comp);
        }
        submitAction(sessionid, rptsetid, rptname, 134, param, returnParams,
                (String) oriParams.get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    /**
     * Applies property edits from the request to the filter control and submits them as a new
     * object info.
     */
    private Hashtable changeFilterCtrlColumn(Hashtable oriParams) throws JDException {
        String comp = (String) oriParams.get("inst_name");
        String dsId = (String) oriParams.get("dsid");
        Enumeration e = oriParams.keys();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSet dRptSet = (DHTMLRptSet) oriParams.get("rptset");
        DHTMLRptSheet dRpt = (DHTMLRptSheet) oriParams.get("rptsheet");
        String subReportKey = null;
        JetRptFilterControl obj = null;
        if (dsId != null) {
            JRObjectResult tmp = dRpt.getRstObj(dsId);
            obj = (JetRptFilterControl) tmp.getTemplate();
            subReportKey = DToolkit.getSubReportKey(dRpt, dsId);
        }
        Hashtable properties = null;
        Hashtable changeByFlag = new Hashtable();
        FilterControlInfo fcInfo = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterInfo(obj);
        String fcDefStr = (String) oriParams.get("jrd_fc");
        // When "jrd_fc" is given, its parsed definition replaces the info read from the template,
        // and its properties are the starting point. Otherwise only request values are sent.
        if (fcDefStr != null) {
            FilterControlDef fcDef = null;
            try {
                fcDef = FilterControlDef.parse(fcDefStr);
            }
            catch (JSONException je) {
                throw new JDException(je);
            }
            fcInfo = TemplateKit.convertFilterControlDef(fcDef);
            properties = fcInfo.getProperties();
        }
        else {
            properties = new Hashtable();
        }
        // Only request keys that name a property of the control are used. Each such value is a
        // String[] with the encoded value at [0] and a "true"/"false" flag at [1].
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String isby = null;
            Boolean canchangeby = null;
            String valuestr = null;
            JetProperty jetProp = obj.nameToProperty(name);
            if (jetProp != null) {
                String[] value = (String[]) oriParams.get(name);
                // The decoded value is written back into the request array itself.
                value[0] = DHTMLUtil.decode(value[0]);
                isby = value[1];
                if (isby.equals("true")) {
                    canchangeby = Boolean.TRUE;
                }
                if (isby.equals("false")) {
                    canchangeby = Boolean.FALSE;
                }
                // For property type 2 the value is normalised to a 0x prefix unless the flag is
                // "true". For example "#1A2B3C" becomes "0x1A2B3C", "1A2B3C" also becomes
                // "0x1A2B3C", "Transparent" is kept, and "0xTransparent" is turned back into
                // "Transparent".
                if (jetProp.getPropType() == 2) {
                    value[0] = value[0].replaceFirst("#", "0x");
                    if (!value[0].startsWith("0x") && !value[0].equals("Transparent") && !value[1].equalsIgnoreCase("true")) {
                        value[0] = "0x" + value[0];
                    }
                    if (value[0].equalsIgnoreCase("0xTransparent") && !value[1].equalsIgnoreCase("true")) {
                        value[0] = "Transparent";
                    }
                }
                if (jetProp.canChangeByOthers()) {
                }
                if (!value[1].equalsIgnoreCase("true") && jetProp instanceof JetUnitNumber) {
                    Double dvalue = new Double(value[0]);

                    // Names containing "FontSize" arrive in points and are divided by 72 to get
                    // inches before conversion. For example, 12 becomes 12 / 72 = 0.1667 inch.
                    // Other unit numbers are taken as inches already.
                    if (name.indexOf("FontSize") != -1) {
                        int valueunit = Unit.convertInchToUnit(dvalue / 72);
                        valuestr = String.valueOf(valueunit);
                    }
                    else {
                        int valueunit = Unit.convertInchToUnit(dvalue);
                        valuestr = String.valueOf(valueunit);
                    }
                }
                else {
                    valuestr = value[0];
                }
                properties.put(name, valuestr);
                // Mark 2 is used when the report set uses dynamic formulas, otherwise 0. Names
                // without a "true" flag get no mark.
                if (canchangeby) {
                    if (dRptSet.isUseDyFormula) {
                        changeByFlag.put(name, new Integer(2));
                    }
                    else {
                        changeByFlag.put(name, new Integer(0));
                    }
                }
            }
        }
        // Properties and marks replace whatever the info object held before it is submitted.
        fcInfo.setProperties(properties);
        fcInfo.setPropMarks(changeByFlag);
        Hashtable param = new Hashtable();
        param.put("rpt_set_id", oriParams.get("rptsetid"));
        param.put("rpt_name", oriParams.get("rptname"));
        param.put("comp_name", comp);
        param.put("object_info", fcInfo);
        Hashtable returnParams = new Hashtable();
        submitAction(sessionid, rptsetid, rptname, 138, param, returnParams, (String) oriParams.get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    private Hashtable cascadingParamChanged(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        DHTMLRptSet dRptSet = (DHTMLRptSet) oriParams.get("rptset");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        String dsId = (String) oriParams.get("dsid");
        String fieldInst = (String) oriParams.get("inst_name");
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        JRObjectResult tmp = dRptSheet.getRstObj(dsId);
        String engineKeyWord = DToolkit.getSubReportKey(dRptSheet, dsId);
        // The parameter form is reached as the parent of the field's result object.
        DSParameterForm dsParamForm = (DSParameterForm) tmp.getParent();
        JetRptReport rpt = null;
        try {
            rpt = ds.getReport(rptSetId, rptName, engineKeyWord);
        }
        catch (JRScheduleException e1) {
            throw new JDException(e1);
        }
        JetRptRefParameterField pField = (JetRptRefParameterField) rpt.nameToObject(fieldInst);
        String paramName = pField.param.get();
        JetRptParamForm paramForm = (JetRptParamForm) dsParamForm.getTemplate();
        List<JetRptRefParameterField> params = paramForm.getUsedRefParameterFields();
        // Keys are upper-cased so parameter names returned by the engine match form fields
        // regardless of case. A returned name with no field on this form yields a null "inst".
        Map<String, String> param2Inst = new HashMap<String, String>();
        int size = params.size();
        for (int i = 0; i < size; i++) {
            JetRptRefParameterField o = params.get(i);
            param2Inst.put(o.param.get().toUpperCase(), o.getInstName());
        }
        ParameterFormEnv paramFormEnv = null;
        try {
            paramFormEnv = ds.getParameterFormEnv(rptSetId, rptName, engineKeyWord, paramForm.getInstName());
        }
        catch (JRScheduleException e1) {
            throw new JDException(e1);
        }
        String isMultiple = (String) oriParams.get("isMultiple");
        ParamDesc[] pds = null;
        // A multiple selection arrives as a JSON array of strings. A single value is wrapped in a
        // one-element array, so both paths reach paramValueChanged in the same shape.
        if (isMultiple != null && Boolean.parseBoolean(isMultiple)) {
            String value = (String) oriParams.get("value");
            JSONArray arra = null;
            try {
                arra = new JSONArray(value);
            }
            catch (JSONException e1) {
                throw new JDException(e1);
            }
            String[] values = new String[arra.length()];
            for (int i = 0, len = arra.length(); i < len; i++) {
                try {
                    values[i] = arra.getString(i);
                }
                catch (JSONException e) {
                    throw new JDException(e);
                }
            }
            try {
                ParameterValueDesc pv = TemplateKit.getParamValueDesc(values);
                pds = paramFormEnv.paramValueChanged(paramName, pv);
            }
            catch (InvalidParameterException e) {
                throw new JDException(e);
            }
        }
        else {
            String value = (String) oriParams.get("value");
            try {
                String[] values = new String[]{value};
                ParameterValueDesc pv = TemplateKit.getParamValueDesc(values);
                pds = paramFormEnv.paramValueChanged(paramName, pv);
            }
            catch (InvalidParameterException e) {
                throw new JDException(e);
            }
        }
        // Each entry is {inst, real, disp} for one dependent parameter. If nothing changed, the
        // result is "[]". The result is stored as a string, not as a JSONArray.
        JSONArray ret = new JSONArray();
        if (pds != null && pds.length > 0) {
            for (int i = 0, len = pds.length; i < len; i++) {
                String name = pds[i].getName();
                String inst = param2Inst.get(name.toUpperCase());
                Vector realValue = pds[i].getValues();
                // Every returned parameter is reset to its first value as the default.
                pds[i].setDefaultIndex(0);
                Vector dispValue = null;
                // For getBeColumn() == 4 the show values are sent. Otherwise display values are
                // formatted with the JVM default locale, not the browser locale.
                if (pds[i].getBeColumn() == 4) {
                    dispValue = pds[i].getShowValues();
                }
                else {
                    dispValue = pds[i].getDisplayValues(Locale.getDefault());
                }
                JSONObject o = new JSONObject();
                try {
                    o.put("inst", inst);
                    o.put("real", JSONArray.listToJSONArray(realValue));
                    o.put("disp", JSONArray.listToJSONArray(dispValue));
                }
                catch (JSONException e) {
                    throw new JDException(e);
                }
                ret.put(o);
            }
        }
        returnParams.put("result", ret.toString());
        return returnParams;
    }

    @SuppressWarnings("rawtypes")
    private List getNeedInputParams(List rptParams, DHTMLRptSet rptSet) {
        if (rptSet.backupUrlParams != null && rptSet.backupUrlParams.size() != 0) {
            DHTMLService service = DHTMLService.getInstance();
            Locale loc = service.getDHTMLSession(rptSet.getSessionId()).getBrowserLocale();
            return service.getNeedInputParams(rptParams, rptSet.backupUrlParams, loc, rptSet);
        }
        else {
            return rptParams;
        }
    }

    @SuppressWarnings("unchecked")
    private void genEngineParamHashtable(DHTMLRptSet dRptSet) {
        if (dRptSet.parameters == null) {
            dRptSet.parameters = new Hashtable();
        }
        if (dRptSet.parametersList == null || dRptSet.parametersList.size() == 0) {
            return;
        }
        HashMap<String, ParamDesc> tempRptParams = new HashMap();
        Iterator<ParamDesc> it = dRptSet.parametersList.iterator();
        while (it.hasNext()) {
            ParamDesc param = it.next();
            tempRptParams.put(param.getName(), param);
        }
        if (dRptSet.backupUrlParams != null && dRptSet.backupUrlParams.size() > 0) {
            for (int i = 0; i < dRptSet.parametersList.size(); i++) {
                ParamDesc param = (ParamDesc) dRptSet.parametersList.get(i);
                String name = param.getName();
                if (dRptSet.parameters.get(name) == null && dRptSet.backupUrlParams.get(name) != null) {
                    dRptSet.parameters.put(name, param);
                }
            }
        }
        Set<String> keys = tempRptParams.keySet();
        for (String key : keys) {
            if (dRptSet.parameters.get(key) == null) {
                dRptSet.parameters.put(key, tempRptParams.get(key));
            }
        }
    }

    /**
     * Lists the crosstabs, charts, tables and section objects among the filterable components of
     * the current sub-report. Each is a business node carrying its dataset's business, data
     * source, query and catalog ("cat") names.
     */
    private Hashtable getDataContainers(DHTMLRptSet dRptSet, DHTMLRptSheet dRptSheet) throws JDException {
        Hashtable returnParams = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        // Uses the sheet's current sub-engine key, not one derived from a dsid.
        String engineKeyWord = dRptSheet.getCurrentSubEngineKey();
        JetRptReport report = null;
        try {
            report = ds.getReport(rptSetId, rptName, engineKeyWord);
            List comps = ComponentKit.getMatchedChildComponents(null, report, ComponentKit.canFilterTypes());
            Iterator it = comps.iterator();
            JSONArray array = new JSONArray();
            while (it.hasNext()) {
                Name compName = (Name) it.next();
                JetRptDataContainer dc = (JetRptDataContainer) report.nameToObject(compName.getName());
                if (dc instanceof JetRptCTCrossTab 
                        || dc instanceof JetRptChartPlatform 
                        || dc instanceof JetRptNewTable
                        || dc instanceof JetRptSectionObject) {
                    DataSet dataset = ReportTools.getDataSet(dc);
                    JNodeImpl node = new JNodeImpl(ResourceTypes.BUSINESS.intType());
                    node.setInstName(dc.getInstName());
                    node.setDispName(dc.getDisplayName());
                    node.setBusinessName(dataset.getBlName());
                    node.setDataSourceName(dataset.getDataSourceName());
                    node.setQueryName(dataset.getQueryName());
                    node.setAttribute("cat", dataset.getCatalogName());
                    array.put(node.toJSONObject());
                }
            }
            // Stored as a JSONArray object, not as a string.
            returnParams.put("names", array);
        }
        catch (JRScheduleException e) {
            throw new JDException(e);
        }
        return returnParams;
    }
}
