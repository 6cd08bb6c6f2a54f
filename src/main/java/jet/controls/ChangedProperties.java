package jet.controls;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The properties of the chart objects that were renamed or changed kind between versions: for
 * each chart part, old property name to its new names (String[]); the properties that became
 * enumerations from booleans and lists from texts. The tables are not written yet: reading one
 * throws.
 */
public class ChangedProperties {
	public static final Hashtable htDSChartPlatform = renamed("htDSChartPlatform");
	public static final Hashtable htDSChartCoordinatepaper = renamed("htDSChartCoordinatepaper");
	public static final Hashtable htDSChartLegend = renamed("htDSChartLegend");
	public static final Hashtable htDSChartLabel = renamed("htDSChartLabel");
	public static final Vector vBooleanToEnum = changed("vBooleanToEnum");
	public static final Vector vStringToVector = changed("vStringToVector");

	private static Hashtable renamed(String part) {
		throw new UnsupportedOperationException("not written yet");
	}

	private static Vector changed(String kind) {
		throw new UnsupportedOperationException("not written yet");
	}
}
