/*
 * Prints the engine's current report on the server. The print definition is parsed, a separate
 * JREngine is built over the web report's catalog and report set, the report is run, and the
 * current sheet and view go to printReport with this action as print listener. Once created, the
 * JREngine is exited on an unchecked failure while running and in a finally block around printing.
 * Each stage is bracketed by before and after trace lines that reuse the shared message buffer and
 * log elapsed milliseconds.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ExportKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;

import java.util.Vector;

import jet.ReportEnv;
import jet.bean.ExportInfo;
import jet.bean.JREngine;
import jet.export.print.JReportPrintListener;
import jet.export.print.NoSuchPrintAttributeException;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public final class PrintAction extends WRPTSAbstractAction implements JReportPrintListener {
	/**
	 * printStart sets this start time and printEnd reads it, so the logged cost covers only the
	 * print itself.
	 */
	private long __start;

	public ActionResultImpl doAction(ActionParameter params) {
		ActionResultImpl res = null;

		ExportDef export = null;
		// A malformed definition is logged and returned as an error result before any engine
		// exists, so there is nothing to exit.
		String json = (String) params.getParameter("jrd_objdef");
		try {
			export = ExportDef.parse(json);
		} catch (JSONException e) {
			WRException we = new WRException(196610, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
			return res;
		}

		WebReport wrpt = this.E.getWebReport();
		JetRptReportSet rptset = wrpt.getJetRptSet();
		long _start = System.currentTimeMillis();
		// msgBuf is shared by every trace message, so it is cleared before each one is built.
		super.clearLogInfoBuffer();
		Logger.logT(this.msgBuf.append("B-*-NewEngineBean").append(" channel=").append(this.channel.getID()));
		JREngine reportEngine = getEngineBean(wrpt.getCatalog(), rptset);
		super.clearLogInfoBuffer();
		Logger.logT(this.msgBuf.append("A-*-NewEngineBean").append(" channel=").append(this.channel.getID())
				.append(" engine=").append(reportEngine).append(" cost=")
				.append(System.currentTimeMillis() - _start));

		_start = System.currentTimeMillis();
		super.clearLogInfoBuffer();
		Logger.logT(this.msgBuf.append("B-*-EngineBeanRunReport").append(" channel=").append(this.channel.getID())
				.append(" engine=").append(reportEngine));
		try {
			String style = export.getStyleGroup();
			// A style group that is blank or NONE (any case) is ignored; otherwise the marker is
			// appended, so Blue becomes Blue<CSS>.
			if ((style != null) && (style.trim().length() > 0) && (!("NONE".equalsIgnoreCase(style)))) {
				style = style + "<CSS>";
				reportEngine.setStyleGroup(style);
			}
			reportEngine.runReport(false);
		} catch (RuntimeException | Error e) {
			reportEngine.exit();
			throw e;
		}
		super.clearLogInfoBuffer();
		Logger.logT(this.msgBuf.append("A-*-EngineBeanRunReport").append(" channel=").append(this.channel.getID())
				.append(" engine=").append(reportEngine).append(" cost=")
				.append(System.currentTimeMillis() - _start));

		_start = System.currentTimeMillis();
		super.clearLogInfoBuffer();
		Logger.logT(this.msgBuf.append("B-*-EngineBeanPrintResult").append(" channel=").append(this.channel.getID())
				.append(" engine=").append(reportEngine));
		ExportInfo info = getExportInfo(null, rptset.getCurReportId(), rptset.getCurReport().getCurViewName());
		try {
			exportResult(reportEngine, info, export);
		} catch (WRException we) {
			Logger.logE(we);
			res = new ActionResultImpl(we);
			return res;
		} finally {
			reportEngine.exit();
			super.clearLogInfoBuffer();
			Logger.logT(this.msgBuf.append("A-*-EngineBeanPrintResult").append(" channel=").append(this.channel.getID())
					.append(" engine=").append(reportEngine).append(" cost=")
					.append(System.currentTimeMillis() - _start));
		}

		res = new ActionResultImpl();
		return res;
	}

	private JREngine getEngineBean(JetUUniverse catalog, JetRptReportSet rptset) {
		JREngine engine = new JREngine(ReportEnv.getuid(), ReportEnv.gp(), "ENGINE_KEY_PLACEHOLDER");
		engine.setUnvAndRptSet(catalog, rptset);
		return engine;
	}

	private ExportInfo getExportInfo(String outFile, String curSheet, String curView) {
		ExportInfo info = new ExportInfo();
		info.setFileName(outFile);
		info.setReportName(curSheet);
		info.setViewName(curView);
		return info;
	}

	/**
	 * Prints in the foreground, non-interactively, with no job or page format, taking the method,
	 * job name, printer and attribute list from the definition. It returns true or throws, and an
	 * unknown print attribute is wrapped in a WRException.
	 */
	private boolean exportResult(JREngine engine, ExportInfo info, ExportDef def) throws WRException {
		boolean ret = true;

		Object job = null;
		boolean isInteractive = false;
		boolean inBackground = false;
		Object pageFormat = null;

		int jdk = def.get("method").intValue();
		String jobName = def.get("job_name").stringValue();
		Vector<String> attrs = ExportKit.buildPrintParameter(def);
		String printer = def.get("printer").stringValue();
		try {
			engine.printReport(info, job, isInteractive, pageFormat, inBackground, this, jdk, jobName, attrs, printer);
		} catch (NoSuchPrintAttributeException e) {
			throw new WRException(327690, e);
		}

		return ret;
	}

	public void printStart() {
		this.__start = System.currentTimeMillis();
		Logger.logI("A-*-printStart channel=" + this.channel.getID());
	}

	public void printEnd() {
		Logger.logI("A-*-printEnd channel=" + this.channel.getID() + " cost="
				+ (System.currentTimeMillis() - this.__start));
	}
}
