package jet.report;

import java.util.Map;

import jet.controls.JetMappingTable;

/**
 * One condition of a conditional object: the properties it changes, each with the value it
 * takes when the condition holds.
 */
public class JetRptConditionalItem extends JetRptContainer {
	/** Property name to the value (String) it takes under the condition. */
	private JetMappingTable conditionChanged = new JetMappingTable(this, "ConditionChanged");

	public void clearAllConditionChanged() {
		conditionChanged.getMappingHash().clear();
	}

	public void appendConditionChanged(String propName, String value) {
		conditionChanged.getMappingHash().put(propName, value);
	}

	public Map getConditionChangeds() {
		return conditionChanged.getMappingHash();
	}
}
