/*
 * Each method throws UnsupportedOperationException when called and the class keeps no fields, so
 * nothing is ever stored, listed, tested for emptiness or removed.
 */
package jet.rptservice.engine.infocenter;

public class SubRptShareInfoSet {

	public void addSubRptShareInfo(SubRptShareInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SubRptShareInfo[] getAllSubRptShareInfos() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removePseudShareInfos() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Both combining methods take another set and are declared to return a new set, yet throw
	 * before returning anything.
	 */
	public SubRptShareInfoSet unitAmongBands(SubRptShareInfoSet other) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SubRptShareInfoSet uniteInABand(SubRptShareInfoSet other) {
		throw new UnsupportedOperationException("not written yet");
	}

}
