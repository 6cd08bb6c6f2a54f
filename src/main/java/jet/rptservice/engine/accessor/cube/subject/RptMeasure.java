/*
 * Each getter throws UnsupportedOperationException, and only the implicit constructor completes.
 */
package jet.rptservice.engine.accessor.cube.subject;

public class RptMeasure {

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getmappingName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
