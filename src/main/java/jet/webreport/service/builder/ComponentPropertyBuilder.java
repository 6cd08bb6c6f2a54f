package jet.webreport.service.builder;

import jet.controls.JetObject;
import jet.webreport.beans.Property;

/**
 * Builds the properties of the components of a report as the property dialog shows them.
 */
public class ComponentPropertyBuilder {
	private String sessionId;
	private String rptSetId;
	private String rptName;
	private String subKey;
	private boolean isAdvanceUser;

	public ComponentPropertyBuilder(String sessionId, String rptSetId, String rptName, String subKey,
			boolean isAdvanceUser) {
		this.sessionId = sessionId;
		this.rptSetId = rptSetId;
		this.rptName = rptName;
		this.subKey = subKey;
		this.isAdvanceUser = isAdvanceUser;
	}

	/**
	 * The property name of obj, with the formulas that may change it (their names and display
	 * names) and whether dynamic formulas are used.
	 */
	public Property buildProperty(JetObject obj, String name, String[] formulaList, String[] formulaDisplayList,
			boolean isUsedDF) {
		throw new UnsupportedOperationException("not written yet");
	}
}
