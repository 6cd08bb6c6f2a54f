package jet.datastream.render;

import java.awt.Font;

public class RenderCheckBox {

	public Font getFont() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getIconX() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getIconY() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getText() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isChecked() {
		throw new UnsupportedOperationException("not written yet");
	}

}
