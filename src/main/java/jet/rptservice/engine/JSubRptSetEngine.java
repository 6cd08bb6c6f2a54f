package jet.rptservice.engine;

import java.util.Vector;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUParameter;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.RSDInfo;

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
		// the subreport sees the parameters of the main run, and the parameters its queries use
		// besides with their default values, until its parameter links give them theirs
		getParamsBuffer().putAll(mainRptSetEngine.getParamsBuffer());
		DataSet[] dataSets = reportSet.getAllDataSet();
		for (int i = 0; i < dataSets.length; i++) {
			String source = dataSets[i].getDataSourceName();
			String[] names = ParseParametersForQueryFactory.CreateParseParametersForQuery(getUniverse(), source,
					dataSets[i].getQueryName()).getParameterNamesInQuery();
			for (int j = 0; j < names.length; j++) {
				JetUParameter param = getUniverse().getDatabase(source).getParameterByResourceName(names[j]);
				if (param != null && !getParamsBuffer().containsKey(names[j].toUpperCase()))
					getParamsBuffer().put(names[j].toUpperCase(), param.getParamDesc());
			}
		}
	}

	public JReportEngine getMainViewEngine() {
		return mainViewEngine;
	}

	public JRptSetEngine getMainRptSetEngine() {
		return mainRptSetEngine;
	}

	/** The set runs on the result data (RSD) of the main set when that does. */
	public boolean isRsd() {
		return mainRptSetEngine.isRsd();
	}

	public RSDInfo getRSDInfo() {
		return mainRptSetEngine.getRSDInfo();
	}

	/** The key of the sub report set in the result data (RSD) of the main one. */
	public int getRSDKey() {
		return rsdKey;
	}
}
