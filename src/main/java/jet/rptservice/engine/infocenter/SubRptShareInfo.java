package jet.rptservice.engine.infocenter;

public class SubRptShareInfo {

	public SubRptShareInfo(int subRptKey, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSubRptKey() {
		throw new UnsupportedOperationException("not written yet");
	}

}
