/*
 * Wraps one SRptSetEngine behind the StructureJetEngine interface so callers can run report
 * actions, fetch data and manage on-the-fly formulas and measures for a report set. Each
 * constructor first swaps the report set's universe for the one passed in and keeps the old one,
 * and close() puts it back and drops the wrapped engine. Action-style methods (doAction, refresh,
 * parameter, link and external-environment changes, fly resource edits) share one sequence: an
 * executor or ActionHelper produces the result, ScheduleHelper.afterDoAction runs on its
 * ReportSetActionResult, and ActionHelper.fillRefComponent completes it before it is returned.
 * Read-style methods resolve a report view engine or view center by report name, or by the current
 * report and its current view, and delegate to it. GoToActionDataSource adapts detail data from
 * the data service into a closable ResultSetProvidor.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataservice.api.BVToRstInfo;
import jet.dataservice.api.DetailBVDataInfo;
import jet.dataservice.api.DetailDataInfoFactory;
import jet.dataservice.api.GoDetailInfo;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.exception.InvalidParameterException;
import jet.exception.ParseFormulaFailedException;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfo;
import jet.reportLogic.objectLogic.resourceLogic.DataContainerInfoFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.DataContainerDataInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDetailInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.design.ActionParser;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.structurengine.action.SActionExecutor;
import jet.rptservice.structurengine.action.SActionRst;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.structurengine.engine.helper.ActionHelper;
import jet.rptservice.structurengine.engine.helper.ScheduleHelper;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;

public class StructureJetEngineImpl implements StructureJetEngine {
    /**
     * Engine that nearly every method delegates to; close() sets it to null, after which only the
     * methods that check for null (getReport, the two report set info getters, clearUndoRedoStack
     * and saveBrowseInfo) still return quietly.
     */
    private SRptSetEngine rptSetEngine;

    /**
     * Universe the report set held before construct() replaced it, kept so close() can restore it
     * on the same report set.
     */
    private JetUUniverse oriUnv;

    /**
     * Data service used by getDetailResult to fetch detail data for a grouped data container.
     */
    private JDataService dataService;

    private CatalogKey catKey;

    /**
     * Engine environment, read in close() to find the dynamic query provider whose result set
     * providers must be closed.
     */
    private EngineEnv engineEnv;

    /**
     * Set only by the constructor that takes a LinkInfo and stays null otherwise;
     * changeLinkReportValues builds each new JSubLinkContainer from it.
     */
    private LinkInfo linkInfo;

    /**
     * Builds an engine for several named reports; construct() runs first, so the report set
     * already carries unv when the SRptSetEngine is created.
     */
    public StructureJetEngineImpl(JetUUniverse unv, String rptSetName,
            RptSetDirectInfo rptSetInfo, String[] rptNames, EngineEnv engineEnv,
            JDataService dataService, CatalogKey catKey)
            throws JRScheduleException {
        JetRptReportSet rptSet = rptSetInfo
                .getReportSet();
        construct(rptSet, unv, engineEnv, dataService, catKey);
        rptSetEngine = new SRptSetEngine(unv, rptSetName, catKey, rptSetInfo,
                rptNames, engineEnv, dataService);
    }

    /**
     * Same as the multi-report constructor but also hands an engine key and an external
     * environment through to SRptSetEngine.
     */
    public StructureJetEngineImpl(JetUUniverse unv, String rptSetName,
            RptSetDirectInfo rptSetInfo, String[] rptNames, EngineEnv engineEnv,
            JDataService dataService, CatalogKey catKey, Object engineKey, 
            ExternalEnv extEnv)
            throws JRScheduleException {
        JetRptReportSet rptSet = rptSetInfo
                .getReportSet();
        construct(rptSet, unv, engineEnv, dataService, catKey);
        rptSetEngine = new SRptSetEngine(unv, rptSetName, catKey, rptSetInfo,
                rptNames, engineEnv, dataService, engineKey, extEnv);
    }

    /**
     * Builds an engine for a single linked report; linkInfo is stored before the SRptSetEngine is
     * created and the report set object itself is passed to it as well.
     */
    public StructureJetEngineImpl(JetUUniverse unv, String rptSetName,
            RptSetDirectInfo rptSetInfo, String rptName, EngineEnv engineEnv,
            JDataService dataService, CatalogKey catKey, LinkInfo linkInfo)
            throws JRScheduleException {
        JetRptReportSet rptSet = rptSetInfo
                .getReportSet();
        construct(rptSet, unv, engineEnv, dataService, catKey);
        this.linkInfo = linkInfo;
        rptSetEngine = new SRptSetEngine(rptSet,
                unv,
                rptSetName,
                catKey,
                rptSetInfo,
                rptName,
                engineEnv,
                dataService,
                linkInfo);
    }

    /**
     * Shared set-up for all three constructors: records the report set's current universe,
     * installs the given one, and stores the environment, data service and catalog key in fields.
     */
    private void construct(JetRptReportSet rptSet, JetUUniverse unv,
            EngineEnv engineEnv, JDataService dataService, CatalogKey catKey) {
        // Must be read before setUniverse below, otherwise the universe to restore in close()
        // would be lost.
        oriUnv = rptSet.getUniverse();
        rptSet.setUniverse(unv);

        this.dataService = dataService;
        this.catKey = catKey;
        this.engineEnv = engineEnv;
    }

    @Override
    public void close() {
        if (JRLog.isTrace(5))
            JRLog.trace(5, "StructureJetEngineImpl.close()...");
        // Guarding on rptSetEngine makes a second close() a no-op apart from the trace lines,
        // since the first call sets it to null.
        if (rptSetEngine != null) {
            // Looks up the dynamic query info for every database name in the engine's universe and
            // closes the result set provider of each one that qualifies, before the engine's
            // memory is cleared.
            if (engineEnv != null && engineEnv.getDynamicQueryInfoProvider() != null) {
                IDynamicQueryInfoProvider dqInfoProvider = engineEnv.getDynamicQueryInfoProvider();
                JetUUniverse unv = rptSetEngine.getUniverse();
                Vector<String> vDataSourceName = unv.getAllDatabaseNames();
                for (String dataSourceName: vDataSourceName) {
                    IDynamicQueryInfo dqInfo = dqInfoProvider.getDynamicQueryInfo(dataSourceName);
                    // query type 6: data comes from a result set provider
                    if (dqInfo != null && dqInfo.getQueryType() == 6) {
                        ResultSetProvidor rsProvider = dqInfo.getResultSetProvider();
                        rsProvider.close();
                    }
                }
            }
            
            // The report set is taken from the engine before clearMem() and before the field is
            // nulled, so the universe swap from construct() can be reversed on it.
            JetRptReportSet rptSet = rptSetEngine.getReportSet();
            rptSetEngine.clearMem();
            rptSet.setUniverse(oriUnv);
            oriUnv = null;
            rptSetEngine = null;
        }
        if (JRLog.isTrace(5))
            JRLog.trace(5,
                    "End of StructureJetEngineImpl.close()");
    }
    /**
     * Runs the requested action through SActionExecutor.validateAction without executing it, so
     * doAction can reject it before anything changes. Missing rpt_name or view_name keys are
     * written into the caller's params table, using the current report and that report's current
     * view. A bad parameter set surfaces as a JRScheduleException wrapping the
     * InvalidParameterException, and a failed validation as a JRScheduleException with code 250032
     * and the ValidationException as cause.
     */
    private void validateAction(int op, Hashtable params) throws JRScheduleException {
        Tools.logTrace(6, "StructureJetEngine.validateAction()..., op: " + op
                + " params = " + params );
        String rptName = (String)params.get("rpt_name");
        String viewName = (String)params.get("view_name");
        // Example: params holding only rpt_name "R1" gets view_name set to R1's current view name;
        // empty params get both the current report id and its current view.
        if (rptName == null || viewName == null) {
            JetRptReportSet rptSet = rptSetEngine.getReportSet();
            if (rptName == null) {
                rptName = rptSet.getCurReportId();
                params.put("rpt_name", rptName);
            }
            if (viewName == null) {
                JetRptReport report = rptSet.getReport(rptName);
                viewName = report.getCurViewName();
                params.put("view_name", viewName);
            }
        }
        
        ActionParameter actionParam = null;
        try {
            actionParam = new ActionParameter(op, params);
        } catch (InvalidParameterException e) {
            JRLog.trace(4, e);
            throw new JRScheduleException(e);
        }
        
        SReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptName, viewName).getReportViewCenter();
        // The parser is built against the original report view of the target view center and the
        // engine's universe, which is the universe installed by construct().
        ActionParser parser = new ActionParser(actionParam, rptSetEngine.getUniverse(), viewCenter.getOriReportView());

        SActionExecutor ac = new SActionExecutor(actionParam, rptSetEngine);
        
        try {
            ac.validateAction(op, actionParam, parser);
        } catch (ValidationException e) {
            throw new JRScheduleException(250032, new String[] {""},e);
        }
        Tools.logTrace(6, "End of StructureJetEngine.validateAction().");
    }
    
    /**
     * Validates, then executes an action on a report view and returns the structure result.
     * Exceptions from execution are converted to JRScheduleException, passing an existing
     * JRScheduleException through unchanged. After execution the report set result goes to
     * ScheduleHelper.afterDoAction, then the structure result is built against the selected view
     * center and has its referenced components filled. undo(), redo() and changeExternalEnv route
     * through here.
     */
    @Override
    public SRptSetActionResult doAction(int op, Hashtable params)
            throws JRScheduleException {
        Tools.logTrace(6, "StructureJetEngineImpl.doAction()..., op: " + op
                + " params = " + params );
    	// Validation runs first on the same params table, so an invalid action throws before
    	// execute() and before any undo or redo state is consulted.
    	validateAction(op, params);
    	
        // validateAction has already filled these keys in the same table, so this defaulting
        // repeats its logic on the values it left there.
        String rptName = (String)params.get("rpt_name");
        String viewName = (String)params.get("view_name");
        if (rptName == null || viewName == null) {
            JetRptReportSet rptSet = rptSetEngine.getReportSet();
            if (rptName == null) {
                rptName = rptSet.getCurReportId();
                params.put("rpt_name", rptName);
            }
            if (viewName == null) {
                JetRptReport report = rptSet.getReport(rptName);
                viewName = report.getCurViewName();
                params.put("view_name", viewName);
            }
        }
        
        // A fresh ActionParameter and executor are built from the completed params; the ones used
        // in validateAction are not reused.
        ActionParameter actionParam = null;
        try {
            actionParam = new ActionParameter(op, params);
        } catch (InvalidParameterException e) {
            JRLog.trace(4, e);
            throw new JRScheduleException(e);
        }
        
        SActionExecutor ac = new SActionExecutor(actionParam, rptSetEngine);
        SReportViewEngine mainViewEngine = rptSetEngine.getReportViewEngine(
                rptName, viewName);
        SReportViewCenter mainViewCenter = mainViewEngine
                .getReportViewCenter();
        // For undo and redo the view center used to build the result is taken from the action
        // manager's undo or redo entry, read here before execute() runs; for all other ops it is
        // the main view center.
        SReportViewCenter viewCenter = mainViewCenter;
        // op 0 is undo, op 1 is redo
        if (op == 0) {
            viewCenter = (SReportViewCenter) (mainViewCenter.getActionManager()
                    .getUndoActionRVC());
        } else if (op == 1) {
            viewCenter = (SReportViewCenter) (mainViewCenter.getActionManager()
                    .getRedoActionRVC());
        }
        
        AbstractActionRst actRst = null;
        try {
            actRst = ac.execute();
        } catch (ConditionException e) {
            JRLog.trace(4, e);
            throw new JRScheduleException(e);
        } catch (JRScheduleException e) {
            JRLog.trace(4, e);
            throw e;
        } catch (ActionException e) { 
        	JRLog.trace(4, e);
        	throw new JRScheduleException(e);
        }
        
        Tools.logTrace(6,
                "SActionExecutor.execute() return: " + Tools.toString(actRst));
        // afterDoAction receives the report set result before the structure result is produced and
        // filled, the same order refresh and the other action methods follow.
        ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();

        ScheduleHelper scheduleHelper = new ScheduleHelper(rptSetEngine);
        scheduleHelper.afterDoAction(rptName, viewName, rptSetRst);

        StructureRptSetRst actionRst = actRst.getStructureRptSetRst(
                rptSetEngine.getReportSet(), viewCenter);
        new ActionHelper(rptSetEngine).fillRefComponent(actionRst);
        Tools.logTrace(6,
                "End of StructureJetEngineImpl.doAction()..., return: "
                        + actionRst);
        return actionRst;
    }

    /**
     * Delegates to the engine for a data fragment of one data container; a JRStopEngineException
     * is rethrown as a JRScheduleException.
     */
    @Override
    public DataFragment getData(String rptName, String dcName,
            AdapterInfo info) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.getData()..., rptName: " + rptName
                            + " dcName: " + dcName);

        try {
            return rptSetEngine.getData(rptName, dcName, info);
        } catch (JRStopEngineException e) {
            throw new JRScheduleException(e);
        }
    }
    /**
     * Delegates to the engine; unlike getData, a DSException from the engine propagates to the
     * caller unwrapped.
     */
    @Override
    public List<DataContainerDataInfo> getDataContainerDataInfo(String rptName,
            String dcName) throws JRScheduleException, DSException {
        Tools.logTrace(6,
                "StructureJetEngineImpl.getDataContainerDataInfo()..., rptName: " + rptName
                        + " dcName: " + dcName);
        List<DataContainerDataInfo> list = rptSetEngine
                .getDataContainerDataInfo(rptName, dcName);
        Tools.logTrace(6,
                "End of StructureJetEngineImpl.getDataContainerDataInfo()..., return: "
                        + list);
        return list;
    }

    /**
     * Delegates to the engine for a value list of the given type; only JRStopEngineException is
     * converted.
     */
    @Override
    public DataFragment getValueList(String rptName, String dcName,
            int valueListType, AdapterInfo info) throws JRScheduleException {
        try {
            return rptSetEngine.getValueList(rptName, dcName, valueListType,
                    info);
        } catch (JRStopEngineException e) {
            throw new JRScheduleException(e);
        }
    }

    /**
     * Delegates to the engine; DSException, JRStopEngineException and ConditionException are each
     * wrapped in a JRScheduleException the same way.
     */
    @Override
    public DataFragment getFilterControlValueList(String rptName,
            String filterControlName, String colName, boolean includeNull,
            AdapterInfo info) throws JRScheduleException {
        try {
            return rptSetEngine.getFilterControlValueList(rptName,
                    filterControlName, colName, includeNull, info);
        } catch (DSException e) {
            throw new JRScheduleException(e);
        } catch (JRStopEngineException e) {
            throw new JRScheduleException(e);
        } catch (ConditionException e) {
            throw new JRScheduleException(e);
        }
    }

    /**
     * Resolves the view center of the report set's current report and, through the overload below,
     * that report's current view.
     */
    private SReportViewCenter getReportViewCenter() {
        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        String rptName = rptSet.getCurReportId();
        return getReportViewCenter(rptName);
    }

    /**
     * Returns null when no report engine exists for rptName; otherwise picks the report's current
     * view name.
     */
    private SReportViewCenter getReportViewCenter(String rptName) {
        SReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
        if (rptEngine == null)
            return null;
        String viewName = rptEngine.getReport().getCurViewName();
        return getReportViewCenter(rptName, viewName);
    }

    /**
     * Returns null when the engine has no view engine for this report and view pair.
     */
    private SReportViewCenter getReportViewCenter(String rptName,
            String viewName) {
        SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(
                rptName, viewName);
        return viewEngine == null ? null : viewEngine.getReportViewCenter();
    }

    /**
     * Action manager of the current report's current view; canUndo, canRedo and clearUndoRedoStack
     * all read this same manager.
     */
    private ActionManagerForService getActionManager() {
        SReportViewCenter viewCenter = getReportViewCenter();
        ActionManagerForService am = viewCenter.getActionManager();
        return am;
    }

    /**
     * Action manager of the named report's current view, used after a fly resource is removed.
     */
    private ActionManagerForService getActionManager(String rptName) {
        SReportViewCenter viewCenter = getReportViewCenter(rptName);
        ActionManagerForService am = viewCenter.getActionManager();
        return am;
    }

    @Override
    public boolean canUndo() {
        return getActionManager().canUndo();
    }

    @Override
    public boolean canRedo() {
        return getActionManager().canRedo();
    }

    /**
     * Forward is possible when a navigator exists for the type and its current index is before the
     * last entry. Example: size 3 with current index 1 gives 1 < 2, true; current index 2 gives
     * false. An unknown filter control type gives no navigator and so false.
     */
    @Override
    public boolean canForward(int filterControlType) {
        Tools.logTrace(6,
                "StructureJetEngine.canForward()..., filterControlType: "
                        + filterControlType);
        NavigatorInfo info = getNavigatorInfo(getReportViewCenter(),
                filterControlType);
        boolean ret = info == null ? false : info.getCurrentIndex() < info
                .size() - 1;
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.canForward(), return: " + ret);
        return ret;
    }

    /**
     * Back is possible whenever the navigator's current index is zero or more. Example: index -1
     * gives false, index 0 gives true; an unknown filter control type gives false.
     */
    @Override
    public boolean canBack(int filterControlType) {
        Tools.logTrace(6,
                "StructureJetEngine.canBack()..., filterControlType: "
                        + filterControlType);
        NavigatorInfo info = getNavigatorInfo(getReportViewCenter(),
                filterControlType);
        boolean ret = info == null ? false : info.getCurrentIndex() >= 0;
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.canBack(), return: " + ret);
        return ret;
    }

    /**
     * Returns null for any filter control type other than 1 or 2, so callers must treat null as no
     * navigator. Example: type 2 asks the view center for navigator 1.
     */
    private NavigatorInfo getNavigatorInfo(SReportViewCenter viewCenter,
            int filterControlType) {
        int type = -1;
        // map the filter control type to the view center's navigator type
        switch (filterControlType) {
        case 1:
            type = 0;
            break;
        case 2:
            type = 1;
            break;
        default:
            JRLog.trace(6, "invalid filter control type.");
            return null;
        }
        return viewCenter.getNavigatorInfo(type);
    }

    /**
     * Passes an empty table, so doAction fills in the current report and its current view and the
     * undo applies there.
     */
    @Override
    public SRptSetActionResult undo() throws JRScheduleException {
        Tools.logTrace(6, "StructureJetEngine.undo()...");
        Hashtable params = new Hashtable();
        SRptSetActionResult rst = doAction(
                0, params);
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.undo(), return: " + rst);
        return rst;
    }

    /**
     * Like undo(), an empty table makes doAction target the current report's current view.
     */
    @Override
    public SRptSetActionResult redo() throws JRScheduleException {
        Tools.logTrace(6, "StructureJetEngine.redo()...");
        Hashtable params = new Hashtable();
        SRptSetActionResult rst = doAction(
                1, params);
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.redo(), return: " + rst);
        return rst;
    }

    /**
     * Refreshes through ActionHelper; when it returns null, nothing else runs and null is
     * returned. Otherwise every data set result is flagged as refreshed before afterDoAction runs
     * for the current report's current view, and referenced components are filled last.
     */
    @Override
    public SRptSetActionResult refresh() throws JRScheduleException {
        Tools.logTrace(6, "StructureJetEngine.refresh()...");
        ActionHelper actionHelper = new ActionHelper(rptSetEngine);
        StructureRptSetRst sRptSetRst = actionHelper.refresh();
        if (sRptSetRst != null) {
            JetRptReportSet rptSet = rptSetEngine.getRptSetCenter().getRptSet();
            String rptName = rptSet.getCurReportId();
            JetRptReport rpt = rptSet.getReport(rptName);
            String viewName = rpt.getCurViewName();
            ReportSetActionResult rptSetRst = sRptSetRst
                    .getReportSetActionResult(rptSetEngine
                            .getInfoCenterProvider());
            // mark every data set result as refreshed data
            DataSetActionResult[] dsars = rptSetRst.getDataSetActionResults();
            // A result with no data set results skips the flagging loop.
            if (dsars != null && dsars.length > 0) {
                for (int i = 0; i < dsars.length; i++) {
                    dsars[i].setIsRefreshData(true);
                }
            }

            new ScheduleHelper(rptSetEngine).afterDoAction(rptName, viewName,
                    rptSetRst);
            actionHelper.fillRefComponent(sRptSetRst);
        }

        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.refresh(), return: " + sRptSetRst);
        return sRptSetRst;
    }

    /**
     * Returns null without touching the engine when no parameter names are given. Otherwise
     * ActionHelper applies the changed values, afterDoAction runs for the current report's current
     * view, and referenced components are filled before the result is returned.
     */
    @Override
    public SRptSetActionResult changeParameterValues(String[] paramNames)
            throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngine.changeParameterValues(), paramNames: "
                            + Tools.toString(paramNames));
        if (paramNames == null || paramNames.length == 0) {
            Tools
                    .logTrace(6,
                            "End of StructureJetEngine.changeParameterValues(), no parameter value changed, return null.");
            return null;
        }

        ActionHelper actionHelper = new ActionHelper(rptSetEngine);
        StructureRptSetRst SRptSetRst = actionHelper
                .changeParameterValues(paramNames);

        JetRptReportSet rptSet = rptSetEngine.getRptSetCenter().getRptSet();
        String rptName = rptSet.getCurReportId();
        JetRptReport rpt = rptSet.getReport(rptName);
        String viewName = rpt.getCurViewName();
        ReportSetActionResult rptSetRst = SRptSetRst
                .getReportSetActionResult(rptSetEngine.getInfoCenterProvider());

        new ScheduleHelper(rptSetEngine).afterDoAction(rptName, viewName,
                rptSetRst);
        actionHelper.fillRefComponent(SRptSetRst);
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.changeParameterValues(), return: "
                            + SRptSetRst);
        return SRptSetRst;
    }

    /**
     * Reacts to a change in the external environment for the listed data containers of rptName,
     * using that report's current view; an empty or null list returns null. When metadata is
     * affected the change goes through doAction (op 141) with the names under comp_name, so it is
     * validated and can use the undo and redo handling there. Otherwise only the containers' data
     * is refreshed through ActionHelper with flag 15, and afterDoAction and fillRefComponent are
     * then called directly in the same order doAction uses.
     */
    @Override
    public SRptSetActionResult changeExternalEnv(String rptName,
            String[] influenceDcName, boolean isInfluenceMetadata)
            throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "changeExternalEnv(), influenceDcName: "
                            + Tools.toString(influenceDcName)
                            + " isInfluenceMetadata: " + isInfluenceMetadata);
        if (influenceDcName == null || influenceDcName.length == 0) {
            Tools
                    .logTrace(6,
                            "End of StructureJetEngine.changeExternalEnv(), no influence data container, return null.");
            return null;
        }
        JetRptReportSet rptSet = rptSetEngine.getRptSetCenter().getRptSet();
        JetRptReport rpt = rptSet.getReport(rptName);
        String viewName = rpt.getCurViewName();

        // The names go into the action table as an ArrayList copy of the array.
        ArrayList<String> alDcName = new ArrayList<String>(Arrays
                .asList(influenceDcName));

        SRptSetActionResult rptSetRst = null;
        if (isInfluenceMetadata) {
            Hashtable ht = new Hashtable();
            ht.put("rpt_name", rptName);
            ht.put("view_name", viewName);
            ht.put("comp_name", alDcName);
            rptSetRst = doAction(
                    141,
                    ht);
        } else {
            ActionHelper actionHelper = new ActionHelper(rptSetEngine);
            //refresh data container data.
            StructureRptSetRst SRptSetRst = actionHelper
                    .refreshDataContainerData(
                            rptName,
                            viewName,
                            influenceDcName,
                            15);
            ReportSetActionResult rsar = SRptSetRst
                    .getReportSetActionResult(rptSetEngine
                            .getInfoCenterProvider());
            new ScheduleHelper(rptSetEngine).afterDoAction(rptName, viewName,
                    rsar);
            actionHelper.fillRefComponent(SRptSetRst);
            rptSetRst = SRptSetRst;
        }

        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.changeExternalEnv(), return: "
                            + rptSetRst);
        return rptSetRst;
    }

    /**
     * Applies new parameter values to the linked report of a link report engine; any other engine
     * makes this throw a JRScheduleException with no message. When ActionHelper returns null, null
     * is returned and the view's sub-link container is left unchanged. Otherwise afterDoAction
     * runs, then a new JSubLinkContainer is built from the stored linkInfo, the available values,
     * the parent's parameter buffer and the parent universe, installed on the linked view center,
     * and the result is filled last.
     */
    @Override
    public SRptSetActionResult changeLinkReportValues(
            ActionWithValueInfo valueInfo,Map<String, ParamDesc> parentParamBuff,
            String[] modifiedParamNames, JetUUniverse parentEnv) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngine.changeLinkReportValues(), valueInfo: "
                            + valueInfo + " modifiedParamNames: "
                            + Tools.toString(modifiedParamNames));
        String[] rptViewNames = getLinkedReportViewName();
        if (rptViewNames == null) {
            JRScheduleException exp = new JRScheduleException();
            if (JRLog.isTrace(5)) {
                JRLog.trace(5,
                        "not link report engine.");
                JRLog.trace(5, exp);
            }
            throw exp;
        }
        // Index 0 holds the report name and index 1 the view name, as built by
        // getLinkedReportViewName.
        String rptName = rptViewNames[0];
        String viewName = rptViewNames[1];

        ActionHelper actionHelper = new ActionHelper(rptSetEngine);
        StructureRptSetRst SRptSetRst = actionHelper.changeLinkReportValues(
                rptName, viewName, modifiedParamNames);
        if (SRptSetRst == null) {
            if (JRLog.isTrace(6))
                JRLog.trace(6,
                        "End of StructureJetEngine.changeLinkReportValues(), return: null");
            return null;
        }

        ReportSetActionResult rptSetRst = SRptSetRst
                .getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
        new ScheduleHelper(rptSetEngine).afterDoAction(rptName, viewName,
                rptSetRst);

        // The catch only logs the failure at trace level 5 before rethrowing it; by this point
        // afterDoAction has already run on the action result.
        JSubLinkContainer subLinkContainer = null;
        try {
            subLinkContainer = new JSubLinkContainer(linkInfo, valueInfo
                    .getAvailableValues(), parentParamBuff, parentEnv, true);
        } catch (JRScheduleException  e) {
            JRLog.trace(5, e);
            throw e;
        }
        SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(
                rptName, viewName);
        SReportViewCenter viewCenter = viewEngine
                .getReportViewCenter();
        viewCenter.setSubLinkContainer(subLinkContainer);

        actionHelper.fillRefComponent(SRptSetRst);

        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.changeLinkReportValues(), return: "
                            + SRptSetRst);
        return SRptSetRst;
    }

    /**
     * Delegates closing of one data container's data to the engine.
     */
    @Override
    public void closeData(String rptName, String dcName) {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.closeData()..., rptName: " + rptName
                            + " dcName: " + dcName);
        rptSetEngine.closeData(rptName, dcName);
        JRLog.trace(6, "End of StructureJetEngineImpl.closeData().");
    }

    /**
     * Returns null once close() has dropped the engine.
     */
    @Override
    public JetRptReport getReport(String rptName) {
        if (rptSetEngine == null)
            return null;
        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        return rptSet.getReport(rptName);
    }

    /**
     * Delegates initialisation to the wrapped engine.
     */
    @Override
    public void init() throws JRScheduleException {
        if (JRLog.isTrace(5))
            JRLog.trace(5, "StructureJetEngineImpl.init()...");
        rptSetEngine.init();
        if (JRLog.isTrace(5))
            JRLog.trace(5,
                    "End of StructureJetEngineImpl.init()");
    }

    /**
     * Returns a shallow copy of the view's browse filters keyed by name, so callers can change the
     * map without changing the view center's map, while the expressions themselves are shared. A
     * missing view engine or a null or empty map gives null, never an empty map.
     */
    @Override
    public Map<String, IBooleanExpression> getBrowseFilters(String rptName) {
        Map<String, IBooleanExpression> map = null;
        SReportViewEngine viewEngine = rptSetEngine
                .getReportViewEngine(rptName);
        if (viewEngine != null) {
            SReportViewCenter viewCenter = viewEngine
                    .getReportViewCenter();
            HashMap<String, IBooleanExpression> hm = viewCenter
                    .getBrowseFilters();
            if (hm != null && !hm.isEmpty())
                map = (HashMap<String, IBooleanExpression>) hm.clone();
        }
        return map;
    }

    /**
     * Same contract as getBrowseFilters but for sort containers: a shallow copy, or null when
     * there is nothing to return.
     */
    @Override
    public Map<String, JetRptSortContainer> getBrowseRptSortContainers(
            String rptName) {
        Map<String, JetRptSortContainer> map = null;
        SReportViewEngine viewEngine = rptSetEngine
                .getReportViewEngine(rptName);
        if (viewEngine != null) {
            SReportViewCenter viewCenter = viewEngine
                    .getReportViewCenter();
            HashMap<String, JetRptSortContainer> hm = viewCenter
                    .getRptSortContainers();
            if (hm != null && !hm.isEmpty())
                map = (HashMap<String, JetRptSortContainer>) hm.clone();
        }
        return map;
    }

    /**
     * Looks the filter control up by name in the original report view and returns its current
     * values from the view center. A missing view engine, an unknown name or an empty value list
     * all give null.
     */
    @Override
    public List<String> getFilterCtrlCurrValues(String rptName, String fcName) {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngine.getFilterCtrlCurrValues(), rptName: "
                            + rptName + " fcName: " + fcName);
        SReportViewEngine viewEngine = rptSetEngine
                .getReportViewEngine(rptName);
        List<String> list = null;
        if (viewEngine != null) {
            SReportViewCenter viewCenter = viewEngine
                    .getReportViewCenter();
            JetRptReport view = viewCenter.getOriReportView();
            JetRptFilterControl fc = (JetRptFilterControl) view
                    .nameToObject(fcName);
            if (fc != null) {
                list = viewCenter.getFilterCtrlValue(fc);
                if (list != null && list.isEmpty())
                    list = null;
            }
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.getFilterCtrlCurrValues(), return: "
                            + list);
        return list;
    }

    /**
     * Builds a provider over the detail rows behind one data container. The container's group
     * query id is required; without it the method returns null. The detail request is generated
     * from info for that query id and fetched from the data service. The returned
     * GoToActionDataSource owns the detail factory, and calling its close() releases it.
     */
    @Override
    public ResultSetProvidor getDetailResult(final String rptName,
            final String dcName, final IDetailInfo info)
            throws DSException, JRStopEngineException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngine.getDetailResult(), rptName: " + rptName
                            + " dcName: " + dcName + " info: " + info);
        ResultSetProvidor provider = null;
        SReportViewEngine viewEngine = rptSetEngine
                .getReportViewEngine(rptName);
        if (viewEngine != null) {
            Integer queryId = viewEngine.getGroupQueryId(dcName);
            if (queryId == null)
                JRLog.trace(6, "no query id!");
            else {
                GoDetailInfo detailInfo = info.generateGoDetailInfo(queryId);
                DetailBVDataInfo di = dataService
                        .getDetailDataResult(detailInfo);
                DetailDataInfoFactory factory = new DetailDataInfoFactory(di);
                provider = new GoToActionDataSource(factory);
            }
        }
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngine.getDetailResult(), return: "
                            + provider);
        return provider;
    }

    /**
     * Null after close(); otherwise delegates to the engine.
     */
    @Override
    public RptSetDirectInfo getRptSetDirectInfo() {
        return rptSetEngine == null ? null : rptSetEngine.getRptSetDirInfo();
    }

    /**
     * Null after close(); otherwise delegates to the engine.
     */
    @Override
    public RptSetFullInfo getRptSetFullInfo() {
        return rptSetEngine == null ? null : rptSetEngine.getRptSetFullInfo();
    }

    /**
     * Clears the undo and redo history of the current report's current view only; other views keep
     * theirs. Does nothing after close().
     */
    @Override
    public void clearUndoRedoStack() {
        if (rptSetEngine != null) {
            SReportViewCenter viewCenter = getReportViewCenter();
            ActionManagerForService am = viewCenter.getActionManager();
            am.clearStack();
        }
    }

    /**
     * Writes the current view's browse state back into the report set's objects. Each flag selects
     * one part: filters, sort containers, or the current selections of on-screen filter controls.
     * It returns at once after close() or when all three flags are false. For filters and sorts,
     * every data container of the view either receives its browse entry or has its browse entry
     * cleared. Example: containers A, B and C with browse filters only for A set A's filter and
     * clear B's and C's.
     */
    @Override
    public void saveBrowseInfo(boolean saveFilter, boolean saveSort,
            boolean saveOnScreenFilter) {
        if (rptSetEngine == null
                || (saveFilter == false && saveSort == false && saveOnScreenFilter == false))
            return;
        SReportViewCenter viewCenter = getReportViewCenter();
        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        DataContainerLogic dcLogic = ObjectLogicFactory
                .getDataContainerLogic();
        // Every data container name of the view; the filter and sort passes below both compare
        // against this full list.
        String[] dcNames = viewCenter.getAllDataContainerNames();
        ArrayList<String> alAll = new ArrayList<String>(Arrays.asList(dcNames));

        if (saveFilter) {
            HashMap<String, IBooleanExpression> hmFilter = viewCenter
                    .getBrowseFilters();
            if (hmFilter != null) {
                String[] keys = hmFilter.keySet().toArray(
                        new String[0]);
                for (int k = 0; k < keys.length; k++) {
                    JetObject o = rptSet.nameToObject(keys[k]);
                    if (o != null && o instanceof JetRptDataContainer) {
                        // Each browse expression is converted to a JetFilterExpression before it
                        // is stored; if conversion fails the error is logged and a null expression
                        // is stored for that container.
                        IExpression exp = viewCenter.getBrowseFilter(keys[k]);
                        CvIExpression cv = new CvIExpression();
                        JetFilterExpression filterExp = null;
                        try {
                            filterExp = cv.cvIExpresstion(exp);
                        } catch (ConditionException e1) {
                            JRLog.error(
                                    2,
                                    220019,
                                    new Object[] { exp }, e1);
                        }
                        ((JetFilterExpLogic) dcLogic)
                                .setBrowserJetFilterExpression(
                                        (JetRptDataContainer) o,
                                        filterExp,
                                        4098);
                    }
                }
            }
            // Containers of the view without a browse filter entry are collected here; with no
            // filter map at all, every container of the view ends up in the list.
            ArrayList<String> alTmp = hmFilter == null ? new ArrayList<String>()
                    : new ArrayList<String>(hmFilter.keySet());
            ArrayList<String> alDiff = new ArrayList<String>(alAll);
            alDiff.removeAll(alTmp);
            if (!alDiff.isEmpty()) {
                // remove browse filters
                for (String dcName : alDiff) {
                    JetObject o = rptSet.nameToObject(dcName);
                    if (o != null && o instanceof JetRptDataContainer)
                        dcLogic
                                .clearBrowserIExpression(
                                        (JetRptDataContainer) o,
                                        4098);
                }
            }
        }

        if (saveSort) {
            HashMap<String, JetRptSortContainer> hmSort = viewCenter
                    .getRptSortContainers();
            if (hmSort != null) {
                String[] keys = hmSort.keySet().toArray(new String[0]);
                for (int k = 0; k < keys.length; k++) {
                    JetObject o = rptSet.nameToObject(keys[k]);
                    // Only objects that support browse actions get their sort container replaced.
                    if (o != null && ReportTools.supportBrowseAction(o)) {
                        JetRptSortContainer sc = viewCenter
                                .getBrowseSortContainer(keys[k]);
                        setSortContainer((JetRptDataContainer) o, sc);
                    }
                }
            }
            // Containers without a browse sort entry have their sort container removed by passing
            // null to setSortContainer.
            ArrayList<String> alTmp = hmSort == null ? new ArrayList<String>()
                    : new ArrayList<String>(hmSort.keySet());
            ArrayList<String> alDiff = new ArrayList<String>(alAll);
            alDiff.removeAll(alTmp);
            if (!alDiff.isEmpty()) {
                // remove browse sort container
                for (String dcName : alDiff) {
                    JetObject o = rptSet.nameToObject(dcName);
                    if (o != null && o instanceof JetRptDataContainer)
                        setSortContainer((JetRptDataContainer) o, null);
                }
            }
        }

        if (saveOnScreenFilter) {
            List list = new ArrayList();
            BasicComponentLogic logic = ObjectLogicFactory
                    .getBasicComponentLogic();
            logic.getAllPosterityComponentByClass(viewCenter
                    .getOriReportView(), JetRptFilterControl.class, list);
            if (!list.isEmpty()) {
                for (int k = 0; k < list.size(); k++) {
                    JetRptFilterControl fc = (JetRptFilterControl) list.get(k);
                    // A null value list leaves the selection null, an empty list becomes an empty
                    // array, and otherwise the values are copied into an array.
                    List<String> listValue = viewCenter.getFilterCtrlValue(fc);
                    String[] values = null;
                    if (listValue != null)
                        values = listValue.isEmpty() ? new String[0]
                                : listValue.toArray(new String[0]);
                    fc.setCurrentSelects(values);
                }
            }
        }
    }

    /**
     * Replaces the data container's sort container: the first existing one is removed, and when
     * sortContainer is non-null it is added as a child. Returns the added container, or null when
     * only removing.
     */
    private JetRptSortContainer setSortContainer(JetRptDataContainer obj,
            JetRptSortContainer sortContainer) {
        JetRptSortContainer sc = getSortContainer(obj);
        if (sc != null)
            removeSortContainer(obj);
        if (sortContainer == null)
            return null;
        return (JetRptSortContainer) ObjectLogicFactory
                .getBasicComponentLogic().add(obj, sortContainer);
    }

    /**
     * Returns the first child that is a sort container, or null when there are no children or none
     * matches.
     */
    private JetRptSortContainer getSortContainer(JetRptDataContainer object) {
        Vector children = object.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer)
                return (JetRptSortContainer) obj;
        }
        return null;
    }

    /**
     * Removes the first sort container child through the component logic and returns what that
     * removal returns, or null when none is found.
     */
    private JetRptSortContainer removeSortContainer(JetRptDataContainer object) {
        Vector children = object.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer)
                return (JetRptSortContainer) ObjectLogicFactory
                        .getBasicComponentLogic().remove((JetObject) obj);
        }
        return null;
    }

    /**
     * Returns the report name and view name of the first view engine whose view center carries
     * link info. It returns null when the engine is gone, when it is not a link engine, when there
     * are no view engines, or when none is linked.
     */
    private String[] getLinkedReportViewName() {
        // engine type 1 is the link report engine
        if (rptSetEngine == null
                || rptSetEngine.getType() != 1) {
            if (JRLog.isTrace(6))
                JRLog.trace(6,
                        "rptSetEngine is null or it is not link report engine. rptSetEngine: "
                                + rptSetEngine);
            return null;
        }
        String[] ss = null;
        SReportViewEngine[] viewEngines = rptSetEngine
                .getAllReportViewEngines();
        if (viewEngines != null) {
            for (int i = 0; i < viewEngines.length; i++) {
                SReportViewCenter viewCenter = viewEngines[i]
                        .getReportViewCenter();
                if (viewCenter.getLinkInfo() != null) {
                    ss = new String[] { viewCenter.getRptName(),
                            viewCenter.getViewName() };
                    break;
                }
            }
        }
        return ss;
    }

    /**
     * Adds an on-the-fly formula in a Scope built from the target report's current view, the
     * engine universe and the requested scope. A formula that fails to parse or a display name
     * already in use is rethrown as a JRScheduleException. Unlike the modify methods, this goes
     * through no action pipeline and leaves the undo and redo history alone.
     */
    @Override
    public FlyFormulaInfo addFlyFormula(FlyResourceScope scope,
            FlyFormulaInfo fmlInfo) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.addFlyFormula(), scope: " + scope
                            + " fmlInfo: " + fmlInfo);
        JetUUniverse unv = rptSetEngine.getUniverse();
        String rptName = scope.getReportName();
        SReportViewCenter viewCenter = getReportViewCenter(rptName);
        JetRptReport view = viewCenter.getOriReportView();
        Scope rptscope = ReportTools.generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory
                .getOnTheFlyFormulaMeasureLogic();
        JetRptFlyFormula fml = null;
        try {
            fml = logic.addOnTheFlyFormula(rptscope, fmlInfo.getDisplayName(),
                    fmlInfo.getFormulaExpression());
        } catch (ParseFormulaFailedException e) {
            throw new JRScheduleException(e); 
        } catch (DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e); 
        }
        FlyFormulaInfo ret = ReportTools.getFlyFormulaInfo(fml, rptscope);
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngineImpl.addFlyFormula()..., return: "
                            + ret);
        return ret;
    }

    /**
     * Adds an on-the-fly measure from a base qualified display name and an aggregate function name
     * in the same kind of Scope as addFlyFormula; only a duplicate display name is converted to a
     * JRScheduleException.
     */
    @Override
    public FlyMeasureInfo addFlyMeasure(FlyResourceScope scope,
            FlyMeasureInfo measureInfo) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.addFlyMeasure(), scope: " + scope
                            + " measureInfo: " + measureInfo);
        JetUUniverse unv = rptSetEngine.getUniverse();
        String rptName = scope.getReportName();
        SReportViewCenter viewCenter = getReportViewCenter(rptName);
        JetRptReport view = viewCenter.getOriReportView();
        Scope rptscope = ReportTools.generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory
                .getOnTheFlyFormulaMeasureLogic();
        JetRptFlyMeasure mea = null;
        try {
            mea = logic.addOnTheFlyMeasure(rptscope,
                    measureInfo.getDisplayName(), measureInfo
                            .getBasedQualifyDisplayName(), measureInfo
                            .getAggFunctionName());
        } catch (DisplayNameAlreadyExistsException e) {
            throw new JRScheduleException(e); 
        }
        FlyMeasureInfo ret = ReportTools.getFlyMeasureInfo(mea, rptscope);
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngineImpl.addFlyMeasure()..., return: "
                            + ret);
        return ret;
    }

    /**
     * Resolves the resource by its qualified display name and reports whether anything depends on
     * it; an unknown name throws JRSInvalidParameterException 250004. A resource counts as used
     * when its BL qualified name is among the BL column names of the report body, or when another
     * fly formula or measure in the scope refers to it. The second check runs only when the first
     * finds nothing.
     */
    @Override
    public boolean isUsedFlyResource(FlyResourceScope scope,
            String rscQulifiedDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.isUsedFlyResource()..., scope: "
                            + scope + " rscQulifiedDisplayName: "
                            + rscQulifiedDisplayName);
        JetUUniverse unv = rptSetEngine.getUniverse();
        String rptName = scope.getReportName();
        SReportViewCenter viewCenter = getReportViewCenter(rptName);
        JetRptReport view = viewCenter.getOriReportView();
        Scope rptscope = ReportTools.generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory
                .getOnTheFlyFormulaMeasureLogic();

        BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
        if (rsc == null) {
            throw new JRSInvalidParameterException(250004, 
                    new String[] {rscQulifiedDisplayName}, null);
        }
        boolean used = (isExist(view.getRptBody(), rsc.getBLQualifyName(), true) || isUsed(
                            rptscope, rsc));
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngineImpl.isUsedFlyResource()..., return: "
                            + used);
        return used;
    }

    /**
     * Changes an existing fly formula through SActionExecutor.doModifyFlyFormula instead of
     * execute(), with op -1 and a studio flag in the action table. validateAction is not called
     * here. The result then follows the same afterDoAction, structure-result and fillRefComponent
     * sequence as doAction, built against the current view center of the scope's report.
     */
    @Override
    public SRptSetActionResult modifyFlyFormula(FlyResourceScope scope, String rscQulifiedDisplayName,
            FlyFormulaInfo fmlInfo) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.modifyFlyFormula()..., scope: " + scope
                            + " rscQulifiedDisplayName: " + rscQulifiedDisplayName);
        String rptName = scope.getReportName();
        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        JetRptReport rpt = rptSet.getReport(rptName);
        String viewName = rpt.getCurViewName();
        
        int op = -1;
        Hashtable params = new Hashtable();
        params.put("rpt_name", rptName);
        params.put("view_name", viewName);
        // Boolean.toString(true) stores the string "true", since the other table entries are
        // strings too.
        params.put("is_studio_env", Boolean.toString(true));
        
        ActionParameter actionParam = null;
        try {
            actionParam = new ActionParameter(op, params);
        } catch (InvalidParameterException e) {
            JRLog.trace(4, e);
            throw new JRScheduleException(e);
        }
        
        SActionExecutor executor = new SActionExecutor(actionParam, rptSetEngine);
        SActionRst actRst = null;
        try {
            actRst = executor.doModifyFlyFormula(scope, rscQulifiedDisplayName, fmlInfo);
        } catch (JRScheduleException e) {
            JRLog.trace(4, e);
            throw e;
        }
        
        Tools.logTrace(6,
                "SActionExecutor.doModifyFlyFormula() return: " + Tools.toString(actRst));
        ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();

        ScheduleHelper scheduleHelper = new ScheduleHelper(rptSetEngine);
        scheduleHelper.afterDoAction(rptName, viewName, rptSetRst);
        
        SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(
                rptName, viewName);
        SReportViewCenter viewCenter = viewEngine.getReportViewCenter();

        StructureRptSetRst actionRst = actRst.getStructureRptSetRst(rptSet, viewCenter);
        new ActionHelper(rptSetEngine).fillRefComponent(actionRst);
        Tools.logTrace(6,
                "End of StructureJetEngine.modifyFlyFormula()..., return: "
                        + actionRst);
        return actionRst;
    }

    /**
     * Measure counterpart of modifyFlyFormula: it builds the same op -1 action table and runs the
     * same post-action sequence around SActionExecutor.doModifyFlyMeasure.
     */
    @Override
    public SRptSetActionResult modifyFlyMeasure(FlyResourceScope scope, String rscQulifiedDisplayName,
            FlyMeasureInfo measureInfo) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.modifyFlyMeasure()..., scope: " + scope
                            + " rscQulifiedDisplayName: " + rscQulifiedDisplayName);
        String rptName = scope.getReportName();
        JetRptReportSet rptSet = rptSetEngine.getReportSet();
        JetRptReport rpt = rptSet.getReport(rptName);
        String viewName = rpt.getCurViewName();
        
        int op = -1;
        Hashtable params = new Hashtable();
        params.put("rpt_name", rptName);
        params.put("view_name", viewName);
        params.put("is_studio_env", Boolean.toString(true));
        
        ActionParameter actionParam = null;
        try {
            actionParam = new ActionParameter(op, params);
        } catch (InvalidParameterException e) {
            JRLog.trace(4, e);
            throw new JRScheduleException(e);
        }
        
        SActionExecutor executor = new SActionExecutor(actionParam, rptSetEngine);
        SActionRst actRst = null;
        try {
            actRst = executor.doModifyFlyMeasure(scope, rscQulifiedDisplayName, measureInfo);
        } catch (JRScheduleException e) {
            JRLog.trace(4, e);
            throw e;
        }
        
        Tools.logTrace(6,
                "SActionExecutor.doModifyFlyFormula() return: " + Tools.toString(actRst));
        ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();

        ScheduleHelper scheduleHelper = new ScheduleHelper(rptSetEngine);
        scheduleHelper.afterDoAction(rptName, viewName, rptSetRst);
        
        SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(
                rptName, viewName);
        SReportViewCenter viewCenter = viewEngine.getReportViewCenter();

        StructureRptSetRst actionRst = actRst.getStructureRptSetRst(rptSet, viewCenter);
        new ActionHelper(rptSetEngine).fillRefComponent(actionRst);
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngineImpl.modifyFlyMeasure()..., return: "
                            + actionRst);
        return actionRst;
    }

    /**
     * Deletes a fly formula or measure only when isUsedFlyResource reports it unused; otherwise it
     * throws 250034 with the name. That earlier call resolves the same name the same way and
     * throws when it finds no node. A JetRptFlyFormula node is deleted as a formula and any other
     * node as a measure. The undo and redo history of the report's current view is then cleared,
     * so no recorded action can be replayed across the removal. The removed node is returned.
     */
    @Override
    public BLNode removeFlyResource(FlyResourceScope scope,
            String rscQulifiedDisplayName) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "StructureJetEngineImpl.removeFlyResource()..., scope: " + scope
                            + " rscQulifiedDisplayName: " + rscQulifiedDisplayName);
        if (isUsedFlyResource(scope, rscQulifiedDisplayName))
            throw new JRScheduleException(
                    250034,
                    new String[] { rscQulifiedDisplayName }, null);
        JetUUniverse unv = rptSetEngine.getUniverse();
        String rptName = scope.getReportName();
        SReportViewCenter viewCenter = getReportViewCenter(rptName);
        JetRptReport view = viewCenter.getOriReportView();
        Scope rptscope = ReportTools.generateScope(view, unv, scope);
        OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory
                .getOnTheFlyFormulaMeasureLogic();

        BLNode rsc = logic.getBLNode(rptscope, rscQulifiedDisplayName);
        if (rsc instanceof JetRptFlyFormula)
            logic.delOnTheFlyFormula(rptscope, rscQulifiedDisplayName);
        else
            logic.delOnTheFlyMeasure(rptscope, rscQulifiedDisplayName);

        getActionManager(rptName).clearStack();
        if (JRLog.isTrace(6))
            JRLog.trace(6,
                    "End of StructureJetEngineImpl.removeFlyResource()..., return: "
                            + rsc);
        return rsc;
    }

    /**
     * Checks whether rscName appears among the names reported for the object's data container
     * info: BL column names when isBl is true, mapping names otherwise. Here it is only called
     * with isBl set to true.
     */
    private boolean isExist(JetRptObject object, String rscName, boolean isBl) {
        DataContainerInfo dataInfo = DataContainerInfoFactory.newInstance()
                .createDataContainerInfo(object, true, false);
        if (isBl) {
            Vector blNames = dataInfo.getBlColumnNames(true);
            if (blNames.contains(rscName))
                return true;
        } else {
            Vector mappingnames = dataInfo.getMappingNames(true);
            if (mappingnames.contains(rscName))
                return true;
        }
        return false;
    }

    /**
     * Only formulas can be found used here, since a measure passed in always returns false. A
     * formula is used when another fly formula's referenced formula list holds its mapping name in
     * upper case, or when a fly measure's referenced mapping name equals it ignoring case.
     * Example: for mapping name "Profit", another formula referencing "PROFIT" gives true.
     */
    private boolean isUsed(Scope scope, BLNode rsc) {
        String mappingName = "";
        if (rsc instanceof JetRptFlyFormula) {
            JetRptFlyFormula formula = (JetRptFlyFormula) rsc;
            mappingName = formula.getMappingName();
            OnTheFlyFormulaMeasureLogic logic = ObjectLogicFactory
                    .getOnTheFlyFormulaMeasureLogic();
            Vector flyFmls = logic.getJetRptFlyFormulaList(scope);
            Vector flyMeas = logic.getJetRptFlyMeasureList(scope);
            for (int i = 0; i < flyFmls.size(); i++) {
                JetRptFlyFormula fml = (JetRptFlyFormula) flyFmls.elementAt(i);
                // The resource itself is skipped so that it does not count as its own user.
                if (fml.equals(rsc))
                    continue;
                JetUFormula jetufml = fml.getJetUFormula();
                Vector refFmls = jetufml.formulainfo.refFormula;
                if (refFmls.contains(mappingName.toUpperCase()))
                    return true;
            }
            for (int i = 0; i < flyMeas.size(); i++) {
                JetRptFlyMeasure fmr = (JetRptFlyMeasure) flyMeas.elementAt(i);
                if (fmr.getRefMappingName().equalsIgnoreCase(mappingName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the report has no view engine.
     */
    @Override
    public IConditionControlExpander getConditionCtrlExpander(String rptName){
        SReportViewEngine viewEngine = rptSetEngine
                .getReportViewEngine(rptName);
        return viewEngine == null ? null : viewEngine.getConditionCtrlExpander();
    }

    /**
     * ResultSetProvidor over detail data that asks the factory for its result set on every call
     * instead of holding one. After close() both getters return null. Its three public methods are
     * synchronized on the same instance, so close() cannot run while bind info is being built.
     */
    private class GoToActionDataSource implements ResultSetProvidor {
        private DetailDataInfoFactory factory;

        /**
         * Cache filled on the first successful getBindInfo call; it is not cleared by close(), but
         * getBindInfo returns null after close() before it reaches the cache.
         */
        String[][] strBindInfo;//[0][i]=mapName, [1][i]=rsColName;

        /**
         * Once true, the factory is never consulted again and has been set to null by close().
         */
        private boolean bClosed = false;

        private GoToActionDataSource(DetailDataInfoFactory factory) {
            this.factory = factory;
        }

        /**
         * A DSException from the factory is logged and becomes null, so callers see a missing
         * result rather than an exception.
         */
        private BVToRstInfo getBvToRstInfo() {
            BVToRstInfo rst = null;
            if (!bClosed) {
                try {
                    rst = factory.getResultSet();
                } catch (DSException e) {
                    JRLog.trace(5, e);
                }
            }
            return rst;
        }

        @Override
        public synchronized ResultSet getResultSet() {
            BVToRstInfo rst = getBvToRstInfo();
            return rst == null ? null : rst.getResultSet();
        }

        /**
         * Pairs each mapping name with the column name at its field index in the result set
         * metadata. Example: one bind entry with mapping name "M1" and field index 2, where column
         * 2 is named "AMT", gives {{"M1"}, {"AMT"}}. If the metadata throws an SQLException, the
         * cache stays null, null is returned, and the next call tries again.
         */
        @Override
        public synchronized String[][] getBindInfo() {
            BVToRstInfo rst = getBvToRstInfo();
            if (rst == null)
                return (String[][]) null;

            if (strBindInfo == null) {
                MappingNameBindInfo[] infos = rst.getBindInfo();
                ResultSet rs = rst.getResultSet();
                try {
                    ResultSetMetaData md = rs.getMetaData();

                    String[][] bind = new String[2][infos.length];
                    for (int i = 0; i < infos.length; i++) {
                        bind[0][i] = infos[i].getMappingName();
                        bind[1][i] = md.getColumnName(infos[i]
                                .getFieldIndex());
                    }
                    strBindInfo = bind;
                } catch (SQLException e) {
                    JRLog.trace(5, e);
                }
            }
            return strBindInfo;
        }

        /**
         * Idempotent: only the first call closes the factory, and a DSException on closing is
         * logged rather than thrown.
         */
        @Override
        public synchronized void close() {
            if (!bClosed) {
                bClosed = true;
                try {
                    factory.close();
                } catch (DSException e) {
                    JRLog.trace(5, e);
                }
                factory = null;
            }
        }
    }
}
