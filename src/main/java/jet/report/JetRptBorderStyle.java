package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetObject;

/**
 * A border line style property: the number of a line style (0 no line).
 */
public class JetRptBorderStyle extends JetNumber {
	private static final long serialVersionUID = 1L;

	public JetRptBorderStyle() {
	}

	public JetRptBorderStyle(JetObject owner, String name) {
		super(owner, name);
	}

	public JetRptBorderStyle(JetObject owner, String name, int style) {
		super(owner, name, style);
	}
}
