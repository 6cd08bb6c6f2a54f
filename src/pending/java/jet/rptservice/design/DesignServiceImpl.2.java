package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.util.RuntimeInfo;

public class DesignServiceImpl implements DesignService
{
	private Hashtable	<String, JREngine> htEngine = new Hashtable();

	private Vector vRptSetId = new Vector();

	private Hashtable htBreakPoint = new Hashtable();

	@Override
	public boolean canRedo(String rptSetId)
	{
		// Requires an engine registered under rptSetId; the lookup result is used without a check.
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();

		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter().getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		return am.canRedo();
	}

	/*
	 * redo last operation
	 */
	@Override
	public ReportRst redo(String rptSetId)
	{
		Tools.logTrace(6, "DesignService.redo()...");
		Hashtable params = new Hashtable();
		params.put("rpt_set_id", rptSetId);
		// Action code 1 selects redo; undo passes 0.
		return doAction(1, params);
	}

	/*
	 * undo last operation
	 */
	@Override
	public ReportRst undo(String rptSetId)
	{
		Tools.logTrace(6, "DesignService.undo()...");
		Hashtable params = new Hashtable();
		params.put("rpt_set_id", rptSetId);
		return doAction(0, params);
	}

	private void prepareRawDataQueryInfo(JReportEngine viewEngine, String[] dataContainerNames)
	{
		// Null or empty input does nothing.
		if (dataContainerNames == null || dataContainerNames.length <= 0)
			return;

		for (int i = 0; i < dataContainerNames.length; i++)
		{
			JetRptReport view = viewEngine.getReportViewCenter().getReportView();
			JetRptDataContainer dc = (JetRptDataContainer) view.nameToObject(dataContainerNames[i]);
			try
			{
				// A failure for one data container is logged and the loop goes on with the next
				// name.
				JetRptDataContainer relvantDataContainer = viewEngine.prepareMappingFlds(dc);
				viewEngine.prepareRawDataQueryInfo(relvantDataContainer);
			} catch (JRScheduleException e)
			{
				JRLog.error(2, e.getMessage(), e);
			} catch (JRStopEngineException e)
			{
				JRLog.error(2, e.getMessage(), e);
			}
		}
	}

	private JReportEngine getReportEngine(ReportViewCenter viewCenter, JetRptObject object)
	{
		JReportEngine subViewEngine = null;
		JetRptReport rpt = JetRptReport.getReport(object);
		// Reports are matched by identity: the main view engine serves its own original view,
		// otherwise the sub-report engine whose original view is this report is used.
		if (rpt != viewCenter.getOriReportView())
		{
			JSubReportEngine[] vViewEngine = viewCenter.getAllSubReportEngine();
			for (int i = 0; i < vViewEngine.length; i++)
			{
				subViewEngine = vViewEngine[i];
				if (rpt == subViewEngine.getReportViewCenter().getOriReportView())
				{
					return subViewEngine;
				}
			}
		} else
		{
			subViewEngine = viewCenter.getReportViewEngine();
		}
		return subViewEngine;
	}

