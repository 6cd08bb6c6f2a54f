package jet.report.dhtmlView;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.report.JetRptObject;

/**
 * A node of a DHTML view that stands for a business view column.
 */
public class JetRptBLNameNode extends JetRptObject {

	public JetBoolean cubeFlag = new JetBoolean(this, "CubeFlag");
	public JetString blColumnName = new JetString(this, "BLColumnName");

	/** The qualified name of the business view column of the node. */
	public String getBLColumnName() {
		return blColumnName.get();
	}
}
