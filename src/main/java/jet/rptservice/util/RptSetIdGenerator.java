package jet.rptservice.util;

public class RptSetIdGenerator {

	public static String getRptSetId() {
		throw new UnsupportedOperationException("not written yet");
	}

}
