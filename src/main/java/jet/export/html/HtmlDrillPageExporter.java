package jet.export.html;

import java.io.IOException;

import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.Communicator;
import jet.export.ExpException;

/**
 * Writes the pages a drill-down link of an HTML page opens, beside that page.
 */
public class HtmlDrillPageExporter extends HtmlExporter {

	public HtmlDrillPageExporter(Communicator commu, HtmlParameter params, String fileName) {
		super(commu, params);
		this._filename = fileName;
	}

	/** Writes the drill-down page of the page with that number. */
	public void exportDrillPage(DrillDownPage page, int pageNum) throws ExpException, IOException, JRStopEngineException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether a page written holds a chart that needs the chart applet's jar. */
	public boolean isNeedChartJar() {
		throw new UnsupportedOperationException("not written yet");
	}
}
