/*
 * Abstract base for chart elements whose addToGroup does nothing, so elements add no properties to
 * any group.
 */
package jet.report.chart;

import jet.controls.JetObject;

/**
 * _Elements_ grouped inside a Chart
 */
public abstract class JetChartElement extends JetChartGroupedProperties {
    protected JetChartElement(JetObject owner, String prefix) {
	super(owner, prefix);
    }
    public void addToGroup(String group) {
    }
}
