package jet.rptservice.api.design;

public class QueryCategory {

	public boolean isHDS() {
		throw new UnsupportedOperationException("not written yet");
	}

}
