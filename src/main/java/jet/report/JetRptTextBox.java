package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetUnitNumber;

/** A box of paragraphs, which flow in it one below the other. */
public class JetRptTextBox extends JetRptDataContainer {

	/** Of the kind of object a text box is (the creators and results tell it by 262181). */
	public JetRptTextBox() {
		setObjectType(262181);
	}

	/** Whether the box grows to the height its paragraphs take (else it keeps its own). */
	public JetBoolean verticalAutoSize = new JetBoolean(this, "VerticalAutoSize", true);

	/** Where the paragraphs stand in a box higher than they: 0 middle, 1 top, 2 bottom. */
	public JetNumber verticalAlignment = new JetNumber(this, "VerticalAlignment", 1);

	public JetBoolean suppressedIfNoRecords = new JetBoolean(this, "SuppressedIfNoRecords");

	/** The widths of the box's borders, in units. */
	public JetUnitNumber borderLeftWidth = new JetUnitNumber(this, "border-left-width", 0);

	public JetUnitNumber borderRightWidth = new JetUnitNumber(this, "border-right-width", 0);

	public JetUnitNumber borderTopWidth = new JetUnitNumber(this, "border-top-width", 0);

	public JetUnitNumber borderBottomWidth = new JetUnitNumber(this, "border-bottom-width", 0);

}
