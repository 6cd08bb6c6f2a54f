/*
 * A JetRptTextField subclass that adds two methods taking or returning a JRObjectTemplate.
 */
package jet.report;

public class JetRptTitleTextField extends JetRptTextField {

	public JRObjectTemplate getBelongedTo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBelongTo(JRObjectTemplate owner) {
		throw new UnsupportedOperationException("not written yet");
	}

}
