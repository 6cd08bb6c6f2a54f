package jet.report.chart;

import jet.controls.JetObject;

/**
 * A set of chart settings held as named properties of owner, each name starting with prefix,
 * that can be registered as a whole in a property group of owner.
 */
public abstract class JetChartGroupedProperties {
	/** The object that holds the properties. */
	protected JetObject owner;
	/** The start of the name of each property of the set. */
	protected String prefix;

	protected JetChartGroupedProperties(JetObject owner, String prefix) {
		this.owner = owner;
		this.prefix = prefix;
	}

	/** Registers the properties of the set in group groupName of owner. */
	public abstract void addToGroup(String groupName);
}
