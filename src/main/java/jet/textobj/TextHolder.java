package jet.textobj;

import java.awt.Rectangle;

/**
 * A run of text of a line of the layout, made from the rich-text object chr.
 */
public class TextHolder extends Holder {

	public Obj chr;
	/** The number of characters of the run. */
	public int chrSize;
	/** The index of the first character of the run in chr. */
	public int startPos;

	private Rectangle bounds;

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	public int getBaseline() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getUnderlineWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getStrikeline() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getSelfStrikeline() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getStrikelineWidth() {
		throw new UnsupportedOperationException("not written yet");
	}
}
