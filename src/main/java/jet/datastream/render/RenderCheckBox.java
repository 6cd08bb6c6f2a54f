/*
 * A Render subclass that adds queries for an icon position and a checked state; painting and
 * layout come from Render.
 */
package jet.datastream.render;

import java.awt.Font;

public class RenderCheckBox extends Render {


	public int getIconX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getIconY() {
		throw new UnsupportedOperationException("not written yet");
	}


	public boolean isChecked() {
		throw new UnsupportedOperationException("not written yet");
	}

}
