package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetVector;
import jet.controls.JetString;

public class JetRptView extends JetRptContainer {
	private JetNumber status = new JetNumber(this, "Status", 0);


	public static final int LOGIC_PAGE = 1;

	public JetString displayName = new JetString(this, "DisplayName");

	public void setStatus(int arg0) {
		status.set(arg0);
	}

	public int getStatus() {
		return status.get();
	}

	public void setCSS(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetVector styleList = new JetVector(this, "StyleList");

	public void setPageMode(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCSSFileName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPageMode() {
		throw new UnsupportedOperationException("not written yet");
	}
}
