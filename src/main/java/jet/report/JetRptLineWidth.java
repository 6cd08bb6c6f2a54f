/*
 * A unit-number property type for line widths. Its three constructors hand straight to
 * JetUnitNumber's, and the three-argument one also sets an initial width.
 */
package jet.report;

import jet.controls.JetObject;
import jet.controls.JetUnitNumber;

/**
 * A line width property, in the report unit.
 */
public class JetRptLineWidth extends JetUnitNumber {
	private static final long serialVersionUID = 1L;

	public JetRptLineWidth() {
	}

	public JetRptLineWidth(JetObject owner, String name) {
		super(owner, name);
	}

	public JetRptLineWidth(JetObject owner, String name, int width) {
		super(owner, name, width);
	}
}
