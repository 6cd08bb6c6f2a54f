/*
 * Both getters throw UnsupportedOperationException, so neither a name nor a mapping name is ever
 * returned.
 */
package jet.rptservice.engine.accessor.cube.subject;

public class RptDimension {

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getmappingName() {
		throw new UnsupportedOperationException("not written yet");
	}

}
