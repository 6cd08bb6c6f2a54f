package jet.report;

public class JetRptSliderCtrl extends JetRptFilterControl {

	public void setSliderType(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}
}
