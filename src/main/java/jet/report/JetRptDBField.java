package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetString;
import jet.datastream.DSDBField;

public class JetRptDBField extends JetRptField {

	/** Of the kind of object a database field is (the creators and results tell it by 258). */
	public JetRptDBField() {
		setObjectType(258);
	}

	public JetString blColumnName = new jet.controls.JetBLColumnName(this, "BLColumnName");


	public String sDisColumnName;

	/** Whether the engine may keep the field's value in the result: not when it is cached in a recycled panel, not cached or formatted by a formula. */
	private transient boolean saved = true;

	public boolean canSaved() {
		return saved;
	}

	/** Whether the field shows a summary: its column is a summary in the catalog of its data set. */
	public boolean checkIsSummary() {
		jet.reportset.JetRptDataSet ds = getDataSet();
		return ds != null && ds.getResourceByName(columnName.get()) instanceof jet.universe.JetUSummary;
	}

	/** Whether the field is a summary (checkIsSummary): the viewer searches its text and goes from it to its details. */
	public boolean beSummary() {
		return checkIsSummary();
	}

	public JetBoolean cacheValue = new JetBoolean(this, "CacheValue");

	public void setSaved(boolean canSave) {
		saved = canSave;
	}

	public String getGroupByFld() {
		throw new UnsupportedOperationException("not written yet");
	}
}
