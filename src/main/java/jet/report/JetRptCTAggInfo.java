package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.crosstab.CTAggDef;

public class JetRptCTAggInfo extends JetRptObject implements CTAggDef {
	private JetString basedField = new JetString(this, "BasedField", "");


	public JetString blColumnName = new jet.controls.JetBLColumnName(this, "BLColumnName");

	public JetNumber index = new JetNumber(this, "Index", 0);

	public String sNFunction;

	public JetString aggFunc = new JetString(this, "Function");

	public String sNRelativeField;

	public JetString label = new JetString(this, "Label");

	public int iNIndex;

	public JetString field = new jet.controls.JetColumnName(this, "RelativeField");

	/** The field the aggregate is on: the engine's copy once set, else the Field property. */
	public String getRelativeField() {
		return sNRelativeField != null ? sNRelativeField : field.get();
	}

	/**
	 * The field the aggregate is on, as read for a result object (a JRObjectResult, or null for the
	 * template): the aggregate info has no run-time form of its own, so it is the same for all.
	 */
	public String getRelativeField(Object dso) {
		return getRelativeField();
	}

	public String getBasedField() {
		return basedField.get();
	}

	public void setBasedField(String columnName) {
		basedField.set(columnName);
	}

	public JetString mDMName = new JetString(this, "MDMName");

	public int getIndex() {
		return index.get();
	}
}
