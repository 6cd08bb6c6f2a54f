/*
 * Holds a chart legend's show value, integer layout and name as public fields.
 */
package jet.api;

public class ChartLegendInfo {

	public Object show;

	public int layout;

	public String name;

}
