/*
 * Exposes a ChartDefinition as a string property named "ChartDefinition": get serializes it with
 * writeToString, and set parses a string back into a new definition. Every other getter and setter
 * routes through these two.
 */
package jet.report.chart;

import chart.ChartDefinition;

import jet.controls.JetString;

public class JetChartDefinition extends JetString {
    private ChartDefinition definition;
    /**
     * Leaves the definition null, so get returns null and isNull returns true.
     */
    JetChartDefinition() {}
    JetChartDefinition(JetRptChartPlatform platform, ChartDefinition definition) {
	super(platform, "ChartDefinition");
	setCanChangeByOthers(false);
	this.definition = definition;
    }
    public synchronized ChartDefinition getChartDefinition() {
	return this.definition;
    }
    public synchronized void setChartDefinition(ChartDefinition def) {
	this.definition = def;
    }
    /**
     * The cast means any non-String argument throws ClassCastException.
     */
    public void set(Object def) {
	set((String)def);
    }
    /**
     * A null string or one not starting with ChartDefinition.Magic is ignored and the current
     * definition kept; a matching string replaces it with a freshly parsed object.
     */
    public synchronized void set(String s) {
	if (s != null && s.startsWith(ChartDefinition.Magic)) {
	    this.definition = new ChartDefinition();
	    this.definition.readFromString(s);
	}
    }
    public synchronized String get() {
	return this.definition == null ? null : this.definition.writeToString();
    }
    public Object getObject() {
	return get();
    }
    public void setObject(Object obj) {
	set(obj);
    }
    public Object getValue() {
	return get();
    }
    public Object getNormalObject() {
	return get();
    }
    public boolean isNull() {
	return this.definition == null;
    }
    public String toUnitString() {
	return get();
    }
    public void setUnitValue(String s) {
	set(s);
    }
}
