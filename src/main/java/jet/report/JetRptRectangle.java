/*
 * A 2D geometry object that carries border settings: a width and a color for the border as a
 * whole, plus a width and a color for each of its four sides.
 */
package jet.report;

import jet.controls.JetColor;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;

public class JetRptRectangle extends JetRpt2DGeometryObject {

	public JetUnitNumber borderWidth = new JetUnitNumber(this, "BorderWidth", 0);

	public JetUnitNumber rightBorderWidth = new JetUnitNumber(this, "RightBorderWidth", 0);

	public JetUnitNumber leftBorderWidth = new JetUnitNumber(this, "LeftBorderWidth", 0);

	/**
	 * Unlike the whole, right and left widths, the top and bottom widths are built without a
	 * default value argument.
	 */
	public JetUnitNumber topBorderWidth = new JetUnitNumber(this, "TopBorderWidth");

	public JetUnitNumber bottomBorderWidth = new JetUnitNumber(this, "BottomBorderWidth");

	public JetColor topBorderColor = new JetColor(this, "TopBorderColor");

	public JetColor rightBorderColor = new JetColor(this, "RightBorderColor");

	public JetColor bottomBorderColor = new JetColor(this, "BottomBorderColor");

	public JetColor leftBorderColor = new JetColor(this, "LeftBorderColor");

	public JetColor borderColor = new JetColor(this, "BorderColor");

}
