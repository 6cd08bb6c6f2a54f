package jet.report;

import jet.controls.JetProperty;

public class JetLink extends JetProperty {

	public boolean linkReport() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLinkType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SubReportLinks getValue() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SubReportLinks getLink() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object toString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getURLPrefix() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getURLPostfix() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void set(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getString(JetRptSubLink arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getString(int arg0, SubReportLinks arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setURLColumnName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
