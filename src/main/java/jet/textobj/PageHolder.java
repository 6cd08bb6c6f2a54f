package jet.textobj;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * The page box of a rich text: it lays the text out into paragraphs, lines, tabs and texts.
 */
public class PageHolder extends Holder {

	/** Whether the last layout succeeded. */
	public boolean layoutOk;
	public Rectangle outerBounds;
	public int offx;
	public int offy;
	/** The character metrics template. */
	public Object mtrcTmpl;

	public void setRtf(RtfDest rtf) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setBounds(int x, int y, int width, int height) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doLayout() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The size taken by the laid out text. */
	public Dimension getContentSize() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeAll() {
		throw new UnsupportedOperationException("not written yet");
	}
}
