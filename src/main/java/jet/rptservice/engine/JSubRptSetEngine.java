package jet.rptservice.engine;

import java.util.Vector;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;

/**
 * The engine of a report set run as a subreport (or linked report) of another report set.
 */
public class JSubRptSetEngine extends JRptSetEngine {

	/** The engine of the report set the subreport is in, and the engine of the view that holds it. */
	private JRptSetEngine mainRptSetEngine;

	private JReportEngine mainViewEngine;

	private int rsdKey;

	/**
	 * The engine of the report set (loaded from the file name) a subreport of the view of
	 * mainViewEngine shows: it runs on the catalog and data of the main set, in its threads.
	 */
	public JSubRptSetEngine(JRptSetEngine mainRptSetEngine, JReportEngine mainViewEngine, String name,
			JetRptReportSet reportSet, int rsdKey) throws JRScheduleException {
		super(name, reportSet, mainRptSetEngine.getUniverse(), mainRptSetEngine.getDataService(),
				mainRptSetEngine.getCatalogKey(), mainRptSetEngine.getEngineEnv());
		this.mainRptSetEngine = mainRptSetEngine.getMainRptSetEngine();
		this.mainViewEngine = mainViewEngine;
		this.rsdKey = rsdKey;
		setSingleThread(mainRptSetEngine.isSingleThread());
		setCPUToken(mainRptSetEngine.getCPUToken());
		setClientName(mainRptSetEngine.getClientName());
	}

	public JReportEngine getMainViewEngine() {
		return mainViewEngine;
	}

	public JRptSetEngine getMainRptSetEngine() {
		return mainRptSetEngine;
	}

	/** The key of the sub report set in the result data (RSD) of the main one. */
	public int getRSDKey() {
		return rsdKey;
	}
}
