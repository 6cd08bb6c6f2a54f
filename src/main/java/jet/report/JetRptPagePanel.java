/*
 * Holds a page's setup as properties: type, orientation, usage and four margins, alongside the
 * inherited width and height. Its methods read these through getUnit and report the page's size
 * and bounds in the report unit. The client bounds are the full page with each margin subtracted
 * from its own side.
 */
package jet.report;

import jet.controls.JetEnumeration;
import java.awt.Rectangle;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

public class JetRptPagePanel extends JetRptBreakContainer {

	public JetEnumeration pageType = new JetEnumeration(this, "PageType");

	public JetUnitNumber rightmargin = new JetUnitNumber(this, "RightMargin", 0);

	public JetUnitNumber leftmargin = new JetUnitNumber(this, "LeftMargin", 0);

	public JetEnumeration pageOrient = new JetEnumeration(this, "PageOrient");

	public JetUnitNumber topmargin = new JetUnitNumber(this, "TopMargin", 0);

	public JetUnitNumber bottommargin = new JetUnitNumber(this, "BottomMargin", 0);

	public JetNumber pageUsage = new JetNumber(this, "PageUsage", 0);

	public int getUnitPageHeight() {
		return height.getUnit();
	}

	/** The page, in the report unit. */
	public Rectangle getUnitBounds() {
		return new Rectangle(0, 0, width.getUnit(), height.getUnit());
	}

	/** The page within its margins, in the report unit. */
	public Rectangle getUnitClientBounds() {
		// Example: width 1000, height 1400, left 50, right 30, top 20 and bottom 40 give the
		// rectangle (50, 20, 920, 1340). Margins wider than the page give a negative size.
		int l = leftmargin.getUnit(), t = topmargin.getUnit();
		return new Rectangle(l, t, width.getUnit() - l - rightmargin.getUnit(), height.getUnit() - t - bottommargin.getUnit());
	}

	public int getUnitPageWidth() {
		return width.getUnit();
	}

}
