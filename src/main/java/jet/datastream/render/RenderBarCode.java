package jet.datastream.render;

import java.awt.Image;

public class RenderBarCode {

	public int getHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Image getImage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getY() {
		throw new UnsupportedOperationException("not written yet");
	}

}
