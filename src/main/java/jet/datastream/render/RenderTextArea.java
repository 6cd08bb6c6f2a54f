package jet.datastream.render;

public class RenderTextArea {

	public int getHeight() {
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
