/*
 * Every member throws UnsupportedOperationException, the constructor included, so no instance can
 * be created and no cube cursor is ever returned or closed.
 */
package jet.rptservice.engine.accessor.cube;

import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.report.JetRptCTCrossTab;
import jet.rptengine.JReportEngine;

public class CubeCursorAccessor {

	/**
	 * The constructor throws before it keeps the engine, so any caller that builds this accessor
	 * fails right there.
	 */
	public CubeCursorAccessor(JReportEngine engine) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeAllCubeViewCursor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeCubeViewCursor(String dcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CubeCursor getCubeViewCursor(JetRptCTCrossTab crosstab) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void init() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void submit() {
		throw new UnsupportedOperationException("not written yet");
	}

}
