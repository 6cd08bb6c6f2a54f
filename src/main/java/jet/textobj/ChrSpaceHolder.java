/*
 * A TextHolder of the rich-text layout that declares its own getExpandWidth.
 */
package jet.textobj;

public class ChrSpaceHolder extends TextHolder {

	public int getExpandWidth() {
		throw new UnsupportedOperationException("not written yet");
	}
}
