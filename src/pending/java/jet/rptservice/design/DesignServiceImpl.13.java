package jet.rptservice.design;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;

/**
 * This class implements of the apis defined in the interface of {@link
 * jet.rptservice.api.design.DesignService}, and it can be used to manage the design action on the report component.
 *
 * @see jet.rptservice.api.design.DesignService
 * 
 */
public class DesignServiceImpl implements DesignService
{

    /**
     * Maps a report set ID to its engine. Every entry point looks up its engine here by rpt_set_id
     * and uses the result directly, so the set must be registered before any call.
     */
    private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
    /**
     * Maps a scene ID, as a string, to the BreakPoint of an action waiting for parameter input.
     */
    private Hashtable htBreakPoint = new Hashtable();


    /*****************************************************************************************
     *
     * Dynamic Component Methods
     *
     *****************************************************************************************/

    /**
     * Convert data component to business component.
     *
     * @param rptSetId   Report set ID.
     * @param rptName    Report name.
     * @param compName   Component name.
     * @param engineKeyword engine keyword
     * @throws JRScheduleException
     */
    @Override
    public void toBusinessCubeComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException
    {
        // The guard keeps the message concatenation from running unless level 6 tracing is on.
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignService.toBusinessCubeComp()..., "
                        + "rptSetId: " + rptSetId + " rptName: " + rptName + " compName: " + compName + " engineKeyword: " + engineKeyword);

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        // The keyword-specific view center is resolved through the main one, so the main view
        // center must be found first.
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        // Conversion starts on the original view, and a separate runtime view is handled
        // afterwards.
        JetRptReport oriView = viewCenter.getOriReportView();
        JetObject ocomp = oriView.nameToObject(compName);

        // The named component may not bind data itself, so the nearest self-binding container at
        // or above it is the one that gets converted.
        JetRptDataContainer dc = getSelfBindDataDataContainer((JetRptObject)ocomp);

        if (dc == null)
        {
            // Raised when the name does not resolve or when no self-binding container exists above
            // it.
            throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
        }

        DataContainerConvertor cv = DataContainerConvertor.getConvertInstant();

        //1. check if can be converted
        if (cv.isCanConvertDataContainer(dc))
        {
            //2. convert dc to business cube
            cv.doConvertDataContainer(dc);

            //3. get current view
            JetRptReport curView = viewCenter.getReportView();

            // Only reached after the original view's container has been converted, so the runtime
            // view is converted to match it or the call fails.
            if (curView != oriView)//4. if a runtime view has been created, it must be converted too
            {
                JetObject ccomp = curView.nameToObject(compName);

                JetRptDataContainer cdc = getSelfBindDataDataContainer((JetRptObject)ccomp);
                if (cdc == null)
                {
                    throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
                }

                //5. if cdc can be converted, then convert it. Otherwise throw.
                if (cv.isCanConvertDataContainer(cdc))
                {
                    cv.doConvertDataContainer(cdc);
                }
                else
                {
                    // The original view's container has already been converted by this point, and
                    // this exception does not undo that.
                    throw new JRScheduleException(250022, new String[]{compName}, null);
                }
            }

            //6. clear the drill path, go-to and sort info. of the view center, so it can be re-created.
            viewCenter.removeDrillPathInfo(compName);

            viewCenter.removeGoToInfo(compName);

            viewCenter.removeSortContainer(compName);

            // Drill path info is rebuilt only for drill-path components, because it was cleared
            // above.
            if (ReportTools.isDrillPathComponent(dc))
            {
                try
                {
                    viewCenter.generateDrillPathInfo(dc.getInstName(), -1, null);
                }
                catch (JRScheduleException e)
                {
                    // A failure here is only logged, and the conversion made above stays in place.
                    JRLog.error(2, e);
                }
            }

            Tools.logTrace(6, "End of DesignService.toBusinessCubeComp().");

            return;
        }

