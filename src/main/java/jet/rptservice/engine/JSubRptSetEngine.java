package jet.rptservice.engine;

import java.util.Vector;
import jet.rptengine.JReportEngine;

/**
 * The engine of a report set run as a subreport (or linked report) of another report set.
 */
public class JSubRptSetEngine extends JRptSetEngine {



	public JReportEngine getMainViewEngine() {
		throw new UnsupportedOperationException("not written yet");
	}



	/** The key of the sub report set in the result data (RSD) of the main one. */
	public int getRSDKey() {
		throw new UnsupportedOperationException("not written yet");
	}
}
