package jet.datastream.render;

import java.util.Vector;
import jet.datastream.DSField;

/**
 * Paints a field as text: the lines it was broken into, where each line starts and how high
 * each is.
 */
public class RenderText extends Render {

	private Vector vLines;

	private int[][] everyLinePos;

	private int[] everyLineHeight;

	public RenderText(DSField field) {
		setField(field);
	}

	/** The field painted (a text render is always made for a DSField). */
	public DSField getParent() {
		return (DSField) super.getParent();
	}

	/** For each line, its start {x, y}. */
	public int[][] getEveryLinePos() {
		return everyLinePos;
	}

	public void setEveryLinePos(int[][] everyLinePos) {
		this.everyLinePos = everyLinePos;
	}

	/** The height of each line. */
	public int[] getEveryLineHeight() {
		return everyLineHeight;
	}

	public void setEveryLineHeight(int[] everyLineHeight) {
		this.everyLineHeight = everyLineHeight;
	}


	/** The lines of the text (String). */
	public Vector getVLines() {
		return vLines;
	}

	public void setVLines(Vector vLines) {
		this.vLines = vLines;
	}


}
