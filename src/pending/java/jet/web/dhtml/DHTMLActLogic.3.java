package jet.web.dhtml;
import com.mirevo.util.JDLog;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import jet.JDException;
import jet.connect.DbValue;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRInvalidActionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.ReportRst;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.server.api.UserPreferenceManager;
import jet.util.EngineErrorListener;
import jet.web.dhtml.pro.E;

public class DHTMLActLogic {

	private DesignService ds = null;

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
			groupIndexes = (int[]) (int[]) parameter.get("group_index");
			values = (DbValue[]) (DbValue[]) parameter.get("value");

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
			E.L("New Report Set , id : " + rst.getReportId() + " by GoTo action.");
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
				String userName = "admin";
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
				compname = (String[]) (String[]) comps.get(subRptkey);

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

}
