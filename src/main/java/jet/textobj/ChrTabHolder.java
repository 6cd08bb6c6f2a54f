/*
 * A TextHolder of the rich-text layout that declares its own getLeaderString and getPrintText.
 */
package jet.textobj;

public class ChrTabHolder extends TextHolder {

	public String getLeaderString() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getPrintText() {
		throw new UnsupportedOperationException("not written yet");
	}
}
