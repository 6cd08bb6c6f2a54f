package jet.report;

import jet.controls.JetString;
import jet.datastream.DSDBField;

public class JetRptDBField extends JetRptField {

	public JetString blColumnName = new JetString(this, "BlColumnName");

	public JetString displayName = new JetString(this, "DisplayName");

	public JetString sDisColumnName = new JetString(this, "SDisColumnName");

	public boolean canSaved() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean checkIsSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean beSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnName(DSDBField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
