package jet.report;

public class JetRptSliderCtrl extends JetRptFilterControl {

	/** Of the kind of object a slider is (the creators and results tell it by 65542). */
	public JetRptSliderCtrl() {
		setObjectType(65542);
	}

	public void setSliderType(int type) {
		throw new UnsupportedOperationException("not written yet");
	}
}
