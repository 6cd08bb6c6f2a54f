package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

public class JetRptCTAggField extends JetRptCTDBField {

	public JetNumber index = new JetNumber(this, "Index", 0);

	public JetNumber xdepth = new JetNumber(this, "Xdepth", 0);

	public JetNumber ydepth = new JetNumber(this, "Ydepth", 0);

	public int iNIndex;

	public int iNXDepth;

	public int iNYDepth;

	public String cFWidth;

	public Object getAggInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

}
