package jet.datastream.render;

import java.awt.Font;

public class RenderTextField {

	public Font getFont() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getHeight() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getText() {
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
