/*
 * A report object template whose text is held as rich text in a JetRtfProperty, beside plain
 * border, line and shadow fields.
 */
package jet.report;

import jet.controls.JetString;

public class JetRptTextObject extends JRObjectTemplate {

	public int iNBorderWidth;

	public int iNTopLine;

	public int iNBottomLine;

	public int iNLeftLine;

	public int iNRightLine;

	public boolean bNShadow;

	public JetRtfProperty rtfProp = new JetRtfProperty(this, "RtfProp");

}
