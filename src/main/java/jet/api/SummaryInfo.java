package jet.api;

public class SummaryInfo {

	public SummaryInfo(String arg0, String arg1, String arg2, String arg3, String arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDescription() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFunction() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGroupBy() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecFuncInfo getSpecFuncInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

}
