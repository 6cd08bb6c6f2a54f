/*
 * One line of a hyperlink result's text, as JHyperLinkRslt.getLines lists it, with its string and
 * float x and y.
 */
package jet.udos;

public class JHyperlinkLineInfo {

	public float getX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public float getY() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getLine() {
		throw new UnsupportedOperationException("not written yet");
	}
}
