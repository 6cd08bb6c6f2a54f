package jet.report.dhtmlView;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.report.JetRptObject;

public class JetRptBLNameNode extends JetRptObject {

	public JetBoolean cubeFlag = new JetBoolean(this, "CubeFlag");
	public JetString blColumnName = new JetString(this, "BlColumnName");

	public Object getBLColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
