package jet.datastream.render;

import java.awt.Font;
import java.util.Vector;
import jet.datastream.DSFilterControl;
import jet.datastream.DSMultiValueContainer;

public class RenderList extends Render {

	private Vector selectedText;

	private Vector texts;

	public RenderList(DSFilterControl arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RenderList(DSMultiValueContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	public Vector getSelectedText() {
		return selectedText;
	}

	public Vector getTexts() {
		return texts;
	}

	public void setSelectedText(Vector selectedText) {
		this.selectedText = selectedText;
	}

	public void setSelectedValues(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTexts(Vector texts) {
		this.texts = texts;
	}

	public void setValues(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
