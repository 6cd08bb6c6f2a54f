package jet.report;

import jet.controls.JetVector;
import jet.controls.JetString;

public class JetRptView extends JetRptContainer {

	public static final int LOGIC_PAGE = 1;

	public JetString displayName = new JetString(this, "DisplayName");

	public void setStatus(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getStatus() {
		throw new UnsupportedOperationException("not written yet");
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

	public void getPageMode() {
		throw new UnsupportedOperationException("not written yet");
	}
}
