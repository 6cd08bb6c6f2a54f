package jet.reportset;

import jet.controls.JetString;

/**
 * A data set of a modeling (ad hoc) query.
 */
public class JetRptModelingDataSet extends JetRptDataSet {

	private JetString modelingName = new JetString(this, "ModelingName");

	public void setModelingName(String name) {
		modelingName.set(name);
	}

}
