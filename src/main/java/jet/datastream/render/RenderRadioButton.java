/*
 * A Render subclass declaring integer icon X and Y accessors; it holds no fields.
 */
package jet.datastream.render;

public class RenderRadioButton extends Render {

	public int getIconX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getIconY() {
		throw new UnsupportedOperationException("not written yet");
	}


}
