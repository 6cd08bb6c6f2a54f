package jet.rptservice.design;
import com.mirevo.util.JRLog;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.JetRptArea;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.design.masterdetail.MasterDetailAPITools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.ActiveMastDetailExecutor;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;

/**
 * Keeps the engines of this service by report set id and the saved break points by scene id, so a
 * later call can find an engine or resume a stopped run.
 */
public class DesignServiceImpl implements DesignService {
	// <rptSetId, report engine>
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
	/**
	 * Scene id, as a String, to the BreakPoint saved when a run stops for user input; filled by
	 * openDetailReport and runReport.
	 */
	private Hashtable htBreakPoint = new Hashtable();
	
	/** open a detail report
	 * @param params<br>
	 * 		   1. rpt_set_id : mast report set Id<br>
	 * 		   2. rpt_name : current mast report's instance Name<br>
	 * 		   3. engine_keyword : key of the report view engine that sends this command<br>
	 * 		   4. link_info : link hot point info. LinkRecordInfo Object<br>
	 * 		   5. real_path : directory of the detail report set file<br>
	 * @return the detailed report processing result object. When the detail report still needs
	 *         parameter values, its exception is a JRInteractionException of level 1 holding the
	 *         ParamDesc objects to ask for. Returns null if the detail report can not be set up.
	 */
	@Override
	public ReportRst openDetailReport(Hashtable params) {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.openDetailReport()..., params = " + getSafeParams(params));

		String rptSetId = (String) params.get("rpt_set_id");
        String rptName = (String) params.get("rpt_name");
        LinkRecordInfo linkRecordInfo = (LinkRecordInfo) params.get("link_info");
        String keyword = (String) params.get("engine_keyword");
        
        String viewName = getCurrentViewName(rptSetId,rptName);
        String objectName = linkRecordInfo.getObjectName();
        if(JRLog.isTrace(6))
		JRLog.trace(6, "rptSetId: " + rptSetId + 
				" rptName: " + rptName + 
				" viewName: " + viewName + 
	    		" objectName: " + objectName);
		
        // Precondition: rptSetId must be registered in htEngine, or the next line throws a
        // NullPointerException.
        JREngine jrEngine = htEngine.get(rptSetId);
        JRptSetEngine mainRptSetEngine = jrEngine.getRptSetEngine();
        JetRptReportSet mainRptSet = mainRptSetEngine.getReportSet();
        JetRptReport rpt = mainRptSet.getReport(rptName);

        String mainViewName = rpt.getCurViewName();
        JReportEngine mainViewEngine = mainRptSetEngine
                .getReportViewEngine(rptName, mainViewName);
        JReportEngine rptViewEngine = null;
        try {
            rptViewEngine = mainViewEngine.getReportViewCenter().getRptViewEngine(keyword);
		} catch (JRSInvalidParameterException e) {
			// An unknown engine keyword gives a result with code 3 whose exception carries
			// "rptSetId,rptName,keyword" as one argument.
			JRSInvalidParameterException exp = 
							new JRSInvalidParameterException(250004, new String[]{rptSetId + "," +rptName + "," +keyword}, null);
			return new ReportRst(rptSetId, rptName, null, 3, exp, this);
        }
       
        JRptSetEngine rptSetEngine = rptViewEngine.getRptSetEngine();
		JetRptReport view = jrEngine.getRptSetEngine().getReportViewEngine(rptName,viewName).getReport();
        
        JetRptObject obj =(JetRptObject) view.nameToObject(objectName);
        MasterDetailInfo info = null;
        try {
        	info = new MasterDetailInfo(obj);
		} catch (JRScheduleException e1) {
			JRLog.error(1,"",e1);
			return null;
		}
		
		// remember which query data container the master object belongs to
		JetRptDataContainer queryDC = rptViewEngine.getReportViewCenter().getQueryDataContainer(obj);
		info.setParentQueryDCName(queryDC.getInstName());
		
		JRecord record = linkRecordInfo.getRecord();
		JDetailContainer container = new JDetailContainer(info, record);
		// For an area, the detail engine is looked up and registered under the name of the area
		// from getActualArea, not under the link's object name.
		if(obj instanceof jet.report.JetRptArea){
			objectName = getActualArea((JetRptArea)obj).getInstName();
		}
		
        boolean first = true;
        String detailRptSetId = null;
        JetRptReportSet detailRptSet = null;
        // A detail engine is reused per view center and object name; a missing engine, or one
        // without a report set engine, makes this call load the detail report set.
        JREngine detailJrEngine = rptSetEngine.getReportSetCenter()
                                .getReportViewCenter(rptName,viewName).getDetailReportEngine(objectName);
        if (detailJrEngine == null || detailJrEngine.getRptSetEngine() == null) {
			first = true;
			try {
				String path = (String) params.get("real_path");
				// Ensures exactly one separator before the file name, so "rpt" becomes "rpt/"
				// where the separator is "/". real_path is only read on this branch.
				path = (path.endsWith(File.separator)) ? path : (path + File.separator);
				detailRptSet = ReportTools.loadReportSet(path + info.getDetailRptSetName(), "", false, rptSetEngine.getUniverse());
				DataContainerConvertor.getConvertInstant().doConvertDataContainerInReportSet(detailRptSet);
			} catch (ReadFailureException e) {
				JRLog.error(1,"",e);
				return null;
			}
			// The new engine is registered under a fresh id so later calls on this service can
			// reach it by that id; a null engine returns before anything is registered.
			detailRptSetId = this.getReportId();
			detailJrEngine = EngineManager.createDetailReportEngine(detailRptSet, rptViewEngine, objectName, info, params);
        	if (detailJrEngine == null) return null;
			detailJrEngine.setReportName(info.getDetailRptSetName());
			// Add this engine to current serviceObject
			htEngine.put(detailRptSetId, detailJrEngine);
		} else {
			first = false;
			detailRptSet = detailJrEngine.getRptSetEngine().getReportSet();
			detailRptSetId = getRptSetId(detailJrEngine);
		}
        
        String detailRptName = info.getDetailRptName();
        // An empty detail report name falls back to the set's current report and is written back
        // into info, which every later step reads.
        if (info.getDetailRptName() == null || info.getDetailRptName().equals("")) {
        	detailRptName = detailRptSet.getCurReportId();
        	info.setDetailRptName(detailRptName);
        }
        
        String detailRptViewName = info.getDetailViewName();
		if (info.getDetailViewName() == null || info.getDetailViewName().equals("")) {
			detailRptViewName = detailRptSet.getReport(info.getDetailRptName()).getCurViewName();
        	info.setDetailViewName(detailRptViewName);
		}
        // When the detail report is not the current one, each report gets status 0 if chosen and 1
        // otherwise, each view 0 if it has the detail view name and 1 otherwise, then the chosen
        // report becomes current.
        if(detailRptName != detailRptSet.getCurReportId()){
        String[] detailRptNames = detailRptSet.getAllReportsName(); 
		 for(int i = 0 ; i < detailRptNames.length; i++ ){
			 String[] detailRptViewNames = detailRptSet.getAllRptViewNames(detailRptNames[i]);
			 JetRptReport tempRpt = detailRptSet.getReport(detailRptNames[i]);
			 // set report status
			 if(detailRptName.equals(detailRptNames[i])){
				 tempRpt.setStatus(0);
			 }else{
				 tempRpt.setStatus(1);
			 }
			 
			 for(int j = 0; j < detailRptViewNames.length ; j++ ){
				 JetRptView tempView = tempRpt.getViewObject(detailRptViewNames[j]) ;
				 // set view status
				 if(detailRptViewName != null && detailRptViewName.equals(detailRptViewNames[j])){
					 tempView.setStatus(0);
				 }else{
					 tempView.setStatus(1);
				 }
			 }
		 }
		 detailRptSet.setCurReportId(detailRptName);
        }

        JRptSetEngine detailRptSetEngine = detailJrEngine.getRptSetEngine();
        JReportEngine detailViewEngine = detailRptSetEngine.getReportViewEngine(info.getDetailRptName(), info.getDetailViewName());
        ReportViewCenter detailViewCenter = detailViewEngine.getReportViewCenter();
        // Looked up again by the link's own object name in the requesting view's report, not by
        // the area name used as the engine key.
        JetRptObject mastObject = (JetRptObject) rptViewEngine.getReport()
				.nameToObject(linkRecordInfo.getObjectName());
        JetRptDataContainer queryDataContainer = rptViewEngine
				.getReportViewCenter().getQueryDataContainer(mastObject);
        ActiveMastDetailExecutor executor = null;
		Group[] gts=null;
		try {
			 // Both failures return code -1 with no service object; a stop of the engine is
			 // wrapped as 220042, a schedule error is passed on unchanged.
			 gts = DataHelper.getGroupTrees(rptViewEngine, mastObject);
			 executor = MasterDetailAPITools.createActiveExecutor(
								 gts, linkRecordInfo.getGroupTreeIndex(),
									 linkRecordInfo.getGroupNodeIndex(),
									 mastObject, queryDataContainer, linkRecordInfo.getRecord());
		}catch (JRStopEngineException e) {
			return new ReportRst(detailRptSetId,
					  info.getDetailRptName(),
					  info.getDetailViewName(),
					  -1,
					  new JRScheduleException(220042, e),
					  null);
			
		}catch (JRScheduleException e) {
			return new ReportRst(detailRptSetId,
					  info.getDetailRptName(),
					  info.getDetailViewName(),
					  -1,
					  e,
					  null);
		}
		// The executor is attached before the parameter check, so the detail view center follows
		// the master record even when this call returns to ask for parameters.
		detailViewCenter.setMasterExecutor(executor);
		detailViewCenter.setSyncMasterDetail(true);
		
		// Only a newly created detail engine asks for parameters; a reused one runs with the
		// values it already has.
		if(first){
			// interactive parameters that are filled from the master report are not asked for
			ParamDesc[] descs = detailRptSetEngine.getInteractParameters();
			String paraName = null;
			Vector infoParams = info.getParaInDetail();
			Vector tempResult = new Vector();
			for(int i=0;i<descs.length;i++){
				paraName = descs[i].getName();
				// Names in getParaInDetail must be upper case to match, since the lookup
				// upper-cases the parameter name.
				if(infoParams.indexOf(paraName.toUpperCase())==-1){
					tempResult.add(descs[i]);
				}
			}
			ParamDesc[] interDesc = new ParamDesc[tempResult.size()];
			for(int i=0;i<tempResult.size();i++)
				interDesc[i] = (ParamDesc)tempResult.get(i);
			tempResult = null;
			// The run stops here only when some interactive parameter is left to ask for.
			if(interDesc!=null && interDesc.length>0){
				interDesc = detailRptSetEngine.getAllParameters(interDesc);
				Vector vAllParam = detailRptSetEngine.getParameters();
				
				int sceneId = getSerialNo();
				
				// Both tables are keyed by upper-cased parameter names.
				Hashtable htAll = new Hashtable();
				Hashtable htCurr = new Hashtable();
				for (int i=0; i < vAllParam.size(); i++) {
					ParamDesc pd = (ParamDesc)vAllParam.get(i);
					htAll.put(pd.getName().toUpperCase(), pd);
				}
				for (int i=0; i < interDesc.length; i++) {
					htCurr.put(interDesc[i].getName().toUpperCase(), interDesc[i]);
				}
				RelatedParamManager objRelatedParamMgr = 
	                                		new RelatedParamManager(detailRptSetEngine, htAll, htCurr);
				JRScheduleException sExp = null;
	    		try {
	    			// Choice value failures end the call with code 3: an SQL error as 220052 with
	    			// its message, a missing driver class or invalid parameter as 220014.
	    			objRelatedParamMgr.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
	    		} catch (SQLException e) {
	    			sExp = new JRScheduleException(220052, 
	    								new String[] {e.getMessage()}, e);
	    		} catch (ClassNotFoundException e) {
	    			sExp = new JRScheduleException(220014, e);
	    		} catch (InvalidParameterException e) {
	    			sExp = new JRScheduleException(220014, e);
	    		}
	    		
	    		if (sExp != null) {
	    			return new ReportRst(detailRptSetId,
									  info.getDetailRptName(),
									  info.getDetailViewName(),
						 			  3,
									  sExp,
									  null);
	    		}	

	    		// Level 1 interaction, returned with code 5; the break point saved below under
	    		// this scene id starts again at data set index 0 with the single detail report and
	    		// view.
	    		JRInteractionException ex = new JRInteractionException(1,
        				interDesc, objRelatedParamMgr);
	    		ex.setSceneId(sceneId);
		
				// save breakpoint
				
				String[] dataSetNames = getDataSetNames(detailRptSetEngine.getAllDataSetName());
				Vector vViewName = new Vector();
				vViewName.addElement(info.getDetailViewName());
				BreakPoint bp = new BreakPoint(
												dataSetNames,
												0,
												new String[]{info.getDetailRptName()},
												new Vector[]{vViewName},
												info.getDetailRptName(),
												info.getDetailViewName(),
												null);
				bp.setRptSetId(detailRptSetId);
			    bp.setLinkRecordInfo(linkRecordInfo);
				htBreakPoint.put(String.valueOf(sceneId), bp);
				return new ReportRst(detailRptSetId,
									 info.getDetailRptName(),
									 info.getDetailViewName(),
									 5,
									 ex,
									 this);
			}
		}
	
				record = executor.current();
				Map mParamValue = container.getParamValues();
				// Values carried by the link are applied; only a first open with values
				// re-initialises the view and refreshes the data set center.
				if(mParamValue!=null && !mParamValue.isEmpty()){
					try {
						detailRptSetEngine.setParamValues(mParamValue);
					} catch (JRScheduleException e) {
						return new ReportRst(detailRptSetId,
								  info.getDetailRptName(),
								  info.getDetailViewName(),
								  -1,
								  e,
								  null);
					}
					
					if (first){
						detailViewEngine.initRun();
						detailRptSetEngine.getReportSetCenter().
							refreshDataSetCenter(detailViewEngine.getReportViewCenter());
					}
				}
			
			
		String[] rptNames = new String[] {info.getDetailRptName()};
		Vector[] vViewNames = new Vector[] {new Vector()};
		vViewNames[0].addElement(info.getDetailViewName());
			runReport(detailRptSetId, info.getDetailRptName(), info.getDetailViewName(), null, container, first);
	
		// A thread error is only logged; a result is still built from the engine error code.
		if(detailJrEngine.getThreadError() != null){
			JRLog.error(1, "", detailJrEngine.getThreadError());
			JRLog.error(1, "run report failed.");
		}
		Tools.logTrace(6, "run report ok");
		
		int errorCode = detailJrEngine.getEngineErrorCode(info.getDetailRptName());
        Throwable exception = null;
        if(errorCode != 0){
			exception = getThrowable(detailRptSetId, info.getDetailRptName(), info.getDetailViewName());
		}
		// Fetched again after the run, and master detail info, link and executor are set on it
		// again.
		ReportViewCenter viewCenter = 
			detailJrEngine.getRptSetEngine().getReportViewEngine(info.getDetailRptName(), info.getDetailViewName()).getReportViewCenter();
		viewCenter.setMasterDetailInfo(info);
		viewCenter.setLinkRecordInfo(linkRecordInfo);
		viewCenter.setSyncMasterDetail(true);
		viewCenter.setMasterExecutor(executor);
		genAllDrillPathInfo(detailJrEngine.getRptSetEngine(), rptNames, vViewNames);
		ReportRst rst = new ReportRst(detailRptSetId,
									  info.getDetailRptName(),
									  info.getDetailViewName(),
									  errorCode,
									  exception,
									  this);
		Tools.logTrace(6, "End of DesignService.openDetailReport(), return: " + rst);
		return rst;
	}
	
