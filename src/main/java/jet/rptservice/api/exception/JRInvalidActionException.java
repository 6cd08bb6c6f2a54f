package jet.rptservice.api.exception;

public class JRInvalidActionException {

	public JRInvalidActionException(int arg0, Object[] arg1, Object arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRInvalidActionException(int arg0, Object arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getMessage() {
		throw new UnsupportedOperationException("not written yet");
	}

}
