package jet.rptservice.engine;

import jet.reportset.JetRptReport;

import java.util.Hashtable;
import java.util.Vector;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;

/**
 * The engine of one report of a running report set: it keeps the engine of each of the report's
 * views, by view name, and the report's information center.
 */
public class JRSReportEngine {

	private JRptSetEngine rptSetEngine;

	private String rptName;

	private JetRptReport report;

	private ReportCenter rptCenter;

	private Hashtable<String, JReportEngine> htViewEngine = new Hashtable<String, JReportEngine>();

	JRSReportEngine(JRptSetEngine rptSetEngine, String rptName) {
		this.rptSetEngine = rptSetEngine;
		this.rptName = rptName;
		report = rptSetEngine.getReportSet().getReport(rptName);
		rptCenter = new ReportCenter(rptName, report, rptSetEngine.getReportSetCenter());
	}

	/**
	 * The engine of the view, made on the first call: it runs the view on the set's catalog and
	 * data, shares the set's CPU token and tells the set's listeners of its errors.
	 */
	JReportEngine prepareViewEngine(String viewName) {
		JReportEngine engine = htViewEngine.get(viewName);
		if (engine != null)
			return engine;
		JetRptReport view = rptSetEngine.getReportSet().getReportView(rptName, viewName);
		// a view of the report set of a subreport runs in a subreport engine
		engine = rptSetEngine instanceof JSubRptSetEngine
				? new jet.rptengine.JSubReportEngine(rptSetEngine.getUniverse(), view, null, rptSetEngine.isSingleThread(),
						rptSetEngine.getDataService())
				: new JReportEngine(rptSetEngine.getUniverse(), view, rptSetEngine.isSingleThread(),
						rptSetEngine.getCPUToken(), rptSetEngine.getDataService());
		ReportViewCenter viewCenter = new ReportViewCenter(viewName, rptCenter, view, engine);
		engine.setReportViewCenter(viewCenter);
		engine.setClientName(rptSetEngine.getClientName());
		engine.setThreadPriority(rptSetEngine.getPriority());
		rptSetEngine.addListeners(engine);
		htViewEngine.put(viewName, engine);
		return engine;
	}

	public void clearMem() {
		JReportEngine[] engines = htViewEngine.values().toArray(new JReportEngine[0]);
		for (int i = 0; i < engines.length; i++)
			engines[i].clearMem();
		htViewEngine.clear();
	}

	public JetRptReport getReport() {
		return report;
	}

	public ReportCenter getReportCenter() {
		return rptCenter;
	}

	public JReportEngine getViewEngine(String viewName) {
		return viewName == null ? null : htViewEngine.get(viewName);
	}

	/** The engine of the report's current view. */
	public JReportEngine getViewEngine() {
		return getViewEngine(report.getCurViewName());
	}

	public Vector getViewEngines() {
		return new Vector<JReportEngine>(htViewEngine.values());
	}

	public String[] getViewNames() {
		return htViewEngine.keySet().toArray(new String[htViewEngine.size()]);
	}

}
