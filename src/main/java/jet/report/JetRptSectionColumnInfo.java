/*
 * A report container holding a Width property (default 0) and a reference property named
 * TopAttach.
 */
package jet.report;

import jet.controls.JetReference;
import jet.controls.JetUnitNumber;

public class JetRptSectionColumnInfo extends JetRptContainer {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetReference topAttach = new JetReference(this, "TopAttach");

	public JetRptColumn getColumn(int index) {
		throw new UnsupportedOperationException("not written yet");
	}

}
