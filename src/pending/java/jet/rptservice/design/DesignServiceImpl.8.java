package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.controls.JetEnumeration;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.formula.ParamDesc;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptColAttr;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.design.util.GetValueTools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.InactiveMastDetailExecutor;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;

/**
 * Service state for report-set engines. Engines are keyed by report set id and break points by the
 * scene id in string form. Every lookup below uses those same keys.
 */
public class DesignServiceImpl implements DesignService {
	
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
	
	private Object locker = new Object();
	private int serialNo = 0;
	/** break points, keyed by scene id */
	private Hashtable htBreakPoint = new Hashtable();

	
	@Override
	public boolean hasPrevRecordForDetail(String rptSetId, String rptName) {
		return hasOtherRecordForDetail(rptSetId, rptName, false);
	}

	/**
	 * Moves the master cursor of a type 2 engine one record forward or back and re-runs the detail
	 * report for that record. Every failure comes back as a ReportRst with error code -1 instead
	 * of a thrown exception.
	 */
	private ReportRst runDetailReportWithOtherRecord(String rptSetId, String rptName, boolean next) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.runDetailReportWithOtherRecord()..., rptSetId: " + rptSetId + " rptName: " + rptName +
															   " next: " + next);
		JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
		ReportRst rst = null;
		if(jrEngine == null) {
			JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(250001, new String[]{rptSetId}, null), this);
			return rst;
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if(rptSetEngine.getType() != 2) {
			JRLog.error(1, "Inhibitory invoke, engine type does not match., error code: ENGINE_00006");
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(1220001, new String[]{String.valueOf(rptSetEngine.getType())}, null), this);
			return rst;
		}

		JReportEngine viewEngine = rptSetEngine.getDetailReportViewEngine();
		if(viewEngine == null) {
			JRLog.error(1, "can't get detail report view engine.");
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(250006), this);
			return rst;
		}
		
		// Checked before the executor moves, so when there is no record in that direction the
		// cursor stays put and error 220068 is returned.
		if(!hasOtherRecordForDetail(rptSetId, rptName, next)) {
			rst = new ReportRst(rptSetId, rptName, null, -1, new JRScheduleException(220068), null);
			return rst;
		}

		ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
		InactiveMastDetailExecutor executor = viewCenter.getMasterExecutor();
		JRecord record = null;
		try {
			// The record reached here becomes the master row that the new detail container is
			// built from.
			record = next ? executor.next() : executor.prev();
			
		} catch(JRScheduleException e) {
			JRLog.error(1, "failed to prev/next record.");
			rst = new ReportRst(rptSetId, rptName, null, -1, e, this);
			return rst;
		}

		MasterDetailInfo info = viewCenter.getMasterDetailInfo();
		
		Vector vCompName = info.getTargetCompName();

		if(vCompName != null && !vCompName.isEmpty()) {
			for(int i = 0; i < vCompName.size(); i++) {
				String dcName = (String)vCompName.elementAt(i);

				try
				{
					// close opened query
					viewEngine.closeQuerysForSelf(dcName, false);
					// Both flag values are closed for every target component before the detail
					// container is replaced. Queries opened for the previous record are then not
					// reused by the rerun.
					viewEngine.closeQuerysForSelf(dcName, true);
	
				} catch(JRScheduleException e) {
					JRLog.error(1, "failed to prev/next record.");
					rst = new ReportRst(rptSetId, rptName, null, -1, e, this);
					return rst;
				}

			}
		}
		
		JDetailContainer detailContainer = new JDetailContainer(info, record);

		viewEngine.setDetailContainer(detailContainer);
		
		// The report and view that run are the detail ones named in MasterDetailInfo, not the
		// rptName passed in.
		runReport(rptSetId, info.getDetailRptName(), info.getDetailViewName(), null, detailContainer, false);
		
		// A thread error is only logged. The outcome is decided by the engine error code below,
		// where 0 means success.
		if(jrEngine.getThreadError() != null) {
			JRLog.error(1, "", jrEngine.getThreadError());
			JRLog.error(1, "run report failed.");
		}
		Tools.logTrace(6, "run report ok");
		
		int errorCode = jrEngine.getEngineErrorCode(info.getDetailRptName());

		Throwable exception = null;
		if(errorCode != 0) {
			exception = getThrowable(rptSetId, info.getDetailRptName(), info.getDetailViewName());
		}

		rst = new ReportRst(rptSetId, info.getDetailRptName(), info.getDetailViewName(), errorCode, exception, this, record);
		
		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.runDetailReportWithOtherRecord(), return: " + rst);
		return rst ;
	}			
	
	
	/**
	 * Answers false on every failure path: unknown id, wrong engine type, no detail view engine or
	 * failed sync. An executor exception is logged and also yields false.
	 */
	private boolean hasOtherRecordForDetail(String rptSetId, String rptName, boolean next) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignServiceImpl.hasOtherRecordForDetail()..., rptSetId: " + rptSetId + " rptName: " + rptName + " next: " + next);

		boolean ret = false;
		
		JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
		if(jrEngine == null) {
			JRLog.error(1, "invalid rpt set id, error code: ENGINE_00007");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if(rptSetEngine.getType() != 2) {
			JRLog.error(1, "Inhibitory invoke, engine type does not match, type: " + rptSetEngine.getType());
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		JReportEngine viewEngine = rptSetEngine.getDetailReportViewEngine();
		if(viewEngine == null) {
			JRLog.error(1, "can't get detail report view engine.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		// Master and detail engines must be in sync before the executor is asked about
		// neighbouring records.
		if(!ScheduleHelper.syncMasterDetailEngine(viewEngine)) {
			Tools.logTrace(6, "failed for synchronization between master and detail report.");
			Tools.logTrace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
			return ret;
		}

		ReportViewCenter viewCenter = viewEngine.getReportViewCenter();
		InactiveMastDetailExecutor executor = viewCenter.getMasterExecutor();
		try {
			ret = next ? executor.hasNext() : executor.hasPrev();

		} catch(JRScheduleException e) {
			Tools.logTrace(6, e);
			JRLog.error(1, e);
		}

		if(JRLog.isTrace(6)) JRLog.trace(6, "End of DesignServiceImpl.hasOtherRecordForDetail(), return: " + ret);
		return ret;
	}			
	
	
	@Override
	public String[] getDatasetNames(String reportsetId, String rptName, String engineKeyword) throws JRScheduleException {
		
		ReportViewCenter mainViewCenter = this.getRptViewCenter(reportsetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		ReportSetCenter rptsetCenter = viewCenter.getReportViewEngine().getReportSetCenter();
		return rptsetCenter.getDataSetNames();
	}

	@SuppressWarnings("unchecked")
	public Vector getDhtmlViews(String reportsetId, String rptName, String datasetName, String engineKeyword) throws JRScheduleException {
		
		ReportViewCenter mainViewCenter = this.getRptViewCenter(reportsetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JetRptDataSet dataset = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(datasetName).getDataSet();
		
		return dataset.getDHTMLViews();
	}
	
	@Override
	public String getSelectNValue(JetRptObject o) {
		// When the value is driven by another object, that object's name is returned instead of
		// the number. Object types other than these three give null.
		if (o instanceof JetRptGroupPanel) {
			if (((JetRptGroupPanel)o).selectN.isChangeByOther()) return ((JetRptGroupPanel)o).selectN.getChangeByObjectName();
			else return String.valueOf(((JetRptGroupPanel)o).selectN.get());
		} else if (o instanceof JetRptNewTable) {
			if (((JetRptNewTable)o).selectN.isChangeByOther()) return ((JetRptNewTable)o).selectN.getChangeByObjectName();
			else return String.valueOf(((JetRptNewTable)o).selectN.get());
		} else if (o instanceof JetRptSectionObject) {
			if (((JetRptSectionObject)o).selectN.isChangeByOther()) return ((JetRptSectionObject)o).selectN.getChangeByObjectName();
			else return String.valueOf(((JetRptSectionObject)o).selectN.get());
		}
		return null;
	}
	
	@Override
	public String getSelectTypeValue(JetRptObject o) {
		if (o instanceof JetRptGroupPanel) return ((JetRptGroupPanel)o).selectType.getCurKey();
		else if (o instanceof JetRptNewTable) return ((JetRptNewTable)o).selectType.getCurKey();
		else if (o instanceof JetRptSectionObject) return ((JetRptSectionObject)o).selectType.getCurKey();
		return null;
	}

	@Override
	public int getSelectTypeIntValue(JetRptObject o) {
		JetEnumeration selecttype = null;
		if (o instanceof JetRptGroupPanel) selecttype = ((JetRptGroupPanel)o).selectType;
		else if (o instanceof JetRptNewTable) selecttype = ((JetRptNewTable)o).selectType;
		else if (o instanceof JetRptSectionObject) selecttype = ((JetRptSectionObject)o).selectType;
 		
		// -1 means the object type carries no select type.
		if (selecttype != null) return selecttype.getValue(selecttype.getCurKey());
		return -1;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Vector getSelectTypeKeys(JetRptObject o) {
		Vector ret = new Vector();
		JetEnumeration selecttype = null;
		if (o instanceof JetRptGroupPanel) selecttype = ((JetRptGroupPanel)o).selectType;
		else if (o instanceof JetRptNewTable) selecttype = ((JetRptNewTable)o).selectType;
		else if (o instanceof JetRptSectionObject) {
			selecttype = ((JetRptSectionObject)o).selectType;
		}
		
		if (selecttype != null) {
			// The keys are removed from the enumeration held by the object itself, so they stay
			// absent after this call.
			selecttype.remove("NONE");
			selecttype.remove("SELECT");
			
			return selecttype.getPropertyChoice();
		}
		// An empty Vector, never null, is returned for object types without a select type.
		return ret;
	}

	@Override
	public String getSelectStartPositionValue(JetRptObject o) {
		if (o instanceof JetRptGroupPanel) return String.valueOf(((JetRptGroupPanel)o).selectStartPosition.get());
		else if (o instanceof JetRptNewTable) return String.valueOf(((JetRptNewTable)o).selectStartPosition.get());
		else if (o instanceof JetRptSectionObject) return String.valueOf(((JetRptSectionObject)o).selectStartPosition.get());
		return null;
	}

	@Override
	public JetRptCTAggInfo getAggInfo(JetRptCTCrossTab crosstab, int aggFieldIndex) {
		Vector children = crosstab.getChildren();
		for (int i = 0; i< children.size(); i++) {
			JetRptObject obj = (JetRptObject)children.elementAt(i);
			// The first aggregate child with a matching index wins. null means no child matched.
			if (obj instanceof JetRptCTAggInfo && ((JetRptCTAggInfo)obj).getIndex() == aggFieldIndex) return (JetRptCTAggInfo)obj;
		}
		
		return null;
	}
	
	/**
	 * The lock makes concurrent callers get distinct numbers. The counter starts at 0 and is
	 * pre-incremented, so the first number handed out is 1.
	 */
	private int getSerialNo() {
		synchronized(locker) {
			return ++serialNo; // start from 1
		}
	}
	
	@Override
	public ReportRst resumeRunReport(int sceneId, String joinPath) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + sceneId + " joinPath: " + joinPath);

		// Removing the entry means a break point can be resumed only once. The key is the scene id
		// as a string.
		BreakPoint bp = (BreakPoint)htBreakPoint.remove(String.valueOf(sceneId));
		
		String rptSetId = bp.getRptSetId();
		String[] dataSetNames = bp.getDataSetNames();
		String rptName = bp.getReportName();
		String viewName = bp.getViewName();
		String[] rptNames = bp.getRptNames();
		Vector[] viewNames = bp.getViewNames();
		Map mActionRst = bp.getActionRst();
		int dataSetIndx = bp.getCurrentDataSetNameIndx();
		
		// set join-path
		JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		
		// The join path is added to the on-demand data set at the saved index, and the run
		// restarts from that same index.
		JetRptOnDemandDataSet dataSet = (JetRptOnDemandDataSet)rptSet.getDataSet(dataSetNames[dataSetIndx]);
		dataSet.addJoinName(joinPath);

		//***********************************************************************************
		// re-run report
		ReportRst rst = null;
		try {
			rst = runReport(rptSetId, dataSetNames, dataSetIndx, rptNames, viewNames, rptName, viewName, mActionRst);

		} catch(JRScheduleException e) {
			rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
		}
		
		Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
		
		return rst;
	}
	
	@Override
	public ReportRst resumeRunReport(int sceneId, Hashtable paramValues) {
		if(JRLog.isTrace(6)) JRLog.trace(6, "DesignService.resumeRunReport()..., sceneId: " + sceneId + " paramValue: " + paramValues);

		BreakPoint bp = (BreakPoint)htBreakPoint.remove(String.valueOf(sceneId));

		//***********************************************************************************
		// rpt set id
		//***********************************************************************************
		String rptSetId = bp.getRptSetId();

		//***********************************************************************************
		// data set name(s)
		//***********************************************************************************
		String[] dataSetNames = bp.getDataSetNames();

		//***********************************************************************************
		// report name / view name
		//***********************************************************************************
		String rptName = bp.getReportName();
		String viewName = bp.getViewName();
		String[] rptNames = bp.getRptNames();
		Vector[] viewNames = bp.getViewNames();
		//***********************************************************************************
		// action result
		//***********************************************************************************
		Map mActionRst = bp.getActionRst();
		//***********************************************************************************
		// data set index
		//***********************************************************************************
		int dataSetIndx = bp.getCurrentDataSetNameIndx();
		
		//***********************************************************************************
		// Rpt Engine
		//***********************************************************************************
		JREngine jrEngine = (JREngine)htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		
		//***********************************************************************************
		// set parameter values
		//***********************************************************************************
			Hashtable paramBuff = rptSetEngine.getParamsBuffer();

			// Only the map's values are used, and each must be a ParamDesc. The keys are ignored.
			ParamDesc[] pds = (ParamDesc[])(ParamDesc[])paramValues.values().toArray(new ParamDesc[paramValues.size()]);
			for(int i = 0; i < pds.length; i++) {
				// The buffer is keyed by the upper-cased name, so names that differ only in case
				// overwrite each other. Later entries win.
				paramBuff.put(pds[i].getName().toUpperCase(), pds[i]);
			}

		//***********************************************************************************
		// validate if need re-init execute parameter
		//***********************************************************************************
		JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
		boolean isDoAction = bp.isDoAction();
		//***********************************************************************************
		// set master/detail / link jump related properties
		//***********************************************************************************
		if(rptSetEngine.getType() == 2) {

			LinkRecordInfo linkRecordInfo = bp.getLinkRecordInfo();
			JRecord record = linkRecordInfo.getRecord();

			try {
				// Puts the dependent cursor back on the record's position, so the detail is built
				// against that master row.
				if(record.getDependCursor() != null) {
					record.getDependCursor().setPosition(record.getPosition());
				}

			} catch(DSException e) {
				new ReportRst(rptSetId, rptName, viewName, -1, e, null);
				
			}

			JDetailContainer container = new JDetailContainer(rptSetEngine.getMasterDetailInfo(), record);

			viewEngine.setDetailContainer(container);
			viewEngine.getReportViewCenter().setLinkRecordInfo(linkRecordInfo);

			// set detail report's parameter
			Map mParamValue = container.getParamValues();
			if(mParamValue != null && !mParamValue.isEmpty()) {
				try {
					rptSetEngine.setParamValues(mParamValue);

				} catch(JRScheduleException e) {
					ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
					return rst;
				}
			}

		} else if(rptSetEngine.getType() == 1) {

			LinkInfo linkInfo = bp.getLinkInfo();
			ActionWithValueInfo linkValueInfo = bp.getLinkValueInfo();

			// The link container takes its parameter buffer and universe from the parent engine,
			// not from this one.
			JRptSetEngine parentRptSetEngine = rptSetEngine.getParentEngine().getRptSetEngine();

			JSubLinkContainer subLinkContainer = null;
			try {
				subLinkContainer = new JSubLinkContainer(linkInfo, linkValueInfo.getAvailableValues(), parentRptSetEngine.getParamsBuffer(), parentRptSetEngine.getUniverse());

			} catch(JRScheduleException e) {
				ReportRst rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
				return rst;
			}

			viewEngine.setLinkContainer(subLinkContainer);
		}

		// Runs only after the detail or link container has been set. The data set center is
		// refreshed from the view center only after initRun.
		viewEngine.initRun();
		
		rptSetEngine.getReportSetCenter().refreshDataSetCenter(viewEngine.getReportViewCenter());
		// Read before bp.free(), so the original status is still available for restoring it on
		// failure.
		RptSetStatus oriRptSetStatus = bp.getOriRptSetStatus();
		
		bp.free();
		//***********************************************************************************
		// re-run report
		//***********************************************************************************
		ReportRst rst = null;
		
		// The action path skips both afterInitParameter and the runReport call below.
		if(isDoAction) {
			return doActionWithOutParamCheck(bp.getOpCode(), bp.getHtParams());
			
		} else if(!isDoAction && rptSetEngine.getType() != 1 && rptSetEngine.getType() != 2) {
			try {
				// A false result or any exception restores the report set status saved at the
				// break point and returns code 9.
				if( !rptSetEngine.afterInitParameter(rptNames, viewNames, jrEngine) ) {
					ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
					rst = new ReportRst(rptSetId, rptName, viewName, 9, null, this);

					return rst;
				}
			} catch(Exception e) {
				JRLog.trace(5, e);
				ReportTools.restoreRptSetStatus(rptSetEngine.getReportSet(), oriRptSetStatus);
				
				rst = new ReportRst(rptSetId, rptName, viewName, 9, e, this);

				return rst;
			}
		}
			
		try {
			rst = runReport(rptSetId, dataSetNames, dataSetIndx, rptNames, viewNames, rptName, viewName, mActionRst);

		} catch(JRScheduleException e) {
			rst = new ReportRst(rptSetId, rptName, viewName, -1, e, null);
		}

		Tools.logTrace(6, "End of DesignService.resumeRunReport()...");
		
		return rst;
	}
	
	@Override
	public boolean hasDisplayName(String rptSetId, String rptName, String engineKeyword, String dataSetName) throws JRScheduleException {
		ReportViewCenter mainViewCenter = this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		JetRptReportSet rptset = rptSetEngine.getReportSet();
		JetRptDataSet dataset = null;
		if (rptset != null) {
			dataset = rptset.getDataSet(dataSetName);
			// A missing data set gives error 250009 and a missing report set gives 250001.
			if (dataset != null) return dataset.hasDisplayName();
			else throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null); 
		} else throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
	}
	
	@Override
	public Hashtable getSortDispName(String rptSetId, String rptName, String dataSetName, String engineKeyword) throws JRScheduleException {
		ReportViewCenter mainViewCenter = this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		DataSetCenter datasetcenter = viewCenter.getReportViewEngine().getReportSetCenter().getDataSetCenter(dataSetName);
		
		if (datasetcenter != null) {
			JetRptDataSet dataset = datasetcenter.getDataSet();
			// type 0: sort
			if (dataset != null) return getDisplayName(rptSetId, rptName, dataset, 0, engineKeyword);
			else throw new JRSInvalidParameterException(250009, new String[]{dataSetName}, null);
		} else throw new JRSInvalidParameterException(250001, new String[]{dataSetName}, null);
	}
	
	@SuppressWarnings("unchecked")
	private Hashtable getDisplayName(String rptSetId, String rptName, DataSet dataset, int type, String engineKeyword) throws JRScheduleException {
		Vector attrs = dataset.getResourceAttrs();
		if (attrs == null) return null;
		Hashtable ret = new Hashtable();
		JetRptColAttr attr;
		List values;
		//get the columnnames which used in Displayname 
		Vector colChangeBy = getColAttributeChangeBy(dataset);
		//get the values of the columnnames.
		ReportViewCenter mainViewCenter = this.getRptViewCenter(rptSetId,rptName);
		ReportViewCenter viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
		JRptSetEngine setEngine = viewCenter.getReportViewEngine().getRptSetEngine();
		
		Hashtable valueMap = null;
		try {
			// Formula values for every column name referenced by a display name are fetched in one
			// call. Each display name below is then looked up in this result.
			valueMap = GetValueTools.getFormulaValueList(setEngine, dataset, (String[])colChangeBy.toArray(new String[0]), 0 /*0 for table*/,1);
		} catch (DSException e2) {
			throw new JRScheduleException(e2);
		}
		
		//get the displayname for columns; type 0: sort, 1: search, 2: filter, 3: drill
		for (int i=0; i<attrs.size(); i++) {
			attr = (JetRptColAttr)attrs.elementAt(i);
			switch (type) {
				case 0:
					if (!attr.sort.get()) continue;
					break;
				case 1:
					if (!attr.search.get()) continue;
					break;
				case 2:
					if (!attr.filter.get()) continue;
					break;
				case 3:
					if (!attr.drill.get()) continue;
					break;
				default:
					continue;
			}
			
			String displayName = "";
			if (attr.displayName.isChangeByOther()) {
				values = (Vector)valueMap.get(attr.displayName.getChangeByObjectName());
				if (values != null && values.size() > 0) {
					// Only the last value in the list is used. If there are no values the display
					// name stays an empty string.
					displayName = values.get(values.size() - 1).toString();
				}
			} else {
				displayName = attr.displayName.get();
			}
			
			// Two attributes with the same resource name keep only the later display name.
			ret.put(attr.resourceName.get(),displayName);
		}
		
		return ret;
	}

}
