package jet.textobj;

import java.util.Vector;

/**
 * The root of a rich text: its document, and the field destinations it holds.
 */
public class RtfDest extends Obj {

	/** The character metrics template. */
	public Object chrMtrcTmpl;

	/** The field destinations (FieldDest), in order. */
	public Vector getFldDests() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Sets the resolution, in dots per inch, the text is measured in. */
	public void setResolution(int resolution) {
		throw new UnsupportedOperationException("not written yet");
	}
}
