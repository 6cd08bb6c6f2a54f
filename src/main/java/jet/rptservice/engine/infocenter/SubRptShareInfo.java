/*
 * Both the constructor and the key accessor throw UnsupportedOperationException, so no instance
 * can be made.
 */
package jet.rptservice.engine.infocenter;

public class SubRptShareInfo {

	public SubRptShareInfo(int subRptKey, String subRptSetName, String subRptName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSubRptKey() {
		throw new UnsupportedOperationException("not written yet");
	}

}
