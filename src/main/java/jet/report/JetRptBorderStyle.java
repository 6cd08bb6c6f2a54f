package jet.report;

public class JetRptBorderStyle extends JetRptObject {

	public void set(Integer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object intValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setValue(Integer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object get() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEditFlag(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
