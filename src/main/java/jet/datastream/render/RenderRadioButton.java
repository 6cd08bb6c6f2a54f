package jet.datastream.render;

public class RenderRadioButton {

	public int getIconX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getIconY() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getText() {
		throw new UnsupportedOperationException("not written yet");
	}

}
