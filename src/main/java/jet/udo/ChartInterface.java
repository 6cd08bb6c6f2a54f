/*
 * Gives a chart's group names, colors and values as Vectors, plus its two group names and its
 * value name.
 */
package jet.udo;

import java.util.Vector;

public interface ChartInterface {

	Vector getGroupNames();

	Vector getGroupColors();

	Vector getGroupValues();

	String getFirstGroupName();

	String getSecondGroupName();

	String getValueName();
}
