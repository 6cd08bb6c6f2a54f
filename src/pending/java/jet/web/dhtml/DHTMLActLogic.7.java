package jet.web.dhtml;
import com.mirevo.util.JDLog;

import guitools.toolkit.Unit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Hashtable;
import java.util.Map;

import jet.JDException;
import jet.cs.util.APIUtil;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.design.ReportRst;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.webreport.util.StringUtil;

public class DHTMLActLogic {

	/**
	 * Starts null and is never assigned here, yet every export, drill and layout action calls it,
	 * so it must be set before any action runs.
	 */
	private DesignService ds = null;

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
				// The redirect path is sessionId/rptSetId/rptId/fileName, which mirrors the
				// directory layout the HTML file was written to.
				String url = dSession.getSessionId() + "/" + dRptSet.getRptSetId() + "/" + dRpt.getRptId() + "/"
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

}
