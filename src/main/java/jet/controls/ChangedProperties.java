package jet.controls;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The properties of the chart objects that were renamed or changed kind between versions: for
 * each chart part, old property name to its new names (String[]); the properties that became
 * enumerations from booleans and lists from texts. A file older than the change is read through
 * these tables: Bold and Italic of a label or legend text became its font style (an enumeration
 * of plain, bold, italic and bold italic), the platform's group value format became a list, and
 * the coordinate paper's Type became its chart type.
 */
public class ChangedProperties {
	public static final Hashtable htDSChartPlatform = new Hashtable();
	public static final Hashtable htDSChartCoordinatepaper = new Hashtable();
	public static final Hashtable htDSChartLegend = new Hashtable();
	public static final Hashtable htDSChartLabel = new Hashtable();
	public static final Vector vBooleanToEnum = new Vector();
	public static final Vector vStringToVector = new Vector();

	static {
		htDSChartPlatform.put("GroupValueFormat", new String[] { "GroupValueFormat" });
		htDSChartCoordinatepaper.put("Type", new String[] { "ChartType" });
		htDSChartLegend.put("Bold", new String[] { "LabelTextFontStyle" });
		htDSChartLegend.put("Italic", new String[] { "LabelTextFontStyle" });
		htDSChartLabel.put("Bold", new String[] { "LabelTextFontStyle" });
		htDSChartLabel.put("Italic", new String[] { "LabelTextFontStyle" });
		vBooleanToEnum.addElement("Bold");
		vBooleanToEnum.addElement("Italic");
		vStringToVector.addElement("GroupValueFormat");
	}
}
