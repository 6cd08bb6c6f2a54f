package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.datastream.DSDBField;

public class JetRptDBField extends JetRptField {

	public JetString blColumnName = new JetString(this, "BLColumnName");


	public String sDisColumnName;

	public boolean canSaved() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean checkIsSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean beSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetBoolean cacheValue = new JetBoolean(this, "CacheValue");

	public void setSaved(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getGroupByFld() {
		throw new UnsupportedOperationException("not written yet");
	}
}
