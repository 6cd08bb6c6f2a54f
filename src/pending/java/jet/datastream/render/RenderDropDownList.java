package jet.datastream.render;

import java.awt.Font;
import java.util.Vector;
import jet.datastream.DSMultiValueContainer;

public class RenderDropDownList extends Render {

	private String selectedTexts;

	private Vector texts;

	public RenderDropDownList(DSMultiValueContainer arg0) {
		throw new UnsupportedOperationException("not written yet");
	}


	public String getSelectedTexts() {
		return selectedTexts;
	}

	public Vector getTexts() {
		return texts;
	}

	public void setSelectedTexts(String selectedTexts) {
		this.selectedTexts = selectedTexts;
	}

	public void setSelectedValues(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTexts(Vector texts) {
		this.texts = texts;
	}

	public void setValues(Vector arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
