package jet.report.paragraph.build;

import jet.report.JetRptDataContainer;
import java.util.Vector;
import jet.controls.JetString;

public class JetRptParagraph extends JetRptDataContainer {

	public JetString horiAlignment = new JetString(this, "HoriAlignment");

	public boolean length() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object dup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllParagraphElements() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTABAlignments() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTABStopPositions() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getTABLeaders() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllProperties() {
		throw new UnsupportedOperationException("not written yet");
	}
}
