/*
 * Describes an object attached at its top and at its bottom. Each end has a reference property and
 * X and Y positions held as string properties. Public int and JetRptSection fields with matching
 * names sit beside these properties as plain fields.
 */
package jet.report;

import jet.controls.JetReference;
import jet.controls.JetString;

public class JetRptGeometryObject extends JRObjectTemplate {

	public int iNBottomAttachPosY;

	public JetReference topAttach = new JetReference(this, "TopAttach");

	public JetRptSection oNTopAttach;

	public int iNTopAttachPosY;

	public JetRptSection oNBottomAttach;

	public int iNTopAttachPosX;

	public int iNBottomAttachPosX;

	public JetString topAttachPosX = new JetString(this, "TopAttachPosX");

	public JetString topAttachPosY = new JetString(this, "TopAttachPosY");

	public JetReference bottomAttach = new JetReference(this, "BottomAttach");

	public JetString bottomAttachPosX = new JetString(this, "BottomAttachPosX");

	public JetString bottomAttachPosY = new JetString(this, "BottomAttachPosY");

}
