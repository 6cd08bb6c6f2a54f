package jet.report.tabular;

import java.util.Vector;
import jet.controls.JetBoolean;
import jet.controls.JetVector;
import jet.report.JetRptContainer;

public class JetRptColumnGroup extends JetRptContainer {

	public JetVector tCellNames = new JetVector(this, "TCellNames");
	public JetBoolean canCrossPage = new JetBoolean(this, "CanCrossPage");
	public JetBoolean fillWholePage = new JetBoolean(this, "FillWholePage");
	public JetBoolean onNewPage = new JetBoolean(this, "OnNewPage");

	public Vector getContainTabularCellIds() {
		throw new UnsupportedOperationException("not written yet");
	}
}
