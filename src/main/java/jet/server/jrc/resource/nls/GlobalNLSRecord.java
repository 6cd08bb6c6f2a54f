/*
 * A font mapping built from an original face, an integer size, a string, a double and a flag. It
 * gives back a target face and a target size as a double.
 */
package jet.server.jrc.resource.nls;

public class GlobalNLSRecord {

	public String getTargetFontFace() {
		throw new UnsupportedOperationException("not written yet");
	}

	public double getAbsoluteTargetFontSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public GlobalNLSRecord(String orginalFace, int orginalSize, String string, double dValue, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}
}
