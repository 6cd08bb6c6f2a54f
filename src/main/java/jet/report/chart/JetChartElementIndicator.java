/*
 * String property created with a null value that holds a package-visible reference to a chart
 * element; it is marked transient and cannot be changed by others.
 */
package jet.report.chart;

import jet.controls.JetObject;
import jet.controls.JetString;

public class JetChartElementIndicator extends JetString {
    JetChartElement element;
    public JetChartElementIndicator(JetObject owner,
				    String name,
				    JetChartElement element) {
	super(owner, name, null);
	this.element = element;
	setTransient(true);
	setCanChangeByOthers(false);
    }
}