	/*
	 * active a sheet including report and query
	 */
	@Override
	public ReportRst activeReportSheet(String rptSetId, String rptName)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.activeReportSheet()..., rptSetId : " + rptSetId + " rptName: " + rptName);
		}

		JREngine jrEngine = htEngine.get(rptSetId);
		// An unknown report set id yields status 3 with error 250001.
		if (jrEngine == null)
		{
			JRScheduleException e = new JRScheduleException(250001, new String[] { rptSetId }, null);
			return new ReportRst(rptSetId, rptName, null, 3, e, this);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The sheet becomes current before validity is checked, so it stays current even when no
		// re-run is needed.
		rptSet.setCurReportId(rptName);
		JetRptReport rpt = rptSet.getReport(rptName);
		String viewName = rpt.getCurViewName();

		ReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptName, viewName).getReportViewCenter();
		// The report is re-run only when its view is no longer valid.
		if (!viewCenter.isReportValid())
		{
			// In DHTML pipeline or on-demand mode a streaming engine may still be producing the
			// previous run; on-demand layout is stopped and the stream is awaited before starting
			// again.
			if (rptSetEngine.isDHTML()
					&& (rptSetEngine.isDhtmlPipeline() || rptSetEngine.isOnDemandReport()))
			{
				JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
				if (viewEngine != null)
				{
					JCommunicator comm = (JCommunicator) viewEngine.getCommunicator();
					if (comm != null)
					{
						if (rptSetEngine.isOnDemandReport())
							viewEngine.stopLayoutOnly();
						comm.waitStreamEngineFinished();
					}
				}
			}
			// The view is marked valid before runReport starts.
			setReportStatusValid(viewCenter);
			rptSetEngine.runReport(rptName, viewName);
		}
		ReportRst rst = new ReportRst(rptSetId, rptName, viewName, 0, null, this);
		Tools.logTrace(6, "End of DesignService.activeReportSheet().");
		return rst;
	}

	/*
	 * open report sheets according to curIndex
	 */
	@Override
	public ReportRst openReportSheets(String rptSetId, String[] rptNames, int curIndex,
			Map runtimeInfos)
	{
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.openReportSheet()..., rptSetId : " + rptSetId + " rptNames: "
					+ Tools.toString(rptNames) + " curIndex: " + curIndex);
		}

		// An empty name list or a curIndex outside -1..length-1 returns status 3 with error 250004
		// before any engine state changes.
		if (rptNames == null || rptNames.length == 0)
		{
			JRLog.error(1, "rptNames is null or length is zero.");
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, null, null, 3, e, this);
		}
		if (curIndex < -1 || curIndex >= rptNames.length)
		{
			JRLog.error(1, "invalid curIndex, index out of bound.");
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, null, null, 3, e, this);
		}
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		if (jrEngine == null)
		{
			JRLog.error(1, "invalid parameter, code: 250001");
			JRScheduleException e = new JRScheduleException(250001, new String[] { rptSetId }, null);
			// curIndex -1 means no sheet is to become current
			return new ReportRst(rptSetId, curIndex >= 0 ? rptNames[curIndex] : null, null, 3, e, this);
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		ReportSetCenter rptSetCenter = rptSetEngine.getReportSetCenter();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The buffer is cloned before prepareParamBuff so the parameters that call adds can be
		// found later by comparing keys with this snapshot.
		Hashtable oriParamBuff = (Hashtable) rptSetEngine.getParamsBuffer().clone();
		String[] oriDataSetNames = rptSetCenter.getDataSetNames();
		// Snapshot of data set names known before this run; a used data set missing from it is
		// reported as new (result type 1) further down.
		ArrayList alOriDataSetName = oriDataSetNames == null ? new ArrayList() : new ArrayList(Arrays.asList(oriDataSetNames));
		// Saved so a failed afterInitParameter can roll the report set back, and so a parameter
		// BreakPoint can carry it.
		RptSetStatus oriRptSetStatus = new RptSetStatus(rptSet); // save report
																	// set
																	// status

		String curRptName = rptSet.getCurReportId();
		String curViewName = rptSet.getCurReport().getCurViewName();
		// Each requested report runs only its current view here, so every vector holds one name;
		// openReRunReport collects all views instead.
		Vector[] vViewNames = new Vector[rptNames.length]; // all view names
		for (int i = 0; i < rptNames.length; i++)
		{
			vViewNames[i] = new Vector(); 
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			// Status 0 marks the report as opened; openReRunReport treats any other status as not
			// opened.
			rpt.setStatus(0);
			String viewName = rpt.getCurViewName();
			vViewNames[i].addElement(viewName);
			if (curIndex != -1 && curIndex == i)
			{
				curRptName = rptNames[i];
				curViewName = viewName;
				rptSet.setCurReportId(curRptName);
			}
		}
		if (runtimeInfos != null && (!runtimeInfos.isEmpty()))
		{
			Iterator it = runtimeInfos.keySet().iterator();
			while (it.hasNext())
			{ 
				String rptName = (String) it.next();
				// Runtime infos keyed by a report name not in rptNames are ignored.
				int index = Tools.getIndex(rptName, rptNames);
				if (index >= 0)
				{ 
					RuntimeInfo info = (RuntimeInfo) runtimeInfos.get(rptName);
					for (int i = 0; i < vViewNames[index].size(); i++)
					{
						String viewName = (String) vViewNames[index].elementAt(i);
						rptSetEngine.setRuntimeInfo(rptName, viewName, info);
					}
				}
			}
		}

		// prepare the engines of the reports to run
		rptSetEngine.prepareReportEngines(rptNames, vViewNames);

		try
		{
			if (!rptSetEngine.beforeRun(rptNames, vViewNames, jrEngine))
			{
				return new ReportRst(rptSetId, curRptName, curViewName, 8, null, this);
			}
		} catch (Exception e)
		{
			JRLog.trace(5, e);
			return new ReportRst(rptSetId, curRptName, curViewName, 8, e, this);
		}

		try
		{
			rptSetEngine.preinitEngineAbsolute(rptNames, vViewNames);
		} catch (EngingPreinitException e)
		{
			JRLog.error(1, "a error occurs during preiniting engine.");
			JRScheduleException se = new JRScheduleException(e);
			return new ReportRst(rptSetId, curRptName, curViewName, -1, se, this);
		} catch (JRScheduleException e)
		{
			JRLog.error(1, "a error occurs during preiniting engine.");
			return new ReportRst(rptSetId, curRptName, curViewName, -1, e, this);
		}
		// The engines must be prepared, pass beforeRun, and be pre-initialised before this step;
		// each failure returns early with its own status (8 or -1).
		rptSetEngine.initRunEngineAbsolute(rptNames, vViewNames);

		// refresh the data set centers for each view to run
		for (int i = 0; i < rptNames.length; i++)
		{
			for (int j = 0; j < vViewNames[i].size(); j++)
			{
				String viewName = (String) vViewNames[i].elementAt(j);
				JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptNames[i], viewName);
				rptSetEngine.getReportSetCenter().refreshDataSetCenter(viewEngine.getReportViewCenter());
			}
		}

		// 1 used data sets
		Vector vDataSet = rptSetCenter.getUsedDataSet(rptNames, vViewNames);
		// A null result is treated as no used data sets.
		String[] dataSetNames = vDataSet == null ? new String[0] : (String[]) vDataSet.toArray(new String[0]);

		HashMap hmRunRptView = new HashMap();
		for (int i = 0; i < rptNames.length; i++)
		{
			for (int j = 0; j < vViewNames[i].size(); j++)
			{
				String viewName = (String) vViewNames[i].elementAt(j);
				addRptViews(hmRunRptView, rptNames[i], viewName);
			}
		}

		// 1.4 check data set before run
		HashMap hmActRst = new HashMap(); // <String, ReportSetActionResult>
		if (dataSetNames.length > 0)
		{
			ArrayList alDataSetRst = new ArrayList();
			for (int k = 0; k < dataSetNames.length; k++)
			{ 
				if (!alOriDataSetName.contains(dataSetNames[k]))
				{
					alDataSetRst.add(new DataSetActionResult(dataSetNames[k], 1, 0));
				}
				else
				{
					// Existing data sets are reported (type 3) only if they need work: level 3
					// when the query needs init, otherwise level 1 when only the cube query does;
					// level 0 adds nothing.
					DataSetCenter dataSetCenter = rptSetCenter.getDataSetCenter(dataSetNames[k]);
					DataSetActionResult dsr = null;
					int dataLevel = 0;
					if (dataSetCenter.needInitQuery())
					{
						dataLevel = 3;
					} else if (dataSetCenter.needInitCubeQuery())
					{
						dataLevel = 1;
					}
					if (dataLevel != 0)
					{
						alDataSetRst.add(new DataSetActionResult(dataSetNames[k], 3,
								dataLevel));
					}
				}
			}
			if (!alDataSetRst.isEmpty())
			{
				DataSetActionResult[] dsrs = (DataSetActionResult[]) alDataSetRst
						.toArray(new DataSetActionResult[alDataSetRst.size()]);
				ActionRst actRst = new ActionRst(curRptName, curViewName, null, dsrs,
						rptSetEngine.getInfoCenterProvider());
				ReportSetActionResult rptSetRst = actRst.getReportSetActionResult();
				// Stored under the key "0"; the map is empty when no data set needs reporting.
				hmActRst.put(String.valueOf(0), rptSetRst);
			}
		}

		// 2 changed parameters
		Hashtable htViewNames = new Hashtable();
		for (int i = 0; i < rptNames.length; i++)
		{
			htViewNames.put(rptNames[i], vViewNames[i]);
		}
		
		try
		{
			rptSetEngine.prepareParamBuff(htViewNames);
		} catch (JRScheduleException e)
		{
			return new ReportRst(rptSetId, curRptName, null, 3, e, this);
		}
		Hashtable paramBuff = rptSetEngine.getParamsBuffer();
		// Only a change in buffer size triggers the parameter prompt; the keys added by
		// prepareParamBuff are then the ones missing from the snapshot.
		if (oriParamBuff.size() != paramBuff.size())
		{
			Hashtable htCurParamDesc = new Hashtable();

			// collect the parameters added since the original buffer
			Vector vParam = new Vector();
			Enumeration en = paramBuff.keys();
			while (en.hasMoreElements())
			{
				String paramName = (String) en.nextElement();
				if (!oriParamBuff.containsKey(paramName))
				{
					ParamDesc pd = (ParamDesc) paramBuff.get(paramName);
					vParam.addElement(pd);
					htCurParamDesc.put(paramName, pd);
				}
			}
			Hashtable htAllParam = new Hashtable();
			htAllParam.putAll(paramBuff);
			// Each new parameter gets its runtime environment before RelatedParamManager computes
			// choice values.
			for (int i = 0; i < vParam.size(); i++)
			{
				ParamDesc pd = (ParamDesc) vParam.elementAt(i);
				rptSetEngine.initParamRuntimeEnv(pd);
			}
			RelatedParamManager objRelatedParamMgr = new RelatedParamManager(rptSetEngine, htAllParam,
					htCurParamDesc);
			ParamDesc[] arrParamDesc = null;
			JRScheduleException sExp = null;
			try
			{
				arrParamDesc = objRelatedParamMgr.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
			} catch (SQLException e)
			{
				sExp = new JRScheduleException(220052, new String[] { e.getMessage() }, e);
			} catch (ClassNotFoundException e)
			{
				sExp = new JRScheduleException(220014, e);
			} catch (InvalidParameterException e)
			{
				sExp = new JRScheduleException(220014, e);
			}
			if (sExp != null)
			{
				return new ReportRst(rptSetId, curRptName, curViewName, 3, sExp,
						null);
			}

			// Example: if prepareParamBuff added two parameters, both are returned to the caller
			// as one prompt (status 5), ordered by the report set's parameter sort order.
			List sortParams = ObjectLogicFactory.getReportSetLogic().getSortParameters(
					rptSetEngine.getReportSet(), null);
			int sceneId = getSerialNo();
			JRInteractionException exp = new JRInteractionException(1,
					objRelatedParamMgr.sortParamDescs(arrParamDesc, sortParams), objRelatedParamMgr);
			exp.setSceneId(sceneId);
			// The state needed to resume the run is kept under the scene id, which is also set on
			// the exception so the caller can refer back to it.
			BreakPoint bp = new BreakPoint(dataSetNames, dataSetNames.length, rptNames, vViewNames,
					curRptName, curViewName, hmActRst);
			bp.setRptSetId(rptSetId);
			bp.setOriRptSetStatus(oriRptSetStatus);
			htBreakPoint.put(String.valueOf(sceneId), bp);

			return new ReportRst(rptSetId, curRptName, curViewName, 5, exp,
					null);
		}
		// 2.2 check parameter before run
		try
		{
			// Failure here returns status 9 after restoring the saved report set status.
			if (!rptSetEngine.afterInitParameter(rptNames, vViewNames, jrEngine))
			{
				ReportTools.restoreRptSetStatus(rptSet, oriRptSetStatus);
				return new ReportRst(rptSetId, curRptName, curViewName, 9,
						null, this);
			}
		} catch (Exception e)
		{
			JRLog.trace(5, e);
			ReportTools.restoreRptSetStatus(rptSet, oriRptSetStatus);
			return new ReportRst(rptSetId, curRptName, curViewName, 9, e,
					this);
		}
		ReportRst rst = null;
		try
		{
			rst = runReport(rptSetId, dataSetNames, 0, rptNames, vViewNames, curRptName, curViewName,
					hmActRst);
		} catch (JRScheduleException e)
		{
			// Scheduling errors from the run become status 4; drill path info is still generated
			// below.
			rst = new ReportRst(rptSetId, curRptName, curViewName, 4, e, null);
		}

		genAllDrillPathInfo(rptSetEngine, rptNames, vViewNames);

		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "End of DesignService.openReportSheets(), return: " + rst);
		}
		return rst;
	}

	/*
	 * re-run a saved report.
	 */
	@Override
	public ReportRst openReRunReport(Hashtable params)
	{
		if (JRLog.isTrace(6))
		{
			// Parameters are logged through getSafeParams rather than as given.
			JRLog.trace(6, "DesignService.openReRunReport(), params: " + getSafeParams(params));
		}
		String rsdFileName = (String) params.get("save_file_name");
		String rptSetId = (String) params.get("rpt_set_id");
		// An id not present in vRptSetId returns null, not a ReportRst.
		if (rptSetId == null || !vRptSetId.contains(rptSetId))
		{
			JRLog.error(1, "invalid report set id: " + rptSetId);
			return null;
		}
		initEngine(params);
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		jrEngine.runReport(rsdFileName);
		// A non-zero engine error code is returned as the status, with the thread error attached.
		if (jrEngine.getEngineErrorCode() != 0)
		{
			Throwable throwable = jrEngine.getThreadError();
			if (JRLog.isTrace(6))
			{
				JRLog.trace(6, "errorCode: " + jrEngine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + throwable);
				JRLog.trace(6, "status: " + jrEngine.getStatus() + " reason: " + jrEngine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");
			}
			return new ReportRst(rptSetId, null, null, jrEngine.getEngineErrorCode(),
					jrEngine.getThreadError(), null);
		}

		JetRptReportSet rptSet = jrEngine.getRptSetEngine().getReportSet();
		String[] names = ReportTools.getCurrentReportName(rptSet);
		String curRptName = names[0];
		String curViewName = names[1];
		JetRptReport rpt = rptSet.getReport(curRptName);
		// When the current report is not opened, status 0 comes back without report or view names.
		if (rpt.getStatus() != 0)
		{
			Tools.logTrace(6, "The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, null, null, 0, null, null);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		Vector[] vViewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++)
		{ 
			vViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++)
			{
				vViewNames[i].addElement(viewNames[j]);
			}
		}
		ReportRst rptRst = getReportRst(rptSetId, curRptName, curViewName);

		String[] openedRptNames = rptSetEngine.getReportNames();
		Vector[] vOpenedViewNames = new Vector[openedRptNames.length];
		for (int i = 0; i < vOpenedViewNames.length; i++)
		{ 
			vOpenedViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(openedRptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++)
			{
				vOpenedViewNames[i].addElement(viewNames[j]);
			}
		}

		// generate all drill path information
		genAllDrillPathInfo(rptSetEngine, openedRptNames, vOpenedViewNames);
		
		// Only non-streaming runs are awaited here; pipeline and on-demand reports keep producing
		// output after this call returns.
		if (!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport())
		{
			waitEngineFinished(rptSetEngine, rptNames, vViewNames);
		}
		if (JRLog.isTrace(6))
		{
			JRLog.trace(6, "End of DesignService.openReRunReport(). return:\n: " + rptRst);
		}
		return rptRst;
	}

}
