package jet.report;

public class JetRptSort extends JetRptObject {

	public String getColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getOrder() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setColumn(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAsc() {
		throw new UnsupportedOperationException("not written yet");
	}

}
