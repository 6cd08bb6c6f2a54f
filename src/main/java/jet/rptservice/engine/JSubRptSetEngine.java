package jet.rptservice.engine;

import java.util.Vector;

public class JSubRptSetEngine {

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllReportViewEngines() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getMainViewEngine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void stop() {
		throw new UnsupportedOperationException("not written yet");
	}

}