	/**
	 * Drains the enumeration; an empty one gives an empty array. Elements must be Strings or
	 * toArray throws ArrayStoreException.
	 */
	private String[] getDataSetNames(Enumeration en) {
		Vector v = new Vector();
		while (en.hasMoreElements()) {
			v.addElement(en.nextElement());
		}
		return (String[])v.toArray(new String[0]);
	} 

	/** get the parameters of each report in the report set, as rptName1-->[param1, param2,....]
	 * @param rptSetId 
	 * @throws JRSInvalidParameterException 
	 * @return a map with
	 * 	       key: report instance name,  
	 * 		   value: a list of the buffered parameter objects of that report, in the report set's parameter order.
	 */
	@Override
	public Map getParameters(String rptSetId) throws JRSInvalidParameterException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.getParameters()..., rptSetId: " + rptSetId);
		
		HashMap hm = new HashMap();
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		rptSetEngine.getReportSetCenter();
		Hashtable paramBuff =  rptSetEngine.getParamsBuffer();
		Tools.logTrace(6, "paramBuff: " + paramBuff);
		List orderParamNames = getOrderParamNames(rptSetEngine.getReportSet());
		
		String[] rptNames = rptSetEngine.getReportNames();
		for (int i=0; i<rptNames.length; i++) {
			ArrayList al = new ArrayList();
			hm.put(rptNames[i], al);
			// With a null or empty buffer each report maps to an empty list.
			if(paramBuff != null && !paramBuff.isEmpty()){
				String[] paramNames = rptSetEngine.getParametersInRpt(rptNames[i]);
				Vector vParamName = new Vector();
				// sort the report's parameters by the report set's order, then put them into the result.
				if(paramNames != null && paramNames.length > 0)
					vParamName.addAll(Arrays.asList(paramNames));
				sortParamNames(vParamName, orderParamNames);
				for(int j = 0; j < vParamName.size(); j++){
					// A name missing from the buffer adds null to the list.
					al.add(paramBuff.get(vParamName.get(j)));
				}
			}
		}
		return hm;
	}
	
	/**
	 * Upper-cases the names in place in the returned list, walking back from the end; a null or
	 * empty list is returned as is.
	 */
	private List getOrderParamNames(JetRptReportSet rptSet){
		List sortedParams = ObjectLogicFactory.getReportSetLogic()
							.getSortParameters(rptSet,null);
		if(sortedParams != null && !sortedParams.isEmpty()){
			int i = sortedParams.size();
			while(i-- > 0){
				String paramName = (String)sortedParams.get(i);
				paramName = paramName.toUpperCase();
				sortedParams.remove(i);
				sortedParams.add(i,paramName);
			}
		}
		return sortedParams;
	}
	
	private void sortParamNames(List paramNames, List orderNames) {
		if(paramNames != null && !paramNames.isEmpty()
			&& orderNames != null && !orderNames.isEmpty() ){
			// Names absent from the order list, including names that differ only in case since the
			// order list is upper case, sort after the listed ones and keep their relative order
			// because Collections.sort is stable.
			Collections.sort(paramNames,new OrderParamComparator(orderNames));
			for(int i = 0; i < orderNames.size(); i++ ){
				String name = (String)orderNames.get(i);
			}
		}
	}
	
	/**
     * Compare objects by assigned order
     */
    private class OrderParamComparator implements Comparator {
        private List orderNames;
        private OrderParamComparator(List orderNames) {
            this.orderNames = orderNames;
        }
        @Override
        public int compare(Object obj1, Object obj2) {
            // assigned order comparator.
            int indx1 = this.orderNames.indexOf(obj1);
            int indx2 = this.orderNames.indexOf(obj2);
            // Listed names sort by position, unlisted ones last. With order [A, B, C], compare(C,
            // A) is 2 - 0 = 2, so A comes first; two unlisted names compare as 0.
            return (indx1 == -1) ? (indx2 == -1) ? 0 : 1 : 
            		((indx2 == -1) ? -1 : indx1 - indx2);
        }
    }

	public void clearDetailEngine(String rptSetId, String rptName, String fieldName) {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.clearDetailEngine()..., rptSetId: " + rptSetId +
					" rptName: " + rptName + " fieldName: " + fieldName);
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReport rpt = rptSetEngine.getReport(rptName);
		String viewName = rpt.getCurViewName();
		ReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptName, viewName).getReportViewCenter();
		// Precondition: fieldName must have a detail engine; a null here throws on equals below
		// once htEngine has any entry.
		JREngine detailEngine = viewCenter.getDetailReportEngine(fieldName);
		viewCenter.removeDetailReportEngine(fieldName);
		Enumeration en = htEngine.keys();
		while(en.hasMoreElements()){
			String detailId = (String)en.nextElement();
			JREngine engine = htEngine.get(detailId);
			// Only the first entry holding this engine is removed and cleared.
			if(detailEngine.equals(engine)){
				htEngine.remove(detailId);
				engine.clearEngine();
				return;
			}
		}
	}
	
	/**
     * Runs the given reports of the report set. When the run stops for user input,
     * the break point is saved under a new scene id.
     * @param dataSetIndx index of the data set to start with
     * @param rptName report to return, the current report when null
     * @param viewName view to return, the report's current view when null
     * @return the result of the run
     * @throws JRScheduleException
     */
    private ReportRst runReport(String rptSetId, String[] dataSetNames, int dataSetIndx, 
    								String[] rptNames, Vector[] vViewNames, String rptName, String viewName, Map mActionRst) 
    								throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.runReport()..., rptSetId: " + rptSetId +
					" dataSetName: " + Tools.toString(dataSetNames));
		
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();

		// fall back to the current report and view when none is given
		String rName = (rptName == null) ? rptSetEngine.getReportSet().getCurReportId() : rptName;
		String vName = (viewName == null) ? rptSetEngine.getReport(rName).getCurViewName() : viewName;

		Interaction interaction = new ScheduleHelper(rptSetEngine).runReport(dataSetNames,
														dataSetIndx,
														rptNames,
														vViewNames,
														rName,
														vName,
														mActionRst,
														jrEngine);
		ReportRst rptRst = null;
		// A non-null interaction means the run stopped for input: the break point is saved under a
		// new scene id and the result has code 4 with no service object.
		if (interaction != null) {
			int sceneId = getSerialNo();
			JRInteractionException exp = interaction.getInteractionException();
			exp.setSceneId(sceneId);
			BreakPoint bp = interaction.getBreakPoint();
			bp.setRptSetId(rptSetId);
			htBreakPoint.put(String.valueOf(sceneId), bp);
			rptRst = new ReportRst(rptSetId,
					rName,
					vName,
					4,
					exp,
					null);
		} else {
			rptRst = getReportRst(rptSetId, rptName, viewName);
		}
		return rptRst;
    }
    
    
    private ReportRst getReportRst(String rptSetId, String rptName, String viewName) {
    	JREngine jrEngine = htEngine.get(rptSetId);
    	// Null when the id has no engine. A non-zero error code gives a result with its exception
    	// and no service object; code 0 gives one with this service.
    	if(jrEngine == null)
    		return null;
		int errorCode = jrEngine.getEngineErrorCode(rptName);
        Throwable exception = null;
        if (errorCode != 0) {
			exception = getThrowable(rptSetId, rptName, viewName);
			return new ReportRst(rptSetId,
								  rptName,
								  viewName,
								  errorCode,
								  exception,
								  null);
        } else {
        	return new ReportRst(rptSetId,
					  rptName,
					  viewName,
					  0,
					  null,
					  this);
        }
    }
    
    /**
     * Clears the action results of a main view center and of its sub report view centers.
     * A sub report view center is handled through its main view center.
     * @param viewcenter
     */
    private void setReportStatusValid(ReportViewCenter viewcenter) {
        if (viewcenter.getReportViewEngine() instanceof JSubReportEngine) {
            setReportStatusValid(
                    ((JSubRptSetEngine) viewcenter.getReportViewEngine().getRptSetEngine())
                            .getMainViewEngine().getReportViewCenter());
        } else {
            JSubReportEngine[] subViewEngines = viewcenter.getAllSubReportEngine();
            // Starting at -1 handles the main center first, then each sub center; with two sub
            // engines it clears main, sub 0 and sub 1.
            for (int i = -1; i < subViewEngines.length; i++) {
                ReportViewCenter vCenter = (i == -1) ? viewcenter : subViewEngines[i]
                        .getReportViewCenter();
                vCenter.clearActionRst();
            }
        }
    }

    /** merge htFromDataSet, rptNames and vViewNames 
     */
    private Hashtable getViewNameToRun(Hashtable htFromDataSet, String[] rptNames, Vector[] vViewNames) {
        // rptNames and vViewNames must have the same length. With no reports the given table,
        // possibly null, is returned unchanged.
        if (rptNames == null || rptNames.length == 0)
            return htFromDataSet;
            
        Hashtable ht = new Hashtable();
        if (htFromDataSet == null) {
            for (int i = 0; i < rptNames.length; i++) {
                ht.put(rptNames[i], vViewNames[i]);
            }
            return ht;
        }
        
        // putAll copies only references, so view vectors from htFromDataSet are extended in place;
        // views already present are not added twice.
        ht.putAll(htFromDataSet);
        for (int i = 0; i < rptNames.length; i++) {
            if (!ht.containsKey(rptNames[i])) {
                ht.put(rptNames[i], new Vector());
            }
            Vector v = (Vector) ht.get(rptNames[i]);
            for (int j = 0; j < vViewNames[i].size(); j++) {
                if (!v.contains(vViewNames[i].elementAt(j)))
                    v.addElement(vViewNames[i].elementAt(j));
            }
        }
        return ht;
    }
    
    /**
     * rptNames must be non-empty. The result always has code 0 and this service, whatever error
     * the engine recorded.
     */
    private ReportRst runReport(String rptSetId, String[] rptNames) {
    	JREngine jrEngine = htEngine.get(rptSetId);
    	jrEngine.runReport(Tools.toVector(rptNames));
    	
    	return new ReportRst(rptSetId,
				  			 rptNames[0],
				  			 jrEngine.getReportSet().getReport(rptNames[0]).getCurViewName(),
				  			 0,
				  			 null,
				  			 this);

    }

    
}
