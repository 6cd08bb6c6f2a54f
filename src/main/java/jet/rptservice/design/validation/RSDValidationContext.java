package jet.rptservice.design.validation;

public class RSDValidationContext {

	public RSDValidationContext(String arg0, String[][] arg1, String[] arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

}
