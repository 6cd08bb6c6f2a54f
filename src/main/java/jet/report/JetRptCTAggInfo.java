package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptCTAggInfo extends JetRptObject {
	private JetString basedField = new JetString(this, "BasedField");


	public JetString blColumnName = new JetString(this, "BLColumnName");

	public JetNumber index = new JetNumber(this, "Index", 0);

	public String sNFunction;

	public JetString aggFunc = new JetString(this, "AggFunc");

	public String sNRelativeField;

	public JetString label = new JetString(this, "Label");

	public int iNIndex;

	public JetString field = new JetString(this, "Field");

	public String getRelativeField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBasedField() {
		return basedField.get();
	}

	public void setBasedField(String arg0) {
		basedField.set(arg0);
	}

	public JetString mDMName = new JetString(this, "MDMName");

	public int getIndex() {
		return index.get();
	}
}
