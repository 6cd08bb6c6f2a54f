package jet.rptservice.engine.accessor.cube;

import jet.rptservice.engine.accessor.cube.subject.RptDimension;
import jet.rptservice.engine.accessor.cube.subject.RptMeasure;

/**
 * The model of the cube a data set runs on: its dimensions and measures.
 */
public class CubeModel {

	public RptDimension[] getDimensions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RptMeasure[] getMeasures() {
		throw new UnsupportedOperationException("not written yet");
	}

}
