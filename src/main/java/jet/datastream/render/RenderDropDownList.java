package jet.datastream.render;

import java.util.Vector;
import jet.datastream.DSMultiValueContainer;

/**
 * Render of a drop-down list: its texts, the values behind them, and the one selected text and
 * value.
 */
public class RenderDropDownList extends Render {

	private String selectedTexts;

	private String selectedValues;

	private Vector texts;

	private Vector values;

	public RenderDropDownList(DSMultiValueContainer parent) {
		super(parent);
	}

	public String getSelectedTexts() {
		return selectedTexts;
	}

	public Vector getTexts() {
		return texts;
	}

	public Vector getValues() {
		return values;
	}

	public void setSelectedTexts(String selectedTexts) {
		this.selectedTexts = selectedTexts;
	}

	public void setSelectedValues(String selectedValues) {
		this.selectedValues = selectedValues;
	}

	public void setTexts(Vector texts) {
		this.texts = texts;
	}

	public void setValues(Vector values) {
		this.values = values;
	}

}
