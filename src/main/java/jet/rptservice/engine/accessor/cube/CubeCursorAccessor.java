package jet.rptservice.engine.accessor.cube;

import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.report.JetRptCTCrossTab;
import jet.rptengine.JReportEngine;

public class CubeCursorAccessor {

	public CubeCursorAccessor(JReportEngine arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllCubeViewCursor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeCubeViewCursor(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CubeCursor getCubeViewCursor(JetRptCTCrossTab arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void submit() {
		throw new UnsupportedOperationException("not written yet");
	}

}
