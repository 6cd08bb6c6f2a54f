package jet.rptservice.design;
import com.mirevo.util.JRLog;

import java.io.File;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.report.JetLink;
import jet.report.JetRptArea;
import jet.report.JetRptObject;
import jet.report.JetRptParamLink;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.design.ActionWithValueInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.util.DbValueComparer;
import jet.util.RuntimeInfo;

public class DesignServiceImpl implements DesignService {
	/**
	 * the container of report engine.
	 */
	private Hashtable<String, JREngine> htEngine = new Hashtable<String, JREngine>();
	private Vector vRptSetId = new Vector();
	private Hashtable htBreakPoint = new Hashtable();


	/**
	 * open a bursting RSD report.
	 */
	@Override
	public ReportRst openBurstingRSDReport(Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"DesignService.openBurstingRSDReport(), params: " + getSafeParams(params));
		}
		RSDBurstingProvidor providor = (RSDBurstingProvidor) params
				.get("bursting_rsd_providor");
		String rptSetId = (String) params.get("rpt_set_id");
		// Only ids already recorded in vRptSetId are accepted; an unknown or missing id returns
		// null rather than a ReportRst.
		if (rptSetId == null || !vRptSetId.contains(rptSetId)) {
			JRLog.error(1, "invalid report set id: " + rptSetId);
			return null;
		}

		// The lookup below assumes initEngine leaves an engine registered under rptSetId.
		initEngine(params);
		JREngine jrEngine = htEngine.get(rptSetId);
		jrEngine.runPLSReportResult(providor);
		// A non-zero engine error code ends the call with a result that carries the code and
		// thread error but no report or view names.
		if (jrEngine.getEngineErrorCode() != 0) {
			Throwable throwable = jrEngine.getThreadError();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "errorCode: "
						+ jrEngine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + throwable);
				JRLog.trace(6, "status: " + jrEngine.getStatus()
						+ " reason: " + jrEngine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");
			}
			return new ReportRst(rptSetId, null, null, jrEngine
					.getEngineErrorCode(), jrEngine.getThreadError(), null);
		}
		
		JetRptReportSet rptSet = jrEngine.getRptSetEngine().getReportSet();
		String[] names = ReportTools.getCurrentReportName(rptSet);
		String curRptName = names[0];
		String curViewName = names[1];
		JetRptReport rpt = rptSet.getReport(curRptName);
		// Status 0 marks the opened report; any other status yields a result with no names and
		// error code 0.
		if (rpt.getStatus() != 0) {
			Tools.logTrace(6,
					"The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, null, null, 0, null,
					null);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		// vViewNames[i] holds the view names of rptNames[i]; the two arrays stay parallel.
		Vector[] vViewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++ ) {
			vViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++) {
				vViewNames[i].addElement(viewNames[j]);
			}
		}
		
		ReportRst rptRst = getReportRst(rptSetId, curRptName, curViewName);
        String[] openedRptNames = rptSetEngine.getReportNames();
        Vector[] vOpenedViewNames = new Vector[openedRptNames.length];
        for (int i = 0; i < vOpenedViewNames.length; i++) {
            vOpenedViewNames[i] = new Vector();
            JRSReportEngine rptEngine = rptSetEngine.getReportEngine(openedRptNames[i]);
            String[] viewNames = rptEngine.getViewNames();
            for (int j = 0; j < viewNames.length; j++) {
            		vOpenedViewNames[i].addElement(viewNames[j]);
            }
        }
        genAllDrillPathInfo(rptSetEngine, openedRptNames, vOpenedViewNames);  //get all the drilled report's drill path information and save them.

        // Waiting for the engine happens only when it is neither a DHTML pipeline nor an on-demand
        // report.
        if(!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport())
            waitEngineFinished(rptSetEngine, rptNames, vViewNames);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of DesignService.openBurstingRSDReport(). return:\n: "
							+ rptRst);
		}

		return rptRst;
	}
	
	/**
	 * get the report set id according the JREngine.
	 *
	 * @param jrEngine
	 */
	private String getRptSetId(JREngine jrEngine) {
	    // Hashtable.contains tests values, not keys, so an engine that was never registered
	    // returns null without scanning. The loop then compares by identity, so an equal but
	    // distinct engine is not matched.
	    if (htEngine == null || !htEngine.contains(jrEngine))
	        return null;
	    Enumeration en = htEngine.keys();
	    while (en.hasMoreElements()) {
	        String id = (String) en.nextElement();
	        Object o =  htEngine.get(id);
	        if (o == jrEngine)
	            return id;
	    }
	    return null;
	}
	
	/**
	 * run the report.
	 * 
	 * @param rptSetId
	 * @param rptName
	 * @param viewName
	 * @param subLinkContainer
	 * @param detailContainer
	 * @param createEngine
	 */
	private void runReport(String rptSetId, String rptName, String viewName, 
            JSubLinkContainer subLinkContainer, JDetailContainer detailContainer, boolean createEngine) {
		Tools.logTrace(6, "DesignServiceImpl.runReport()...");
		JREngine jrEngine = htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JReportEngine rptViewEngine = rptSetEngine.getReportViewEngine(rptName,
				viewName);
		// Type 1 engines take the sub link container and type 2 engines take the detail container;
		// other types get neither.
		if (rptSetEngine.getType() == 1)
			rptViewEngine.setLinkContainer(subLinkContainer);
		else if (rptSetEngine.getType() == 2) {
			rptViewEngine.setDetailContainer(detailContainer);
		}
		
        // A new engine runs the report in full. A shared engine is refreshed through action
        // results instead, and nothing is rerun when neither data container nor data set results
        // exist.
        if (createEngine) {
            rptSetEngine.runReport(rptName, viewName);
        } else {
            ActionHelper actHelper = new ActionHelper(rptSetEngine);
            DataContainerActionResult[] dcars = null;
            DataSetActionResult[] dsars = null;
            if (rptSetEngine.getType() == 1) {
                LinkInfo linkInfo = rptSetEngine.getLinkInfo();
                dcars = actHelper.genDataContainerActionResults(linkInfo);
                dsars = actHelper.genDataSetActionResults(linkInfo);
            } else if (rptSetEngine.getType() == 2) {
                MasterDetailInfo detailInfo = rptSetEngine.getMasterDetailInfo();
                dcars = actHelper.genDataContainerActionResults(detailInfo);
                dsars = actHelper.genDataSetActionResults(detailInfo);
            }
            if ((dcars != null && dcars.length > 0) || (dsars != null && dsars.length > 0)) {
                //get ReportSetActionResult
                ActionRst rst = new ActionRst(rptName, viewName, 
                        dcars, dsars, rptSetEngine.getInfoCenterProvider());
                ReportSetActionResult rsar = rst.getReportSetActionResult();
                HashMap mActRst = new HashMap();
                // The single action result is keyed by the engine keyword derived from "0".
                mActRst.put(getKeyOfEngineKeyword(String.valueOf(0)), rsar);
                try {
                    ScheduleHelper helper = new ScheduleHelper(rptSetEngine);
                    helper.runReport(rptName, viewName, mActRst);
                } catch (JRSInvalidParameterException e) {
                    // An invalid parameter here is only traced; runReport still returns normally
                    // and the caller reads the engine error code.
                    JRLog.trace(5, e);
                }
            }
        }
        
		Tools.logTrace(6, "End of DesignServiceImpl.runReport()...");
	}
	
	private String[] getTargetComponentNames(MasterDetailInfo info) {
        Vector v = info.getTargetCompName();
        // This returns null when the info holds no target component names.
        return v == null ? null : (String[]) (String[]) v.toArray(new String[v.size()]);
    }
     
    private JetRptArea getActualArea(JetRptArea area) {
        // When UseDefault is set, the area it is based on is used in place of this one.
        return ((JetBoolean) area.getPropertyByName("UseDefault")).booleanValue() ?
                (JetRptArea) area.getBasedArea() : area;
    }
	
    /**
     * Open the drill through report. The Engine maybe exists or not.
     * 
     * @param params
     */
	@Override
	public ReportRst openLinkReport(Hashtable params) {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "DesignService.openLinkReport()..., params = "
					+ getSafeParams(params));
		String rptSetId = (String) params.get("rpt_set_id");
		String rptName = (String) params.get("rpt_name");
		ActionWithValueInfo valueInfo = (ActionWithValueInfo) params
				.get("link_info");
		String objectName = valueInfo.getObjectName();
		
		List listValue = valueInfo.getAvailableValues();
	    if (JRLog.isTrace(6)) {
            JRLog.trace(6, "####log link report values.");
            // A null value list is tolerated here and simply logs nothing.
            for (int i = 0; listValue != null && i < listValue.size(); i++) {
                DbValueComparer comparer = (DbValueComparer) listValue.get(i);
                DbValue v = comparer.getValue();
                JRLog.trace(6, "col: " + comparer.columnName
                        + " value: " + v + (v == null ? "" : " valueHash: " + v.hashCode()));
                if (v instanceof DbChar) {
                    DbChar vc = (DbChar) v;
                    JRLog.trace(6, "dbChar.v: "
                            + (vc.value == null ? "##NULL##" : vc.value));
                }
            }
            JRLog.trace(6, "####end log link report values.");
        }

		JREngine jrEngine = htEngine.get(rptSetId);
		
		// get the connect info provider instance from params
		ConnectionInfoProvider connInfoProvider = (ConnectionInfoProvider) params
		        .get("connection_info_provider");
		
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "connInfoProvider: " + connInfoProvider);
        }
		
		// The engine's provider is replaced only when the caller supplies one.
		if (connInfoProvider != null)
		    jrEngine.setConnectionInfoProvider(connInfoProvider);
		
	     String engineKeyword = (String) params.get("engine_keyword");
	     ReportViewCenter viewCenter = null;
	     // If the view center for the set, report or keyword cannot be resolved, the result
	     // carries code 3 and error 250004 naming all three.
	     try {
	             ReportViewCenter mainViewCenter = 
	                 getRptViewCenter(rptSetId, rptName);
	             viewCenter = getRptViewCenter(mainViewCenter, engineKeyword);
	     } catch (JRSInvalidParameterException e) {
	             JRSInvalidParameterException exp = new JRSInvalidParameterException(
	                    250004, new String[]{rptSetId + "," + rptName + "," + engineKeyword}, null);
	             return new ReportRst(rptSetId, rptName, null,
	                     3, exp, this);
	     }

		JRptSetEngine rptSetEngine = viewCenter.getReportViewEngine().getReportSetCenter().getRptSetEngine();
		JReportEngine rptViewEngine = viewCenter
				.getReportViewEngine();
		JetRptReport view = rptViewEngine.getReport();

		JetRptObject obj = (JetRptObject) view.nameToObject(objectName);
		JetLink jetLink = null;
		Vector vCompName = null;
		// A link object name absent from the view yields code 3 with error 250010.
		if (obj == null) {
		    JRLog.error(2, "object of " + objectName + " doesn't exist!");
            JRSInvalidParameterException exp = new JRSInvalidParameterException(
                    250010, new String[]{objectName}, null);
            return new ReportRst(rptSetId, rptName, null,
                    3, exp, this);
		}
		
        LinkInfo linkInfo = new LinkInfo(obj);

		String linkRptSetId = null;
		boolean shareEngine = Tools.parseBoolean((String)params.get("share_engine"), false);
		
		/*
		 * linkJrEngine contains the new report set engine.
		 * linkRptSet contains the report set and report and views.
		 */
		JREngine linkJrEngine = viewCenter.getLinkReportEngine(objectName);
		JetRptReportSet linkRptSet = null;
		boolean createEngine = true;
		// An existing link engine is reused only when share_engine is "true" (it defaults to
		// false) and that engine already has a report set engine. Otherwise a fresh engine is
		// created. The reused engine's id comes from htEngine and is null if it was never
		// registered there.
		if (shareEngine && linkJrEngine != null
		        && linkJrEngine.getRptSetEngine() != null) {
		    /*
		     * get the engine and report set.
		     */
		    createEngine = false;
		    linkRptSet = linkJrEngine.getRptSetEngine().getReportSet();
		    linkRptSetId = getRptSetId(linkJrEngine);            
		} else {
		    /*
		     * create the engine.
		     */
		    createEngine = true;
		    // load the report set
	        try {
	            String path = rptSetEngine.getReportSet().getPath();
	            // This keeps exactly one separator between folder and file; for example "rpt"
	            // becomes "rpt" plus the separator before the set name is appended.
	            path = path.endsWith(File.separator) ? path : path + File.separator;
	            linkRptSet = ReportTools
	                    .loadReportSet(path + linkInfo.getRptSetName(), "", false, 
	                            rptSetEngine.getUniverse());
	            DataContainerConvertor.getConvertInstant()
	                    .doConvertDataContainerInReportSet(linkRptSet);
            } catch (ReadFailureException e) {
                JRLog.error(1, "", e);
                // A report set that fails to load returns null rather than an error result.
                return null;
            }
            
            // get runtime info and create engine.
            RuntimeInfo runtimeInfo = (RuntimeInfo) params.get("runtime_info");
            linkRptSetId = getReportId();
            Hashtable infos = new Hashtable();
            if (connInfoProvider != null)
                infos.put("connection_info_provider", connInfoProvider);
            linkJrEngine = EngineManager.createLinkedReportEngine(
                    linkRptSet, rptViewEngine, objectName,
                    runtimeInfo, infos, false);
            if (linkJrEngine == null) {
                JRLog.error(1, "failed to create link report engine.");
                if (JRLog.isTrace(4))
                    JRLog.trace(4, "failed to create link report engine.");
                return null;
            }
            // The new engine is registered so later calls and getRptSetId can find it by id.
            htEngine.put(linkRptSetId, linkJrEngine);
            linkJrEngine.setReportName(linkInfo.getRptSetName());
		}

		String linkRptName = linkInfo.getRptName(linkRptSet);
		String linkRptViewName = linkInfo.getViewName(linkRptSet);
		String[] rptNames = new String[]{linkRptName};
		Vector[] vViewNames = new Vector[1];
		vViewNames[0] = new Vector();
		vViewNames[0].addElement(linkRptViewName);
		JSubLinkContainer subLinkContainer = null;
		try {
			subLinkContainer = new JSubLinkContainer(linkInfo,
					valueInfo.getAvailableValues(), rptSetEngine
							.getParamsBuffer(), rptSetEngine.getUniverse());
		} catch (JRScheduleException e) {
			return new ReportRst(linkRptSetId, linkRptName, linkRptViewName,
					3, e, this);
		}
		// set current report and view in the new report set
		if (linkRptName != linkRptSet.getCurReportId()) {
			String[] linkRptNames = linkRptSet.getAllReportsName();
			for (int i = 0; i < linkRptNames.length; i++) {
				String[] linkRptViesNames = linkRptSet
						.getAllRptViewNames(linkRptNames[i]);
				JetRptReport tempRpt = linkRptSet.getReport(linkRptNames[i]);
				if (linkRptName.equals(linkRptNames[i]))
					tempRpt.setStatus(0);
				else
					tempRpt.setStatus(1);
				for (int j = 0; j < linkRptViesNames.length; j++) {
					JetRptView tempView = tempRpt
							.getViewObject(linkRptViesNames[j]);
					if (linkRptViesNames[j].equals(linkRptViewName))
						tempView.setStatus(0);
					else
						tempView.setStatus(1);
				}
			}
			linkRptSet.setCurReportId(linkRptName);

		}
		// Interactive parameters of a new linked set that no parameter link feeds must be asked
		// for first. For example, with parameters A, B and C and one link whose sub column is "b",
		// A and C remain, and the method returns code 5 without running. If the linked set has no
		// interactive parameters, nothing here runs and runReport follows directly.
		if (createEngine) {
            JRptSetEngine linkRptSetEngine = linkJrEngine.getRptSetEngine();
            ParamDesc[] linkDescs = linkRptSetEngine.getInteractParameters();
            ParamDesc[] descs = null;
			if (linkDescs != null && linkDescs.length > 0) {
				boolean[] includes = new boolean[linkDescs.length];
				for (int i = 0; i < includes.length; i++)
					includes[i] = false;
				List paramLinks = linkInfo.getParamLinks();
				if (paramLinks != null && paramLinks.size() > 0) {
					for (int i = 0; i < paramLinks.size(); i++) {
						JetRptParamLink paramLink = (JetRptParamLink) paramLinks
								.get(i);
						// The sub column of each parameter link is compared case-insensitively
						// with the linked set's parameter names.
						String mainColName = paramLink.sNSubColumn
								.toUpperCase();
						for (int j = 0; j < includes.length; j++) {
							if (mainColName.equalsIgnoreCase(linkDescs[j]
									.getName())) {
								includes[j] = true;
								break;
							}
						}
					}
				}
				Vector v = new Vector();
				for (int i = 0; i < linkDescs.length; i++) {
					if (!includes[i])
						v.addElement(linkDescs[i]);
				}
				descs = (ParamDesc[]) (ParamDesc[]) v.toArray(new ParamDesc[v
						.size()]);
				if (descs != null && descs.length > 0) {
					descs = linkRptSetEngine.getAllParameters(descs);
                    Vector vAllParam = linkRptSetEngine.getParameters();
					int sceneId = getSerialNo();
					Hashtable htAll = new Hashtable();
					Hashtable htCurr = new Hashtable();
					// Both tables are keyed by upper-cased names so the related parameter manager
					// can match names regardless of case.
					for (int i = 0; i < vAllParam.size(); i++) {
						ParamDesc pd = (ParamDesc) vAllParam.get(i);
						htAll.put(pd.getName().toUpperCase(), pd);
					}
					for (int i = 0; i < descs.length; i++) {
						htCurr.put(descs[i].getName().toUpperCase(), descs[i]);
					}
					RelatedParamManager objRelatedParamMgr = new RelatedParamManager(linkRptSetEngine, 
                            htAll, htCurr);
					// Driver, class loading and parameter errors while filling choice values
					// become a JRScheduleException returned with code 3 and no service reference.
					JRScheduleException sExp = null;
					try {
						objRelatedParamMgr.setChoiceValues(rptSetEngine.getJdbcDriversCfg());
					} catch (SQLException e) {
						sExp = new JRScheduleException(220052, new String[]{e.getMessage()}, e);
					} catch (ClassNotFoundException e) {
						sExp = new JRScheduleException(220014, e);
					} catch(InvalidParameterException e){
						sExp = new JRScheduleException(220014, e);
					}
					if (sExp != null) {
						return new ReportRst(linkRptSetId, linkRptName,
								linkRptViewName, 3, sExp, null);
					}
					JRInteractionException ex = new JRInteractionException(1,
							descs, objRelatedParamMgr);
					ex.setSceneId(sceneId);
					String[] dataSetNames = getDataSetNames(linkRptSetEngine.getAllDataSetName());
					Vector vViewName = new Vector();
					vViewName.addElement(linkRptViewName);
					BreakPoint bp = new BreakPoint(dataSetNames, 0,
							new String[]{linkRptName}, new Vector[]{vViewName},
							linkRptName, linkRptViewName, null);
					bp.setRptSetId(linkRptSetId);
					bp.setLinkReportInfo(linkInfo, valueInfo);
					// The break point is stored under the scene id as a string so a later call
					// carrying that scene id can resume this link report with the same set id,
					// report, view and link values.
					htBreakPoint.put(String.valueOf(sceneId), bp);
					Tools.logTrace(6, "need parameter for link report, link rpt set id: " + linkRptSetId);
					
                    return new ReportRst(linkRptSetId, linkRptName,
							linkRptViewName,
							5, ex, this);
				} // end of if
				else {
				    
			         // set the parameter's value, will never throw JRScheduleException.
		            handleParamLink(linkRptSetEngine, linkRptName, linkRptViewName, subLinkContainer, null);
				}
			}// end of if linkDescs.length > 0
		} else {
            JRptSetEngine linkRptSetEngine = linkJrEngine.getRptSetEngine();
            handleParamLink(linkRptSetEngine, linkRptName, linkRptViewName, subLinkContainer, null);
        }
		
		runReport(linkRptSetId, linkRptName, linkRptViewName, subLinkContainer, null, createEngine);
        // A thread error is only logged; the returned code comes from the per-report error code.
        if (linkJrEngine.getThreadError() != null) {
            JRLog.error(1, "", linkJrEngine.getThreadError());
            JRLog.error(1, "run report failed.");
        }
        int errorCode = linkJrEngine.getEngineErrorCode(linkRptName);
        Throwable exception = null;
        // The detailed throwable is fetched only for a non-zero error code.
        if (errorCode != 0)
            exception = getThrowable(linkRptSetId, linkRptName, linkRptViewName);
          
        // get all the drilled report's drill path information and save them.
        genAllDrillPathInfo(linkJrEngine.getRptSetEngine(), 
                            rptNames, vViewNames);
		
        ReportRst rst = new ReportRst(linkRptSetId, linkRptName, 
                linkRptViewName, errorCode, exception, this);
        
		Tools.logTrace(6, "End of DesignService.openLinkReport(), return: " + rst);
		return rst;
	}
	
	   /**
     * Set the parameter value for drill down subreport and master detail reprot.
     * 
     * @param rptSetEngine - report set engine
     * @param rptName - report name
     * @param viewName - view name
     * @param subLinkContainer - sub link container
     * @param detailContainer - master detail container.
     */
    private void handleParamLink(JRptSetEngine rptSetEngine, String rptName, String viewName,
            JSubLinkContainer subLinkContainer, JDetailContainer detailContainer) {
        // For type 1, each parameter takes the first link value whose column name matches
        // case-insensitively and is accepted. The parameter receives a clone rather than
        // comp.value itself.
        ParamDesc[] paramDescs = (ParamDesc[]) (ParamDesc[]) rptSetEngine
                .getParameters().toArray(new ParamDesc[0]);
       
        boolean bSetValue = false;
        if (rptSetEngine.getType() == 1) {
            List paramLink = subLinkContainer.getParamLinks();
            if (paramLink != null && paramLink.size() > 0) {
                for (int i = 0; i < paramDescs.length; i++) {
                    for (int j = 0; j < paramLink.size(); j++) {
                        DbValueComparer comp = (DbValueComparer) paramLink
                                .get(j);
                        if (paramDescs[i].getName().equalsIgnoreCase(
                                comp.columnName)) {
                            DbValue dbv = (DbValue)comp.value.clone();
                            if (JRLog.isTrace(6)) {
                                JRLog.trace(6, "####log set param value. dbv: " + comp.value.hashCode());
                                if (dbv instanceof DbChar) {
                                    DbChar vc = (DbChar) dbv;
                                    JRLog.trace(6, "vc: " + vc.hashCode());
                                    JRLog.trace(6, "dbChar.v: "
                                            + (vc.value == null ? "##NULL##" : vc.value));
                                }
                            }

                            try {
                                paramDescs[i].setValue(dbv, rptSetEngine
                                        .getLocale());
                                bSetValue = true;
                                // The loop stops only after a successful set; a rejected value
                                // lets later links with the same column be tried.
                                break;
                            } catch (InvalidParameterException e) {
                                Tools.logTrace(4, e);
                            }
                        }
                    }
                }
            }
        } else if (rptSetEngine.getType() == 2) {
        }
        // The view is re-initialised and its data set center refreshed only when at least one
        // parameter value actually changed.
        if (bSetValue) {
            JReportEngine viewEngine = rptSetEngine.getReportViewEngine(rptName,
                    viewName);
            viewEngine.initRun();
            rptSetEngine.getReportSetCenter().refreshDataSetCenter(viewEngine.getReportViewCenter());
        }
    }

}
