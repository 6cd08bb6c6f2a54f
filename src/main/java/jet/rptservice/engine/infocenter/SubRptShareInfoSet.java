package jet.rptservice.engine.infocenter;

public class SubRptShareInfoSet {

	public void addSubRptShareInfo(SubRptShareInfo arg0) {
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

	public SubRptShareInfoSet unitAmongBands(SubRptShareInfoSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SubRptShareInfoSet uniteInABand(SubRptShareInfoSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
