package jet.datastream.render;

import java.util.Vector;
import jet.datastream.DSField;

public class RenderText {

	public RenderText(DSField arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int[][] getEveryLinePos() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSField getParent() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getVLines() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

}
