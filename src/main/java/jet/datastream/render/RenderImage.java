package jet.datastream.render;

import java.awt.Image;
import java.awt.Rectangle;

public class RenderImage {

	public Rectangle getBounds() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getImageType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public double getRotation() {
		throw new UnsupportedOperationException("not written yet");
	}

}
