package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptCTAggInfo extends JetRptObject {

	public JetString blColumnName = new JetString(this, "BLColumnName");

	public JetNumber index = new JetNumber(this, "Index", 0);

	public String sNFunction;

	public JetString aggFunc = new JetString(this, "AggFunc");

	public String sNRelativeField;

	public JetString label = new JetString(this, "Label");

	public int iNIndex;

	public JetString field = new JetString(this, "Field");

	public Object getRelativeField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBasedField() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBasedField(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetString mDMName = new JetString(this, "MDMName");

	public boolean getIndex() {
		throw new UnsupportedOperationException("not written yet");
	}
}
