package jet.thinviewer;

import jet.JRStopEngineException;
import jet.datastream.DSSection;

/**
 * Drills down from a chart of a section.
 */
public interface ChartDrillDownImplementor {
	/** Drills down to the group the hyperlink names. */
	public void drilldownInChart(String hyperlink, DSSection sec);

	/** Drills down to the group of the large and the small group value. */
	public void drilldownInChart(String largeGrpValue, String smallGrpValue, DSSection sec) throws JRStopEngineException;
}
