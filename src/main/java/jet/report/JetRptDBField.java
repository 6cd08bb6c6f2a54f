package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.datastream.DSDBField;

public class JetRptDBField extends JetRptField {

	/** The kind of object a database field is (the creators and results tell it by 258). */
	public int getObjectType() {
		return 258;
	}

	public JetString blColumnName = new JetString(this, "BLColumnName");


	public String sDisColumnName;

	/** Whether the engine may keep the field's value in the result: not when it is cached in a recycled panel, not cached or formatted by a formula. */
	private transient boolean saved = true;

	public boolean canSaved() {
		return saved;
	}

	public boolean checkIsSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean beSummary() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetBoolean cacheValue = new JetBoolean(this, "CacheValue");

	public void setSaved(boolean arg0) {
		saved = arg0;
	}

	public String getGroupByFld() {
		throw new UnsupportedOperationException("not written yet");
	}
}