        // Reached only when the original container cannot be converted, and in that case nothing
        // has been changed.
        throw new JRScheduleException(250022, new String[]{compName}, null);
    }

    /**
     * get the data component bind selfly
     * @param o JetRptObject JetRptObject's child or JetRptObject
     * @return JetRptDataContainer JetRptDataContainer's child or JetRptDataContainer
     */
    private JetRptDataContainer getSelfBindDataDataContainer(JetRptObject o)
    {
        if (o == null)
        {
            return null;
        }

        JetRptDataContainer dc = ReportTools.getDataContainer(o, true);

        if (isSelfBindDataDataContainer(dc))
        {
            return dc;
        }

        // Not a self-binding type, so the search restarts from the container's parent and climbs
        // until it finds a self-binding container or runs out of parents.
        JetRptObject obj = (JetRptObject)dc.getParent();
        return getSelfBindDataDataContainer(obj);
    }

    /**
     * return true if JetRptDataContainer is instance of
     * JetRptSectionObject/JetRptNewTable/JetRptChartPlatform/JetRptParagraph/JetRptTabular/JetRptReportBody/JetRptCTCrossTab
     * @param o JetRptDataContainer children or JetRptDataContainer
     * @return boolean
     */
    private boolean isSelfBindDataDataContainer(JetRptDataContainer o)
    {
        // Only these seven types count as self-binding, and any other data container defers to its
        // parent.
        if ((o instanceof JetRptSectionObject)
                || (o instanceof JetRptNewTable)
                || (o instanceof JetRptChartPlatform)
                || (o instanceof JetRptParagraph)
                || (o instanceof JetRptTabular)
                || (o instanceof JetRptReportBody)
                || (o instanceof JetRptCTCrossTab))
        {
            return true;
        }

        return false;
    }

    /**
     * check if the report component can be converted to a business cube component.
     *
     * @param rptSetId   Report set ID.
     * @param rptName    Report name.
     * @param compName   Component name.
     * @param engineKeyword engine keyword
     * @return True if it can be converted, else false.
     * @throws JRScheduleException
     */
    @Override
    public boolean canConvertToRC(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException
    {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        JetRptReport view = viewCenter.getReportView();
        JetObject comp = view.nameToObject(compName);

        // A name that does not resolve gives null, which also fails this check. Unlike
        // toBusinessCubeComp, this method looks at the current view and does not climb to a parent
        // container.
        if (!(comp instanceof JetRptDataContainer))
        {
            throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
        }

        DataContainerConvertor cv = DataContainerConvertor.getConvertInstant();

        return cv.isCanConvertDataContainer((JetRptDataContainer)comp);
    }

    /**
     * waiting for a report engine finished or stoped.
     *
     * @param viewEngine The report view engine.
     */
    private void waitEngineFinished(JReportEngine viewEngine)
    {
        // Blocks the caller until the engine has finished or stopped.
        viewEngine.waitFinished();
    }

    /**
     * waiting for a report set engine finished or stoped.
     *
     * @param rptSetEngine The report set engine.
     * @param rptNames     Report ID array.
     * @param vViewNames  The list of views that must be finished.
     */
    private void waitEngineFinished(JRptSetEngine rptSetEngine, String[] rptNames, Vector[] vViewNames)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "DesignServiceImpl.waitEngineFinished()..., rptNames: " + Tools.toString(rptNames)
                                                 + " viewNames: " + Tools.toString(vViewNames));

        // Nothing is running, so there is nothing to wait for.
        if (!rptSetEngine.isRunning())
        {
            Tools.logTrace(6, "End of DesignServiceImpl.waitEngineFinished(), no any reports are running.");
            return;
        }

        // vViewNames runs parallel to rptNames: vViewNames[i] lists the views of rptNames[i] to
        // wait for, so it must be at least as long as rptNames.
        for (int i = 0; i < rptNames.length; i++)
        {
            for (int j = 0; j < vViewNames[i].size(); j++)
            {
                String viewName = (String)vViewNames[i].elementAt(j);
                JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptNames[i], viewName);

                if (JRLog.isTrace(6))
                    JRLog.trace(6, "wait finished, rptName: " + rptNames[i] + " viewName: " + viewName);

                waitEngineFinished(viewEngine);
            }
        }
        Tools.logTrace(6, "End of DesignServiceImpl.waitEngineFinished().");
    }


    @Override
    public ReportRst doAction(int op, Hashtable params)
    {
        Tools.logTrace(6, "DesignService.doAction()..., op: " + op + " params = " + params);
        long startTime = 0;
        // When view_name is missing, rpt_name defaults to the report set's current report and
        // view_name to that report's current view. Both are written back into params so that
        // ActionParameter and later calls see them.
        String viewName = (String)params.get("view_name");

        if (viewName == null)
        {
            String rptSetId = (String) params.get("rpt_set_id");
            String rptName = (String) params.get("rpt_name");
            // The report set ID must already be registered in htEngine.
            JetRptReportSet rptSet = htEngine.get(rptSetId).getReportSet();

            if (rptName == null)
            {
                rptName = rptSet.getCurReportId();
                params.put("rpt_name", rptName);
            }

            JetRptReport report = rptSet.getReport(rptName);
            viewName = report.getCurViewName();
            params.put("view_name", viewName);
        }

        ActionParameter actionParam = null;
        //1. new action parameter
        try
        {
            actionParam = new ActionParameter(op, params);
        }

        catch (InvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doAction(), error occurs when generate action parameter.");
            return new ReportRst((String)params.get("rpt_set_id"),
                                 (String)params.get("rpt_name"),
                                 (String)params.get("view_name"),
                                 -1, e, this);
        }

        startTime = System.currentTimeMillis();
        String rptSetId = actionParam.getRptSetId();
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        String mainRptName = actionParam.getRptName();
        String mainViewName = actionParam.getViewName();
        String engineKeyword = actionParam.getEngineKeyWord();
        ReportViewCenter mainViewCenter = null;
        ReportViewCenter viewCenter = null;

        try
        {
            mainViewCenter = getRptViewCenter(rptSetId, mainRptName);
            viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
        }
        catch (JRSInvalidParameterException e)
        {
            return new ReportRst(rptSetId, mainRptName, mainViewName, -1, e, null);
        }


        // The parser is built against the original report view, not the runtime one.
        ActionParser parser = new ActionParser(actionParam, mainRptSetEngine.getUniverse(), viewCenter.getOriReportView());

        ActionExecutor actionExecutor = null;

        try
        {
            actionExecutor = new ActionExecutor(actionParam, mainRptSetEngine.getReportSetCenter());
        }
        catch (JRSInvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doAction, throw JRScheduleException.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        try
        {
            // Validation failures are returned as a result with code -1 rather than thrown.
            actionExecutor.validateAction(op, actionParam, parser);
        }
        catch (ValidationException e)
        {
            JRLog.trace(5, "End of DesignService.doAction, failed to validate.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, (ValidationException)e, null);
        }
        catch (JRScheduleException e)
        {
            JRLog.trace(5, "End of DesignService.doAction, failed to validate.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }
        logElapse("ACTION_CHKVALIDITY", System.currentTimeMillis() - startTime);

        startTime = System.currentTimeMillis();
        // paramBuff holds parameter values that have already been supplied, and the check below
        // looks them up by upper-case name.
        Hashtable paramBuff = mainRptSetEngine.getParamsBuffer();
        JetUUniverse unv = mainRptSetEngine.getUniverse();

		InteractionParameterInfo paramIntInfo = null; 
		try {
			paramIntInfo = getInteractionParamNames(rptSetId, op, params);
		}catch (JRScheduleException exp) {			
		}
		Vector paramInteActive = paramIntInfo.getParamNames();

		Iterator itr = paramInteActive.iterator();
		while (itr.hasNext()) {
			String ParamName = (String) itr.next();
			// Names whose upper-case form is already buffered are removed, so only parameters
			// without a value stay in the interactive list.
			if (paramBuff.containsKey(ParamName.toUpperCase())) {
				itr.remove();
			}
		}

        if (paramInteActive == null)
        {
            logElapse("ACTION_CHKPARAMETER", System.currentTimeMillis() - startTime);
            return doActionWithOutParamCheck(op, params);
        }

        Vector vParam = new Vector();

        Iterator itr1 = paramInteActive.iterator();

        while (itr1.hasNext())
        {
            String paramName = (String) itr1.next();

            if (!paramBuff.contains(paramName))
            {
                vParam.add(paramName);
            }
        }

        Hashtable htCurParamDesc = new Hashtable();
        Hashtable htAllParam = new Hashtable();

        JRScheduleException exp = null;

        Hashtable<String, ParamDesc> initEnvParam = new Hashtable<String, ParamDesc>();

        // Some parameters still have no value, so instead of running the action the call returns
        // an interaction request. The pending action is kept as a breakpoint so it can be resumed
        // once the values are entered.
        if (vParam.size() > 0)
        {
            for (int i = 0; i < vParam.size(); i++)
            {
                // initEnvParam is keyed by the name as given, while htCurParamDesc and htAllParam
                // are keyed by the upper-case name.
                ParamDesc pd = UniverseTools.getParamDesc((String) vParam.elementAt(i), unv, mainRptSetEngine.isRsd());
                initEnvParam.put((String) vParam.get(i), pd);
                htCurParamDesc.put(vParam.elementAt(i).toString().toUpperCase(), pd);
                htAllParam.put(vParam.elementAt(i).toString().toUpperCase(), pd);
            }

            // The runtime environment is initialized for the missing parameters before their
            // choice values are computed.
            mainRptSetEngine.initParamRuntimeEnv(initEnvParam);

            // Buffered parameter entries are merged into htAllParam, so related-parameter handling
            // sees both the missing descriptors and the values already supplied.
            Enumeration enumAllParam = paramBuff.keys();

            while (enumAllParam.hasMoreElements())
            {
                Object key = enumAllParam.nextElement();
                if (!htAllParam.contains(key) && !htAllParam.contains(key.toString().toUpperCase()))
                {
                    htAllParam.put(key, paramBuff.get(key));
                }
            }

            RelatedParamManager objRelatedParamMgr = new RelatedParamManager(mainRptSetEngine, htAllParam, htCurParamDesc);

            ParamDesc[] arrParamDesc = null;
            try
            {
                // Computing the choice values can fail on JDBC access, on driver loading or on an
                // invalid parameter. Each of these is turned into a JRScheduleException and
                // returned in the result rather than thrown.
                arrParamDesc = objRelatedParamMgr.setChoiceValues(mainRptSetEngine.getJdbcDriversCfg());
            }
            catch (SQLException e)
            {
                exp = new JRScheduleException(220052, new String[]{e.getMessage()}, e);
            }
            catch (ClassNotFoundException e)
            {
                exp = new JRScheduleException(220014, e);
            }
            catch (InvalidParameterException e)
            {
                exp = new JRScheduleException(220014, e);
            }

            if (exp != null)
            {
                return new ReportRst(rptSetId, actionParam.getRptName(), actionParam.getViewName(), 3, exp, null);
            }

            JRInteractionException expInteractive = new JRInteractionException(1, arrParamDesc, objRelatedParamMgr);

            int sceneId = getSerialNo();

            expInteractive.setSceneId(sceneId);
            // keep the pending action so it can be resumed once the parameters are input
            BreakPoint bp = new BreakPoint(null, 0, null, null, null, null, true, params, op);
            bp.setRptSetId(rptSetId);

            // Stored under the string form of the scene ID, which is also set on the returned
            // interaction exception.
            htBreakPoint.put(String.valueOf(sceneId), bp);
            Tools.logTrace(6, "End of DesignService.doAction()  , need input parameter");
            // The interaction exception carries the parameter descriptors, the related-parameter
            // manager and the scene ID.
            return new ReportRst(rptSetId, actionParam.getRptName(), actionParam.getViewName(), 5, expInteractive, null);
        }

        logElapse("ACTION_CHKPARAMETER", System.currentTimeMillis() - startTime);

        ReportRst rst = doActionWithOutParamCheck(op, params);
        Tools.logTrace(6, "End of DesignService.doAction(), return: " + rst);

        return rst;
    }

	private void logElapse(String key, long elapse)
	{
    // Elapsed time is logged only when level 4 tracing is on.
    if (JRLog.isTrace(4))
        JRLog.trace(4, (key + ", [ELAPSED]: " + elapse + " [ms]"));
	}

    /**
     * Runs the action without prompting for parameters, and doAction falls through to this method
     * once all parameters have values.
     */
    public ReportRst doActionWithOutParamCheck(int op, Hashtable params)
    {
        Tools.logTrace(4, "DesignService.doActionWithOutParamCheck()..., op = " + op + " params = " + params);
        long startTime = 0;
        ReportRst reportRst = null;

        // The same defaulting of rpt_name and view_name as in doAction.
        String viewName = (String)params.get("view_name");

        if (viewName == null)
        {
            String rptSetId = (String)params.get("rpt_set_id");
            String rptName = (String)params.get("rpt_name");
            JetRptReportSet rptSet = htEngine.get(rptSetId).getReportSet();

            if (rptName == null)
            {
                rptName = rptSet.getCurReportId();
                params.put("rpt_name", rptName);
            }

            JetRptReport report = rptSet.getReport(rptName);
            viewName = report.getCurViewName();
            params.put("view_name", viewName);
        }

        startTime = System.currentTimeMillis();
        //1. new action parameter
        ActionParameter actionParam = null;

        try
        {
            actionParam = new ActionParameter(op, params);
        }
        catch (InvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), error occurs when generate action parameter.");
            return new ReportRst((String)params.get("rpt_set_id"),
                                 (String)params.get("rpt_name"),
                                 (String)params.get("view_name"),
                                 -1, e, this);
        }

        String rptSetId = actionParam.getRptSetId();
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();

        ReportSetCenter mainRptSetCenter = mainRptSetEngine.getReportSetCenter();

        ReportRst chgParamRst = null;

        switch (op)
        {
            // A parameter change is applied before anything else. A non-zero error code ends the
            // call at once. When the change succeeds and no sub-actions follow, the change result
            // is returned without running the report. When chgParamRst is null, this op continues
            // like any other.
            case 125:
                chgParamRst = doChangeParameterValues(rptSetId, params);

                if (chgParamRst != null)
                {
                    if (chgParamRst.getErrorCode() != 0)
                    {
                        Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck(), return: " + chgParamRst);

                        return chgParamRst;
                    }
                    else
                    {
                        // Read only after a successful parameter change, where an empty list means
                        // no other action was combined with it.
                        List list = (List)params.get("sub_action_params");

                        if (list.isEmpty())
                        {
                            Tools.logTrace(6, "combined actions only include change parameters.");
                            Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck(), return: " + chgParamRst);
                            return chgParamRst;
                        }
                        else
                        {
                            // Sub-actions remain to run on top of the changed parameter values, so
                            // undo and redo history is restarted.
                            actionParam.setRestartUndoRedo(true);
                        }
                    }
                }
                break;

            default:
                break;
       }

        String mainRptName = actionParam.getRptName();
        String mainViewName = actionParam.getViewName();
        String engineKeyword = actionParam.getEngineKeyWord();

        ReportViewCenter mainViewCenter = null;
        ReportViewCenter viewCenter = null;

        try
        {
            mainViewCenter = getRptViewCenter(rptSetId, mainRptName);
            viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
        }
        catch (JRSInvalidParameterException e2)
        {
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRSInvalidParameterException.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, (JRSInvalidParameterException)e2, null);
        }

        viewCenter.getRptCenter().getRptName();
        viewName = viewCenter.getViewName();

        HashMap hm = new HashMap();

        // in case of Undo/Redo
        if ((op == 0) || (op == 1))
        {
            if (op == 0)
            {
                viewCenter = (ReportViewCenter)mainViewCenter.getActionManager().getUndoActionRVC();
            }
            else if (op == 1)
            {
                viewCenter = (ReportViewCenter)mainViewCenter.getActionManager().getRedoActionRVC();
            }

            engineKeyword = viewCenter.getEngineKeyWord();

            if (engineKeyword == null)
            {
                params.remove("engine_keyword");
            }

            else
            {
                params.put("engine_keyword", engineKeyword);
            }
        }


        ActionExecutor actionExecutor = null;

        try
        {
            actionExecutor = new ActionExecutor(actionParam, mainRptSetCenter);
        }
        catch (JRSInvalidParameterException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRScheduleException.");
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        //2. execute action
        AbstractActionRst actRst = null;

        try
        {
            // Execution failures are logged, rollbackAction is called, and the failure is returned
            // as a result with code -1.
            actRst = actionExecutor.execute();
        }
        catch (ConditionException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw ConditionException.");
            rollbackAction();
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, (ConditionException)e, null);
        }
        catch (JRScheduleException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw JRScheduleException.");
            rollbackAction();
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, (JRScheduleException)e, null);
        }
        catch (ActionException e)
        {
            JRLog.error(1, e.getMessage(), e);
            JRLog.trace(4, "End of DesignService.doActionWithOutParamCheck(), throw ActionException.");
            rollbackAction();
            return new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, (ActionException)e, null);
        }

        Tools.logTrace(6, "ActionExecutor.execute() return: " + Tools.toString(actRst));
        logElapse("ACTION_EXECUTE", System.currentTimeMillis() - startTime);

        startTime = System.currentTimeMillis();
        //3. collect the report set action result for the engine keyword
        ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
        // Results are keyed by engine keyword, with a null or empty keyword mapped to "0".
        hm.put(getKeyOfEngineKeyword(engineKeyword), rptSetRst);

        // Sent before the report is run again with the new action result.
        ScheduleHelper.notifyRemoveDetailEngineClose(mainViewCenter.getReportViewEngine(), engineKeyword, viewCenter.getOriReportView());

        //start to run
        ScheduleHelper scheduleHelper = new ScheduleHelper(mainRptSetEngine);

        try
        {
            if (chgParamRst == null)
            {
                scheduleHelper.runReport(mainRptName, mainViewName, hm);
            }
            else
            {
                // After a parameter change, the run also receives the data level that the change
                // reported.
                scheduleHelper.runReport(mainRptName, mainViewName, hm, chgParamRst.getDataLevel());
            }

            logElapse("ACTION_RUNRPTVIEW", System.currentTimeMillis() - startTime);

            startTime = System.currentTimeMillis();

            reportRst = getReportRst(rptSetId, mainRptName, mainViewName);
        }
        catch (JRSInvalidParameterException e)
        {
            JRLog.trace(5, e);
            reportRst = new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, (JRSInvalidParameterException)e, null);
        }
        catch (Throwable e)
        {
            JRLog.trace(5, e);
            reportRst = new ReportRst(actionParam.getRptSetId(), mainRptName, mainViewName, -1, e, null);
        }

        logElapse("ACTION_AFTERPROC", System.currentTimeMillis() - startTime);

        Tools.logTrace(4, "End of DesignService.doActionWithOutParamCheck().");

        return reportRst;
    }


    private void rollbackAction()
    {

    }


    @Override
    public boolean isBlankDataComponent(String rptSetId, String rptName, String compName, String engineKeyword)
            throws JRScheduleException
    {

        ReportViewCenter mainViewCenter = getRptViewCenter(rptSetId, rptName);
        ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);

        JetRptReport view = viewCenter.getOriReportView();
        JetRptObject o = (JetRptObject)view.nameToObject(compName);


        if (o == null)
        {
            // A component name that does not resolve in the original view fails here.
            throw new JRSInvalidParameterException(2500010, new String[]{compName}, null);
        }

        // The check applies to the data container of the component, not to the component itself.
        return ObjectLogicFactory.getDataContainerLogic().isBlankDataContainer(ReportTools.getDataContainer(o, true));
    }

    /**
     * check whether the view center holds a browse filter for the given data component.
     *
     * @param viewCenter the corresponding viewCenter
     * @param dcName  name of data component
     * @return true if a browse filter exists for the data component, else false.
     */
    public boolean hasBrowseInfo(ReportViewCenter viewCenter, String dcName)
    {
        // A browse filter counts as browse info, and a null filter means there is none.
        return (viewCenter.getBrowseFilter(dcName) != null);
    }

    /**
     * private helper method for changing engine keyword to the corresponding engineMap key.
     *
     * @param keyword the engine keyword.
     * @return the engineMap key.
     */
    private String getKeyOfEngineKeyword(String keyword)
    {
        // For example, null and "" both map to "0", while "k1" stays "k1".
        return ((keyword == null) || (keyword.length() == 0)) ? String.valueOf(0) : keyword;
    }
}
