/*
 * A rich-text object, extending Obj, that gives a picture as an AWT Image and a bounding
 * Rectangle.
 */
package jet.textobj;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * A picture of a rich text.
 */
public class PictDest extends Obj {

	public Image getImg() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Rectangle getBounds() {
		throw new UnsupportedOperationException("not written yet");
	}
}
