/*
 * Holds a text object and a name for each chart label.
 */
package jet.api;

public class ChartLabelInfo {

	public Object titleText;

	public String titleName;

	public Object leftText;

	public String leftName;

	public Object btmText;

	public String btmName;

}
