package jet.report;

public class JetRptLineWidth extends JetRptObject {

	public Object getUnit() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void enableAllChangeBys(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUnitValue(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setEditFlag(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
